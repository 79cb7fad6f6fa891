/*
 * Reloads the plugin for a player holding the reload permission. It reloads the configuration,
 * saves the data of the plain, item and trade mail managers, and re-initialises Messenger. It then
 * confirms to the player and replays the join listener for each online player.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.NodePerm;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Listener.Listener_PlayerJoin;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.entity.Player;

public class Cmd_Reload {
	Mailings plugin;
	Player p;
	public Cmd_Reload(Player p, Mailings plugin) {
		this.plugin = plugin;
		this.p = p;
	}
	public boolean execute() {
		if(NodePerm.RELOAD.noPermission(p)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}
		ConfigManager.onReload();
		MailManager.onSave();
		ItemMailManager.onSave();
		TradeMailManager.onSave();
		Messenger.onEnable();
		Messenger.sendPlyMsg(p, ConfigManager.getOtherMsg("ReloadConfig"));
		
		// This runs after onReload, so the join handler sees the newly loaded configuration.
		Player[] everyOnline = plugin.getServer().getOnlinePlayers();
		for(int i=0;i<everyOnline.length; i++) {
			Listener_PlayerJoin.execute(everyOnline[i], plugin); 
		}
		return true;
	}
}
