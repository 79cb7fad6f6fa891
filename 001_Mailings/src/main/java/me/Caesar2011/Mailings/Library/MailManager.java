package me.Caesar2011.Mailings.Library;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Static store of all mails in one YAML file under the "Mails" section, keyed by IDs 1..N. ID
 * allocation and deletion both rely on these keys staying consecutive with no gaps.
 */
public class MailManager
{
	private static boolean isLoaded = false;
	private static final String fileName = "mail.yml";
	/**
	 * The path is relative, so it resolves against the server's working directory.
	 */
	private static final String filePath = "plugins" + File.separator + "Mailings" + File.separator + fileName;
	private static final String mailPath = "Mails";
	
	private static FileConfiguration customConfig = null;
	private static File file = new File(filePath);
	
	public static void onEnable()
	{
		if (file.exists() == false)
		{
			try
			{
				file.createNewFile();
			}
			catch (IOException e)
			{
				System.err.println(ChatColor.DARK_RED + "[Mailings] MailManager: Could not create new file. (IOException)");
				// isLoaded stays false here, so every later onGet() retries onEnable().
				return;
			}
			System.out.println("[Mailings] MailManager: \"mail.yml\" did not exist. Created new!");
		}
		customConfig = YamlConfiguration.loadConfiguration(file);
		isLoaded = true;
		System.out.println("[Mailings] MailManager: Loaded.");
	}
	public static void onDisable()
	{
		if (isLoaded)
			onSave();
		System.out.println("[Mailings] MailManager: Saved.");
	}
	
	/**
	 * Loads lazily, so any access works even if onEnable() has not run yet.
	 */
	private static FileConfiguration onGet()
	{
		if (isLoaded == false)
			onEnable();
		return customConfig;
	}
	public static void onSave()
	{
		try
		{
			onGet().save(file);
		}
		catch (IOException e)
		{
			System.err.println(ChatColor.DARK_RED + "[Mailings] MailManager: Could not save file. (IOException)");
		}
	}
	
	/**
	 * The new ID is the key count plus one: with mails 1..3 stored, the new mail gets ID 4.
	 */
	public static void addMail(Mail mail)
	{
		// Get next free mailing slot
		mail.ID = getNextMailID();
		
		// Save mailing
		saveMail(mail);
	}
	public static void overrideMail(Mail mail)
	{
		// Adapt paths for configuration
		String mailPathInsert = mailPath + "." + mail.ID.toString();
		
		// Saving only if mail exists!
		if (onGet().contains(mailPathInsert))
		{
			saveMail(mail);
		}
	}
	private static void saveMail(Mail mail)
	{
		// Adapt paths for configuration
		String mailPathInsert = mailPath + "." + mail.ID.toString();
		
		// Check if mail is valid ID
		if (mail.ID > 0)
		{
			onGet().set(mailPathInsert + "." + "FromPlayer", mail.FromPlayer);
			onGet().set(mailPathInsert + "." + "ToPlayer", mail.ToPlayer);
			onGet().set(mailPathInsert + "." + "Message", mail.Message);
			onGet().set(mailPathInsert + "." + "SendDate", mail.SendDate);
			onGet().set(mailPathInsert + "." + "EndDate", mail.EndDate);
			onGet().set(mailPathInsert + "." + "Read", mail.Read);
		}
		
		// Save changes
		onSave();
	}
	
	public static Mail getMail(Integer id)
	{
		// Adapt paths for configuration
		Mail mail = new Mail();
		String mailPathInsert = mailPath + "." + id.toString();
		
		// Checking if such mail exists
		if (onGet().contains(mailPathInsert))
		{
			// Fill mail
			mail.ID = id;
			mail.FromPlayer = onGet().getString(mailPathInsert + "." + "FromPlayer");
			mail.ToPlayer = onGet().getString(mailPathInsert + "." + "ToPlayer");
			mail.Message = onGet().getString(mailPathInsert + "." + "Message");
			mail.SendDate = onGet().getString(mailPathInsert + "." + "SendDate");
			mail.EndDate = onGet().getString(mailPathInsert + "." + "EndDate");
			mail.Read = onGet().getBoolean(mailPathInsert + "." + "Read");
			return mail;
		}
		else
			throw null;
	}
	public static String getString(Integer id, String fieldName)
	{
		// Adapt paths for configuration
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		
		if (onGet().contains(mailPathGet) && onGet().isString(mailPathGet))
			return onGet().getString(mailPathGet);
		else
			throw null;
	}
	public static Integer getInt(Integer id, String fieldName)
	{
		// Adapt paths for configuration
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		
		if (onGet().contains(mailPathGet) && onGet().isInt(mailPathGet))
			return onGet().getInt(mailPathGet);
		else
			throw null;
	}
	public static Boolean getBool(Integer id, String fieldName)
	{
		// Adapt paths for configuration
		String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
		
		if (onGet().contains(mailPathGet) && onGet().isBoolean(mailPathGet))
			return onGet().getBoolean(mailPathGet);
		else
			throw null;
	}
	
