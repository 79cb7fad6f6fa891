/*
 * Holds one mail's sender, recipient, text, dates and read flag as public fields. Every
 * constructor sets the send date to now and the end date to now plus the AUTODEL day count from
 * the config.
 */
package me.Caesar2011.Mailings.Library;

import java.util.Date;

public class Mail {
	
//==========variables=========================================================================
	public int ID;
	public String fromPlayer;
	public String toPlayer;
	public String msg;
	public DateOperations sendDate;
	public DateOperations endDate;
	public boolean read;
	
//==========constructors======================================================================
	public Mail() {
		// ID 0 marks an unsaved mail, since MailManager.saveMail writes fields only for IDs above
		// 0.
		ID = 0;
		fromPlayer = null;
		toPlayer = null;
		msg = "";
		sendDate = new DateOperations(new Date());
		endDate = new DateOperations(new Date());
		endDate.addDays(ConfigManager.CfgPropInt.AUTODEL.getValue());
		read = false;
	}
	
	public Mail(String from, String to, String msg) {
		// The ID comes from ItemMailManager, but MailManager.addMail replaces it with its own next
		// ID.
		ID = ItemMailManager.getNextMailID();
		fromPlayer = from;
		toPlayer = to;
		this.msg = msg;
		sendDate = new DateOperations(new Date());
		endDate = new DateOperations(new Date());
		endDate.addDays(ConfigManager.CfgPropInt.AUTODEL.getValue());
		read = false;
	}
	
	public Mail(String from, String to, String[] msg) {
		this(from, to, StringOperations.getStringArr(msg));
	}
	
}
