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
 *
 * Class for Mail save management.
 *
 */
public class MailManager {
    
    /**
     * Static store for plain mails in a YAML file under "Mails.<ID>". IDs run 1..N without gaps:
     * new mails take the key count plus one, and delMail fills a freed slot with the last mail.
     */
    private static boolean isLoaded = false;
    
    public static String typeName = "Mail";
    private static final String fileName = "mail.yml";
    /**
     * Resolved against the working directory. The Mailings folder must exist, because
     * createNewFile does not create it.
     */
    private static final String filePath = "plugins" + File.separator + "Mailings" + File.separator + fileName;
    private static final String mailPath = "Mails";
    
    private static FileConfiguration customConfig = null;
    private static File file = new File(filePath);
    
    public static void onEnable() {
        
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                System.err.println(ChatColor.DARK_RED + "[Mailings] MailManager: Could not create new file. (IOException)");
                // isLoaded stays false and customConfig null, so later onGet calls retry onEnable
                // and may return null.
                return;
            }
            
            System.out.println("[Mailings] MailManager: \"" + fileName + "\" did not exist. Created new!");
        }
        
        customConfig = YamlConfiguration.loadConfiguration(file);
        
        isLoaded = true;
        System.out.println("[Mailings] MailManager: Loaded.");
    }
    
    public static void onDisable() {
        
        if (isLoaded) {
            onSave();
        }
        
        System.out.println("[Mailings] MailManager: Saved.");
    }
    
    /**
     * Returns the custom configuration file.
     * @return
     */
    private static FileConfiguration onGet()
    {
          // Lazy load, so callers need not call onEnable first.
          if (!isLoaded)
          {
               onEnable();
          }
          
          return customConfig;
    }
 
    /**
     * Saves the custom configuration file.
     */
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
    
