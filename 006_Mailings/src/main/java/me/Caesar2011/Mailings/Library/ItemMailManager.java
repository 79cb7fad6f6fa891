/*
 * Stores mails that can carry an item in a YAML file under keys Mails.<id>, with ids kept
 * contiguous from 1 to the number of stored mails. addMail takes the next id (count plus one),
 * saveMail writes each field plus the item's type, amount and durability, and getMail rebuilds an
 * ItemMail from those keys. delMail fills a gap by moving the highest-numbered mail into the
 * deleted slot. Both getInboxAmount methods walk ids 1..count, and can delete expired mails along
 * the way while counting the rest.
 */
package me.Caesar2011.Mailings.Library;

import java.util.ArrayList;
import java.util.Date;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class ItemMailManager {

	public static String typeName = "ItemMail";

	public static final String className = "ItemMailManager";
	
	private static final String fileName = "itemmail.yml";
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
	 * The new id is the current count plus one, so it is free only while ids stay contiguous; any
	 * id the mail already had is overwritten.
	 */
	public static void addMail(ItemMail iMail) {
		iMail.ID = getNextMailID();
		saveMail(iMail);
	}
	
	/**
	 * Writes only over an id already present in the file, so it never creates an entry; unknown
	 * ids are silently ignored.
	 */
	public static void overrideMail(ItemMail iMail) {
		String mailPathInsert = mailPath + "." + iMail.ID;
		if (onGet().contains(mailPathInsert)) {
			saveMail(iMail);
		}
	}
	
	private static void saveMail(ItemMail iMail) {
		String mailPathInsert = mailPath + "." + iMail.ID;
		// An id of zero or below writes no fields, yet the file is still saved at the end.
		if (iMail.ID > 0) {
			onGet().set(mailPathInsert + "." + "FromPlayer", iMail.fromPlayer);
			onGet().set(mailPathInsert + "." + "ToPlayer", iMail.toPlayer);
			onGet().set(mailPathInsert + "." + "Message", iMail.msg);
			onGet().set(mailPathInsert + "." + "SendDate", iMail.sendDate.toString());
			onGet().set(mailPathInsert + "." + "EndDate", iMail.endDate.toString());
			onGet().set(mailPathInsert + "." + "Read", iMail.read);
			// For a mail without an item only the Empty flag is written, so item keys left at this
			// id by an earlier mail stay in the file; getMail ignores them because it checks Empty
			// first.
			if (iMail.item != null) {
				// Item does exist
				onGet().set(mailPathInsert + "." + "ItemStack.Type", iMail.item.getTypeId());
				onGet().set(mailPathInsert + "." + "ItemStack.Amount", iMail.item.getAmount());
				onGet().set(mailPathInsert + "." + "ItemStack.Damage", iMail.item.getDurability());
				onGet().set(mailPathInsert + "." + "ItemStack.Empty", false);
			} else {
				// Item doesn't exist
				onGet().set(mailPathInsert + "." + "ItemStack.Empty", true);
			}
		}
		onSave();
	}
	
	/**
	 * An id with no entry reaches throw null, which raises a NullPointerException rather than
	 * returning a value.
	 */
	public static ItemMail getMail(Integer id) {
		ItemMail iMail = new ItemMail();
		String mailPathInsert = mailPath + "." + id.toString();
		if (onGet().contains(mailPathInsert)) {
			iMail.ID = id;
			iMail.fromPlayer = onGet().getString(mailPathInsert + "." + "FromPlayer");
			iMail.toPlayer = onGet().getString(mailPathInsert + "." + "ToPlayer");
			iMail.msg = onGet().getString(mailPathInsert + "." + "Message");
			iMail.sendDate = new DateOperations(onGet().getString(mailPathInsert + "." + "SendDate"));
			iMail.endDate = new DateOperations(onGet().getString(mailPathInsert + "." + "EndDate"));
			// Empty is tested before any item key is read, so a mail saved without an item comes
			// back with a null item.
			if (onGet().getBoolean(mailPathInsert + "." + "ItemStack.Empty")) {
				iMail.item = null;
			} else {
				iMail.item = new ItemStack(
						onGet().getInt(mailPathInsert + "." + "ItemStack" + "." + "Type"),
						onGet().getInt(mailPathInsert + "." + "ItemStack" + "." + "Amount"),
						(short) onGet().getInt(mailPathInsert + "." + "ItemStack" + "." + "Damage"));
			}
			iMail.read = onGet().getBoolean(mailPathInsert + "." + "Read");
			return iMail;
		} else {
			throw null;
		}
	}
	
	/**
	 * Returns the field only when it exists and holds a string; a missing or wrongly typed field
	 * raises a NullPointerException, and getInt and getBool behave the same way.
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
	
	public static Integer getLastMailID() {
		try {
			// The number of direct children of Mails doubles as the highest id. When Mails is
			// absent, getConfigurationSection returns null and the resulting NullPointerException
			// is turned into 0.
			return onGet().getConfigurationSection(mailPath).getKeys(false).size();
		} catch (NullPointerException npe) {
			return 0;
		}
	}
	
	public static Integer getNextMailID() {
		return getLastMailID() + 1;
	}

	/**
	 * Keeps ids contiguous. With mails 1..5, deleting 2 copies mail 5 onto id 2 through
	 * overrideMail and then clears key 5, leaving 1..4. Deleting the last id copies it onto itself
	 * and then clears it.
	 */
	public static void delMail(Integer id) {		
		onRepair();
		
		String mailToDel = mailPath + "." + id;
		String mailLast = mailPath + "." + getLastMailID();
		if (onGet().contains(mailToDel)) {
			ItemMail iMail = getMail(getLastMailID());
			iMail.ID = id;
			overrideMail(iMail);
			onGet().set(mailLast, null);
		}
		onSave();
	}
	
	public static Integer getInboxAmount(OfflinePlayer p, boolean DelOld, boolean UnreadOnly) {
		onRepair();
		
		int result = 0;
		if (onGet().contains(mailPath)) {
			int length = onGet().getConfigurationSection(mailPath).getKeys(false).size();
			ItemMail buffer = null;
			DateOperations now = new DateOperations(new Date());
			// After a deletion the former last mail sits at i and the count is one smaller, so
			// length is decremented and i is rewound to check the moved mail. Example: with 4
			// mails and mail 2 expired, mail 4 moves to 2, length becomes 3 and the loop examines
			// id 2 again.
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
	
	public static PlayerInboxSize[] getInboxAmount(boolean DelOld, boolean UnreadOnly) {
		onRepair();

		ArrayList<PlayerInboxSize> result = new ArrayList<PlayerInboxSize>();
		
		if (onGet().contains(mailPath)) {
			int length = onGet().getConfigurationSection(mailPath).getKeys(false).size();
			ItemMail buffer = null;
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
		
		PlayerInboxSize [] array = new PlayerInboxSize[result.size()];
		result.toArray(array);
		
		return array;

	}
	
	private static void onRepair() {
	}
}
