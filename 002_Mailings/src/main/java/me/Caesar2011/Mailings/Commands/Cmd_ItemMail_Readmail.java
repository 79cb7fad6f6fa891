/*
 * Shows one item mail by ID together with a text summary of its attached item. If the reader is
 * the recipient, execute marks the mail read and writes it back through
 * ItemMailManager.overrideMail.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.Messenger;

import org.bukkit.command.CommandSender;

public class Cmd_ItemMail_Readmail {
	String[] args;
	CommandSender sender;
	
	public Cmd_ItemMail_Readmail(String[] args, CommandSender sender) {
		this.args = args;
		this.sender = sender;
	}
	
	public EnumCmdExe execute() {
		if (args.length == 0) return EnumCmdExe.TOFEWARGS;
		int mailID = 0;
		try {
			// A non-numeric ID is rejected, and the rejected text is echoed back to the sender.
			mailID = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			return EnumCmdExe.NONUMBER.addArg("%input%", args[0]);
		}
		ItemMail mail = new ItemMail();
		try {
			// A missing mail surfaces from getMail as a NullPointerException, which is reported as
			// mail-not-found.
			mail = ItemMailManager.getMail(mailID);
		} catch (NullPointerException e) {
			return EnumCmdExe.MAILNOTFOUND.addArg("%mailid%", new Integer(mailID).toString()).
									   	   addArg("%type%", ItemMailManager.typeName);
		}
		
		// Both permissions are judged against the mail's recipient, not its sender.
		if (EnumPerm.IM_READ_OWN.noPermission(sender)) if (sender.getName().equals(mail.toPlayer)) return EnumCmdExe.NOPERM;
		if (EnumPerm.IM_READ_OTHER.noPermission(sender)) if (!sender.getName().equals(mail.toPlayer)) return EnumCmdExe.NOPERM;
		String itemString;
		if (mail.item != null) {
			// Builds text such as "3 x stone" from the amount and the lower-cased material name. A
			// positive durability is appended as " : 5".
			itemString = mail.item.getAmount() + " x " + mail.item.getType().toString().toLowerCase();
			if (mail.item.getDurability() > 0) itemString += " : " + mail.item.getDurability();
		} else {
			itemString = "N/A";
		}
		Messenger.sendPlyRead(sender, mail.msg, mail.toPlayer, mail.fromPlayer, mail.ID, mail.read, mail.sendDate, mail.endDate, 
											ItemMailManager.typeName, itemString, null);
		// The read flag is only set when the recipient reads the mail, so viewing another player's
		// mail leaves it unread.
		if (mail.toPlayer.equals(sender.getName())) {
			mail.read = true;
			ItemMailManager.overrideMail(mail);
		}
		return EnumCmdExe.SUCCESS;
	}
}
