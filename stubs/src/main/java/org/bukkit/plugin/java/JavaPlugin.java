/* Stand-in for Bukkit's JavaPlugin (not the real Bukkit): the plugin's main class, given its server and name. */
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	/**
	 * Null until init runs; Bukkit sets it during construction.
	 */
	private Server server;
	private String name;

	/** Called by the server that loads the plugin, before onEnable. */
	public final void init(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public Server getServer() {
		return server;
	}

	public String getName() {
		return name;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
