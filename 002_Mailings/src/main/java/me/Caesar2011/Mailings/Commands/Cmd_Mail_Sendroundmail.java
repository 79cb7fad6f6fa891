/*
 * Sends the same text mail to every player the server knows, online or offline, except the sender.
 * Inbox sizes come from MailManager once, before the loop. Each player is matched by name against
 * that list and skipped, with an optional error to the sender, when at or above MAIL_MAXINBOX.
 * Every other player is mailed and, if online, notified.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.PlayerInboxSize;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Cmd_Mail_Sendroundmail {

	String[] args;
	CommandSender sender;
	String playerName;
	String message;
	Mailings plugin;

	public Cmd_Mail_Sendroundmail(String[] args, CommandSender sender,
			Mailings plugin) {
		this.args = args;
		this.sender = sender;
		this.plugin = plugin;
		// The message is also built here, and execute builds it again from the same arguments.
		playerName = "";

		// getting msg
		if (args.length > 0) {
			message = args[0];

			for (int i = 1; i < args.length; i++) {
				message += ' ' + args[i];
			}
		}

	}

	public EnumCmdExe execute() {
		if (EnumPerm.M_SEND_ROUND.noPermission(sender))
			return EnumCmdExe.NOPERM;
		if (args.length < 1)
			return EnumCmdExe.TOFEWARGS;

		// getting msg
		message = args[0];
		for (int i = 1; i < args.length; i++) {
			message += ' ' + args[i];
		}

		OfflinePlayer[] everyPlayer = this.plugin.getServer()
				.getOfflinePlayers();

		// getting an array with every player inbox size
		PlayerInboxSize[] pis = MailManager.getInboxAmount(true, false);
		int j = 0;
		// pos stays -1 when a player has no entry in the size list, which counts as having room.
		// The inner loop breaks on a match, so pis[j] below is that matched entry.
		int pos = -1;
		for (int i = 0; i < everyPlayer.length; i++) {
			pos = -1;
			for (j = 0; j < pis.length; j++) {
				if (pis[j].Player.equals(everyPlayer[i].getName())) {
					pos = j;
					break;
				}
			}
			// The sizes are read once before the loop, so mails added during it do not count
			// toward the limit.
			if (pos != -1 && pis[j].Size >= ConfigManager.CfgPropInt.MAIL_MAXINBOX.getValue()) {
				if (ConfigManager.CfgPropBool.MSG_ROUND_FILLED.getValue())
					Messenger.sendErrorMsg(
							sender,
							ConfigManager.CfgError.INBOXFILLED,
							new String[][] { { "%player%", everyPlayer[i].getName() }, { "%type%", MailManager.typeName } });
				continue;
			} else {
				// The sender is skipped, so they get no copy of their own round mail.
				if (!everyPlayer[i].getName().equals(this.sender.getName())) {
					Mail mailSended = new Mail(this.sender.getName(),
							everyPlayer[i].getName(), message);
					MailManager.addMail(mailSended);

					if (everyPlayer[i].isOnline()) {
						Messenger.sendOtherMsg(
								everyPlayer[i].getPlayer(),
								ConfigManager.CfgOther.MAILGET,
								new String[] { "%player%",
										this.sender.getName() },
								new String[] {
										"%mailid%",
										new Integer(mailSended.ID).toString() },
								new String[] { "%type%",
										MailManager.typeName });
					}
				}
			}

		}
		return EnumCmdExe.MAILRSEND.addArg("%type%", MailManager.typeName);
	}
}
