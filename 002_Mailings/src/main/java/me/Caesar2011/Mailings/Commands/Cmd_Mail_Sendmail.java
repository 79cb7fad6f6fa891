/*
 * Sends one text mail. The sender needs the single-send permission; the first argument names the
 * recipient and the remaining arguments form the message. The recipient is resolved, the send is
 * refused when their inbox is already at the configured maximum, and otherwise the mail is stored
 * and the recipient is notified if online. The result carries the recipient's name, the mail ID
 * and the mail type for the caller's message.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Cmd_Mail_Sendmail {

	String[] args;
	CommandSender sender;
	String playerName;
	String message;
	Mailings plugin;

	public Cmd_Mail_Sendmail(String[] args, CommandSender sender,
			Mailings plugin) {
		this.args = args;
		this.sender = sender;
		this.plugin = plugin;
	}

	public EnumCmdExe execute() {
		if (EnumPerm.M_SEND_SINGLE.noPermission(sender))
			return EnumCmdExe.NOPERM;
		if (args.length < 2)
			return EnumCmdExe.TOFEWARGS;
		// getting playername
		playerName = args[0];

		// getting msg
		message = args[1];

		// Arguments from index 1 on are joined with one space each, so "Bob hi there" gives the
		// message "hi there".
		for (int i = 2; i < args.length; i++) {
			message += ' ' + args[i];
		}
		CastPlayer caster = new CastPlayer(playerName, true, plugin);

		OfflinePlayer toPlayer;
		// A player searches with themselves as context, the console without; a
		// NullPointerException means no player matched.
		try {
			if (sender instanceof Player)
				toPlayer = caster.search((Player) sender);
			else
				toPlayer = caster.search();
		} catch (NullPointerException e) {
			return EnumCmdExe.NOPLAYER.addArg("%player%", playerName);
		}

		// check if the inbox is filled
		int mInBox = MailManager.getInboxAmount(toPlayer, true, false);

		// A count equal to MAIL_MAXINBOX already blocks the send, so this command never pushes an
		// inbox past the limit.
		if (mInBox >= ConfigManager.CfgPropInt.MAIL_MAXINBOX.getValue()){
			return EnumCmdExe.INBOXFILLED.addArg("%player%", toPlayer.getName()).addArg("%type%", MailManager.typeName);
		}

		// sending the mail
		Mail mailSended = new Mail(sender.getName(), toPlayer.getName(),
				message);
		MailManager.addMail(mailSended);

		// inform the receiver when he is online
		if (toPlayer.isOnline()) {
			// The notice and the returned result both read mailSended.ID after addMail has run.
			Messenger.sendOtherMsg(toPlayer.getPlayer(), ConfigManager.CfgOther.MAILGET,
					new String[] { "%player%", sender.getName() },
					new String[] { "%mailid%",
							new Integer(mailSended.ID).toString() },
					new String[] { "%type%", MailManager.typeName });
		}

		return EnumCmdExe.MAILSEND.addArg("%player%", toPlayer.getName())
				.addArg("%mailid%", new Integer(mailSended.ID).toString())
				.addArg("%type%", MailManager.typeName);

	}
}
