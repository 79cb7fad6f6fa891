/*
 * Lists one page of item mails sent by a player, or of every item mail when the first argument is
 * -a, and returns an EnumCmdExe code. execute resolves the sender name through CastPlayer, checks
 * the own and other outbox permissions, and collects each mail from ID 1 to
 * ItemMailManager.getLastMailID() whose FromPlayer matches. It then sends a header with a page
 * counter, followed by up to ten recipient lines or an empty-outbox notice.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Cmd_ItemMail_Outbox {
	String[] args;
	CommandSender sender;
	String playerName;
	Mailings plugin;
	
	public Cmd_ItemMail_Outbox(String[] args, CommandSender sender, Mailings plugin) {
		this.args = args;
		this.sender = sender;
		this.plugin = plugin;
	}
	
	public EnumCmdExe execute() {
		// A console cannot mean its own outbox, so it must give a name or -a.
		if (!(sender instanceof Player) && args.length == 0) return EnumCmdExe.TOFEWARGS;
		if (args.length == 0) playerName = sender.getName(); else if (args.length >= 1) playerName = args[0];
		boolean showAll = false;
		if (playerName.equals("-a")) showAll = true;
		else {
			CastPlayer caster = new CastPlayer(playerName, true, plugin);
			OfflinePlayer fromPlayer;
			try {
				// A NullPointerException from search is treated as "player not found". Otherwise
				// the resolved name replaces the typed one before comparison with the stored
				// FromPlayer.
				fromPlayer = caster.search();
			} catch (NullPointerException e) {
				return EnumCmdExe.NOPLAYER.addArg("%player%", playerName);
			}
			playerName = fromPlayer.getName();
		}

		if (EnumPerm.IM_OBOX_OWN.noPermission(sender)) if (sender.getName().equals(playerName)) return EnumCmdExe.NOPERM;
		// This check rejects any target name that differs from the sender's, which includes -a.
		if (EnumPerm.IM_OBOX_OTHER.noPermission(sender)) if (!sender.getName().equals(playerName)) return EnumCmdExe.NOPERM;
		int messageCount = ItemMailManager.getLastMailID();
		// The array is sized to the highest mail ID, so every match fits.
		ItemMail mailoutbox[] = new ItemMail[messageCount];
		int outboxCount = 0;
		for (int i = 1; i <= messageCount; i++) {
			String fromPlayerName = ItemMailManager.getString(i, "FromPlayer");
			if (showAll || playerName.equals(fromPlayerName)) {
				mailoutbox[outboxCount] = ItemMailManager.getMail(i);
				outboxCount += 1;
			}
		}
		
		int fromNr = 1;
		@SuppressWarnings("unused")
		int toNr = 0;
		if (args.length >= 2) {
			try {
				fromNr = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				return EnumCmdExe.NONUMBER.addArg("%input%", args[1]);
			}
		}
		// Converts the 1-based page number to a start index on the last valid page. With 12 mails
		// and page 5: max(1,5)-1=4, min(4,11/10=1)=1, times 10 gives 10, and toNr=min(12,20)=12,
		// so the header shows [2/2]. With no mails, (0-1)/10 is 0, giving [1/1].
		fromNr = Math.max(1, fromNr)-1;
		fromNr = Math.min(fromNr, (outboxCount-1)/10);
		fromNr = fromNr*10;
		toNr = Math.min(outboxCount, fromNr+10);			
		
		// With -a, the name no longer matches the sender, so the other-player title and empty
		// texts are used.
		if (showAll) playerName = "@@@";
		
		if (sender.getName().equals(playerName)) {
			Messenger.sendPlyHeader(sender, ConfigManager.CfgOutbox.TITLE_OWN.getValue().replaceAll("%type%", ItemMailManager.typeName) + 
					" [" + (fromNr/10+1) + "/" + ((outboxCount-1)/10+1) + "]");
		} else {
			Messenger.sendPlyHeader(sender, ConfigManager.CfgOutbox.TITLE_OTHER.getValue().replaceAll("%player%", playerName).
					replaceAll("%type%", ItemMailManager.typeName) + " [" + (fromNr/10+1) + "/" + ((outboxCount-1)/10+1) + "]");
		}
		
		if (outboxCount != 0) {
			for (int i = fromNr; i < toNr; i++) {
				int shortMsgLenght = 40;
				// The preview budget shrinks by the recipient name and ID length. Recipient Alex
				// with ID 7 leaves 40-4-1=35, so a longer message becomes its first 34 characters
				// plus "...".
				shortMsgLenght -= mailoutbox[i].toPlayer.length();
				shortMsgLenght = shortMsgLenght - new Integer(mailoutbox[i].ID).toString().length();
				
				String shortMsg;
				if (shortMsgLenght < mailoutbox[i].msg.length()) shortMsg = mailoutbox[i].msg.substring(0,shortMsgLenght-1)+"...";
				else shortMsg = mailoutbox[i].msg;
				Messenger.sendPlyInOutBox(sender, mailoutbox[i].ID, mailoutbox[i].toPlayer, shortMsg, mailoutbox[i].read);
			}
		} else if (sender.getName().equals(playerName))  {
			Messenger.sendPlyHeader(sender, ConfigManager.CfgOutbox.EMPTY_OWN.getValue().replaceAll("%type%", ItemMailManager.typeName) + 
					" [" + (fromNr/10+1) + "/" + ((outboxCount-1)/10+1) + "]");
		} else {
			Messenger.sendPlyHeader(sender, ConfigManager.CfgOutbox.EMPTY_OTHER.getValue().replaceAll("%player%", playerName).
					replaceAll("%type%", ItemMailManager.typeName) + " [" + (fromNr/10+1) + "/" + ((outboxCount-1)/10+1) + "]");
		}
		return EnumCmdExe.SUCCESS;
	}
}
