/* Stand-in for Bukkit's Player (not the real Bukkit): an online player with an inventory and permissions. */
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends OfflinePlayer, CommandSender {
	PlayerInventory getInventory();

	/** The stack in slot 0; an empty hand is an AIR stack of amount 0. */
	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);

	boolean hasPermission(String node);
}
