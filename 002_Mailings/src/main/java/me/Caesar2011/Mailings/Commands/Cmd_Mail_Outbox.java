/*
 * Lists the mails a player has sent, or every stored mail with "-a", as a page of up to ten lines.
 * execute resolves the target name from the first argument or the sender and checks the own or
 * other outbox permission. It then scans stored mail IDs from 1 to the last ID, collecting mails
 * whose FromPlayer matches, clamps the requested page, and prints a header followed by one
 * shortened line per mail, or an empty-outbox header. The outcome is returned as an EnumCmdExe
 * value for the caller to report.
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

public class Cmd_Mail_Outbox {

	String[] args;
	CommandSender sender;
	String playerName;
	Mailings plugin;

	public Cmd_Mail_Outbox(String[] args, CommandSender sender, Mailings plugin) {
		this.args = args;
		this.sender = sender;
		this.plugin = plugin;
	}

	public EnumCmdExe execute() {
		// The console has no player name of its own, so it must name a player to list.
		if (!(sender instanceof Player) && args.length == 0)
			return EnumCmdExe.TOFEWARGS;
		if (args.length == 0){
			playerName = sender.getName();
		} else if (args.length >= 1) {
			playerName = args[0];
		}
		boolean showAll = false;

		if (playerName.equals("-a")) {
			showAll = true;

		} else {

			CastPlayer caster = new CastPlayer(playerName, true, plugin);
			OfflinePlayer fromPlayer;
			// A NullPointerException from the search is treated as an unknown player; on success
			// playerName is replaced by the name of the player the search found.
			try {
				fromPlayer = caster.search();
			} catch (NullPointerException e) {
				return EnumCmdExe.NOPLAYER.addArg("%player%", playerName);
			}
			playerName = fromPlayer.getName();
		}

		// With "-a" the name never equals the sender's, so listing all mails needs the
		// other-outbox permission.
		if (EnumPerm.M_OBOX_OWN.noPermission(sender)
				&& sender.getName().equals(playerName))
			return EnumCmdExe.NOPERM;

		if (EnumPerm.M_OBOX_OTHER.noPermission(sender)
				&& !sender.getName().equals(playerName))
			return EnumCmdExe.NOPERM;

		// getting the last mail ID
		int messageCount = MailManager.getLastMailID();

		// creating the Array
		Mail[] mailoutbox = new Mail[messageCount];
		int outboxCount = 0;

		String fromPlayerName;
		// IDs run from 1 to the last ID; matches are packed into the array from index 0, and
		// outboxCount of them are valid.
		for (int i = 1; i <= messageCount; i++) {
			fromPlayerName = MailManager.getString(i, "FromPlayer");
			if (showAll || playerName.equals(fromPlayerName)) {
				mailoutbox[outboxCount] = MailManager.getMail(i);
				outboxCount++;
			}
		}

		// page selection, 10 mails per page
		int fromNr = 1;
		int toNr = 0;
		if (args.length >= 2) {
			try {
				fromNr = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				return EnumCmdExe.NONUMBER.addArg("%input%", args[1]);
			}
		}
		// Turns a 1-based page into a first index: page 3 with 25 mails gives 2, capped at
		// (25-1)/10 = 2, so indices 20 to 24 show under [3/3]. Pages of 0 or below become page 1,
		// and pages past the end land on the last page. With no mails, (0-1)/10 is 0 in integer
		// division, so both bounds are 0 and the header reads [1/1].
		fromNr = Math.max(1, fromNr) - 1;
		fromNr = Math.min(fromNr, (outboxCount - 1) / 10);
		fromNr *= 10;
		toNr = Math.min(outboxCount, fromNr + 10);

		// Replacing the name makes the sender-name test below pick the other-player titles for all
		// mails.
		if (showAll)
			playerName = "@@@";

		if (sender.getName().equals(playerName)) {
			Messenger.sendPlyHeader(
					sender,
					ConfigManager.CfgOutbox.TITLE_OWN.getValue().replaceAll("%type%",
							MailManager.typeName)
							+ " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]");
		} else {
			Messenger.sendPlyHeader(sender, ConfigManager.CfgOutbox.TITLE_OTHER.getValue()
					.replaceAll("%player%", playerName)
					.replaceAll("%type%", MailManager.typeName)
					+ " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]");

		}

		if (outboxCount != 0) {
			String shortMsg;
			int shortMsgLenght;
			for (int j = fromNr; j < toNr; j++) {

				// calculation of the short message - determination of shortMsgLenght
				shortMsgLenght = 40; // 40 is the target for whole message
				// About 40 characters are shared by recipient, ID and text: recipient "Steve" and
				// ID 123 leave 32, so a longer message is cut to its first 31 characters plus
				// "...".
				shortMsgLenght -= mailoutbox[j].toPlayer.length(); // subtracts
				// the
				// length
				// of the
				// recipient
				// name
				shortMsgLenght = shortMsgLenght - new Integer(mailoutbox[j].ID).toString()
						.length(); // adjusts for the length of the mail ID

				// short message
				if (shortMsgLenght < mailoutbox[j].msg.length())
					shortMsg = mailoutbox[j].msg.substring(0, shortMsgLenght - 1) + "...";
				else
					shortMsg = mailoutbox[j].msg;

				Messenger.sendPlyInOutBox(sender, mailoutbox[j].ID, mailoutbox[j].toPlayer,
						shortMsg, mailoutbox[j].read);
			}
		} else {
			if (sender.getName().equals(playerName)) {
				Messenger.sendPlyHeader(
						sender,
						ConfigManager.CfgOutbox.EMPTY_OWN.getValue().replaceAll("%type%",
								MailManager.typeName)
								+ " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]");
			} else {
				Messenger.sendPlyHeader(
						sender,
						ConfigManager.CfgOutbox.EMPTY_OTHER
								.getValue()
								.replaceAll("%player%", playerName)
								.replaceAll("%type%", MailManager.typeName)
								+ " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]");
			}
		}
		return EnumCmdExe.SUCCESS;
	}
}
