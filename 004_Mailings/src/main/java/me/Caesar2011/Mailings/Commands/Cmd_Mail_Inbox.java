/*
 * Lists the text mails addressed to a player, ten per page, as chat lines to the command sender.
 * The target comes from the first argument or defaults to the sender. execute resolves it, checks
 * permissions and scans every mail from ID 1 to the last ID, keeping those whose ToPlayer matches.
 * It then prints a page header and one shortened line per mail showing its sender. The argument
 * "-a" lists all mails and counts as viewing others.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Cmd_Mail_Inbox {

	String[] args;
	Player player;
	String targetName;
	Mailings plugin;

	public Cmd_Mail_Inbox(String[] args, Player player, Mailings plugin) {
		this.args = args;
		this.player = player;
		this.plugin = plugin;

		if (this.args.length == 0) {
			targetName = this.player.getName();
		} else if (this.args.length >= 1) {
			targetName = this.args[0];
		}
	}

	public boolean execute() {

		boolean showAll = false;
		if (targetName.equals("-a")) {
			showAll = true;
		} else {
			CastPlayer caster = new CastPlayer(targetName, true, plugin);
			OfflinePlayer toPlayer;
			try {
				toPlayer = caster.search();
			} catch (NullPointerException e) {
				Messenger.sendPlyErr(
						player,
						ConfigManager.getErrorMsg("NoPlayerFound").replace(
								"%player%", targetName));
				return false;
			}

			targetName = toPlayer.getName();
		}

		if (!player.hasPermission("mailings.mail.inbox.own")
				&& player.getName().equals(targetName)) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}

		// Requires inbox.other both for another player's inbox and, through showAll, for the
		// all-mails listing.
		if (!player.hasPermission("mailings.mail.inbox.other")
				&& (!player.getName().equals(targetName) || showAll)) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}

		int messageCount = MailManager.getLastMailID();
		// Sized by the last mail ID so every match fits; only the first inboxCount slots are
		// filled.
		Mail[] mailinbox = new Mail[messageCount];
		int inboxCount = 0;
		for (int i = 1; i <= messageCount; i++) {
			String toPlayerName = MailManager.getString(i, "ToPlayer");
			if (showAll || targetName.equals(toPlayerName)) {
				mailinbox[inboxCount] = MailManager.getMail(i);
				inboxCount++;
			}
		}

		int fromNr = 1;
		int toNr = 0;
		// The second argument is the one-based page number; a non-number returns false before
		// anything is printed.
		if (args.length >= 2) {
			try {
				fromNr = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				Messenger.sendPlyErr(
						player,
						ConfigManager.getErrorMsg("NoNumber").replace(
								"%input%", args[1]));
				return false;
			}
		}

		// A page of 0 or below becomes the first page, and a page past the end becomes the last.
		// With 10 mails, (10-1)/10 is 0, so any page shows indexes 0 to 9 and the header reads
		// [1/1].
		fromNr = Math.max(1, fromNr) - 1;
		fromNr = Math.min(fromNr, ((inboxCount - 1) / 10));
		fromNr *= 10;
		toNr = Math.min(inboxCount, fromNr + 10);

		if (showAll) {
			targetName = "@@@";
		}

		String header;
		if (player.getName().equals(targetName)) {
			header = ConfigManager.getInOutBoxMsg(true, true, true).replaceAll(
					"%type%", MailManager.typeName)
					+ " [" + (((fromNr / 10) + 1)) + "/"
					+ (((inboxCount - 1) / 10) + 1) + "]";
		} else {
			header = ConfigManager.getInOutBoxMsg(true, true, false)
					.replaceAll("%player%", targetName)
					.replaceAll("%type%", MailManager.typeName)
					+ " [" + (((fromNr / 10) + 1)) + "/"
					+ (((inboxCount - 1) / 10) + 1) + "]";
		}

		if (ConfigManager.getPropBoolMsg("HeaderUnderlined")) {
			header = ChatColor.UNDERLINE + header;
		}
		if (ConfigManager.getPropBoolMsg("HeaderBolded")) {
			header = ChatColor.BOLD + header;
		}

		Messenger.sendPlyMsg(player, header);

		if (inboxCount != 0) {
			for (int j = fromNr; j < toNr; j++) {
				int shortMsgLenght = 40;
				// Same 40-character budget as the outbox, here reduced by the sender's name and
				// the ID digits.
				shortMsgLenght = shortMsgLenght - mailinbox[j].FromPlayer.length();
				shortMsgLenght = shortMsgLenght
						- mailinbox[j].ID.toString().length();

				String shortMsg;
				if (shortMsgLenght < mailinbox[j].Message.length()) {
					shortMsg = mailinbox[j].Message.substring(0,
							shortMsgLenght - 1) + "...";
				} else {
					shortMsg = mailinbox[j].Message;
				}
				Messenger.sendPlyInOutBox(player, mailinbox[j].ID,
						mailinbox[j].FromPlayer, shortMsg, mailinbox[j].Read);
			}
			return true;
		} else {
			// For an empty inbox, the own or other template is chosen by whether the target is the
			// sender, with "@@@" as the name when listing all.
			if (player.getName().equals(targetName)) {
				Messenger.sendPlyMsg(
						player,
						ConfigManager.getInOutBoxMsg(true, false, true)
								.replaceAll("%type%", MailManager.typeName));
			} else {
				Messenger.sendPlyMsg(
						player,
						ConfigManager.getInOutBoxMsg(true, false, false)
								.replaceAll("%player%", targetName)
								.replaceAll("%type%", MailManager.typeName));
			}
			return true;
		}
	}
}
