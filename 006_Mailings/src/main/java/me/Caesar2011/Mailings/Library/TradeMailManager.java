package me.Caesar2011.Mailings.Library;

import java.util.ArrayList;
import java.util.Date;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * Stores trade mails in trademail.yml under "Mails.<id>", with IDs kept dense from 1 to the mail
 * count so they can be walked by index.
 */
public class TradeMailManager {

	/* -------------------------------------------
	 * 				 Static Variables
	 * ------------------------------------------- */
	
	/* Strings */
	public static String typeName = "TradeMail";
	public static final String className = "TradeMailManager";
	
	/* Filesettings */
	private static final String fileName = "trademail.yml";
	private static final String mailPath = "Mails";
	private static FileManager file = new FileManager(className, fileName);
	
	
	/* -------------------------------------------
	 * 				File handling
	 * ------------------------------------------- */
	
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
	
	/* -------------------------------------------
	 * 				  Mail Handling
	 * ------------------------------------------- */
	
	/**
	 * Adds an given MailObject to the Mailfile, sets the ID on the next
	 * possible ID
	 * 
	 * @param tMail
	 */
	public static void addMail(TradeMail tMail) {
		// The ID comes from the key count, so it is unique only while IDs stay dense. Three mails
		// give ID 4.
		tMail.ID = TradeMailManager.getNextMailID();
		
		saveMail(tMail);
	}
	
	/**
	 * Overrides the Mail at the ID of the MailObject
	 * 
	 * @param tMail
	 */
	public static void overrideMail(TradeMail tMail) {
		String mailPathInsert = mailPath + "." + tMail.ID;
				
		// Only writes to an ID that already exists, so this call never creates a new mail.
		if (onGet().contains(mailPathInsert))
			saveMail(tMail);
	}
	
	
	/**
	 *  Saves a MailObject
	 *  
	 * @param tMail
	 */
	private static void saveMail(TradeMail tMail) {
		String mailPathInsert = mailPath + "." + tMail.ID;
		
		// An ID of 0 or below writes no fields, but the file is still saved below.
		if (tMail.ID > 0) {
			onGet().set(mailPathInsert + "." + "FromPlayer", tMail.fromPlayer);
			onGet().set(mailPathInsert + "." + "ToPlayer", tMail.toPlayer);
			onGet().set(mailPathInsert + "." + "Message", tMail.msg);
			// Dates are stored as text and parsed back by DateOperations in getMail, so both sides
			// must agree on the format.
			onGet().set(mailPathInsert + "." + "SendDate", tMail.sendDate.toString());
			onGet().set(mailPathInsert + "." + "EndDate", tMail.endDate.toString());
			onGet().set(mailPathInsert + "." + "Read", tMail.read);
			
			onGet().set(mailPathInsert + "." + "GetStack.Type", tMail.getitem.getTypeId());
			onGet().set(mailPathInsert + "." + "GetStack.Amount", tMail.getitem.getAmount());
			// Durability is stored as an int and cast back to short when the mail is loaded.
			onGet().set(mailPathInsert + "." + "GetStack.Damage", tMail.getitem.getDurability());
			onGet().set(mailPathInsert + "." + "ReqStack.Type", tMail.reqitem.getTypeId());
			onGet().set(mailPathInsert + "." + "ReqStack.Amount", tMail.reqitem.getAmount());
			onGet().set(mailPathInsert + "." + "ReqStack.Damage", tMail.reqitem.getDurability());
		}
		
		onSave();
	}
	
	/**
	 * Loads a Mail by ID
	 * 
	 * @param id
	 * @return TradeMail
	 * @throws NullPointerException if ID or path does not exist
	 */
	public static TradeMail getMail(Integer id) throws NullPointerException {
		TradeMail tMail = new TradeMail();
		String mailPathInsert = mailPath + "." + id.toString();
		
		// A missing ID throws instead of returning an empty mail.
		if (onGet().contains(mailPathInsert)) {
			tMail.ID = id;
			tMail.fromPlayer = onGet().getString(mailPathInsert + "." + "FromPlayer");
			tMail.toPlayer = onGet().getString(mailPathInsert + "." + "ToPlayer");
			tMail.msg = onGet().getString(mailPathInsert + "." + "Message");
			tMail.sendDate = new DateOperations(onGet().getString(mailPathInsert + "." + "SendDate"));
			tMail.endDate = new DateOperations(onGet().getString(mailPathInsert + "." + "EndDate"));
						
			tMail.getitem = new ItemStack(onGet().getInt(mailPathInsert + "." + "GetStack.Type"), 
										  onGet().getInt(mailPathInsert + "." + "GetStack.Amount"), 
										  (short) onGet().getInt(mailPathInsert + "." + "GetStack.Damage"));
			
			tMail.reqitem = new ItemStack(onGet().getInt(mailPathInsert + "." + "ReqStack.Type"), 
					  					  onGet().getInt(mailPathInsert + "." + "ReqStack.Amount"), 
					  					  (short) onGet().getInt(mailPathInsert + "." + "ReqStack.Damage"));
			
			tMail.read = onGet().getBoolean(mailPathInsert + "." + "Read");
			
		} else {
			throw new NullPointerException();
		}
		
		return tMail;
	}
	
	public static String getString(Integer id, String fieldName) throws NullPointerException {
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		
		// Throws both when the key is missing and when it holds another type.
		if (onGet().contains(mailPathGet) && onGet().isString(mailPathGet)) {
			return onGet().getString(mailPathGet);
		} else {
			throw new NullPointerException();
		}
	}
	
