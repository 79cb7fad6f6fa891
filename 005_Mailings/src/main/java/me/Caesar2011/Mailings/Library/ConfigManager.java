/*
 * Wraps the plugin's config. addDefaults registers default texts and properties under fixed dotted
 * paths, copies them into the config, saves it and then keeps the plugin in a static field. Each
 * getter builds a path from those prefixes, checks that the key exists and has the expected type,
 * and returns its value; otherwise it throws a NullPointerException. The static plugin is set only
 * at the end of addDefaults, so addDefaults must run before any getter.
 */
package me.Caesar2011.Mailings.Library;

import me.Caesar2011.Mailings.Mailings;

public class ConfigManager {
	
	/**
	 * Every path nests under this root; for example, errors live under
	 * "Mailings.Config.Messages.Error".
	 */
	private static String ConfigPath = "Mailings.Config";
	private static String MessagePath = ConfigPath + ".Messages";
	private static String EntryPath =  MessagePath + ".Entry";
	private static String ErrorPath = MessagePath + ".Error";
	private static String OtherPath = MessagePath + ".Other";
	private static String PropertyPath = ConfigPath + ".Proerties";
	private static String InboxPath = MessagePath + ".Inbox";
	private static String OutboxPath = MessagePath + ".Outbox";
	/**
	 * TitlePath and EmptyPath are suffixes, not full paths, and are appended to InboxPath or
	 * OutboxPath.
	 */
	private static String TitlePath = ".Title";
	private static String EmptyPath = ".Empty";
	
	private static Mailings plugin;
	
	public static void addDefaults(Mailings plugin)
	{
		/// InboxTitle
		plugin.getConfig().addDefault(InboxPath + TitlePath + ".Own", "Your inbox:");
		// The %player% placeholder stays in the stored text, and callers replace it.
		plugin.getConfig().addDefault(InboxPath + TitlePath + ".Other", "%player%s inbox:");
		
		/// InboxEmpty
		plugin.getConfig().addDefault(InboxPath + EmptyPath + ".Own", "Your inbox is empty.");
		plugin.getConfig().addDefault(InboxPath + EmptyPath + ".Other", "%player%s inbox is empty.");
		
		/// Outbox Title
		plugin.getConfig().addDefault(OutboxPath + TitlePath + ".Own", "Your outbox:");
		plugin.getConfig().addDefault(OutboxPath + TitlePath + ".Other", "%player%s outbox:");
		
		/// OutboxEmpty
		plugin.getConfig().addDefault(OutboxPath + EmptyPath + ".Own", "Your outbox is empty.");
		plugin.getConfig().addDefault(OutboxPath + EmptyPath + ".Other", "%player%s outbox is empty.");
		
		/// OnPlayerLogin
		plugin.getConfig().addDefault(EntryPath + ".NoNewMail", "You have no new messages.");
		plugin.getConfig().addDefault(EntryPath + ".OneNewMail", "You have a new message.");
		plugin.getConfig().addDefault(EntryPath + ".MoreNewMail", "You have %amount% new messages.");
		
		/// OnError
		plugin.getConfig().addDefault(ErrorPath + ".NoPlayerFound", "The Player %player% could not be found.");
		plugin.getConfig().addDefault(ErrorPath + ".NoNumber", "%input% is not a valid number.");
		plugin.getConfig().addDefault(ErrorPath + ".ToFewArgs", "You have entered too few arguments.");
		plugin.getConfig().addDefault(ErrorPath + ".MailNotFound", "The mail with ID %mailid% is not found.");
		plugin.getConfig().addDefault(ErrorPath + ".DamagedMail", "The mail with ID %mailid% is damaged. Please notify server admin!");
		plugin.getConfig().addDefault(ErrorPath + ".UnknownError", "There was an unknown error.");
		plugin.getConfig().addDefault(ErrorPath + ".SendToYourself", "You can not send mail to yourself.");
		plugin.getConfig().addDefault(ErrorPath + ".InboxIsBurstingAtTheSeams", "The inbox of %player% is bursting at the seames. Sending unsuccessful.");
		plugin.getConfig().addDefault(ErrorPath + ".NoPermission", "You have not enough permissions.");
		
		/// OnOtherMsg
		plugin.getConfig().addDefault(OtherPath + ".ReloadConfig", "Config was reloaded.");
		plugin.getConfig().addDefault(OtherPath + ".SendMail", "The mail with ID %mailid% was sended to %player%.");
		plugin.getConfig().addDefault(OtherPath + ".GetMail", "You got a new mail with ID %mailid% from %player%.");
		plugin.getConfig().addDefault(OtherPath + ".DelMail", "The mail with ID %mailid% deleted successfully.");
		
		/// Properties
		plugin.getConfig().addDefault(PropertyPath + ".MaxInboxPerPlayer", 20);
		plugin.getConfig().addDefault(PropertyPath + ".DaysUntilAutoDeleting", 28);
		plugin.getConfig().addDefault(PropertyPath + ".ErrorUnderlined", true);
		plugin.getConfig().addDefault(PropertyPath + ".HeaderUnderlined", true);
		plugin.getConfig().addDefault(PropertyPath + ".HeaderBolded", false);
		plugin.getConfig().addDefault(PropertyPath + ".BroadcastIfInboxIsBurstingAtTheSeams", false);
		plugin.getConfig().addDefault(PropertyPath + ".PrefixName", "Mailings");
		plugin.getConfig().addDefault(PropertyPath + ".FirstMsgColor", "&5");
		plugin.getConfig().addDefault(PropertyPath + ".SecoundMsgColor", "&d");
		plugin.getConfig().addDefault(PropertyPath + ".ErrColor", "&4");
		plugin.getConfig().addDefault(PropertyPath + ".PrefixColor", "&6");
		
		// copyDefaults(true) writes each missing default into the live config so that saveConfig
		// persists it, while values already present are kept.
		plugin.getConfig().options().copyDefaults(true);
		plugin.saveConfig();
		
		// This is set last; until it is set, plugin is null and every getter fails at
		// plugin.getConfig().
		ConfigManager.plugin = plugin;
	}
	
