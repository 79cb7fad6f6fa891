/* Stand-in for Bukkit's scheduler (not the real Bukkit): a console server has no ticks, so a task runs at once. */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		task.run();
		return 0;
	}
}
