package me.Caesar2011.Mailings.Library;

import java.util.ArrayList;
import java.util.Date;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Mails live in mail.yml under "Mails.<ID>". IDs must stay 1..n with no gaps, because
 * getLastMailID counts keys instead of reading the highest ID.
 */
public class MailManager {
	
//===========Variables==========================================================================
	public static String typeName = "Mail";	// DO NOT FORGET TO FILL IT AFTER TYPE CHANGE!
	public static final String className = "MailManager";	// DO NOT FORGET TO CHANGE TYPE NAME AFTER CLASS NAME CHANGE!
	private static final String fileName = "mail.yml";
	private static final String mailPath = "Mails";
	private static FileManager file = new FileManager(className, fileName);

//===========FileOperation Methods==============================================================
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
	
//===========Type-Specific Methods==============================================================
	
	/**
	 * adds the Mail mail to the database, ID of mail will be overwritten
	 * @param mail Mail to add
	 */
	public static void addMail(Mail mail) {
		// Any ID already set on the mail is replaced with the key count plus 1.
		mail.ID = getNextMailID();
		saveMail(mail);
	}
	
	/**
	 * overrides the Mail with mail.ID in the database, if it exists
	 * @param mail Mail to store
	 */
	public static void overrideMail(Mail mail) {
		String mailPathInsert = mailPath + "." + mail.ID;
		// This never creates an entry. It only rewrites an ID that already exists.
		if (onGet().contains(mailPathInsert))
			saveMail(mail);
	}
	
	private static void saveMail(Mail mail) {
		String mailPathInsert = mailPath + "." + mail.ID;
		// An ID of 0 or below writes no fields, but the file is still saved.
		if (mail.ID>0) {
			onGet().set(mailPathInsert + "." + "FromPlayer" , mail.fromPlayer);
			onGet().set(mailPathInsert + "." + "ToPlayer"   , mail.toPlayer);
			onGet().set(mailPathInsert + "." + "Message"    , mail.msg);
			onGet().set(mailPathInsert + "." + "SendDate"   , mail.sendDate.toString());
			onGet().set(mailPathInsert + "." + "EndDate"    , mail.endDate.toString());
			onGet().set(mailPathInsert + "." + "Read"       , mail.read);
		}
		onSave();
	}

	/**
	 * get Mail from database, throws a NullPointerException if not found
	 * @param id ID of mail to get
	 * @return Mail with related ID
	 */
	public static Mail getMail(Integer id) {
		Mail mail = new Mail();
		String mailPathInsert = mailPath + "." + id.toString();
		System.out.println(mailPathInsert);
		// A missing ID throws NullPointerException through "throw null", so callers check contains
		// first.
		if (onGet().contains(mailPathInsert)) {
			mail.ID = id;
			mail.fromPlayer = onGet().getString(mailPathInsert + "." + "FromPlayer");
			mail.toPlayer = onGet().getString(mailPathInsert + "." + "ToPlayer");
			mail.msg = onGet().getString(mailPathInsert + "." + "Message");
			mail.sendDate = new DateOperations(onGet().getString(mailPathInsert + "." + "SendDate"));
			mail.endDate = new DateOperations(onGet().getString(mailPathInsert + "." + "EndDate"));
			mail.read = onGet().getBoolean(mailPathInsert + "." + "Read");
			return mail;
		}
		else 
			throw null;
	}
	
	public static String getString(Integer id, String fieldName) {
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		// This throws NullPointerException when the field is missing or has a different type.
		if (onGet().contains(mailPathGet) && onGet().isString(mailPathGet))
			return onGet().getString(mailPathGet);
		else
			throw null;
	}
	
	public static Integer getInt(Integer id, String fieldName) {
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		if (onGet().contains(mailPathGet) && onGet().isInt(mailPathGet))
			return onGet().getInt(mailPathGet);
		else
			throw null;
	}
	
	public static Boolean getBool(Integer id, String fieldName) {
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		if (onGet().contains(mailPathGet) && onGet().isBoolean(mailPathGet))
			return onGet().getBoolean(mailPathGet);
		else
			throw null;
	}
	