	public static Integer getLastMailID()
	{
		try
		{
			// Counts only the direct children of "Mails". With no mails, the section is null and
			// the exception below yields 0.
			return onGet().getConfigurationSection(mailPath).getKeys(false).size();
		}
		catch (NullPointerException e)
		{
			// No mailings saved yet! Returning 0.
			return 0;
		}
	}
	public static Integer getNextMailID()
	{
		return getLastMailID() + 1;
	}
	
	/**
	 * Keeps IDs gapless: the highest mail is copied into the freed slot and its old key is
	 * removed. With mails 1..5, deleting 2 makes mail 5 the new 2 and drops key 5. Deleting the
	 * last mail copies it onto itself, then removes it.
	 */
	public static void delMail(Integer id)
	{
		onRepair();
		System.out.println(id);
		// Adapt paths for configuration
		String mailToDel = mailPath + "." + id;
		String mailLast = mailPath + "." + getLastMailID();
		
		// Checking if such mail exists
		if (onGet().contains(mailToDel))
		{
			System.out.println(id);
			// Move the last mailing into the slot of the one to delete
			Mail mail = getMail(getLastMailID());
			mail.ID = id;
			overrideMail(mail);
			
			// Getting rid of unnecessary parts
			customConfig.set(mailLast, null);
		}
		// Save changes
		onSave();
	}
	
	public static Integer getInboxAmount(OfflinePlayer p, boolean DelOld, boolean UnreadOnly)
	{
		onRepair();
		// Variables
		int result = 0;
		
		if (customConfig.contains(mailPath))
		{
			int length = customConfig.getConfigurationSection(mailPath).getKeys(false).size();
			Mail buffer = null;
			DateOperations now = new DateOperations(new Date());
			
			for (int i = 1; i <= length; i++)
			{
				if (onGet().contains(mailPath + "." + i))
				{
					// Checking if mailing is out-dated or not
					buffer = getMail(i);
					// With DelOld false, expired mails are kept and still counted.
					if (now.isAfter(buffer.EndDate) && DelOld)
					{
						// This mailing has to be deleted
						delMail(i);
						// One key fewer now exists, so the loop bound shrinks with it.
						length--;
						// The last mailing was moved into this slot, check it again
						i--;
					}
					else
					{
						// This mailing is not out-dated. Check if it is for Player #p
						if (buffer.ToPlayer.equals(p.getName()))
						{
							// Check if mail was read
							if (!buffer.Read || !UnreadOnly)
								result++;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns one entry per recipient, in the order each first appears.
	 */
	public static PlayerInboxSize[] getInboxAmount(boolean DelOld, boolean UnreadOnly)
	{
		onRepair();
		// Variables
		ArrayList<PlayerInboxSize> result = new ArrayList<PlayerInboxSize>();
		
		if (customConfig.contains(mailPath))
		{
			int length = customConfig.getConfigurationSection(mailPath).getKeys(false).size();
			Mail buffer = null;
			DateOperations now = new DateOperations(new Date());
			
			for (int i = 1; i <= length; i++)
			{
				if (onGet().contains(mailPath + "." + i))
				{
					// Checking if mailing is out-dated or not
					buffer = getMail(i);
					if (now.isAfter(buffer.EndDate) && DelOld)
					{
						// This mailing has to be deleted
						delMail(i);
						length--;
						// The last mailing was moved into this slot, check it again
						i--;
					}
					else if (!buffer.Read || !UnreadOnly)
					{
						// This mailing is not out-dated. Count it for its recipient
						boolean found = false;
						for (int j = 0; j < result.size(); j++)
						{
							if (result.get(j).Player.equals(buffer.ToPlayer))
							{
								result.get(j).Size++;
								found = true;
								break;
							}
						}
						if (found == false)
						{
							// The constructor sets Size to 1, which counts this mail.
							result.add(new PlayerInboxSize(buffer.ToPlayer));
						}
					}
				}
			}
		}
		PlayerInboxSize[] array = new PlayerInboxSize[result.size()];
		return result.toArray(array);
	}
	
	private static void onRepair()
	{
		//TODO: Check if something is wierd and fix it.
	}
}