	/**
	 * 
	 * @param Inbox true if Inbox
	 * @param Title true if Title
	 * @param Own true if Own
	 * @return an Inbox/Outbox Message
	 */
	public static String getInOutBoxMsg(Boolean Inbox, Boolean Title, Boolean Own)
	{
		// Builds the path from three flags; for example, Inbox=true, Title=false, Own=false gives
		// "Mailings.Config.Messages.Inbox.Empty.Other". A null flag throws NullPointerException
		// when it is unboxed.
		String newPath;
		
		if(Inbox)
			newPath = InboxPath;
		else
			newPath = OutboxPath;
		
		if(Title)
			newPath += TitlePath;
		else
			newPath += EmptyPath;
		
		if(Own)
			newPath += ".Own";
		else
			newPath += ".Other";
		
		if(plugin.getConfig().contains(newPath) && plugin.getConfig().isString(newPath))
		{
			return plugin.getConfig().getString(newPath);
		}
		else
		{
			// throw null raises a NullPointerException, which every getter here uses for a missing
			// or wrongly typed key.
			throw null;
		}
	}
	
	public static String getEntryMsg(int amount)
	{
		String newPath;
		
		// Zero and one each pick their own text; any other amount, negatives included, uses
		// MoreNewMail.
		if(amount == 0)
			newPath = EntryPath + ".NoNewMail";
		else if(amount == 1)
			newPath = EntryPath + ".OneNewMail";
		else
			newPath = EntryPath + ".MoreNewMail";
		
		if(plugin.getConfig().contains(newPath) && plugin.getConfig().isString(newPath))
		{
			String result = plugin.getConfig().getString(newPath);
			// Only amounts above 1 get %amount% replaced, so 3 yields "You have 3 new messages."
			// with the default text. replaceAll treats the pattern as a regex, and "%amount%"
			// matches literally.
			if(amount > 1)
			{
				result = result.replaceAll("%amount%", new Integer(amount).toString());
			}
			return result;
		}
		else
		{
			throw null;
		}
	}
	
	public static String getErrorMsg(String errorName)
	{
		// errorName is appended as given, so getErrorMsg("NoPermission") reads
		// "Mailings.Config.Messages.Error.NoPermission".
		String newPath = ErrorPath + "." + errorName;
		if(plugin.getConfig().contains(newPath) && plugin.getConfig().isString(newPath))
		{
			return plugin.getConfig().getString(newPath);
		}
		else
		{
			throw null;
		}
	}
	
	public static String getOtherMsg(String otherName)
	{
		String newPath = OtherPath + "." + otherName;
		if(plugin.getConfig().contains(newPath) && plugin.getConfig().isString(newPath))
		{
			return plugin.getConfig().getString(newPath);
		}
		else
		{
			throw null;
		}
	}
	
	public static Integer getPropIntMsg(String propertyName)
	{
		String newPath = PropertyPath + "." + propertyName;
		// isInt rejects values that are not integers, and those then throw instead of falling back
		// to a default.
		if(plugin.getConfig().contains(newPath) && plugin.getConfig().isInt(newPath))
		{
			return plugin.getConfig().getInt(newPath);
		}
		else
		{
			throw null;
		}
	}

	public static Boolean getPropBoolMsg(String propertyName)
	{
		String newPath = PropertyPath + "." + propertyName;
		if(plugin.getConfig().contains(newPath) && plugin.getConfig().isBoolean(newPath))
		{
			return plugin.getConfig().getBoolean(newPath);
		}
		else
		{
			throw null;
		}
	}
	
	public static String getPropStrMsg(String propertyName)
	{
		String newPath = PropertyPath + "." + propertyName;
		if(plugin.getConfig().contains(newPath) && plugin.getConfig().isString(newPath))
		{
			return plugin.getConfig().getString(newPath);
		}
		else
		{
			throw null;
		}
	}
	
	/**
	 * This only rereads the file; unlike Cmd_Reload, it does not add the defaults again.
	 */
	public static void reloadConfig()
	{
		plugin.reloadConfig();
	}
}
