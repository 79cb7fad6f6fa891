/*
 * Lists the trade mails sent by one player, or every stored mail for "-a", one page of ten at a
 * time. The target name defaults to the sender and is otherwise resolved through CastPlayer before
 * own/other outbox permissions are checked. Mail IDs 1 through getLastMailID are scanned against
 * the stored FromPlayer field. The requested page is then clamped, and a header plus one shortened
 * line per mail, naming its recipient, is sent.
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

public class Cmd_TradeMail_Outbox {

	String[] args;
	CommandSender sender;

	String playerName;
	
	Mailings plugin;
	
	public Cmd_TradeMail_Outbox(String[] args, CommandSender sender, Mailings plugin) {
		this.args = args;
		this.sender = sender;
		
		this.plugin = plugin;
	}
	
	public EnumCmdExe execute() {
		
		// Without an argument the sender's own name is used, which a console sender cannot supply.
		if (!(sender instanceof Player) && args.length == 0)
			return EnumCmdExe.TOFEWARGS;
		
		if (args.length == 0)
			playerName = sender.getName();
		else if (args.length >= 1)
			playerName = args[0];
		
		boolean showAll = false;
		
		// "-a" bypasses the player lookup and makes every mail match in the scan below.
		if (playerName.equals("-a"))
			showAll = true;
		else {
			
			CastPlayer caster = new CastPlayer(playerName, true, this.plugin);
			
			OfflinePlayer fromPlayer;
			
			try {
				// A failed lookup surfaces as a NullPointerException and becomes NOPLAYER carrying
				// the name as typed.
				fromPlayer = caster.search();
			} catch (NullPointerException npe) {
				return EnumCmdExe.NOPLAYER.addArg("%player%", this.playerName);
			}
			
			// Comparisons below use the resolved player's name, not the typed argument.
			playerName = fromPlayer.getName();
		}
		
		
		// Own and other outbox permissions are separate; each check only applies when the name
		// matches, or differs from, the sender's.
		if (EnumPerm.TM_OBOX_OWN.noPermission(sender) && sender.getName().equals(playerName))
			return EnumCmdExe.NOPERM;
		
		if (EnumPerm.TM_OBOX_OTHER.noPermission(sender) && !sender.getName().equals(playerName))
			return EnumCmdExe.NOPERM;
		
		int messageCount = TradeMailManager.getLastMailID();
		// Worst-case size is every ID matching; outboxCount tracks how many leading slots are
		// filled.
		TradeMail[] mailoutbox = new TradeMail[messageCount];
		
		int outboxCount = 0;
		
		// IDs run from 1 up to and including the last mail ID.
		for (int i = 1; i <= messageCount; i++) {
			
			String fromPlayerName = TradeMailManager.getString(i, "FromPlayer");
			
			if (showAll || playerName.equals(fromPlayerName)) {
				
				mailoutbox[outboxCount] = TradeMailManager.getMail(i);
				outboxCount++;
			}
		}
		
		int fromNr = 1;
		int toNr = 0;
		
		// The page number is optional; a non-integer ends the command with NONUMBER naming the
		// input.
		if (args.length >= 2) {
			
			try {
				fromNr = Integer.parseInt(args[1]);
			} catch (NumberFormatException nfe) {
				return EnumCmdExe.NONUMBER.addArg("%input%", args[1]);
			}
		}
		
		fromNr = Math.max(1, fromNr) - 1; //make from 1,2,3,4 to 0,1,2,3
		fromNr = Math.min(fromNr, (outboxCount - 1) / 10); //clamp to the last page of 10 messages
		// Example with 7 mails and page 0 requested: max(1, 0) - 1 = 0, the clamp keeps 0, the
		// start index is 0, and toNr = min(7, 10) = 7, giving page 1/1.
		fromNr *= 10;
		toNr = Math.min(outboxCount, fromNr + 10);
		
		if (showAll)
			playerName = "@@@"; //placeholder name that never equals the sender's
		
		// The header shows current page and total pages, computed from the same start index and
		// outboxCount.
		if (sender.getName().equals(playerName))
			Messenger.sendPlyHeader(sender, ConfigManager.CfgOutbox.TITLE_OWN.getValue().replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]");
		else
			Messenger.sendPlyHeader(sender, ConfigManager.CfgOutbox.TITLE_OTHER.getValue().replaceAll("%player%", playerName).replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]");
		
		// An empty outbox still reports page [1/1] because (0 - 1) / 10 is 0 under integer
		// division.
		if (outboxCount == 0)
			if (sender.getName().equals(playerName))
				Messenger.sendPlyHeader(sender, ConfigManager.CfgOutbox.EMPTY_OWN.getValue().replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]");
			else
				Messenger.sendPlyHeader(sender, ConfigManager.CfgOutbox.EMPTY_OTHER.getValue().replaceAll("%player%", playerName).replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]");
		else {
			
			for (int j = fromNr; j < toNr; j++) {
				
				// The 40-character line budget is reduced by the recipient's name length and the
				// ID's digit count; a longer message keeps one character less than what remains,
				// followed by "...".
				int shortMsgLenght = 40;
				
				shortMsgLenght -= mailoutbox[j].toPlayer.length();
				shortMsgLenght = shortMsgLenght - new Integer(mailoutbox[j].ID).toString().length();
				
				String shortMsg;
				
				if (shortMsgLenght < mailoutbox[j].msg.length())
					shortMsg = mailoutbox[j].msg.substring(0, shortMsgLenght - 1) + "...";
				else
					shortMsg = mailoutbox[j].msg;
				
				// Unlike the inbox listing, each line names the recipient.
				Messenger.sendPlyInOutBox(sender, mailoutbox[j].ID, mailoutbox[j].toPlayer, shortMsg, mailoutbox[j].read);
			}
		}
		
		return EnumCmdExe.SUCCESS;
	}
}
