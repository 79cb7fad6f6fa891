/* Stand-in for Bukkit's OfflinePlayer (not the real Bukkit): a player the server knows, online or not. */
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	boolean isOnline();

	/** The online player, or null when offline. */
	Player getPlayer();
}
