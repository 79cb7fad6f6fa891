/*
 * Keeps plain mails in mail.yml under Mails.<id>, with ids meant to run contiguously from 1 to the
 * mail count. Mails are written field by field as strings and a flag, then read back into Mail
 * objects. Deletion moves the last mail into the freed id. The two getInboxAmount methods count
 * mails per recipient and can purge expired ones as they go.
 */
package me.Caesar2011.Mailings.Library;

import java.util.ArrayList;
import java.util.Date;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;

public class MailManager {

	public static String typeName = "Mail";

	public static final String className = "MailManager";
	
	private static final String fileName = "mail.yml";
	private static final String mailPath = "Mails";

	private static FileManager file = new FileManager(className, fileName);
	
	public static void onEnable() {
		file.onEnable();
	}
	
	public static void onDisable() {
		file.onDisable();
	}
	
	private static FileConfiguration onGet() {
		return file.onGet();
	}
	
	public static void onSave() {
		file.onSave();
	}
	
	/**
	 * The assigned id is the entry count plus one, which matches a free slot only while no gaps
	 * exist.
	 */
	public static void addMail(Mail mail) {
		mail.ID = getNextMailID();
		saveMail(mail);
	}
	
	public static void overrideMail(Mail mail) {
		String mailPathInsert = mailPath + "." + mail.ID;
		if (onGet().contains(mailPathInsert)) {
			saveMail(mail);
		}
	}
	
	private static void saveMail(Mail mail) {
		String mailPathInsert = mailPath + "." + mail.ID;
		// A mail whose id is zero or negative writes no keys, but onSave still runs.
		if (mail.ID > 0) {
			onGet().set(mailPathInsert + "." + "FromPlayer", mail.fromPlayer);
			onGet().set(mailPathInsert + "." + "ToPlayer", mail.toPlayer);
			onGet().set(mailPathInsert + "." + "Message", mail.msg);
			onGet().set(mailPathInsert + "." + "SendDate", mail.sendDate.toString());
			onGet().set(mailPathInsert + "." + "EndDate", mail.endDate.toString());
			onGet().set(mailPathInsert + "." + "Read", mail.read);
		}
		onSave();
	}
	
	/**
	 * Starts from a default Mail and overwrites every field from the file; a missing id ends in a
	 * NullPointerException via throw null.
	 */
	public static Mail getMail(Integer id) {
		Mail mail = new Mail();
		String mailPathInsert = mailPath + "." + id.toString();
		if (onGet().contains(mailPathInsert)) {
			mail.ID = id;
			mail.fromPlayer = onGet().getString(mailPathInsert + "." + "FromPlayer");
			mail.toPlayer = onGet().getString(mailPathInsert + "." + "ToPlayer");
			mail.msg = onGet().getString(mailPathInsert + "." + "Message");
			mail.sendDate = new DateOperations(onGet().getString(mailPathInsert + "." + "SendDate"));
			mail.endDate = new DateOperations(onGet().getString(mailPathInsert + "." + "EndDate"));
			mail.read = onGet().getBoolean(mailPathInsert + "." + "Read");
			return mail;
		} else {
			throw null;
		}
	}
	
	/**
	 * Fetches a single field without loading the whole mail; a missing field or a field of another
	 * type raises a NullPointerException.
	 */
	public static String getString(Integer id, String fieldName) {
		// get String from a config file
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		if (onGet().contains(mailPathGet) && onGet().isString(mailPathGet)) {
			return onGet().getString(mailPathGet);
		} else {
			throw null;
		}
	}
	
	public static Integer getInt(Integer id, String fieldName) {
		// get Integer from a config file
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		if (onGet().contains(mailPathGet) && onGet().isInt(mailPathGet)) {
			return onGet().getInt(mailPathGet);
		} else {
			throw null;
		}
	}
	
	public static Boolean getBool(Integer id, String fieldName) {
		// get Boolean from a config file
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		if (onGet().contains(mailPathGet) && onGet().isBoolean(mailPathGet)) {
			return onGet().getBoolean(mailPathGet);
		} else {
			throw null;
		}
	}
	
