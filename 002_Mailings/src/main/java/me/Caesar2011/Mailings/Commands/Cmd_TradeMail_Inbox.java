/*
 * Lists the trade mails addressed to one player, or every stored mail when the argument is "-a",
 * as one page of up to ten entries. execute first resolves the target name, which is the sender's
 * own name when no argument is given. It then checks the own-inbox and other-inbox permissions and
 * scans mail IDs 1 through getLastMailID, collecting matches in ID order. Finally it clamps the
 * requested page and sends a header with a page counter, followed by one shortened line per mail.
 * Every outcome, including errors, is returned to the caller as an EnumCmdExe value.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Cmd_TradeMail_Inbox {

	String[] args;
	CommandSender sender;

	String playerName;
	
	Mailings plugin;
	
	public Cmd_TradeMail_Inbox(String[] args, CommandSender sender, Mailings plugin) {
		this.args = args;
		this.sender = sender;
		
		this.plugin = plugin;
	}

	public EnumCmdExe execute() {
		
		// A console sender cannot default to its own inbox, so it must name a player.
		if (!(sender instanceof Player) && args.length == 0)
			return EnumCmdExe.TOFEWARGS;
		
		if (args.length == 0)
			playerName = sender.getName();
		else if (args.length >= 1)
			playerName = args[0];
		
		boolean showAll = false;
		
		// "-a" skips the player lookup, and from here on every stored mail counts as a match.
		if (playerName.equals("-a"))
			showAll = true;
		else {
			
			CastPlayer caster = new CastPlayer(playerName, true, this.plugin);
			
			OfflinePlayer toPlayer;
			
			try {
				// An unknown player comes back as a NullPointerException, which is reported as
				// NOPLAYER with the name as typed.
				toPlayer = caster.search();
			} catch (NullPointerException npe) {
				return EnumCmdExe.NOPLAYER.addArg("%player%", this.playerName);
			}
			
			// The resolved player's name replaces the typed one, so the permission checks and the
			// ToPlayer match below use the resolved form.
			playerName = toPlayer.getName();
		}
		
		if (EnumPerm.TM_IBOX_OWN.noPermission(sender) && sender.getName().equals(playerName))
			return EnumCmdExe.NOPERM;
		
		// Listing every mail counts as viewing others' mail, so "-a" needs TM_IBOX_OTHER even for
		// the sender.
		if (EnumPerm.TM_IBOX_OTHER.noPermission(sender) && (!sender.getName().equals(playerName) || showAll))
			return EnumCmdExe.NOPERM;
		
		int messageCount = TradeMailManager.getLastMailID();
		// The array is sized for the case where every ID matches; only the first inboxCount slots
		// get filled.
		TradeMail[] mailinbox = new TradeMail[messageCount];
		
		int inboxCount = 0;
		
		for (int i = 1; i <= messageCount; i++) {
			
			String toPlayerName = TradeMailManager.getString(i, "ToPlayer");
			
			if (showAll || playerName.equals(toPlayerName)) {
				
				mailinbox[inboxCount] = TradeMailManager.getMail(i);
				inboxCount++;
			}
		}
		
		int fromNr = 1;
		int toNr = 0;
		
		// The optional second argument is a 1-based page number; zero or negative values end up on
		// page 1 through the Math.max below.
		if (args.length >= 2) {
			
			try {
				fromNr = Integer.parseInt(args[1]);
			} catch (NumberFormatException nfe) {
				return EnumCmdExe.NONUMBER.addArg("%input%", args[1]);
			}
		}
		
		fromNr = Math.max(1, fromNr) - 1; //make from 1,2,3,4 to 0,1,2,3
		fromNr = Math.min(fromNr, (inboxCount - 1) / 10); //clamp to the last page of 10 messages
		// Example with 23 matching mails and page 5 requested: 5 becomes 4, is clamped to (23 - 1)
		// / 10 = 2, and times ten gives start index 20; toNr is min(23, 30) = 23, so entries 20 to
		// 22 show as page 3/3.
		fromNr *= 10;
		toNr = Math.min(inboxCount, fromNr + 10);
		
		if (showAll)
			playerName = "@@@"; //placeholder name that never equals the sender's
		
		// The own-inbox title is chosen only when the resolved name is the sender's; %type% comes
		// from TradeMailManager.typeName.
		if (sender.getName().equals(playerName))
			Messenger.sendPlyHeader(sender, ConfigManager.CfgInbox.TITLE_OWN.getValue().replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr / 10 + 1) + "/" + ((inboxCount - 1) / 10 + 1) + "]");
		else
			Messenger.sendPlyHeader(sender, ConfigManager.CfgInbox.TITLE_OTHER.getValue().replaceAll("%player%", playerName).replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr / 10 + 1) + "/" + ((inboxCount - 1) / 10 + 1) + "]");
		
		// With no mails, (0 - 1) / 10 truncates to 0 in Java, so the counter still reads [1/1] and
		// no entry lines are sent.
		if (inboxCount == 0)
			if (sender.getName().equals(playerName))
				Messenger.sendPlyHeader(sender, ConfigManager.CfgInbox.EMPTY_OWN.getValue().replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr / 10 + 1) + "/" + ((inboxCount - 1) / 10 + 1) + "]");
			else
				Messenger.sendPlyHeader(sender, ConfigManager.CfgInbox.EMPTY_OTHER.getValue().replaceAll("%player%", playerName).replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr / 10 + 1) + "/" + ((inboxCount - 1) / 10 + 1) + "]");
		else {
			
			for (int j = fromNr; j < toNr; j++) {
				
				// Each line shares a 40-character budget among sender name, ID digits and message
				// preview; a 5-letter sender and ID 12 leave 33, so a longer message is cut to its
				// first 32 characters plus "...".
				int shortMsgLenght = 40;
				
				shortMsgLenght -= mailinbox[j].fromPlayer.length();
				shortMsgLenght = shortMsgLenght - new Integer(mailinbox[j].ID).toString().length();
				
				String shortMsg;
				
				if (shortMsgLenght < mailinbox[j].msg.length())
					shortMsg = mailinbox[j].msg.substring(0, shortMsgLenght - 1) + "...";
				else
					shortMsg = mailinbox[j].msg;
				
				// The read flag is passed along so the listing can distinguish unread mails.
				Messenger.sendPlyInOutBox(sender, mailinbox[j].ID, mailinbox[j].fromPlayer, shortMsg, mailinbox[j].read);
			}
		}
		
		return EnumCmdExe.SUCCESS;
	}
}
