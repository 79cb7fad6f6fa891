/*
 * Tells each joining player how much mail they have. The listener registers itself when
 * constructed. On each join, it loads per-player inbox counts from the plugin config and picks one
 * of three configured messages by the player's count.
 */
package me.Caesar2011.Mailings.Listener;

import me.Caesar2011.Mailings.Library.CollectionPlayerSizeInbox;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Listener_PlayerJoin implements Listener
{
	private Mailings plugin;
	
	public Listener_PlayerJoin(Mailings plugin)
	{
		this.plugin = plugin;
		// Because registration happens here, constructing the listener is enough for it to receive
		// join events.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		execute(event.getPlayer(), plugin);
	}
	
	public static void execute(Player p, Mailings plugin)
	{
		CollectionPlayerSizeInbox cpsi = new CollectionPlayerSizeInbox();
		cpsi.loadFromConfigDelOld(plugin.getConfig(), true);
		
		int amount = cpsi.getInboxOfPlayer(p.getName());
		
		// Counts of zero or below fall through to NoNewMail; counts above one fill every
		// "%amount%" in MoreNewMail, e.g. "3".
		if (amount == 1)
		{
			// 1 New mail
			Messenger.MUMessage(p, ConfigManager.getEntryMsg("OneNewMail", plugin.getConfig()));
		}
		else if (amount > 1)
		{
			// x New mails
			Messenger.MUMessage(p, ConfigManager.getEntryMsg("MoreNewMail", plugin.getConfig()).replaceAll("%amount%", (new Integer(amount)).toString()));
		}
		else
		{
			// 0 New mails
			Messenger.MUMessage(p, ConfigManager.getEntryMsg("NoNewMail", plugin.getConfig()));
		}
	}
}
