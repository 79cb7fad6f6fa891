/*
 * Sends one message to every player returned by getOfflinePlayers except the sender. Inbox sizes
 * come from MailManager as a name-keyed table. Players at or over MaxInboxPerPlayer are skipped,
 * and the sender hears about them only when BroadcastIfInboxIsBurstingAtTheSeams is true. Every
 * other player gets a new Mail; the sender gets one confirmation per recipient, and online
 * recipients are told at once. The config is saved once after the whole loop.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.PlayerInboxSize;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Cmd_Sendroundmail {

	String[] args;

	Player player;

	String toName;

	String message;

	Mailings plugin;

	/**
	 * When args is empty, message stays null here; execute rejects that case before the message is
	 * used.
	 */
	public Cmd_Sendroundmail(String[] args, Player player, Mailings plugin) {
		this.args = args;
		this.player = player;
		this.plugin = plugin;

		this.toName = "";
		if (args.length > 0) {
			this.message = args[0];

			for (int i = 1; i < args.length; i++) {
				message = message + ' ' + args[i];
			}
		}
	}

	public boolean execute() {
		if (!player.hasPermission("mailings.mail.send.round")) {
			Messenger.MUError(player, ConfigManager.getErrorMsg("NoPermission",
					plugin.getConfig()));
			return true;
		}

		if (args.length < 1) {
			Messenger.MUError(player, plugin.getConfig().getString(
					"Mailings.Config.Messages.Error.ToFewArgs"));
			return false;
		}

		// Words are rejoined with single spaces: ["server", "restart", "soon"] gives "server
		// restart soon".
		message = args[0];

		for (int i = 1; i < args.length; i++) {
			message = message + ' ' + args[i];
		}

		OfflinePlayer[] everyPlayer = plugin.getServer().getOfflinePlayers();
		// Sizes are fetched once before the loop, so mails added during this loop do not change
		// the counts used for later players.
		PlayerInboxSize[] pis = MailManager.getInboxAmount(true, false);

		int j = 0;
		int pos = -1;
		for (int i = 0; i < everyPlayer.length; i++) {
			pos = -1;
			// A linear scan by exact, case-sensitive name. The break leaves j equal to pos, and
			// the size check below reads pis[j].
			for (j = 0; j < pis.length; j++) {
				if (pis[j].Player.equals(everyPlayer[i].getName())) {
					pos = j;
					break;
				}
			}
			// A player with no entry in the table counts as having room and falls through to the
			// send branch.
			if ((pos != -1)
					&& (pis[j].Size >= ConfigManager
							.getPropIntMsg("MaxInboxPerPlayer",
									plugin.getConfig()))) {
				if (ConfigManager.getPropBoolMsg(
						"BroadcastIfInboxIsBurstingAtTheSeams",
						plugin.getConfig())) {
					Messenger.MUError(
							player,
							plugin.getConfig()
									.getString(
											"Mailings.Config.Messages.Error.InboxIsBurstingAtTheSeams")
									.replaceAll("%player%",
											everyPlayer[i].getName()));
				}
			} else if (!everyPlayer[i].getName().equals(player.getName())) {
				// This branch is reached only for players not refused as full; the name check
				// keeps the sender from mailing themselves.
				Mail mailSended = new Mail(everyPlayer[i], player, message,
						plugin);
				MailManager.addMail(mailSended);
				Messenger.MUMessage(
						player,
						plugin.getConfig()
								.getString(
										"Mailings.Config.Messages.Other.SendMail")
								.replaceAll("%player%",
										everyPlayer[i].getName())
								.replaceAll("%mailid%",
										mailSended.ID.toString()));
				if (everyPlayer[i].isOnline()) {
					Messenger
							.MUMessage(
									everyPlayer[i].getPlayer(),
									plugin.getConfig()
											.getString(
													"Mailings.Config.Messages.Other.GetMail")
											.replaceAll("%player%",
													player.getName())
											.replaceAll("%mailid%",
													mailSended.ID.toString()));
				}
			}
		}
		// One save covers every mail created in the loop.
		plugin.saveConfig();
		return true;
	}
}
