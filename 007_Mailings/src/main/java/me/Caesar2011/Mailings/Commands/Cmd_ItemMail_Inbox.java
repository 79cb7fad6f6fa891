package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.NodePerm;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Cmd_ItemMail_Inbox {
	String[] args;
	Player p;
	String playerName;
	Mailings plugin;
	
	/**
	 * Without arguments the caller's own inbox is shown. The first argument names another player,
	 * or is "-a" for all mails. The second argument is the page number.
	 */
	public Cmd_ItemMail_Inbox(String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
		
		// Settng playerName
		if (this.args.length==0) {
			/* Player wants to check own inbox */
			playerName = this.p.getName();
		}
		else if (this.args.length>=1) {
			/* Player wants to check specific player's inbox */
			playerName = this.args[0];
		}
	}
	
	public boolean execute() {
		
		/* CHECK IF PLAYER EXISTS */
			boolean showAll = false;
			if (playerName.equals("-a")) {
				/* Player wants to see all mailings */
				showAll=true;
			}
			else {
				/* Player wants to see a specific player's inbox */
				CastPlayer caster = new CastPlayer(playerName, true, plugin);
				OfflinePlayer toPlayer;
				// A failed player lookup is handled as a NullPointerException from search.
				try {
					toPlayer = caster.search();
				}
				catch (NullPointerException e) {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPlayerFound"), new String[][] {{"%player%", playerName}});
					return false;
				}
				playerName=toPlayer.getName();
			}
		
		/* PERMISSIONS */
			if (NodePerm.IM_IBOX_OWN.noPermission(p)) {
				if (p.getName().equals(playerName)) {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
					return true;
				}
			}
			
			if (NodePerm.IM_IBOX_OTHER.noPermission(p)) {
				// Listing all mails with "-a" also requires the other permission.
				if (!(p.getName().equals(playerName)) || showAll) {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
					return true;
				}
			}
			
		/* SETTING UP PARAMETERS */
			// get all mails
			int messageCount = ItemMailManager.getLastMailID();
			// Sized for every mail matching. Only the first inboxCount entries are filled.
			ItemMail[] mailinbox = new ItemMail[messageCount];
			int inboxCount = 0;
			for (int i=1; i<=messageCount; i++) {
				// If the mail's player is equal to player playerName
				String toPlayerName = ItemMailManager.getString(i, "ToPlayer");
				if (showAll || playerName.equals(toPlayerName)) {
					mailinbox[inboxCount] = ItemMailManager.getMail(i);
					inboxCount++;
				}
			}
			
			// Define start nr and end nr
			int fromNr=1;
			int toNr=0;
			
			if (args.length>=2) {
				try {
					fromNr = Integer.parseInt(args[1]);
				} catch (NumberFormatException e) {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoNumber"), new String[][] {{"%input%", args[1]}});
					return false;
				}
			}
			// Turns the 1-based page into a start index, clamped to the last page. Example: with
			// 25 mails and page 5, 5 becomes 4, is capped at (25-1)/10 = 2, and gives entries 20
			// to 24 with header [3/3]. With no mails, (0-1)/10 is 0 in Java, so the header shows
			// [1/1].
			fromNr = Math.max(1, fromNr);
			fromNr--;
			fromNr = Math.min(fromNr, (inboxCount-1)/10);
			fromNr*=10;
			toNr = Math.min(inboxCount, fromNr+10);
			
		/* ADMIN OTHERSBOX */
			if (showAll) {
				// Set only after the filtering and permission checks, so the header and empty-box
				// messages take the other-player branch with this marker as the name.
				playerName = "@@@"; // string for messages
			}
			
		
		/* SEND HEADER */
			String header;
			if (p.getName().equals(playerName)) {
				header = ConfigManager.getInOutBoxMsg(true, true, true).replaceAll("%type%", ItemMailManager.typeName)+" ["+(fromNr/10+1)+"/"+((inboxCount-1)/10+1)+"]";
			}
			else {
				header = ConfigManager.getInOutBoxMsg(true, true, false).replaceAll("%player%", playerName).replaceAll("%type%", ItemMailManager.typeName)+" ["+(fromNr/10+1)+"/"+((inboxCount-1)/10+1)+"]";
			}
			if (ConfigManager.getPropBoolMsg("HeaderUnderlined")) header = ChatColor.UNDERLINE+header;
			if (ConfigManager.getPropBoolMsg("HeaderBolded")) header = ChatColor.BOLD+header;
			Messenger.sendPlyMsg(p, header);
			
			
		/* SEND STATUS OR MAILS */
			String shortMsg; // ShortMsg is the Msg that is shown instead of ~msg if the message is too long to show entirely
			int shortMsgLenght;
			
			if (!(inboxCount==0)) { // If inbox isn't empty
				for (int j=fromNr; j<toNr;j++) {
					// Calculating shortMsgLenght and saving shortened message in shortMsg
					shortMsgLenght = 40;
					// Fullfill some calculations we need for this
					shortMsgLenght = shortMsgLenght - mailinbox[j].fromPlayer.length();
					shortMsgLenght = shortMsgLenght - new Integer(mailinbox[j].ID).toString().length();
					
					// The real moment of the shortening
					if (shortMsgLenght<mailinbox[j].msg.length()) {
						shortMsg = mailinbox[j].msg.substring(0, shortMsgLenght-1);
						shortMsg = shortMsg+"...";
					}
					else shortMsg = mailinbox[j].msg;
					
					// Sending the string
					Messenger.sendPlyInOutBox(p, mailinbox[j].ID, mailinbox[j].fromPlayer, shortMsg, mailinbox[j].read);
				}
			}
			else {
				if (p.getName().equals(playerName)) {
					Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(true, false, true), new String[][] {{"%type%", ItemMailManager.typeName}});
				}
				else {
					Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(true, false, false), new String[] {"%player%", playerName}, new String[] {"%type%", ItemMailManager.typeName});
				}
			}
			
		return true;
	}
}
