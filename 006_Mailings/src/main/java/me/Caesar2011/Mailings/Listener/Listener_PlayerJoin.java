package me.Caesar2011.Mailings.Listener;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Tells a joining player how many mails of each kind they have.
 */
public class Listener_PlayerJoin implements Listener {
	private Mailings plugin;
	
	public Listener_PlayerJoin(Mailings plugin)
	{
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * MONITOR runs after every other handler for the event.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		execute(event.getPlayer(), this.plugin);
	}
	
	public static void execute(final Player p, Mailings plugin)
	{
		// Runs on the main thread 20 ticks after the join, one second at the normal tick rate.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		    public void run() {
		    	if (ConfigManager.getPropBoolMsg("ShowOnLogin"))
		    	{
		    		// DelOld is true, so a login also deletes expired mails from every inbox.
		    		int amount = MailManager.getInboxAmount(p, true, true);
			    	if (amount > 0 || ConfigManager.getPropBoolMsg("ShowEmptyOnLogin"))
			    		Messenger.sendPlyMsg(p, ConfigManager.getEntryMsg(amount, MailManager.typeName));
			    			    	
			    	amount = ItemMailManager.getInboxAmount(p, true, true);
			    	if (amount > 0 || ConfigManager.getPropBoolMsg("ShowEmptyOnLogin"))
			    		Messenger.sendPlyMsg(p, ConfigManager.getEntryMsg(amount, ItemMailManager.typeName));
			    	
			    	amount = TradeMailManager.getInboxAmount(p, true, true);
			    	if (amount > 0 || ConfigManager.getPropBoolMsg("ShowEmptyOnLogin"))
			    		Messenger.sendPlyMsg(p, ConfigManager.getEntryMsg(amount, TradeMailManager.typeName));
		    	}
		    }
		}, 20L);
	}
}
