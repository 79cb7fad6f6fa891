/*
 * Formats chat output for one player. Each message starts with a gold "[Mailings] " tag and is
 * then coloured by kind: plain notices, help lines pairing a description with a command, inbox
 * entries, and underlined dark-red errors.
 */
package me.Caesar2011.Mailings.Library;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Messenger
{
	public static void MUMessage(Player p, String arg)
	{
		p.sendMessage(ChatColor.GOLD + "[Mailings] " + ChatColor.DARK_PURPLE + arg);
	}
	public static void MUHelp(Player p, String desc, String command)
	{
		p.sendMessage(ChatColor.GOLD + "[Mailings] " + ChatColor.DARK_PURPLE + desc + ChatColor.GOLD + " - " + ChatColor.WHITE + command);
	}
	/**
	 * Read and unread entries differ only in the ID colour: dark green when read, dark red when
	 * unread.
	 */
	public static void MUInOutBox(Player p, Integer ID, String FromPlayer, String Message, boolean Read)
	{
		//[Mailings] [ID] FromPlayer: Message
		if (Read)
			// Version of read mailing
			p.sendMessage(ChatColor.GOLD + "[Mailings] " + ChatColor.DARK_PURPLE + "[" + ChatColor.DARK_GREEN + ID + ChatColor.DARK_PURPLE + "] " + ChatColor.GOLD + FromPlayer + ChatColor.LIGHT_PURPLE + ": " + ChatColor.GOLD + Message);
		else
			// Version of unread mailing
			p.sendMessage(ChatColor.GOLD + "[Mailings] " + ChatColor.DARK_PURPLE + "[" + ChatColor.DARK_RED + ID + ChatColor.DARK_PURPLE + "] " + ChatColor.GOLD + FromPlayer + ChatColor.LIGHT_PURPLE + ": " + ChatColor.GOLD + Message);
	}
	public static void MUError(Player p, String arg)
	{
		p.sendMessage(ChatColor.GOLD + "[Mailings] " + ChatColor.DARK_RED + ChatColor.UNDERLINE + arg);
	}
}
