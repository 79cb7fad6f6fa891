/*
 * Lists the item mails a player has sent, ten per page, as chat lines to the command sender. The
 * constructor takes the target from the first argument, or uses the sender's own name. execute
 * resolves that name, checks permissions and scans every stored item mail from ID 1 to the last
 * ID, keeping those whose FromPlayer matches. It then slices out the requested page and prints a
 * header plus one shortened line per mail. The argument "-a" lists every item mail instead of one
 * sender's.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Cmd_ItemMail_Outbox {

	String[] args;
	Player player;
	/**
	 * Sender whose outbox is listed. It may hold "-a" for the all-mails listing, is replaced by
	 * the resolved player name, and is later set to "@@@" when listing all.
	 */
	String targetName;
	Mailings plugin;

	public Cmd_ItemMail_Outbox(String[] args, Player player, Mailings plugin) {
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
		// "-a" skips name resolution, so the permission checks below compare the sender's name
		// with "-a".
		if (targetName.equals("-a")) {
			showAll = true;
		} else {
			CastPlayer caster = new CastPlayer(targetName, true, plugin);
			OfflinePlayer fromPlayer;
			try {
				fromPlayer = caster.search();
			} catch (NullPointerException e) {
				Messenger.sendPlyErr(
						player,
						ConfigManager.getErrorMsg("NoPlayerFound").replace(
								"%player%", targetName));
				return false;
			}

			targetName = fromPlayer.getName();
		}

		// Viewing one's own outbox needs outbox.own, and anyone else's needs outbox.other.
		if (!player.hasPermission("mailings.itemmail.outbox.own")
				&& player.getName().equals(targetName)) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}

		if (!player.hasPermission("mailings.itemmail.outbox.other")
				&& !player.getName().equals(targetName)) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}

		int messageCount = ItemMailManager.getLastMailID();
		// Sized by the last mail ID so it can hold every mail if all of them match; only the first
		// outboxCount slots are filled.
		ItemMail[] mailoutbox = new ItemMail[messageCount];
		int outboxCount = 0;
		for (int i = 1; i <= messageCount; i++) {
			String fromPlayerName = ItemMailManager.getString(i, "FromPlayer");
			if (showAll || targetName.equals(fromPlayerName)) {
				mailoutbox[outboxCount] = ItemMailManager.getMail(i);
				outboxCount++;
			}
		}

		int fromNr = 1;
		int toNr = 0;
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

		// Turns the one-based page argument into a start index clamped to the last page. With 23
		// mails and page 5, the 4 is capped at 22/10 = 2, giving index 20 and toNr 23. With no
		// mails, (0-1)/10 is 0 in integer division, so both bounds are 0 and the header reads
		// [1/1].
		fromNr = Math.max(1, fromNr) - 1;
		fromNr = Math.min(fromNr, ((outboxCount - 1) / 10));
		fromNr *= 10;
		toNr = Math.min(outboxCount, fromNr + 10);

		if (showAll) {
			// Makes the target differ from the sender's name, so the header uses the other-player
			// template with "@@@" as the name.
			targetName = "@@@";
		}

		String header;
		if (player.getName().equals(targetName)) {
			header = ConfigManager.getInOutBoxMsg(false, true, true).replaceAll(
					"%type%", ItemMailManager.typeName)
					+ " [" + (((fromNr / 10) + 1)) + "/"
					+ (((outboxCount - 1) / 10) + 1) + "]";
		} else {
			header = ConfigManager.getInOutBoxMsg(false, true, false)
					.replaceAll("%player%", targetName)
					.replaceAll("%type%", ItemMailManager.typeName)
					+ " [" + (((fromNr / 10) + 1)) + "/"
					+ (((outboxCount - 1) / 10) + 1) + "]";
		}

		if (ConfigManager.getPropBoolMsg("HeaderUnderlined")) {
			header = ChatColor.UNDERLINE + header;
		}
		if (ConfigManager.getPropBoolMsg("HeaderBolded")) {
			header = ChatColor.BOLD + header;
		}

		Messenger.sendPlyMsg(player, header);

		if (outboxCount != 0) {
			for (int j = fromNr; j < toNr; j++) {
				// Leaves room for the recipient name and the ID digits in a 40-character budget.
				// Recipient "Steve" and ID 12 leave 33, so a longer message keeps its first 32
				// characters plus "...".
				int shortMsgLenght = 40;
				shortMsgLenght = shortMsgLenght
						- mailoutbox[j].toPlayer.length();
				shortMsgLenght = shortMsgLenght
						- new Integer(mailoutbox[j].ID).toString().length();

				String shortMsg;
				if (shortMsgLenght < mailoutbox[j].msg.length()) {
					shortMsg = mailoutbox[j].msg
							.substring(0, shortMsgLenght - 1) + "...";
				} else {
					shortMsg = mailoutbox[j].msg;
				}
				Messenger.sendPlyInOutBox(player, mailoutbox[j].ID,
						mailoutbox[j].toPlayer, shortMsg, mailoutbox[j].read);
			}
			return true;
		} else {
			if (player.getName().equals(targetName)) {
				Messenger.sendPlyMsg(
						player,
						ConfigManager.getInOutBoxMsg(false, false, true)
								.replaceAll("%type%", ItemMailManager.typeName));
			} else {
				Messenger.sendPlyMsg(
						player,
						ConfigManager.getInOutBoxMsg(false, false, false)
								.replaceAll("%player%", targetName)
								.replaceAll("%type%",
										ItemMailManager.typeName));
			}
			return true;
		}
	}
}
