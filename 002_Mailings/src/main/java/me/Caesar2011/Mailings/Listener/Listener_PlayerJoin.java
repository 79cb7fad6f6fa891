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

public class Listener_PlayerJoin implements Listener {
	
	private Mailings plugin;
	
	// register event
	public Listener_PlayerJoin(Mailings plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * MONITOR runs after every other priority, so other plugins have finished handling the join;
	 * this handler only reads the event.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerJoin(PlayerJoinEvent event) {
		execute(event.getPlayer(), this.plugin);
	}
	
	/**
	 * Public and static so the report can be sent for a player without a listener instance. p is
	 * final because the anonymous task captures it.
	 */
	public static void execute(final Player p, Mailings plugin) {
		// report the inbox counts 20 ticks later
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				// Config flags are read when the task runs, not at join time, so a change made
				// during the delay still applies.
				if (ConfigManager.CfgPropBool.SHOWLOGIN.getValue()) {
					Integer amount = MailManager.getInboxAmount(p, true, true);
					// An empty inbox is announced only when SHOWLOGINEMPTY is set, so case 0 below
					// is reached only then.
					if (amount > 0 || ConfigManager.CfgPropBool.SHOWLOGINEMPTY.getValue()) {
						switch (amount) {
							case 0: Messenger.sendOtherMsg(p, ConfigManager.CfgEntry.NONEW, new String[][]{{"%type%", MailManager.typeName}}); break;
							case 1: Messenger.sendOtherMsg(p, ConfigManager.CfgEntry.ONENEW, new String[][]{{"%type%", MailManager.typeName}}); break;
							// Any other count, such as 2, fills %amount%. Item and trade mail
							// repeat the same three messages.
							default: Messenger.sendOtherMsg(p, ConfigManager.CfgEntry.MORENEW, new String[]{"%type%", MailManager.typeName}, new String[]{"%amount%", amount.toString()});
						}
					}
					amount = ItemMailManager.getInboxAmount(p, true, true);
					if (amount > 0 || ConfigManager.CfgPropBool.SHOWLOGINEMPTY.getValue()) {
						switch (amount) {
							case 0: Messenger.sendOtherMsg(p, ConfigManager.CfgEntry.NONEW, new String[][]{{"%type%", ItemMailManager.typeName}}); break;
							case 1: Messenger.sendOtherMsg(p, ConfigManager.CfgEntry.ONENEW, new String[][]{{"%type%", ItemMailManager.typeName}}); break;
							default: Messenger.sendOtherMsg(p, ConfigManager.CfgEntry.MORENEW, new String[]{"%type%", ItemMailManager.typeName}, new String[]{"%amount%", amount.toString()});
						}
					}
					amount = TradeMailManager.getInboxAmount(p, true, true);
					if (amount > 0 || ConfigManager.CfgPropBool.SHOWLOGINEMPTY.getValue()) {
						switch (amount) {
							case 0: Messenger.sendOtherMsg(p, ConfigManager.CfgEntry.NONEW, new String[][]{{"%type%", TradeMailManager.typeName}}); break;
							case 1: Messenger.sendOtherMsg(p, ConfigManager.CfgEntry.ONENEW, new String[][]{{"%type%", TradeMailManager.typeName}}); break;
							default: Messenger.sendOtherMsg(p, ConfigManager.CfgEntry.MORENEW, new String[]{"%type%", TradeMailManager.typeName}, new String[]{"%amount%", amount.toString()});
						}
					}
				}
			}
		}, 20L);
	}
	
}
