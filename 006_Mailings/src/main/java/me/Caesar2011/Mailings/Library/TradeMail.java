/*
 * Adds two ItemStacks to Mail, getitem and reqitem. The no-argument constructor leaves the Mail
 * defaults in place, including id 0, and sets both items to null.
 */
package me.Caesar2011.Mailings.Library;

import org.bukkit.inventory.ItemStack;

public class TradeMail extends Mail {
	
	public ItemStack getitem;
	public ItemStack reqitem;
	
	public TradeMail() {
		this.getitem = null;
		this.reqitem = null;
	}

	public TradeMail(String from, String to, String msg, ItemStack getitem, ItemStack reqitem) {
		super(from, to, msg);
		this.getitem = getitem;
		this.reqitem = reqitem;
	}
	
	public TradeMail(String from, String to, String[] msg,
			ItemStack getitem, ItemStack reqitem) {
		super(from, to, msg);
		this.getitem = getitem;
		this.reqitem = reqitem;
	}

}
