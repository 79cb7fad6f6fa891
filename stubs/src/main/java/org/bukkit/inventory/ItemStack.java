/* Stand-in for Bukkit's ItemStack (not the real Bukkit): an amount of one material with a damage value. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final int type;
	private int amount;
	private final short damage;

	public ItemStack(int type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public int getTypeId() {
		return type;
	}

	public Material getType() {
		return Material.getMaterial(type);
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return damage;
	}

	public int getMaxStackSize() {
		return getType().getMaxStackSize();
	}

	boolean isSimilar(ItemStack other) {
		return other.type == type && other.damage == damage;
	}
}
