/*
 * Deletes a plain mail by numeric ID. The ID is range-checked against MailManager.getLastMailID()
 * and the permissions are checked against the mail's ToPlayer before MailManager.delMail is
 * called.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.MailManager;

import org.bukkit.command.CommandSender;

public class Cmd_Mail_Delmail {
	CommandSender sender;
	String[] args;
	
	public Cmd_Mail_Delmail(String[] args, CommandSender sender) {
		this.args = args;
		this.sender = sender;
	}
	
	public EnumCmdExe execute() {
		if (args.length == 0) return EnumCmdExe.TOFEWARGS;
		int mailID = 0;
		try {
			mailID = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			return EnumCmdExe.NONUMBER.addArg("%input%", args[0]);
		}
		// Only IDs from 1 to the highest issued ID pass. For example, ID 0 or ID 9 with a last ID
		// of 8 is reported as not found before any lookup.
		if (mailID <= 0 || mailID > MailManager.getLastMailID()) return EnumCmdExe.MAILNOTFOUND.addArg("%mailid%", new Integer(mailID).toString()).
				   addArg("%type%", MailManager.typeName);
		String toPlayerName = MailManager.getString(mailID, "ToPlayer");
		
		// Deleting mail addressed to the sender needs the own permission. Deleting anyone else's
		// mail needs the other permission.
		if (EnumPerm.M_DEL_OWN.noPermission(sender)) if (sender.getName().equals(toPlayerName)) return EnumCmdExe.NOPERM;
		if (EnumPerm.M_DEL_OTHER.noPermission(sender)) if (!sender.getName().equals(toPlayerName)) return EnumCmdExe.NOPERM;
		MailManager.delMail(mailID);
		return EnumCmdExe.MAILDEL.addArg("%mailid%", new Integer(mailID).toString()).addArg("%type%", MailManager.typeName);
	}
}
