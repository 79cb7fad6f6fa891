/*
 * Shows one item mail in full to the sender and marks it read when the sender is its recipient.
 * execute parses the ID from the first argument, loads the mail and checks the own or other read
 * permission against the recipient. It then prints a framed two-column block of recipient, sender,
 * ID, read flag, dates, type and item, followed by the message text. Only after printing does it
 * set the read flag and write the mail back through ItemMailManager.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.StringOperations;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Cmd_ItemMail_Readmail {

	String[] args;
	Player player;
	Mailings plugin;

	public Cmd_ItemMail_Readmail(String[] args, Player player, Mailings plugin) {
		this.args = args;
		this.player = player;
		this.plugin = plugin;
	}

	public boolean execute() {

		// Returns false when the ID is missing or not a number, and true after a permission
		// refusal or a successful display.
		if (args.length == 0) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("ToFewArgs"));
			return false;
		}

		int mailID = 0;
		try {
			mailID = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("NoNumber").replace("%input%",
							args[0]));
			return false;
		}

		ItemMail mail = new ItemMail();
		try {
			mail = ItemMailManager.getMail(mailID);
		} catch (NullPointerException e) {
			Messenger.sendPlyErr(
					player,
					ConfigManager
							.getErrorMsg("MailNotFound")
							.replaceAll("%mailid%",
									(new Integer(mailID)).toString())
							.replaceAll("%type%", ItemMailManager.typeName));
			return false;
		}

		// Permissions depend on the recipient: reading mail addressed to oneself needs read.own,
		// and any other mail needs read.other.
		if (!player.hasPermission("mailings.itemmail.read.own")
				&& player.getName().equals(mail.toPlayer)) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}

		if (!player.hasPermission("mailings.itemmail.read.other")
				&& !player.getName().equals(mail.toPlayer)) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}

		Messenger
				.sendPlyMsg(
						player,
						ChatColor.STRIKETHROUGH
								+ "                                                                   ");

		// pad the left column with spaces so the right column lines up

		int spaces = StringOperations.getStringPixLen("To: " + mail.toPlayer);
		// Converts the left text's pixel width into a space count and then appends one more space
		// than that count. A width of 40 gives 17 and so 18 spaces, a width of 111 gives a single
		// space, and widths of 112 or more give none.
		spaces = 27 - spaces / 4;
		String spacesAdd = "";
		while (spaces >= 0) {
			spacesAdd = spacesAdd + " ";
			spaces--;
		}

		Messenger.sendPlyMsg(player, "To: " + ChatColor.LIGHT_PURPLE
				+ mail.toPlayer + spacesAdd + ChatColor.DARK_PURPLE
				+ " - From: " + ChatColor.LIGHT_PURPLE + mail.fromPlayer);

		spaces = StringOperations.getStringPixLen("ID: " + mail.ID);
		spaces = 27 - spaces / 4;
		spacesAdd = "";
		while (spaces >= 0) {
			spacesAdd = spacesAdd + " ";
			spaces--;
		}

		Messenger.sendPlyMsg(player, "ID: " + ChatColor.LIGHT_PURPLE + mail.ID
				+ spacesAdd + ChatColor.DARK_PURPLE + " - Read: "
				+ ChatColor.LIGHT_PURPLE + mail.read);

		spaces = StringOperations.getStringPixLen("SendDate: " + mail.sendDate);
		spaces = 27 - spaces / 4;
		spacesAdd = "";
		while (spaces >= 0) {
			spacesAdd = spacesAdd + " ";
			spaces--;
		}

		Messenger.sendPlyMsg(player, "SendDate: " + ChatColor.LIGHT_PURPLE
				+ mail.sendDate + spacesAdd + ChatColor.DARK_PURPLE
				+ " - EndDate: " + ChatColor.LIGHT_PURPLE + mail.endDate);

		spaces = StringOperations
				.getStringPixLen("Type: " + ItemMailManager.typeName);
		spaces = 27 - spaces / 4;
		spacesAdd = "";
		while (spaces >= 0) {
			spacesAdd = spacesAdd + " ";
			spaces--;
		}

		String itemString;
		// A mail without an item shows "N/A". Otherwise it shows the amount and the lowercase
		// material name, plus a ":durability" suffix only when durability is above zero, as in "3
		// x stone:2".
		if (mail.item != null) {
			itemString = mail.item.getAmount() + " x "
					+ mail.item.getType().toString().toLowerCase();
			if (mail.item.getDurability() > 0) {
				itemString = itemString + ":" + mail.item.getDurability();
			}
		} else {
			itemString = "N/A";
		}

		Messenger.sendPlyMsg(player, "Type: " + ChatColor.LIGHT_PURPLE
				+ ItemMailManager.typeName + spacesAdd + ChatColor.DARK_PURPLE
				+ " - Items: " + ChatColor.LIGHT_PURPLE + itemString);

		Messenger
				.sendPlyMsg(
						player,
						ChatColor.STRIKETHROUGH
								+ "                                                                   ");

		String header = "Message:";
		if (ConfigManager.getPropBoolMsg("HeaderUnderlined")) {
			header = ChatColor.UNDERLINE + header;
		}
		if (ConfigManager.getPropBoolMsg("HeaderBolded")) {
			header = ChatColor.BOLD + header;
		}
		// RESET ends the header's bold or underline so that only the purple colour styles the
		// message text.
		Messenger.sendPlyMsg(player, header + ChatColor.RESET
				+ ChatColor.LIGHT_PURPLE + " " + mail.msg);

		// Other readers, such as those using read.other, leave the flag untouched; overrideMail
		// stores the changed mail.
		if (player.getName().equals(mail.toPlayer)) {
			mail.read = true;
			ItemMailManager.overrideMail(mail);
		}
		return true;
	}
}
