/*
 * Holds one mail's sender, recipient, text, send and end dates and read flag. The end date is set
 * to now plus the configured DaysUntilAutoDeleting days.
 */
package me.Caesar2011.Mailings.Library;

import java.util.Date;

public class Mail {

	public int ID;
	public String fromPlayer;
	public String toPlayer;
	public String msg;
	public DateOperations sendDate;
	public DateOperations endDate;
	public boolean read;
	
	public Mail()
	{
		// Id 0 marks a mail with no file slot yet; the managers' saveMail writes no fields for it.
		this.ID = 0;
		this.fromPlayer = null;
		this.toPlayer = null;
		this.msg = "";
		this.sendDate = new DateOperations(new Date());
		this.endDate = new DateOperations(new Date());
		this.endDate.addDays(ConfigManager.getPropIntMsg("DaysUntilAutoDeleting"));
		this.read = false;
	}
	
	public Mail(String from, String to, String msg)
	{
		// Takes its id from ItemMailManager's count, even for plain mails; addMail in either
		// manager replaces it with its own next id.
		this.ID = ItemMailManager.getNextMailID();
		this.fromPlayer = from;
		this.toPlayer = to;
		this.msg = msg;
		this.sendDate = new DateOperations(new Date());
		this.endDate = new DateOperations(new Date());
		this.endDate.addDays(ConfigManager.getPropIntMsg("DaysUntilAutoDeleting"));
		this.read = false;
	}
	
	public Mail(String from, String to, String [] msg)
	{
		// Combine the message
		this(from, to, StringOperations.getStringArr(msg));
	}
}
