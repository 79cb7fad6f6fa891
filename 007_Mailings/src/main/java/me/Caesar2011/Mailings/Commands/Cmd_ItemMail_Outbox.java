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

public class Cmd_ItemMail_Outbox {
	String[] args;
	Player p;
	String playerName;
	Mailings plugin;
	
	/**
	 * Without arguments the caller's own outbox is shown. The first argument names another player,
	 * or is "-a" for all mails. The second argument is the page number.
	 */
	public Cmd_ItemMail_Outbox(String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
		
		// Settng playerName
		if (this.args.length==0) {
			/* Player wants to check own outbox */
			playerName = this.p.getName();
		}
		else if (this.args.length>=1) {
			/* Player wants to check specific player's outbox */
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
				/* Player wants to see a specific player's outbox */
				CastPlayer caster = new CastPlayer(playerName, true, plugin);
				OfflinePlayer fromPlayer;
				try {
					// A failed player lookup is handled as a NullPointerException from search.
					fromPlayer = caster.search();
				}
				catch (NullPointerException e) {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPlayerFound"), new String[][] {{"%player%", playerName}});
					return false;
				}
				// From here on the name returned by the lookup is used for matching senders, not
				// the typed argument.
				playerName=fromPlayer.getName();
			}
		
		/* PERMISSIONS */
			if (NodePerm.IM_OBOX_OWN.noPermission(p)) {
				if (p.getName().equals(playerName)) {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
					return true;
				}
			}
			
			if (NodePerm.IM_OBOX_OTHER.noPermission(p)) {
				if (!(p.getName().equals(playerName))) {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
					return true;
				}
			}
			
		/* SETTING UP PARAMETERS */
			// get all mails
			int messageCount = ItemMailManager.getLastMailID();
			// Sized for every mail matching. Only the first outboxCount entries are filled.
			ItemMail[] mailoutbox = new ItemMail[messageCount];
			int outboxCount = 0;
			for (int i=1; i<=messageCount; i++) {
				// If the mail's player is equal to player playerName
				String fromPlayerName = ItemMailManager.getString(i, "FromPlayer");
				if (showAll || playerName.equals(fromPlayerName)) {
					mailoutbox[outboxCount] = ItemMailManager.getMail(i);
					outboxCount++;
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
			// Turns the 1-based page into a start index, clamped to the last page. Example: with 7
			// mails and page 0, max gives 1, which becomes index 0. The cap is (7-1)/10 = 0, so
			// entries 0 to 6 are shown with header [1/1].
			fromNr = Math.max(1, fromNr);
			fromNr--;
			fromNr = Math.min(fromNr, (outboxCount-1)/10);
			fromNr*=10;
			toNr = Math.min(outboxCount, fromNr+10);
			
		/* ADMIN OTHERSBOX */
			if (showAll) {
				// Set only after the filtering and permission checks, so the header and empty-box
				// messages take the other-player branch with this marker as the name.
				playerName = "@@@"; // string for messages
			}
			
		
		/* SEND HEADER */
			String header;
			if (p.getName().equals(playerName)) {
				header = ConfigManager.getInOutBoxMsg(false, true, true).replaceAll("%type%", ItemMailManager.typeName)+" ["+(fromNr/10+1)+"/"+((outboxCount-1)/10+1)+"]";
			}
			else {
				header = ConfigManager.getInOutBoxMsg(false, true, false).replaceAll("%player%", playerName).replaceAll("%type%", ItemMailManager.typeName)+" ["+(fromNr/10+1)+"/"+((outboxCount-1)/10+1)+"]";
			}
			if (ConfigManager.getPropBoolMsg("HeaderUnderlined")) header = ChatColor.UNDERLINE+header;
			if (ConfigManager.getPropBoolMsg("HeaderBolded")) header = ChatColor.BOLD+header;
			Messenger.sendPlyMsg(p, header);
			
			
		/* SEND STATUS OR MAILS */
			String shortMsg; // ShortMsg is the Msg that is shown instead of ~msg if the message is too long to show entirely
			int shortMsgLenght;
			
			if (!(outboxCount==0)) { // If outbox isn't empty
				for (int j=fromNr; j<toNr;j++) {
					// Calculating shortMsgLenght and saving shortened message in shortMsg
					shortMsgLenght = 40;
					// Fullfill some calculations we need for this
					shortMsgLenght = shortMsgLenght - mailoutbox[j].toPlayer.length();
					shortMsgLenght = shortMsgLenght - new Integer(mailoutbox[j].ID).toString().length();
					
					// The real moment of the shortening
					if (shortMsgLenght<mailoutbox[j].msg.length()) {
						shortMsg = mailoutbox[j].msg.substring(0, shortMsgLenght-1);
						shortMsg = shortMsg+"...";
					}
					else shortMsg = mailoutbox[j].msg;
					
					// Sending the string
					Messenger.sendPlyInOutBox(p, mailoutbox[j].ID, mailoutbox[j].toPlayer, shortMsg, mailoutbox[j].read);
				}
			}
			else {
				if (p.getName().equals(playerName)) {
					Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(false, false, true), new String[][] {{"%type%", ItemMailManager.typeName}});
				}
				else {
					Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(false, false, false), new String[] {"%player%", playerName}, new String[] {"%type%", ItemMailManager.typeName});
				}
			}
			
		return true;
	}
}
