/*
 * Shows one mail, found by its numeric ID, and marks it read when the reader is its recipient.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;

import org.bukkit.command.CommandSender;

public class Cmd_Mail_Readmail {

	String[] args;
	CommandSender sender;

	public Cmd_Mail_Readmail(String[] args, CommandSender sender) {
		this.args = args;
		this.sender = sender;
	}

	public EnumCmdExe execute() {
		if (args.length == 0)
			return EnumCmdExe.TOFEWARGS;
		// getting the mail ID
		int mailID = 0;
		try {
			mailID = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			return EnumCmdExe.NONUMBER.addArg("%input%", args[0]);
		}
		Mail mail = new Mail();

		// A NullPointerException from the lookup is reported as no mail with that ID.
		try {
			mail = MailManager.getMail(mailID);
		} catch (NullPointerException e) {
			return EnumCmdExe.MAILNOTFOUND.addArg("%mailid%",
					new Integer(mailID).toString()).addArg("%type%",
					MailManager.typeName);
		}

		// Both permission checks compare the sender with the mail's recipient, not its author, so
		// reading someone else's incoming mail needs the other-read permission.
		if (EnumPerm.M_READ_OWN.noPermission(sender)
				&& sender.getName().equals(mail.toPlayer))
			return EnumCmdExe.NOPERM;

		if (EnumPerm.M_READ_OTHER.noPermission(sender)
				&& !sender.getName().equals(mail.toPlayer))
			return EnumCmdExe.NOPERM;

		Messenger.sendPlyRead(sender, mail.msg, mail.toPlayer, mail.fromPlayer,
				mail.ID, mail.read, mail.sendDate, mail.endDate,
				MailManager.typeName, null, null);

		// setting the read prop
		if (mail.toPlayer.equals(sender.getName())) {
			mail.read = true;
			MailManager.overrideMail(mail);
		}

		return EnumCmdExe.SUCCESS;
	}
}
