/* Part of the Bukkit stand-in (not the real Bukkit): a player of the console server, remembered after quitting. */
package standin;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class ConsolePlayer implements Player {
	private final ConsoleServer server;
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private boolean online = false;

	ConsolePlayer(ConsoleServer server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOnline() {
		return online;
	}

	void setOnline(boolean online) {
		this.online = online;
	}

	public Player getPlayer() {
		return online ? this : null;
	}

	public void sendMessage(String message) {
		server.print(name, message);
	}

	public boolean hasPermission(String node) {
		return server.hasPermission(name, node);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * The hand is always slot 0 here, while in Bukkit it is the hotbar slot the player has
	 * selected.
	 */
	public ItemStack getItemInHand() {
		ItemStack hand = inventory.getItem(0);
		return hand != null ? hand : new ItemStack(0, 0, (short) 0);
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(0, item);
	}
}
