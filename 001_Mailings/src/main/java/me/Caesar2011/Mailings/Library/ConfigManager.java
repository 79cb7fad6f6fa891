/*
 * Gathers the plugin's config keys in one place. It assembles message and property paths from a
 * shared prefix, registers default texts and numbers, and offers typed getters. addDefaults should
 * run before the getters are used: it copies each missing default into the live config and saves
 * it, so later lookups find a value. Each getter builds its path and returns the value when the
 * key exists with the expected type; otherwise it throws NullPointerException, which callers may
 * catch.
 */
package me.Caesar2011.Mailings.Library;

import me.Caesar2011.Mailings.Mailings;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

	/**
	 * Every path below derives from this prefix: Entry, Error, Other, Inbox and Outbox messages
	 * live under ".Messages", and settings live under PropertyPath.
	 */
	private static String ConfigPath = "Mailings.Config";
	private static String MessagePath = ConfigPath + ".Messages";
	private static String EntryPath = MessagePath + ".Entry";
	private static String ErrorPath = MessagePath + ".Error";
	private static String OtherPath = MessagePath + ".Other";
	/**
	 * Holds the numeric and boolean settings read by getPropIntMsg and getPropBoolMsg.
	 */
	private static String PropertyPath = ConfigPath + ".Proerties";
	private static String InboxPath = MessagePath + ".Inbox";
	private static String OutboxPath = MessagePath + ".Outbox";
	/**
	 * Title and Empty are suffixes, not full paths. They are appended to InboxPath or OutboxPath,
	 * and then ".Own" or ".Other" follows.
	 */
	private static String TitlePath = ".Title";
	private static String EmptyPath = ".Empty";

	/**
	 * addDefault only registers fallback values. Placeholders such as %player%, %amount%, %mailid%
	 * and %input% stay in the texts for callers to replace.
	 */
	public static void addDefaults(Mailings plugin) {
		plugin.getConfig().addDefault(
				InboxPath + TitlePath + ".Own",
				"Your inbox:"
		);
		plugin.getConfig().addDefault(
				InboxPath + TitlePath + ".Other",
				"%player%s inbox:"
		);
		plugin.getConfig().addDefault(
				InboxPath + EmptyPath + ".Own",
				"Your inbox is empty."
		);
		plugin.getConfig().addDefault(
				InboxPath + EmptyPath + ".Other",
				"%player%s inbox is empty."
		);
		plugin.getConfig().addDefault(
				OutboxPath + TitlePath + ".Own",
				"Your outbox:"
		);
		plugin.getConfig().addDefault(
				OutboxPath + TitlePath + ".Other",
				"%player%s outbox:"
		);
		plugin.getConfig().addDefault(OutboxPath + EmptyPath + ".Own",
				"Your outbox is empty.");
		plugin.getConfig().addDefault(
				OutboxPath + EmptyPath + ".Other",
				"%player%s outbox is empty."
		);
		plugin.getConfig().addDefault(
				EntryPath + ".NoNewMail",
				"You have no new messages."
		);
		plugin.getConfig().addDefault(
				EntryPath + ".OneNewMail",
				"You have a new message."
		);
		plugin.getConfig().addDefault(
				EntryPath + ".MoreNewMail",
				"You have %amount% new messages."
		);
		plugin.getConfig().addDefault(
				ErrorPath + ".NoPlayerFound",
				"The Player %player% could not be found."
		);
		plugin.getConfig().addDefault(
				ErrorPath + ".NoNumber",
				"%input% is not a valid number."
		);
		plugin.getConfig().addDefault(
				ErrorPath + ".ToFewArgs",
				"You have entered too few arguments."
		);
		plugin.getConfig().addDefault(
				ErrorPath + ".MailNotFound",
				"The mail with ID %mailid% is not found."
		);
		plugin.getConfig().addDefault(
				ErrorPath + ".DamagedMail",
				"The mail with ID %mailid% is damaged. Please notify server admin!"
		);
		plugin.getConfig()
				.addDefault(ErrorPath + ".UnknownError",
						"There was an unknown error.");
		plugin.getConfig().addDefault(
				ErrorPath + ".SendToYourself",
				"You can not send mail to yourself."
		);
		plugin.getConfig().addDefault(
				ErrorPath + ".InboxIsBurstingAtTheSeams",
				"The inbox of %player% is bursting at the seames. Sending unsuccessful."
		);
		plugin.getConfig().addDefault(ErrorPath + ".NoPermission",
				"You have not enough permissions.");
		plugin.getConfig().addDefault(
				OtherPath + ".ReloadConfig",
				"Config was reloaded."
		);
		plugin.getConfig()
				.addDefault(OtherPath + ".SendMail",
						"The mail with ID %mailid% was sended to %player%.");
		plugin.getConfig()
				.addDefault(OtherPath + ".GetMail",
						"You got a new mail with ID %mailid% from %player%.");
		plugin.getConfig()
				.addDefault(OtherPath + ".DelMail",
						"The mail with ID %mailid% deleted successfully.");
		// MaxInboxPerPlayer caps how many counted mails a recipient may hold.
		// DaysUntilAutoDeleting sets how many days after sending a mail's end date lies. The
		// broadcast flag decides whether a sender hears about full inboxes during a round mail.
		plugin.getConfig().addDefault(PropertyPath + ".MaxInboxPerPlayer", 20);
		plugin.getConfig()
				.addDefault(PropertyPath + ".DaysUntilAutoDeleting", 28);
		plugin.getConfig().addDefault(
				PropertyPath + ".BroadcastIfInboxIsBurstingAtTheSeams",
				false);

		// copyDefaults(true) makes the registered defaults appear in the saved file, so they can
		// be edited there after the first save.
		plugin.getConfig().options().copyDefaults(true);
		plugin.saveConfig();
	}

	/**
	 * Picks one of eight message keys from three flags; for example, Inbox=false, Title=true,
	 * Own=false gives "Mailings.Config.Messages.Outbox.Title.Other". A null flag fails when
	 * unboxed.
	 */
	public static String getInOutBoxMsg(Boolean Inbox, Boolean Title,
			Boolean Own, FileConfiguration config) {
		String newPath;
		if (Inbox) {
			newPath = InboxPath;
		} else {
			newPath = OutboxPath;
		}
		if (Title) {
			newPath = newPath + TitlePath;
		} else {
			newPath = newPath + EmptyPath;
		}
		if (Own) {
			newPath += ".Own";
		} else {
			newPath += ".Other";
		}

		// contains alone would also accept a section or a number under the key; isString limits
		// the result to text.
		if ((config.contains(newPath)) && (config.isString(newPath))) {
			return config.getString(newPath);
		}
		throw null;
	}

	public static String getEntryMsg(String entryName, FileConfiguration config) {
		String newPath = EntryPath + "." + entryName;

		if ((config.contains(newPath)) && (config.isString(newPath))) {
			return config.getString(newPath);
		}
		throw null;
	}

	public static String getErrorMsg(String errorName, FileConfiguration config) {
		String newPath = ErrorPath + "." + errorName;

		if ((config.contains(newPath)) && (config.isString(newPath))) {
			return config.getString(newPath);
		}
		throw null;
	}

	public static String getOtherMsg(String otherName, FileConfiguration config) {
		String newPath = OtherPath + "." + otherName;

		if ((config.contains(newPath)) && (config.isString(newPath))) {
			return config.getString(newPath);
		}
		throw null;
	}

	/**
	 * isInt passes only when the stored value is an integer, so a value written as text, such as
	 * "20", makes this throw instead of converting.
	 */
	public static Integer getPropIntMsg(String propertyName,
			FileConfiguration config) {
		String newPath = PropertyPath + "." + propertyName;

		if ((config.contains(newPath)) && (config.isInt(newPath))) {
			return config.getInt(newPath);
		}
		throw null;
	}

	/**
	 * Same pattern for booleans: a missing or non-boolean value throws rather than reading as
	 * false.
	 */
	public static Boolean getPropBoolMsg(String propertyName,
			FileConfiguration config) {
		String newPath = PropertyPath + "." + propertyName;

		if ((config.contains(newPath)) && (config.isBoolean(newPath))) {
			return config.getBoolean(newPath);
		}
		throw null;
	}

	/**
	 * Only delegates to the plugin, which rereads the config file; values that addDefaults copied
	 * into the file are read back from it.
	 */
	public static void reloadConfig(Mailings plugin) {
		plugin.reloadConfig();
	}
}
