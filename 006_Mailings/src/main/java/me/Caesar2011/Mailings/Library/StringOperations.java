/*
 * Helpers for building mail text and items from command words. getStringArr joins words, and
 * getStringPixLen estimates a string's display width from per-character widths. getItemStack
 * parses an item description into an ItemStack, rejecting unknown materials, out-of-range data
 * values and bad amounts by returning null.
 */
package me.Caesar2011.Mailings.Library;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class StringOperations
{
	/**
	 * Joins the words with single spaces, e.g. {"hi","there"} gives "hi there"; an empty array
	 * gives "".
	 */
	public static String getStringArr(String[] strArr)
	{
		String result = "";
		if (strArr.length > 0) {
			result = strArr[0];
			for (int i = 1; i < strArr.length; i++)
			{
				result += (" " + strArr[i]);
			}
			return result; 
		} else
			return result;
	}
	
	/**
	 * Each character adds the width of the first group that contains it, checked from 5 down to 2,
	 * and any character in no group adds 6. Example: "fit" gives f 5, i 6, t 4, for a total of 15.
	 */
	public static int getStringPixLen(String string) {
		String length5 = "()*<>fk{}";
		String length4 = " \"I[]t";
		String length3 = "´`l";
		String length2 = "!',.:;";
		
		int result = 0;
		boolean found = false;
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			found = false;
			
			for (int j = 0; j < length5.length() && !found; j++) {
				if (c == length5.charAt(j)) {
					result += 5;
					found = true;
					break;
				}
			}
			for (int j = 0; j < length4.length() && !found; j++) {
				if (c == length4.charAt(j)) {
					result += 4;
					found = true;
					break;
				}
			}
			for (int j = 0; j < length3.length() && !found; j++) {
				if (c == length3.charAt(j)) {
					result += 3;
					found = true;
					break;
				}
			}
			for (int j = 0; j < length2.length() && !found; j++) {
				if (c == length2.charAt(j)) {
					result += 2;
					found = true;
					break;
				}
			}
			if (!found) {
				result += 6;
			}
		}
		
		return result;
	}
	
	/**
	 * Accepts "material", "material:data" or "amount:material:data", with at most three parts
	 * because of the split limit. Any parse failure, such as a NumberFormatException, or an
	 * unknown material yields null. Example: "16:wool:14" gives amount 16, WOOL and data 14, which
	 * is valid since it is within 0..15.
	 */
	public static ItemStack getItemStack(String itemString)
	{
		int type = 0;
		int amount = 1;
		short damage = 0;
		
		String [] split = itemString.split(":", 3);
		
		if (split.length == 1)
		{
			try
			{
				Material m = Material.matchMaterial(split[0]);
				if (m == null) return null;
				type = m.getId();
			}
			catch (Exception e)
			{
				return null;
			}
		}
		else if (split.length == 2)
		{
			try
			{
				Material m = Material.matchMaterial(split[0]);
				if (m == null) return null;
				type = m.getId();
				damage = new Short(split[1]);
				if (damage != 0 && !dataIsValid(damage, m)) return null;
			}
			catch (Exception e)
			{
				return null;
			}
		}
		else if (split.length == 3)
		{
			try
			{
				amount = new Integer(split[0]);
				Material m = Material.matchMaterial(split[1]);
				if (m == null) return null;
				type = m.getId();
				damage = new Short(split[2]);
				if (damage != 0 && !dataIsValid(damage, m)) return null;
				// The amount must be at least 1 and no more than the material's maximum stack
				// size.
				if (amount <= 0 || amount > m.getMaxStackSize()) return null;
			}
			catch (Exception e)
			{
				return null;
			}
		}
		else
			return null;
		return new ItemStack(type, amount, damage);
	}	
	
	/**
	 * Returns true only for a non-negative value inside the upper bound listed for its material.
	 * MONSTER_EGG accepts 50..64 except 53, 90..98 except 97, and 120. Any other material rejects
	 * every non-zero value.
	 */
	private static boolean dataIsValid(short damage, Material m) {
		if (damage >= 0) {
			if (m.equals(Material.WOOD) && damage <= 3) return true;
			if (m.equals(Material.SAPLING) && damage <= 3) return true;
			if (m.equals(Material.LOG) && damage <= 3) return true;
			if (m.equals(Material.LEAVES) && damage <= 3) return true;
			if (m.equals(Material.SANDSTONE) && damage <= 2) return true;
			if (m.equals(Material.LONG_GRASS) && damage <= 2) return true;
			if (m.equals(Material.WOOL) && damage <= 15) return true;	
			if (m.equals(Material.DOUBLE_STEP) && damage <= 6) return true;
			if (m.equals(Material.STEP) && damage <= 6) return true;
			if (m.equals(Material.MONSTER_EGGS) && damage <= 3) return true;
			if (m.equals(Material.SMOOTH_BRICK) && damage <= 3) return true;
			if (m.equals(Material.WOOD_DOUBLE_STEP) && damage <= 3) return true;
			if (m.equals(Material.WOOD_STEP) && damage <= 3) return true;
			if (m.equals(Material.INK_SACK) && damage <= 15) return true;
			if (m.equals(Material.MONSTER_EGG) && ((damage >= 50 && damage <= 64 && damage != 53) || (damage >= 90 && damage <= 98 && damage != 97) || (damage == 120))) return true;
		}
		return false;
	}
}
