/* Stand-in for Bukkit's Material (not the real Bukkit): AIR and the materials the plugin names, with their Minecraft 1.7 ids. */
package org.bukkit;

import java.util.Locale;

public enum Material {
	AIR(0), WOOD(5), SAPLING(6), LOG(17), LEAVES(18), SANDSTONE(24), LONG_GRASS(31), WOOL(35), DOUBLE_STEP(43), STEP(44),
	MONSTER_EGGS(97), SMOOTH_BRICK(98), WOOD_DOUBLE_STEP(125), WOOD_STEP(126), INK_SACK(351), MONSTER_EGG(383);

	private final int id;

	private Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Always 64 here, while Bukkit gives each material its own stack size.
	 */
	public int getMaxStackSize() {
		return 64;
	}

	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}

	/** A material by its name in any case, or by its numeric id; null when there is none. */
	public static Material matchMaterial(String name) {
		try {
			return getMaterial(Integer.parseInt(name));
		} catch (NumberFormatException e) {
			try {
				return valueOf(name.toUpperCase(Locale.ENGLISH).replace(' ', '_'));
			} catch (IllegalArgumentException unknown) {
				return null;
			}
		}
	}
}
