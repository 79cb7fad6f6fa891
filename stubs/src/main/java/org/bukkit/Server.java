/* Stand-in for Bukkit's Server (not the real Bukkit): what the plugin asks of its server. */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	Player[] getOnlinePlayers();

	/** Every player the server knows, online ones too. */
	OfflinePlayer[] getOfflinePlayers();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();
}
