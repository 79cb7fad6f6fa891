/*
 * Turns a two-character color code such as "&c" into a Bukkit ChatColor, or returns null when the
 * text is not such a code.
 */
package me.Caesar2011.Mailings.Library;

import org.bukkit.ChatColor;

public class ColorOperations {
	private static String seperator = "&";
	/**
	 * Each position in strings matches the same position in colors; both hold 16 entries.
	 */
	private static String strings = "0123456789abcdef";
	private static ChatColor[] colors = {
		ChatColor.BLACK, ChatColor.DARK_BLUE, ChatColor.DARK_GREEN, ChatColor.DARK_AQUA,
		ChatColor.DARK_RED, ChatColor.DARK_PURPLE, ChatColor.GOLD, ChatColor.GRAY,
		ChatColor.DARK_GRAY, ChatColor.BLUE, ChatColor.GREEN, ChatColor.AQUA,
		ChatColor.RED, ChatColor.LIGHT_PURPLE, ChatColor.YELLOW, ChatColor.WHITE		
	};
	
	public static ChatColor getChatColor(String text)
	{
		// A null text throws NullPointerException here, and any length other than 2, or a first
		// character other than "&", returns null.
		if(text.length() == 2 && text.substring(0, 1).equals(seperator))
		{
			char c = text.charAt(1);
			// For example, "&c" finds 'c' at index 12 and returns colors[12], RED; only lowercase
			// hex digits match, so "&C" returns null.
			for(int i = 0; i < strings.length(); i++)
			{
				if(c == strings.charAt(i))
				{
					return colors[i];
				}
			}
			return null;
			
		}
		else
		{
			return null;
		}
	}
}
