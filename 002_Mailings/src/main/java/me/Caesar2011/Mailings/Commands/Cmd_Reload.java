/*
 * Reloads the configuration, saves the mail, item-mail and trade-mail stores, and runs
 * Messenger.onEnable, in that order. It then runs the player-join handler for each online player,
 * as if that player had just joined. The command requires the reload permission and returns RELOAD
 * on success.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Listener.Listener_PlayerJoin;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Cmd_Reload {

	Mailings plugin;
	CommandSender sender;

	public Cmd_Reload(CommandSender sender, Mailings plugin) {
		this.plugin = plugin;
		this.sender = sender;
	}

	public EnumCmdExe execute() {
		if (EnumPerm.RELOAD.noPermission(sender))
			return EnumCmdExe.NOPERM;

		ConfigManager.onReload();
		MailManager.onSave();
		ItemMailManager.onSave();
		TradeMailManager.onSave();
		Messenger.onEnable();

		Player[] everyOnline = this.plugin.getServer().getOnlinePlayers();

		for (int i = 0; i < everyOnline.length; i++) {
			Listener_PlayerJoin.execute(everyOnline[i], this.plugin);
		}
		return EnumCmdExe.RELOAD;
	}
}