	public static Integer getInt(Integer id, String fieldName) throws NullPointerException {
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		
		if (onGet().contains(mailPathGet) && onGet().isInt(mailPathGet)) {
			return onGet().getInt(mailPathGet);
		} else {
			throw new NullPointerException();
		}
	}
	
	public static Boolean getBool(Integer id, String fieldName) throws NullPointerException {
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		
		if (onGet().contains(mailPathGet) && onGet().isBoolean(mailPathGet)) {
			return onGet().getBoolean(mailPathGet);
		} else {
			throw new NullPointerException();
		}
	}
	
	/**
	 * Returns the last used ID in the Mail-File
	 * 
	 * @return last used ID
	 */
	public static Integer getLastMailID() {
		try {
			// This is the key count, not the highest key. It matches the last ID only while IDs
			// stay dense.
			return onGet().getConfigurationSection(mailPath).getKeys(false).size();
		} catch (NullPointerException e) {
			// There is no "Mails" section yet, so the file holds no mails.
			return 0;
		}
	}
	
	/**
	 * Returns the next usable ID in the Mail-File
	 * 
	 * @return next usable ID
	 */
	public static Integer getNextMailID() {
		return getLastMailID() + 1;
	}
	
	
	/* ------------------------------------------------------
	 * 					Delete Handling
	 * ------------------------------------------------------ */
	
	/**
	 * Deletes the mail from the mailbox by moving
	 * the last mail onto its ID
	 * 
	 * @param id
	 */
	public static void delMail(Integer id) {
		onRepair();
		
		String mailToDel = mailPath + "." + id;
		// Taken before any change, so it still names the slot to clear after the move.
		String mailLast = mailPath + "." + getLastMailID();
		
		if (onGet().contains(mailToDel)) {
			// Fills the gap with the last mail to keep IDs dense. Deleting 2 of 1..3 copies mail 3
			// to ID 2 and removes key 3.
			TradeMail tMail = getMail(getLastMailID());
			tMail.ID = id;
			overrideMail(tMail);
			onGet().set(mailLast, null);
		}
		
		onSave();
	}

	/* -------------------------------------------
	 * 					Inbox Size
	 * ------------------------------------------- */
	
	/**
	 * Returns the amount of mails in the inbox for the given player.
	 * 
	 * @param p Player
	 * @return Amount of Mail in Inbox.
	 */
	public static Integer getInboxAmount(OfflinePlayer p, boolean DelOld, boolean UnreadOnly)
	{
		onRepair();
		int result = 0;
		DateOperations currentDate;
		
		if (onGet().contains(mailPath))
		{
			int length = onGet().getConfigurationSection(mailPath).getKeys(false).size();
			TradeMail buffer = null;
			currentDate = new DateOperations(new Date());
			
			// IDs run from 1 to the count because delMail keeps them dense.
			for (int i = 1; i <= length; i++)
			{
				if (onGet().contains(mailPath + "." + i))
				{
					buffer = getMail(i);
					
					// Delete old entries
					if (currentDate.isAfter(buffer.endDate) && DelOld)
					{
						// delMail moved the last mail into slot i and shrank the list, so the
						// bound drops and slot i is checked again.
						delMail(i);
						length--;
						// the last mail was moved to this ID, check it again
						i--;
					}
					else 
					{
						// Matches by player name. With UnreadOnly false, read mails count too.
						if (buffer.toPlayer.equals(p.getName()))
							if (!buffer.read || !UnreadOnly)
								result++;
					}
				}	
			}
		}
		
		return result;
	}
	
	public static PlayerInboxSize[] getInboxAmount(boolean DelOld, boolean UnreadOnly)
	{
		onRepair();
		ArrayList<PlayerInboxSize> result = new ArrayList<PlayerInboxSize>();
		DateOperations currentDate;
		
		if (onGet().contains(mailPath))
		{
			int length = onGet().getConfigurationSection(mailPath).getKeys(false).size();
			TradeMail buffer = null;
			currentDate = new DateOperations(new Date());
			
			for (int i = 1; i <= length; i++)
			{
				if (onGet().contains(mailPath + "." + i))
				{
					buffer = getMail(i);
					
					// Delete old entries
					if (currentDate.isAfter(buffer.endDate) && DelOld)
					{	
						delMail(i);
						length--;
						// the last mail was moved to this ID, check it again
						i--;
					}
					else 
					{	
						if (!buffer.read || !UnreadOnly)
						{
							boolean found = false;
							
							// Linear search by recipient name, so each player gets exactly one
							// entry.
							for (int k = 0; k < result.size(); k++)
							{
								if (result.get(k).Player.equals(buffer.toPlayer))
								{
									result.get(k).Size++;
									found = true;
									break;
								}
							}
							
							if (!found)
								result.add(new PlayerInboxSize(buffer.toPlayer));
						}
					}
				}	
			}
		}
		
		PlayerInboxSize[] ret = new PlayerInboxSize[result.size()];
		result.toArray(ret);
		
		return ret;
	}
	
	/* -------------------------------------------
	 * 			  Configfile Version Handling
	 * ------------------------------------------- */
	
	private static void onRepair()
	{
		// Called before every delete and count, so repair logic added here runs first.
		return; // if no repair exists
	}
}