// Mail Methods
    
    /**
     * Adds a new mail to the end of the list.
     * @param mail
     */
    public static void addMail(Mail mail) {
        
        // With mails 1..3 stored this gives ID 4. It relies on IDs staying gapless.
        mail.ID = getNextMailID();
        saveMail(mail);
    }
    
    /**
     * Overrides the Mail with the given ID with the new one.
     * @param mail
     */
    public static void overrideMail(Mail mail) {
        
        String mailPathInsert = mailPath + "." + mail.ID;
        // An unknown ID is ignored and the file is left unsaved.
        if (onGet().contains(mailPathInsert)) {
            saveMail(mail);
        }
    }
    
    /**
     * Saves the new Mail to the file.
     * @param mail
     */
    private static void saveMail(Mail mail) {
        
        String mailPathInsert = mailPath + "." + mail.ID;
        // An ID of 0 or below writes nothing, but the file is still saved.
        if (mail.ID > 0) {
            onGet().set(mailPathInsert + "." + "FromPlayer", mail.FromPlayer);
            onGet().set(mailPathInsert + "." + "ToPlayer", mail.ToPlayer);
            onGet().set(mailPathInsert + "." + "Message", mail.Message);
            // Dates are kept as the caller's strings here and are returned unchanged by getMail.
            onGet().set(mailPathInsert + "." + "SendDate", mail.SendDate);
            onGet().set(mailPathInsert + "." + "EndDate", mail.EndDate);
            onGet().set(mailPathInsert + "." + "Read", mail.Read);
        }
        onSave();
    }
    
    /**
     * Using this method to get an <code>Mail</code> from the database by ID.
     * @param id - The ID (not Index) from the Mail.
     * @return The complete <code>Mail</code>.
     */
    public static Mail getMail(Integer id) {
        
        Mail mail = new Mail();
        String mailPathInsert = mailPath + "." + id.toString();
        
        if (onGet().contains(mailPathInsert)) {
            mail.ID = id;
            mail.FromPlayer = onGet().getString(mailPathInsert + "." + "FromPlayer");
            mail.ToPlayer = onGet().getString(mailPathInsert + "." + "ToPlayer");
            mail.Message = onGet().getString(mailPathInsert + "." + "Message");
            mail.SendDate = onGet().getString(mailPathInsert + "." + "SendDate");
            mail.EndDate = onGet().getString(mailPathInsert + "." + "EndDate");
            mail.Read = onGet().getBoolean(mailPathInsert + "." + "Read");
            return mail;
        }
        
        // Throws NullPointerException when no mail has this ID.
        throw null;
    }
    
    /**
     * Returns a <code>String</code> from a given <code>Mail</code> and a given <code>attribut</code>.
     * Only works with these: FromPlayer, ToPlayer, Message, SendDate, EndDate
     * @param id - The ID of the Mail
     * @param fieldName
     * @return a <code>String</code> with this attribut.
     */
    public static String getString(Integer id, String fieldName) {
        
        String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
        
        // A missing path and a non-string value both end in NullPointerException.
        if (onGet().contains(mailPathGet) && onGet().isString(mailPathGet)) {
            return onGet().getString(mailPathGet);
        }
        
        throw null;
    }
    
    /**
     * Returns an <code>Integer</code> from a given <code>Mail</code> and a given <code>attribut</code>.
     * Only works with fields holding an integer.
     * @param id - The ID from the Mail
     * @param fieldName - The fieldName.
     * @return an <code>Integer</code> with this attribut.
     */
    public static Integer getInt(Integer id, String fieldName) {
        
        String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
        
        if (onGet().contains(mailPathGet) && onGet().isInt(mailPathGet)) {
            return onGet().getInt(mailPathGet);
        }
        
        throw null;
    }
    
    /**
     * Returns a <code>Boolean</code> from a given Mail and a given field, e.g. Read.
     * @param id
     * @param fieldName
     * @return the value if the path is within the file and the value is a type of boolean.
     * @throws NullPointerException otherwise.
     */
    public static Boolean getBool(Integer id, String fieldName) {
        
        String mailPathGet = mailPath + "." + id.toString() + "." + fieldName;
        
        if (onGet().contains(mailPathGet) && onGet().isBoolean(mailPathGet)) {
            return onGet().getBoolean(mailPathGet);
        }
        
        throw null;
    }
    
    /**
     * Returns the last <code>Mail.ID</code>.
     * @return
     */
    public static Integer getLastMailID() {
        
        try {
            // Counts the keys under "Mails". A missing section throws, which gives 0, so the first
            // ID is 1.
            return onGet().getConfigurationSection(mailPath).getKeys(false).size();
        } catch (NullPointerException e) {
            return 0;
        }
    }
    
    /**
     * Returns the next ID of a <code>Mail</code>.
     * @return
     */
    public static Integer getNextMailID() {
        return (getLastMailID() + 1);
    }
        
    /**
     * Removes the <code>Mail</code> with the given ID.
     * The last mail is moved to the given ID and its old entry is removed.
     * @param id - The id of the mail.
     */
    public static void delMail(Integer id) {
        
        // Example: with mails 1..5, deleting 2 moves mail 5 to slot 2 and removes key 5, leaving
        // 1..4.
        onRepair();
        String mailToDel = mailPath + "." + id;
        String mailLast = mailPath + "." + getLastMailID();
        
        if (onGet().contains(mailToDel)) {
            // If id is the last ID, the mail is copied onto itself and then removed, so only that
            // entry goes.
            Mail mail = getMail(getLastMailID());
            mail.ID = id;
            overrideMail(mail);
            // Must follow overrideMail, because it drops the old copy of the moved mail.
            customConfig.set(mailLast, null);
        }
        
        onSave();
    }
    
    public static Integer getInboxAmount(OfflinePlayer p, boolean DelOld, boolean UnreadOnly) {
        
        onRepair();
        
        int result = 0;
        
        // customConfig is used directly here, so the file must already be loaded.
        if (customConfig.contains(mailPath)) {
            int length = customConfig.getConfigurationSection(mailPath).getKeys(false).size();

            Mail buffer = null;
            DateOperations now = new DateOperations(new Date());
            for (int i = 1; i <= length; i++) {
                if (onGet().contains(mailPath + "." + i)) {
                    buffer = getMail(i);
                    
                    // Expired mails are deleted only when DelOld is set. Otherwise they are
                    // counted.
                    if (now.isAfter(buffer.EndDate) && DelOld) {
                        delMail(i);
                        length--;
                        // the last mail was moved to index i, so check it again
                        i--;
                    } else {
                        
                        // Matched by player name.
                        if (buffer.ToPlayer.equals(p.getName())) {
                            // UnreadOnly false counts every mail to p, and true counts only unread
                            // ones.
                            if (!buffer.Read || !UnreadOnly) {
                                result++;
                            }
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    public static PlayerInboxSize[] getInboxAmount(boolean DelOld, boolean UnreadOnly) {
        
        onRepair();
        
        ArrayList<PlayerInboxSize> result = new ArrayList<PlayerInboxSize>();
        
        if (customConfig.contains(mailPath)) {
            int length = customConfig.getConfigurationSection(mailPath).getKeys(false).size();

            Mail buffer = null;
            DateOperations now = new DateOperations(new Date());
            for (int i = 1; i <= length; i++) {
                if (onGet().contains(mailPath + "." + i)) {
                    buffer = getMail(i);
                    if (now.isAfter(buffer.EndDate) && DelOld) {
                        delMail(i);
                        length--;
                        // the last mail was moved to index i, so check it again
                        i--;
                    } else {
                        if (!buffer.Read || !UnreadOnly) {
                            boolean found = false;
                            // Linear search that keeps one entry per recipient name.
                            for (int j = 0; j < result.size(); j++) {
                                if (result.get(j).Player.equals(buffer.ToPlayer)) {
                                    result.get(j).Size++;
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                // The first mail for a recipient creates the entry, and later ones
                                // raise Size.
                                result.add(new PlayerInboxSize(buffer.ToPlayer));
                            }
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
     * Currently does nothing.
     */
    private static void onRepair() {
    }
}
