/*
 * Handles a reload command. After a permission check it rereads the config, adds the defaults
 * again, calls MailManager.onSave and Messenger.onEnable, and confirms to the sender. It then
 * reruns the join handling for every online player.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Listener.Listener_PlayerJoin;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.entity.Player;

public class Cmd_Reload 
{
	Mailings plugin;
	Player p;
	
	public Cmd_Reload(Player p, Mailings plugin)
	{
		this.plugin = plugin;
		this.p = p;
	}
	
	/**
	 * Reloads the config.
	 * @return returns error/help if there is no permission or a wrong input
	 */
	public boolean execute()
	{
		if(!p.hasPermission("mailings.reload"))
		{
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}
		
		plugin.reloadConfig();
		
		// Defaults are added again after the reload so the ConfigManager getters, which throw on
		// missing keys, still find every key.
		ConfigManager.addDefaults(plugin);
		MailManager.onSave();
		Messenger.onEnable();
		
		Messenger.sendPlyMsg(p, ConfigManager.getOtherMsg("ReloadConfig"));
		
		Player[] everyOnline = plugin.getServer().getOnlinePlayers();
		
		// Each online player is passed through Listener_PlayerJoin.execute as if they had just
		// joined.
		for(int i = 0; i < everyOnline.length; i++)
		{
			Listener_PlayerJoin.execute(everyOnline[i], plugin);
		}
		
		return true;
	}
}