	/**
	 * returns the LAST Mail ID, if there is no mail, it returns 0
	 * @return Last Mail ID
	 */
	public static Integer getLastMailID() {
		try {
			// This is the number of direct children of "Mails", e.g. keys 1,2,3 give 3. It is 0
			// when the section is absent and getConfigurationSection returns null.
			return onGet().getConfigurationSection(mailPath).getKeys(false).size();
		}
		catch (NullPointerException NPE) {
			return 0;
		}
	}
	
	/**
	 * returns the NEXT Mail ID, EQUAL TO getLastMailID()+1!
	 * @return Next Mail ID
	 */
	public static Integer getNextMailID() {
		return getLastMailID() + 1;
	}
	
    /**
     * Deletes a mail with given ID by moving the last mail into its place
     * @param id ID of mail to delete
     */
    public static void delMail(Integer id) {
    	onRepair();
    	String mailToDel = mailPath + '.' + id;
    	// The last path is computed before anything is removed, while the count still includes the
    	// mail being deleted.
    	String mailLast = mailPath + "." + MailManager.getLastMailID();
    	// The last mail is copied into the deleted slot and then its old key is cleared, keeping
    	// IDs dense. With mails 1..5, deleting 2 moves mail 5 to ID 2 and removes key 5. If id is
    	// already the last one, the copy is a no-op and clearing removes it.
    	if (onGet().contains(mailToDel)) {
        	Mail mail = MailManager.getMail(MailManager.getLastMailID());
        	mail.ID = id;
        	MailManager.overrideMail(mail);
        	// This must run after overrideMail, because getMail above read this key.
        	file.onGet().set(mailLast, null);
    	}
    	onSave();
    }
    
	public static Integer getInboxAmount(OfflinePlayer p, boolean DelOld, boolean UnreadOnly) {
		onRepair();
		int result = 0;
		if (file.onGet().contains(mailPath)) {
			int length = file.onGet().getConfigurationSection(mailPath).getKeys(false).size();
			Mail buffer = null;
			DateOperations now = new DateOperations(new Date());
			// The keys are walked as IDs 1..length, which relies on the dense numbering that
			// delMail keeps.
			for (int i=1; i<=length; i++) {
				if (onGet().contains(mailPath + "." + i)) {
					buffer = getMail(i);
					if (now.isAfter(buffer.endDate) && DelOld) {
						delMail(i);
						// The count drops with each delete, so the loop never reads the slot that
						// was just cleared.
						length--;
						// the last mail was moved to this ID, check it again
						i--;
					}
					else {
						// The recipient is matched by exact player name. Read mails are skipped
						// only when UnreadOnly is set.
						if (buffer.toPlayer.equals(p.getName()) && !(buffer.read && UnreadOnly)) {
							result++;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * This tallies the matching mails per recipient, with the same expiry handling as the
	 * single-player overload.
	 */
	public static PlayerInboxSize[] getInboxAmount(boolean DelOld, boolean UnreadOnly) {
		onRepair();
		ArrayList<PlayerInboxSize> result = new ArrayList<PlayerInboxSize>();
		if (file.onGet().contains(mailPath)) {
			int length = file.onGet().getConfigurationSection(mailPath).getKeys(false).size();
			Mail buffer = null;
			DateOperations now = new DateOperations(new Date());
			for (int i=1; i<=length; i++) {
				if (onGet().contains(mailPath + "." + i)) {
					buffer = getMail(i);
					if (now.isAfter(buffer.endDate) && DelOld) {
						delMail(i);
						length--;
						// the last mail was moved to this ID, check it again
						i--;
					}
					else {
						if (!(buffer.read && UnreadOnly)) {
							boolean found = false;
							// A linear search finds the recipient. A new entry is added only on
							// the first mail for that name.
							for (int j=0; j<result.size(); j++)
								if (result.get(j).Player.equals(buffer.toPlayer)) {
									result.get(j).Size++;
									found = true;
									break;
								}
							if (!found)
								result.add(new PlayerInboxSize(buffer.toPlayer));
						}
					}
				}
			}
		}
		PlayerInboxSize[] array = new PlayerInboxSize[result.size()];
		result.toArray(array);
		return array;
	}

    /**
     * currently does nothing
     */
    private static void onRepair() {
    }
	
}
