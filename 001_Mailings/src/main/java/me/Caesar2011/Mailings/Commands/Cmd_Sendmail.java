/*
 * Handles a player's request to mail one other player. It checks the send permission, splits the
 * arguments into a recipient name and a message, and resolves the name through CastPlayer while
 * skipping the sender. It refuses when the recipient's counted inbox has reached
 * MaxInboxPerPlayer, and otherwise stores a new Mail through MailManager. The sender gets a
 * confirmation, an online recipient is told at once, and the plugin config is saved last.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Built for one command call; execute must run after construction, since toName and message are
 * only filled there.
 */
public class Cmd_Sendmail {

	String[] args;

	Player player;

	String toName;

	String message;

	Mailings plugin;

	public Cmd_Sendmail(String[] args, Player player, Mailings plugin) {
		this.args = args;
		this.player = player;
		this.plugin = plugin;
	}

	public boolean execute() {
		if (!player.hasPermission("mailings.mail.send.single")) {
			Messenger.MUError(player, ConfigManager.getErrorMsg("NoPermission",
					plugin.getConfig()));
			return true;
		}

		// A recipient and at least one message word are needed, so a bare name is rejected.
		if (args.length < 2) {
			Messenger.MUError(player, plugin.getConfig().getString(
					"Mailings.Config.Messages.Error.ToFewArgs"));
			return false;
		}

		toName = args[0];
		message = args[1];

		// The remaining arguments are rejoined with single spaces, so ["Bob", "hi", "there"] gives
		// recipient "Bob" and message "hi there".
		for (int i = 2; i < args.length; i++) {
			message = message + ' ' + args[i];
		}

		CastPlayer caster = new CastPlayer(toName, true, plugin);
		OfflinePlayer toPlayer;

		// search takes the first name containing toName, ignoring case and skipping the sender,
		// and throws NullPointerException when nothing matches; this catch turns that into the
		// not-found message.
		try {
			toPlayer = caster.search(player);
		} catch (NullPointerException e) {
			Messenger.MUError(
					player,
					plugin.getConfig()
							.getString(
									"Mailings.Config.Messages.Error.NoPlayerFound")
							.replace("%player%", toName));
			return false;
		}

		int mInBox = MailManager.getInboxAmount(toPlayer, true, false);
		// With the default limit of 20, a recipient who already has 20 counted mails is refused
		// and no Mail is created.
		if (mInBox >= ConfigManager.getPropIntMsg("MaxInboxPerPlayer",
				plugin.getConfig())) {
			Messenger.MUError(
					player,
					plugin.getConfig()
							.getString(
									"Mailings.Config.Messages.Error.InboxIsBurstingAtTheSeams")
							.replaceAll("%player%", toPlayer.getName()));
			return true;
		}

		Mail mailSended = new Mail(toPlayer, player, message, plugin);
		MailManager.addMail(mailSended);
		Messenger.MUMessage(
				player,
				plugin.getConfig()
						.getString("Mailings.Config.Messages.Other.SendMail")
						.replaceAll("%player%", toPlayer.getName())
						.replaceAll("%mailid%", mailSended.ID.toString()));
		if (toPlayer.isOnline()) {
			Messenger.MUMessage(
					toPlayer.getPlayer(),
					plugin.getConfig()
							.getString("Mailings.Config.Messages.Other.GetMail")
							.replaceAll("%player%", player.getName())
							.replaceAll("%mailid%", mailSended.ID.toString()));
		}
		// Runs after addMail, so any change it made to the config is written out.
		plugin.saveConfig();
		return true;
	}

}
