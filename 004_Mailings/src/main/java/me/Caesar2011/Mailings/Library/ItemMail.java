/*
 * Holds one mail that carries an item between two players, as public mutable fields. Both
 * constructors stamp today as sendDate and set endDate the configured number of auto-delete days
 * later, with read starting false.
 */
package me.Caesar2011.Mailings.Library;

import java.util.Date;

import org.bukkit.inventory.ItemStack;

public class ItemMail {
	public int ID;
	public String fromPlayer;
	public String toPlayer;
	public String msg;
	public DateOperations sendDate; 
	public DateOperations endDate;
	public ItemStack item;
	public boolean read;
	
	public ItemMail() {
		ID = 0;
		fromPlayer = null;
		toPlayer = null;
		msg = "";
		sendDate = new DateOperations(new Date());
		endDate = new DateOperations(new Date());
		endDate.addDays(ConfigManager.CfgPropInt.AUTODEL.getValue());
		item = null;
		read = false;
	}
	
	public ItemMail(String from, String to, String msg, ItemStack item) {
		// The ID is drawn from ItemMailManager here, while the no-argument constructor leaves it
		// at 0 for the caller to fill in.
		ID = ItemMailManager.getNextMailID();
		fromPlayer = from;
		toPlayer = to;
		this.msg = msg;
		sendDate = new DateOperations(new Date());
		endDate = new DateOperations(new Date());
		endDate.addDays(ConfigManager.CfgPropInt.AUTODEL.getValue());
		this.item = item; 
		read = false;
	}
		
	/**
	 * Joins the message array into one string through StringOperations and delegates, so the ID
	 * and dates are set the same way.
	 */
	public ItemMail(String from, String to, String[] msg, ItemStack item) {
		this(from,to,StringOperations.getStringArr(msg),item);
	}	
}
