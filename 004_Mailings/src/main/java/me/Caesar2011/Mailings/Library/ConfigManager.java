/*
 * Keeps the plugin's message templates and settings under one config tree rooted at
 * "Mailings.Config" and serves them through typed getters. addDefaults registers every default,
 * writes missing keys to the saved file, and stores the plugin in the static field the getters
 * read, so it must run before any getter or reloadConfig. Each getter builds a dotted path from
 * the shared prefix fields. When the key is missing or holds the wrong type, it throws
 * NullPointerException through throw null instead of returning a fallback.
 */
package me.Caesar2011.Mailings.Library;

import me.Caesar2011.Mailings.Mailings;

public class ConfigManager {

	/**
	 * Set only at the end of addDefaults; until then every getter dereferences null.
	 */
	private static Mailings plugin;
	
	/**
	 * Prefixes compose by concatenation, e.g. EntryPath is "Mailings.Config.Messages.Entry";
	 * TitlePath and EmptyPath are suffixes with a leading dot, appended after InboxPath or
	 * OutboxPath.
	 */
	private static String ConfigPath = "Mailings.Config";
	private static String MessagePath = ConfigPath + ".Messages";
	private static String EntryPath = MessagePath + ".Entry";
	private static String ErrorPath = MessagePath + ".Error";
	private static String OtherPath = MessagePath + ".Other";
	private static String PropertyPath = ConfigPath + ".Proerties";
	private static String InboxPath = MessagePath + ".Inbox";
	private static String OutboxPath = MessagePath + ".Outbox";
	private static String TitlePath = ".Title";
	private static String EmptyPath = ".Empty";
	
	public static void addDefaults(Mailings plugin) {
		// Templates keep %type%, %player%, %amount%, %input% and %mailid% placeholders; only
		// getEntryMsg fills any of them, so callers of the other getters substitute the rest.
		plugin.getConfig().addDefault(InboxPath + TitlePath + ".Own", "Your %type% inbox:");
		plugin.getConfig().addDefault(InboxPath + TitlePath + ".Other", "%player%s %type% inbox:");
		plugin.getConfig().addDefault(InboxPath + EmptyPath + ".Own", "Your %type% inbox is empty.");
		plugin.getConfig().addDefault(InboxPath + EmptyPath + ".Other", "%player%s %type% inbox is empty.");
		plugin.getConfig().addDefault(OutboxPath + TitlePath + ".Own", "Your %type% outbox:");
		plugin.getConfig().addDefault(OutboxPath + TitlePath + ".Other", "%player%s %type% outbox:");
		plugin.getConfig().addDefault(OutboxPath + EmptyPath + ".Own", "Your %type% outbox is empty.");
		plugin.getConfig().addDefault(OutboxPath + EmptyPath + ".Other", "%player%s %type% outbox is empty.");
		
		plugin.getConfig().addDefault(EntryPath + ".NoNewMail", "You have no new %type% messages.");
		plugin.getConfig().addDefault(EntryPath + ".OneNewMail", "You have a new %type% message.");
		plugin.getConfig().addDefault(EntryPath + ".MoreNewMail", "You have %amount% new %type% messages.");
		
		plugin.getConfig().addDefault(ErrorPath + ".NoPlayerFound", "The Player %player% could not be found.");
		plugin.getConfig().addDefault(ErrorPath + ".NoNumber", "%input% is not a valid number.");
		plugin.getConfig().addDefault(ErrorPath + ".ToFewArgs", "You have entered too few arguments.");
		plugin.getConfig().addDefault(ErrorPath + ".MailNotFound", "The %type% with ID %mailid% is not found.");
		plugin.getConfig().addDefault(ErrorPath + ".DamagedMail", "The %type% with ID %mailid% is damaged. Please notify server admin!");
		plugin.getConfig().addDefault(ErrorPath + ".UnknownError", "There was an unknown error.");
		plugin.getConfig().addDefault(ErrorPath + ".SendToYourself", "You can not send %type% to yourself.");
		plugin.getConfig().addDefault(ErrorPath + ".InboxIsBurstingAtTheSeams", "The %type% inbox of %player% is bursting at the seames. Sending unsuccessful.");
		plugin.getConfig().addDefault(ErrorPath + ".NoPermission", "You have not enough permissions.");
		plugin.getConfig().addDefault(ErrorPath + ".NoItemInHand", "You have to hold an item to send in your hand.");
		plugin.getConfig().addDefault(ErrorPath + ".InventoryFilledToCapacity", "You have no empty slot to store item.");
		plugin.getConfig().addDefault(ErrorPath + ".NoItemInMail", "Item was taken out already.");
		
		plugin.getConfig().addDefault(OtherPath + ".ReloadConfig", "Config was reloaded.");
		plugin.getConfig().addDefault(OtherPath + ".SendMail", "The %type% with ID %mailid% was sended to %player%.");
		plugin.getConfig().addDefault(OtherPath + ".GetMail", "You got a new %type% with ID %mailid% from %player%.");
		plugin.getConfig().addDefault(OtherPath + ".DelMail", "The %type% with ID %mailid% deleted successfully.");
		plugin.getConfig().addDefault(OtherPath + ".GetItem", "You got the item from %type% with ID %mailid%.");
		
		// Each property has a fixed type that its getter checks: counts go through getPropIntMsg,
		// flags through getPropBoolMsg, and names and "&" color codes through getPropStrMsg, or
		// the lookup throws.
		plugin.getConfig().addDefault(PropertyPath + ".MaxInboxPerPlayer", 20);
		plugin.getConfig().addDefault(PropertyPath + ".DaysUntilAutoDeleting", 28);
		plugin.getConfig().addDefault(PropertyPath + ".ErrorUnderlined", true);
		plugin.getConfig().addDefault(PropertyPath + ".HeaderUnderlined", true);
		plugin.getConfig().addDefault(PropertyPath + ".HeaderBolded", false);
		plugin.getConfig().addDefault(PropertyPath + ".BroadcastIfInboxIsBurstingAtTheSeams", false);
		plugin.getConfig().addDefault(PropertyPath + ".ShowOnLogin", true);
		plugin.getConfig().addDefault(PropertyPath + ".ShowEmptyOnLogin", true);
		plugin.getConfig().addDefault(PropertyPath + ".PrefixName", "Mailings");
		plugin.getConfig().addDefault(PropertyPath + ".FirstMsgColor", "&5");
		plugin.getConfig().addDefault(PropertyPath + ".SecoundMsgColor", "&d");
		plugin.getConfig().addDefault(PropertyPath + ".ErrColor", "&4");
		plugin.getConfig().addDefault(PropertyPath + ".PrefixColor", "&6");

		// copyDefaults fills in only absent keys and leaves values already in the file untouched;
		// saveConfig then persists them so they can be edited.
		plugin.getConfig().options().copyDefaults(true);
		plugin.saveConfig();
		
		ConfigManager.plugin = plugin;
	}
	
