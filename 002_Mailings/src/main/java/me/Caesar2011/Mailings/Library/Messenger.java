package me.Caesar2011.Mailings.Library;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Messenger {
	
	/**
	 * These defaults apply until onEnable copies the configured values over them.
	 */
	private static ChatColor preColor = ChatColor.GOLD;
	private static String preString = "Mailings";
	private static ChatColor msgColor1 = ChatColor.DARK_PURPLE;
	private static ChatColor msgColor2 = ChatColor.LIGHT_PURPLE;	// do not use - numeric!!!
	private static ChatColor errColor1 = ChatColor.DARK_RED;
	private static ChatColor errColor2 = ChatColor.RED;				// do not use - numeric!!!
	private static boolean errUnderlined = true;
	private static boolean errBolded = true;
	private static boolean headUnderlined = true;
	private static boolean headBolded = true;
	/**
	 * This is the target column measured in spaces. getSpace divides pixel widths by 4 to get
	 * space counts.
	 */
	private final static int pixelPerRow = 27;	// IMPORTANT!!! only the dash line!!!
												// Otherwise each string got its own pixel length...
												// Default: "§5§m                                                                   "
	
	public static void onEnable() {
		preColor = ConfigManager.CfgColor.PREFIX.getValue();
		preString = ConfigManager.CfgPropStr.PRESTRING.getValue();
		msgColor1 = ConfigManager.CfgColor.MSG_FST.getValue();
		msgColor2 = ConfigManager.CfgColor.MSG_SEC.getValue();
		errColor1 = ConfigManager.CfgColor.ERR_FST.getValue();
		errColor2 = ConfigManager.CfgColor.ERR_SEC.getValue();
		errUnderlined = ConfigManager.CfgFormat.ERR_UNDER.getValue();
		errBolded = ConfigManager.CfgFormat.ERR_BOLD.getValue();
		headUnderlined = ConfigManager.CfgFormat.HEAD_UNDER.getValue();
		headBolded = ConfigManager.CfgFormat.HEAD_BOLD.getValue();
	}
	
	protected static String getPreStr() {
		return preString;
	}
	
	private static void send(final CommandSender sender, String arg) {
		// Every line gets the coloured "[prefix] " before the text.
		arg = preColor + "[" + preString + "] " + ChatColor.BOLD + arg;
		sender.sendMessage(arg);
	}
	
	public static void sendOtherMsg(CommandSender sender, ConfigManager.CfgStr msg) {
		// An empty array means no placeholders are replaced.
		sendOtherMsg(sender, msg, new String[0][0]);
	}
	
	/**
	 * Sends a message to the CommandSender
	 * @param sender Calling player
	 * @param msg specify message, call by - ConfigManager.CfgStr
	 * @param value Pairs of placeholder and replacement
	 */
	public static void sendOtherMsg(CommandSender sender, ConfigManager.CfgStr msg, String[]... value ) {
		String arg = msgColor1 + msg.getValue();
		for(String[] v : value)
			arg = arg.replace(v[0], msgColor2 + v[1] + msgColor1);
		send(sender, arg);
	}
	
	public static void sendErrorMsg(CommandSender sender, ConfigManager.CfgStr msg) {
		sendErrorMsg(sender, msg, new String[0][0]);
	}
	
	public static void sendErrorMsg(CommandSender sender, ConfigManager.CfgStr msg, String[]... value) {
		String arg = msg.getValue();
		for(String[] v : value)
			arg = arg.replace(v[0], errColor2 + v[1] + errColor1);
		// The formats are prepended first and the colour last, giving colour + bold + underline +
		// text. A colour code placed after a format code would reset it in Minecraft chat.
		if (errUnderlined)
			arg = ChatColor.UNDERLINE + arg;
		if (errBolded)
			arg = ChatColor.BOLD + arg;
		arg = errColor1 + arg;
		send(sender, arg);
	}
	
	public static void sendPlyHelp(CommandSender sender, String desc, String command) {
		String arg = msgColor1 + desc + preColor + " - " + msgColor2 + command;
		send(sender, arg);
	}
	
	/**
	 * Method not for external use. Use sendPlyHeader(CommandSender, ConfigManager.CfgStr) instead!
	 * @param sender Calling player
	 * @param header Header value
	 */
	public static void sendPlyHeader(CommandSender sender, String header) {
		// The order is the same as in sendErrorMsg: the colour goes in front of the format codes
		// so they are not reset.
		if (headUnderlined)
			header = ChatColor.UNDERLINE + header;
		if (headBolded)
			header = ChatColor.BOLD + header;
		header = msgColor1 + header;
		send(sender, header);
	}
	
	/**
	 * Method for sending the choice entries of Inbox and Outbox
	 * @param sender Calling player
	 * @param ID Message ID
	 * @param FromPlayer If Inbox the player who sends the mail, Outbox: the player who receives 
	 * @param Message Overview of the message
	 * @param Read If true the ID is shown in dark green, otherwise in dark red
	 */
	public static void sendPlyInOutBox(CommandSender sender, Integer ID, String FromPlayer, String Message, boolean Read) {
		if (Read) {
			send(sender, msgColor1 + "[" + ChatColor.DARK_GREEN + ID + msgColor1 + "] " + preColor + FromPlayer + msgColor2 + ": " + preColor + Message);
		}
		else {
			send(sender, msgColor1 + "[" + ChatColor.DARK_RED + ID + msgColor1 + "] " + preColor + FromPlayer + msgColor2 + ": " + preColor + Message);
		}
	}
	
	/**
	 * Method for sending a header, the enum values will be automatically set
	 * @param sender Calling player
	 * @param msg Header string (specified)
	 */
	public static void sendPlyHeader(CommandSender sender, ConfigManager.CfgStr msg) {
		sendPlyHeader(sender, msg.getValue());
	}
	
	/**
	 * This prints a framed detail view. Each two-field row pads the left part with getSpace so
	 * that " - " lines up. A null getItem prints only the type, a null reqItem prints a single
	 * item, and both set prints them on a separate row.
	 */
	public static void sendPlyRead(CommandSender sender, String msg, String toPly, String fromPly, int id, boolean read, DateOperations sDate, DateOperations eDate, String type, String getItem, String reqItem) {
		// Strikethrough spaces draw a horizontal rule.
		send(sender, "" + msgColor1 + ChatColor.STRIKETHROUGH + "                                                                   ");
		send(sender, msgColor1 + ConfigManager.CfgRead.TO.getValue() + ": " + msgColor2 + toPly + StringOperations.getSpace(ConfigManager.CfgRead.TO.getValue()+": "+toPly, pixelPerRow) + msgColor1 + " - " + ConfigManager.CfgRead.FROM.getValue() + ": " + msgColor2 + fromPly);
		send(sender, msgColor1 + "ID: " + msgColor2 + id + StringOperations.getSpace("ID: "+id, pixelPerRow) + msgColor1 + " - " + ConfigManager.CfgRead.READ.getValue() + ": " + msgColor2 + read);
		send(sender, msgColor1 + ConfigManager.CfgRead.SENDDATE.getValue() + ": " + msgColor2 + sDate + StringOperations.getSpace(ConfigManager.CfgRead.SENDDATE.getValue()+": "+sDate, pixelPerRow) + msgColor1 + " - " + ConfigManager.CfgRead.ENDDATE.getValue() + ": " + msgColor2 + eDate);
		if (getItem==null) {
			send(sender, msgColor1 + ConfigManager.CfgRead.MAILTYPE.getValue() + ": " + msgColor2 + type);
		}
		else if (reqItem==null) {
			send(sender, msgColor1 + ConfigManager.CfgRead.MAILTYPE.getValue() + ": " + msgColor2 + type + StringOperations.getSpace(ConfigManager.CfgRead.MAILTYPE.getValue()+": "+type, pixelPerRow) + msgColor1 + " - " + ConfigManager.CfgRead.ITEM.getValue() + ": " + msgColor2 + getItem);
		}
		else {
			send(sender, msgColor1 + ConfigManager.CfgRead.MAILTYPE.getValue() + ": " + msgColor2 + type);
			send(sender, msgColor1 + ConfigManager.CfgRead.GETITEM.getValue() + ": " + msgColor2 + getItem + StringOperations.getSpace(ConfigManager.CfgRead.GETITEM.getValue()+": "+getItem, pixelPerRow) + msgColor1 + " - " + ConfigManager.CfgRead.REQITEM.getValue() + ": " + msgColor2 + reqItem);
		}
		
		String header = ConfigManager.CfgRead.MESSAGE.getValue() + ":";
		if (headUnderlined)
			header = ChatColor.UNDERLINE + header;
		if (headBolded)
			header = ChatColor.BOLD + header;
		header = msgColor1 + header;
		// RESET stops the header's bold and underline from running into the message text.
		send(sender, header + ChatColor.RESET + msgColor2 + " " + msg);
		send(sender, "" + msgColor1 + ChatColor.STRIKETHROUGH + "                                                                   ");
	}
}
