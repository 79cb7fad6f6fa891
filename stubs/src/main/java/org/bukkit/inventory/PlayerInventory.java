/* Stand-in for Bukkit's PlayerInventory (not the real Bukkit): 36 slots, slot 0 the hand, empty slots null. */
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item == null || item.getAmount() <= 0 ? null : item;
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++)
			if (slots[i] == null)
				return i;
		return -1;
	}

	/** Fills matching stacks up to their size, then empty slots; returns what did not fit, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			int remaining = item.getAmount();
			for (int s = 0; s < slots.length && remaining > 0; s++) {
				if (slots[s] != null && slots[s].isSimilar(item)) {
					int moved = Math.min(remaining, item.getMaxStackSize() - slots[s].getAmount());
					if (moved > 0) {
						slots[s].setAmount(slots[s].getAmount() + moved);
						remaining -= moved;
					}
				}
			}
			for (int s = 0; s < slots.length && remaining > 0; s++) {
				if (slots[s] == null) {
					int moved = Math.min(remaining, item.getMaxStackSize());
					// New stacks keep only id, amount and damage. Bukkit copies the whole stack,
					// meta included.
					slots[s] = new ItemStack(item.getTypeId(), moved, item.getDurability());
					remaining -= moved;
				}
			}
			if (remaining > 0)
				left.put(i, new ItemStack(item.getTypeId(), remaining, item.getDurability()));
		}
		return left;
	}

	/** Takes the amount of each stack by type and damage; returns what was not there, by argument index. */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			int remaining = item.getAmount();
			for (int s = 0; s < slots.length && remaining > 0; s++) {
				if (slots[s] != null && slots[s].isSimilar(item)) {
					int taken = Math.min(remaining, slots[s].getAmount());
					setItem(s, new ItemStack(item.getTypeId(), slots[s].getAmount() - taken, item.getDurability()));
					remaining -= taken;
				}
			}
			if (remaining > 0)
				left.put(i, new ItemStack(item.getTypeId(), remaining, item.getDurability()));
		}
		return left;
	}
}
