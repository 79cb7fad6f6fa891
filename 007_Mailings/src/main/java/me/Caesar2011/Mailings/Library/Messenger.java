/*
 * Formats chat lines and sends them to a player, each starting with a bracketed tag in the prefix
 * color. Colors and bold/underline flags live in static fields shared by every send method. The
 * field defaults apply until onEnable replaces them with values read from the message config
 * through ConfigManager and ColorOperations. Variants cover plain text, text with highlighted
 * placeholders, help entries, help headers, inbox/outbox rows and errors.
 */
package me.Caesar2011.Mailings.Library;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Messenger {
	private static ChatColor preColor = ChatColor.GOLD;
	private static String preString = "Mailings";
	private static ChatColor msgColor1 = ChatColor.DARK_PURPLE; 
	private static ChatColor msgColor2 = ChatColor.LIGHT_PURPLE; 
	private static ChatColor errColor1 = ChatColor.DARK_RED;
	private static ChatColor errColor2 = ChatColor.RED;
	private static boolean errUnderlined = true, errBolded = true, headUnderlined = true, headBolded = true;
	
	public static void onEnable() {
		// Each color key is turned into a ChatColor by ColorOperations, so messages sent before
		// this runs use the defaults above.
		preColor = ColorOperations.getChatColor(ConfigManager.getPropStrMsg("PrefixColor"));
		preString = ConfigManager.getPropStrMsg("PrefixName");
		msgColor1 = ColorOperations.getChatColor(ConfigManager.getPropStrMsg("FirstMsgColor"));
		msgColor2 = ColorOperations.getChatColor(ConfigManager.getPropStrMsg("SecoundMsgColor"));
		errColor1 = ColorOperations.getChatColor(ConfigManager.getPropStrMsg("FirstErrColor"));
		errColor2 = ColorOperations.getChatColor(ConfigManager.getPropStrMsg("SecoundErrColor"));
		errUnderlined = ConfigManager.getPropBoolMsg("ErrorUnderlined");
		errBolded = ConfigManager.getPropBoolMsg("ErrorBolded");
		headUnderlined = ConfigManager.getPropBoolMsg("HeaderUnderlined");
		headBolded = ConfigManager.getPropBoolMsg("HeaderBolded");
	}
	
	public static String getPreStr() {
		return preString;
	}
	
	public static void sendPlyMsg(Player sender, String message){
	    sender.sendMessage(preColor + "[" + preString + "] " + msgColor1 + message);	    
	}
	
	/**
	 * Each node is a pair: node[0] is the text to find and node[1] is its replacement, so every
	 * node needs at least two elements.
	 */
	public static void sendPlyMsg(Player sender, String message, String[]... nodes ){
		for(String[] node : nodes){
			System.out.println(node[0] + " - " + node[1]);
			// Replaces every occurrence and then switches back to the main color. With message
			// "Sent to %p" and node {"%p","Bob"}, the result is "Sent to " + msgColor2 + "Bob" +
			// msgColor1. Later nodes also search text inserted by earlier ones.
			message= message.replace(node[0], msgColor2 + node[1] + msgColor1);
		}
		sender.sendMessage(preColor + "[" + preString + "] " + msgColor1 + message);	
	}
	
	public static void sendPlyHelp(Player sender, String text, String command) {
		sender.sendMessage(preColor + "[" + preString + "] " + msgColor1 + text + preColor + " - " + msgColor2 + command);
	}
	
	public static void sendPlyHelpHeader(Player sender, String title) {
		if(headUnderlined) {
			// The format codes go after msgColor1 in the final line because a chat color code
			// clears earlier formatting. Bold is prepended last, so the text starts with BOLD and
			// then UNDERLINE.
			title = ChatColor.UNDERLINE + title;
		}
		if(headBolded) {
			title = ChatColor.BOLD + title;
		}
		sender.sendMessage(preColor + "[" + preString + "] " + msgColor1 + title);
	}
	
	public static void sendPlyInOutBox(Player sender, Integer id, String fromPlayer, String message, boolean read){
		// Only the id color differs. It is dark green when the mail is read and dark red when it
		// is unread.
		if(read){
			sender.sendMessage(preColor + "[" + preString + "] " + msgColor1 + "[" + ChatColor.DARK_GREEN + id + msgColor1 + "] " + preColor + fromPlayer + msgColor2 + ": " + preColor + message);
		}
		else{
			sender.sendMessage(preColor + "[" + preString + "] " + msgColor1 + "[" + ChatColor.DARK_RED + id + msgColor1 + "] " + preColor + fromPlayer + msgColor2 + ": " + preColor + message);
		}
	}
	
	public static void sendPlyErr(Player sender, String message){
		if(errUnderlined) {
			message = ChatColor.UNDERLINE + message;
		}
		if(errBolded) {
			message = ChatColor.BOLD + message;
		}
	    sender.sendMessage(preColor + "[" + preString + "] " + errColor1 + message);
	}
	
	/**
	 * Placeholders are substituted with errColor2 highlights before the bold/underline codes are
	 * prepended.
	 */
	public static void sendPlyErr(Player sender, String message, String[]... nodes){
		for(String[] node : nodes){
			System.out.println(node[0] + " - " + node[1]);
			message= message.replace(node[0], errColor2 + node[1] + errColor1);
		}
		if(errUnderlined) {
			message = ChatColor.UNDERLINE + message;
		}
		if(errBolded) {
			message = ChatColor.BOLD + message;
		}
	    sender.sendMessage(preColor + "[" + preString + "] " + errColor1 + message);
	}
	
}
