/* Stand-in for Bukkit's EventPriority (not the real Bukkit): handlers run in this order, MONITOR last. */
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Bukkit has four more.
	 */
	NORMAL, MONITOR
}