	/**
	 * Counts the keys directly under Mails and treats that count as the highest id. A missing
	 * Mails section makes getConfigurationSection return null, and that case yields 0.
	 */
	public static Integer getLastMailID() {
		try {
			return onGet().getConfigurationSection(mailPath).getKeys(false).size();
		} catch (NullPointerException npe) {
			return 0;
		}
	}

	public static Integer getNextMailID() {
		return getLastMailID() + 1;
	}

	/**
	 * The last mail's data is rewritten under the deleted id before its old key is set to null.
	 * Example: ids 1..3, deleting 1 moves mail 3 to id 1 and leaves ids 1..2.
	 */
	public static void delMail(Integer id) {		
		onRepair();
		
		String mailToDel = mailPath + "." + id;
		String mailLast = mailPath + "." + getLastMailID();
		if (onGet().contains(mailToDel)) {
			Mail lastMail = getMail(getLastMailID());
			lastMail.ID = id;
			overrideMail(lastMail);
			file.onGet().set(mailLast, null);
		}
		onSave();
	}
	
	/**
	 * A mail counts when its recipient equals the player's name and it is not a read mail while
	 * UnreadOnly is set. When DelOld is set and the end date has passed, the mail is deleted
	 * instead of counted.
	 */
	public static Integer getInboxAmount(OfflinePlayer p, boolean DelOld, boolean UnreadOnly) {
		onRepair();
		
		int result = 0;
		if (file.onGet().contains(mailPath)) {
			int length = file.onGet().getConfigurationSection(mailPath).getKeys(false).size();
			Mail buffer = null;
			DateOperations now = new DateOperations(new Date());
			// length is read once, so each deletion must lower it by one. i must also step back,
			// or the mail moved into slot i would be skipped.
			for (int i = 1; i <= length; i++) {
				if (onGet().contains(mailPath + "." + i)) {
					buffer = getMail(i);
					if (now.isAfter(buffer.endDate) && DelOld) {
						delMail(i);
						length--;
						// the last mail was moved to this ID, check it again
						i--;
					} else if (buffer.toPlayer.equals(p.getName()) && !(buffer.read && UnreadOnly)) {
						result++;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Groups counted mails by recipient into PlayerInboxSize entries, using the same expiry and
	 * read filters as the per-player count.
	 */
	public static PlayerInboxSize[] getInboxAmount(boolean DelOld, boolean UnreadOnly) {
		onRepair();

		ArrayList<PlayerInboxSize> result = new ArrayList<PlayerInboxSize>();
		
		if (file.onGet().contains(mailPath)) {
			int length = file.onGet().getConfigurationSection(mailPath).getKeys(false).size();
			Mail buffer = null;
			DateOperations now = new DateOperations(new Date());
			
			for (int i = 1; i <= length; i++) {
				if (onGet().contains(mailPath + "." + i)) { // check if a message with this number exists
					buffer = getMail(i);
					if (now.isAfter(buffer.endDate) && DelOld) {
						delMail(i);
						length--;
						// the last mail was moved to this ID, check it again
						i--;
					} else if (!(buffer.read && UnreadOnly)) {
						// Searches the list linearly by recipient name and bumps Size on a match;
						// otherwise it appends a new entry for that recipient.
						boolean found = false;
						for (int j = 0; j < result.size(); j++) {
							if (result.get(j).Player.equals(buffer.toPlayer)) {
								result.get(j).Size++;
								found = true;
								break;
							}
						}
						if (!found) {
							// This player is not in the list, so he will be added
							result.add(new PlayerInboxSize(buffer.toPlayer));
						}
					}
				}
			}
		}
		
		// The array is sized to the list, so no mails give an empty array, not null.
		PlayerInboxSize [] array = new PlayerInboxSize[result.size()];
		result.toArray(array);
		
		return array;

	}
	
	private static void onRepair() {
	}
	
}
