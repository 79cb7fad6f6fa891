/*
 * Handles deleting an item mail by its numeric ID. execute first checks the argument and that the
 * ID lies between 1 and the last mail ID. It then checks the sender's own-mail or other-mail
 * delete permission against the mail's recipient. If the mail carries an item, the item goes into
 * the sender's inventory before the mail is deleted, so a full inventory leaves the mail as it
 * was. checkIfFits is the capacity test run before that handover.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.NodePerm;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Cmd_ItemMail_Delmail {
	Player p;
	String[] args;
	
	public Cmd_ItemMail_Delmail(String[] args, Player p) {
		this.args = args;
		this.p = p;
	}
	
	public boolean execute() {
		/* SPECIFY PARAMETERS */
			if (args.length == 0) {
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("ToFewArgs"));
				return false;
			}
			
		/* CONVERT mailID_str TO INTEGER */
			int mailID = 0;
			try {
				mailID = Integer.parseInt(args[0]);
			} catch (NumberFormatException e) {
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoNumber"), new String[][] {{"%input%", args[0]}});
				return false;
			}
			
		/* MAILID IN RANGE? */
			if ((mailID <= 0)||(mailID > ItemMailManager.getLastMailID())) {
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("MailNotFound"), new String[] {"%mailid%", new Integer(mailID).toString()}, new String[] {"%type%", ItemMailManager.typeName});
				return false;
			}
			
		/* NAME OF PLAYER THE MAIL'S SENT TO. */
			String toPlayerName = ItemMailManager.getString(mailID, "ToPlayer");
			
		/* PERMISSIONS */
			if (NodePerm.IM_DEL_OWN.noPermission(p)) {
				// Recipients need IM_DEL_OWN and everyone else needs IM_DEL_OTHER. A refusal
				// returns true with the error already sent, while bad input returns false.
				if (p.getName().equals(toPlayerName)) {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
					return true;
				}
			}
			if (NodePerm.IM_DEL_OTHER.noPermission(p)) {
				if (!p.getName().equals(toPlayerName)) {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
					return true;
				}
			}
		/* REMOVING ITEMMAIL */
			ItemMail mail = ItemMailManager.getMail(mailID);
			if (mail.item!= null) {
				if(checkIfFits(p, mail.item)) {
					p.getInventory().addItem(mail.item);
				}
				else {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("InventoryFilledToCapacity"));
					return true;
				}
			}
			// Reached only when the item was added or there was none, so a mail is not deleted
			// while it still holds its item.
			ItemMailManager.delMail(mailID);
			
		/* SEND FEEDBACK */
			Messenger.sendPlyMsg(p, ConfigManager.getOtherMsg("DelMail"), new String[] {"%mailid%", new Integer(mailID).toString()}, new String[] {"%type%", ItemMailManager.typeName});
			
		return true;
	}
	
	@SuppressWarnings("deprecation")
	private boolean checkIfFits(Player p, ItemStack mailItem) {
		// Scans slots in order, and the first empty slot returns true at once. Each stack with the
		// same type id and durability subtracts its free room. For example, 20 items against
		// stacks of 50 and 60 (max 64) leave 20-14-4 = 2, so the result is false.
		int remaining = mailItem.getAmount();
		
		for (ItemStack item : p.getInventory().getContents()) {
			if (item == null) return true;
			if (item.getTypeId()==mailItem.getTypeId()) {
				if (item.getDurability()==mailItem.getDurability()) {
					remaining -= item.getMaxStackSize() - item.getAmount();
					if (remaining <= 0) return true;
				}
			}
		}
		return false;
	}
}
