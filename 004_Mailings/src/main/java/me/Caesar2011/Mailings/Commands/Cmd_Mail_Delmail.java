/*
 * Deletes one text mail by the ID given as the first argument. execute parses the ID and rejects
 * any ID outside 1 to the last mail ID. It then checks the delete permission against the mail's
 * ToPlayer, removes the mail through MailManager and confirms with the configured message.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.entity.Player;

public class Cmd_Mail_Delmail {

	Mailings plugin;
	Player player;
	String[] args;

	public Cmd_Mail_Delmail(String[] args, Player player, Mailings plugin) {
		this.args = args;
		this.plugin = plugin;
		this.player = player;
	}

	public boolean execute() {
		if (args.length == 0) {
			Messenger.sendPlyErr(player, ConfigManager.getErrorMsg("ToFewArgs"));
			return false;
		}

		int mailID = 0;
		try {
			mailID = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			Messenger.sendPlyErr(
					player,
					ConfigManager.getErrorMsg("NoNumber").replace("%input%",
							args[0]));
			return false;
		}

		// The range check runs before any lookup, so IDs such as 0, negative values or anything
		// past the last ID are reported as not found and never read.
		if (mailID <= 0 || mailID > MailManager.getLastMailID()) {
			Messenger.sendPlyErr(
					player,
					ConfigManager
							.getErrorMsg("MailNotFound")
							.replaceAll("%mailid%",
									(new Integer(mailID)).toString())
							.replaceAll("%type%", MailManager.typeName));
			return false;
		}

		String toPlayerName = MailManager.getString(mailID, "ToPlayer");
		// Deleting mail addressed to oneself needs delete.own, and mail to anyone else needs
		// delete.other.
		if (!player.hasPermission("mailings.mail.delete.own")
				&& player.getName().equals(toPlayerName)) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}

		if (!player.hasPermission("mailings.mail.delete.other")
				&& !player.getName().equals(toPlayerName)) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}

		MailManager.delMail(mailID);
		Messenger.sendPlyMsg(
				player,
				ConfigManager.getOtherMsg("DelMail")
						.replaceAll("%mailid%", (new Integer(mailID)).toString())
						.replaceAll("%type%", MailManager.typeName));

		return true;
	}
}