	/**
	 * Builds one of eight paths from three flags, e.g. Inbox=true, Title=false, Own=true gives
	 * "Mailings.Config.Messages.Inbox.Empty.Own". A null argument fails on unboxing, and the
	 * template comes back with its placeholders unfilled.
	 */
	public static String getInOutBoxMsg(Boolean Inbox, Boolean Title, Boolean Own) {
		String newPath = Inbox?InboxPath:OutboxPath;
		newPath = newPath + (Title?TitlePath:EmptyPath);
		newPath = newPath + (Own?".Own":".Other");
		
		if (plugin.getConfig().contains(newPath)) {
			if (plugin.getConfig().isString(newPath)) {
				return plugin.getConfig().getString(newPath);
			} else { throw null; }
		} else { throw null; }
	}
	
	/**
	 * Picks the key by count: 0 selects NoNewMail, 1 OneNewMail, anything else MoreNewMail. For
	 * amount 3 and typeName "item" the result is "You have 3 new item messages.". A negative
	 * amount also lands on MoreNewMail but skips the %amount% replacement, so the placeholder
	 * stays in the text.
	 */
	public static String getEntryMsg(int amount, String typeName) {
		String newPath;
		
		if (amount == 0) {
			newPath = EntryPath + ".NoNewMail";
		} else if (amount == 1) {
			newPath = EntryPath + ".OneNewMail";
		} else {
			newPath = EntryPath + ".MoreNewMail";
		}
		
		if (plugin.getConfig().contains(newPath)) {
			if (plugin.getConfig().isString(newPath)) {
				String result = plugin.getConfig().getString(newPath);
				if (amount > 1) { result = result.replaceAll("%amount%", new Integer(amount).toString()); }
				// replaceAll treats its second argument as a regex replacement string, so a "$" or
				// backslash in typeName is interpreted rather than copied.
				return result.replaceAll("%type%", typeName);
			} else { throw null; }
		} else { throw null; }
		
	}
	
	public static String getErrorMsg(String errorName) {
		String newPath;
		
		newPath = ErrorPath + "." + errorName;
		
		if (plugin.getConfig().contains(newPath)) {
			if (plugin.getConfig().isString(newPath)) {
				return plugin.getConfig().getString(newPath);
			} else { throw null; }
		} else { throw null; }
		
	}
	
	public static String getOtherMsg(String otherName) {
		String newPath;
		
		newPath = OtherPath + "." + otherName;
		
		if (plugin.getConfig().contains(newPath)) {
			if (plugin.getConfig().isString(newPath)) {
				return plugin.getConfig().getString(newPath);
			} else { throw null; }
		} else { throw null; }
	}
	
	/**
	 * isInt accepts only values stored as integers, so a quoted "20" or 20.5 in the file makes
	 * this throw instead of converting.
	 */
	public static Integer getPropIntMsg(String propertyName) {
		String newPath;
		
		newPath = PropertyPath + "." + propertyName;
		
		if (plugin.getConfig().contains(newPath)) {
			if (plugin.getConfig().isInt(newPath)) {
				return plugin.getConfig().getInt(newPath);
			} else { throw null; }
		} else { throw null; }
	}
	
	public static Boolean getPropBoolMsg(String propertyName) {
		String newPath;
		
		newPath = PropertyPath + "." + propertyName;
		
		if (plugin.getConfig().contains(newPath)) {
			if (plugin.getConfig().isBoolean(newPath)) {
				return plugin.getConfig().getBoolean(newPath);
			} else { throw null; }
		} else { throw null; }
	}
	
	public static String getPropStrMsg(String propertyName) {
		String newPath;
		
		newPath = PropertyPath + "." + propertyName;
		
		if (plugin.getConfig().contains(newPath)) {
			if (plugin.getConfig().isString(newPath)) {
				return plugin.getConfig().getString(newPath);
			} else { throw null; }
		} else { throw null; }
	}
	
	/**
	 * Reads the saved file again; the keys written by addDefaults are in that file, so the getters
	 * keep finding them unless they were removed.
	 */
	public static void reloadConfig() {
		plugin.reloadConfig();
	}
	
}
