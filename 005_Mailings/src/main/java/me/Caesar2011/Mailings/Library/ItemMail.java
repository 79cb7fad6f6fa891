/*
 * Holds a mail that carries an ItemStack along with its text, sender, recipient, read flag, and
 * send and expiry dates. Both field-setting constructors set the send date to now and the end date
 * to now plus the DaysUntilAutoDeleting property, so ConfigManager must be initialized first.
 */
package me.Caesar2011.Mailings.Library;

import java.util.Date;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

public class ItemMail {
	public int ID;
	public OfflinePlayer fromPlayer;
    public OfflinePlayer toPlayer;
    public String msg;
    public DateOperations sendDate;
    public DateOperations endDate;
    public ItemStack item;
    public boolean read;
    
    public ItemMail()
    {
    	this.ID = 0;
    	this.fromPlayer = null;
    	this.toPlayer = null;
    	this.msg = "";
    	this.sendDate = new DateOperations(new Date());
    	this.endDate = new DateOperations(new Date());
    	// Reading this property throws if ConfigManager.addDefaults has not run or if the stored
    	// value is not an integer.
    	this.endDate.addDays(ConfigManager.getPropIntMsg("DaysUntilAutoDeleting"));
    	this.item = null;
    	this.read = false;
    }
    
    public ItemMail(int ID, OfflinePlayer from, OfflinePlayer to, String msg, ItemStack item)
    {
    	this.ID = ID;
    	this.fromPlayer = from;
    	this.toPlayer = to;
    	this.msg = msg;
    	this.sendDate = new DateOperations(new Date());
    	this.endDate = new DateOperations(new Date());
    	this.endDate.addDays(ConfigManager.getPropIntMsg("DaysUntilAutoDeleting"));
    	this.item = item;
    	this.read = false;
    }
    
    /**
     * Turns the message array into one String through StringOperations.getStringArr and delegates
     * to the String constructor.
     */
    public ItemMail(int ID, OfflinePlayer from, OfflinePlayer to, String[] msg, ItemStack item)
    {
    	this(ID, from, to, StringOperations.getStringArr(msg), item);
    }
}
