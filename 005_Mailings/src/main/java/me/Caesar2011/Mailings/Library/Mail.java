/*
 * Stores a text mail as plain values: the sender and recipient names, the message, the dates
 * formatted by DateOperations, an ID and a read flag. The player constructor takes its ID from
 * MailManager.getNextMailID and sets the expiry DaysUntilAutoDeleting days after the send date.
 */
package me.Caesar2011.Mailings.Library;

import java.util.Date;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Mail {
	public Integer ID;
    public String FromPlayer;
    public String ToPlayer;
    public String Message;
    public String SendDate;
    public String EndDate;
    public Boolean Read;
    
    /**
     * Builds a mail with ID 0, empty strings and Read false, and takes no ID from MailManager.
     */
    public Mail()
    {
    	this.ID = 0;
    	this.FromPlayer = "";
    	this.ToPlayer = "";
    	this.Message = "";
    	this.SendDate = "";
    	this.EndDate = "";
    	this.Read = false;
    }
    
    public Mail(OfflinePlayer toPlayer, Player fromPlayer, String message)
    {
    	DateOperations dateNow = new DateOperations(new Date());
    	DateOperations dateThen = new DateOperations(new Date());
    	// dateThen is moved forward by the configured number of days, 28 by default, while dateNow
    	// stays at the send time.
    	dateThen.addDays(ConfigManager.getPropIntMsg("DaysUntilAutoDeleting"));
    	
    	this.EndDate = dateThen.toString();
		this.FromPlayer = fromPlayer.getName();
		this.ID = MailManager.getNextMailID();
		this.Message = message;
		this.Read = false;
		this.SendDate = dateNow.toString();
		// Players are stored through getName(), so a Mail keeps no reference to the player
		// objects.
		this.ToPlayer = toPlayer.getName();
    }
    
    /**
     * Joins the message array through StringOperations.getStringArr and delegates to the String
     * constructor.
     */
    public Mail(OfflinePlayer toPlayer, Player fromPlayer, String[] message)
    {
    	this(toPlayer, fromPlayer, StringOperations.getStringArr(message));
    }
}
