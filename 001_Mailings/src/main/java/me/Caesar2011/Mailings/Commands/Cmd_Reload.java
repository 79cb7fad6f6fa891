package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Listener.Listener_PlayerJoin;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.entity.Player;

public class Cmd_Reload{
	Mailings plugin;
	Player p;
	
	public Cmd_Reload(Player p, Mailings plugin){
		this.plugin=plugin;
		this.p=p;
	}
	
	/**
	 * This method is meant to track if a player typed a correct command.
	 * If a player made a mistake, inform him about his mistake.
	 */
	public boolean execute(){
		// Does he have the rights to reload the config?
		if (!p.hasPermission("mailings.reload")){
			Messenger.MUError(p, ConfigManager.getErrorMsg("NoPermission", plugin.getConfig()));
			return true;
		}
		
		// Mails are saved first, then the config is reloaded from disk.
		MailManager.onSave();
		plugin.reloadConfig();
		
		Messenger.MUMessage(p, ConfigManager.getOtherMsg("ReloadConfig", plugin.getConfig()));
		
		// Check every online player that should be in the new config
        Player[] everyOnline = plugin.getServer().getOnlinePlayers();
        // Every online player goes through the join handler again, the same as in onEnable, so
        // they are checked against the reloaded config.
        for (int i=0; i<everyOnline.length; i++)
        	Listener_PlayerJoin.execute(everyOnline[i], plugin);
		
        return true;
	}
}
//EOF
