/*
 * Lists one page of plain mails addressed to a player, or of all plain mails when the first
 * argument is -a, and returns an EnumCmdExe code. execute resolves the name through CastPlayer,
 * checks the own and other inbox permissions, and gathers every mail from ID 1 to
 * MailManager.getLastMailID() whose ToPlayer matches. It then prints a header with a page counter,
 * followed by up to ten shortened entries or an empty-inbox notice.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Cmd_Mail_Inbox {
	String[] args;
	CommandSender sender;
	String playerName;
	Mailings plugin;
	
	public Cmd_Mail_Inbox(String[] args, CommandSender sender, Mailings plugin) {
		this.args = args;
		this.sender = sender;
		this.plugin = plugin;
	}
	
	public EnumCmdExe execute() {
		// A console must give a player name or -a, since it has no inbox of its own.
		if (!(sender instanceof Player) && args.length == 0) return EnumCmdExe.TOFEWARGS;
		if (args.length == 0) playerName = sender.getName(); else if (args.length >= 1) playerName = args[0];
		boolean showAll = false;
		if (playerName.equals("-a")) showAll = true;
		else {
			CastPlayer caster = new CastPlayer(playerName, true, plugin);
			OfflinePlayer toPlayer;
			try {
				// A NullPointerException from search means the name could not be resolved. The
				// resolved player's name then replaces the typed one for the ToPlayer comparison.
				toPlayer = caster.search();
			} catch (NullPointerException e) {
				return EnumCmdExe.NOPLAYER.addArg("%player%", playerName);
			}
			playerName = toPlayer.getName();
		}
		
		if (EnumPerm.M_IBOX_OWN.noPermission(sender)) if (sender.getName().equals(playerName)) return EnumCmdExe.NOPERM;
		// Without the other permission, another player's inbox and the -a listing are both
		// refused.
		if (EnumPerm.M_IBOX_OTHER.noPermission(sender)) if (!sender.getName().equals(playerName) || showAll ) return EnumCmdExe.NOPERM;
		int messageCount = MailManager.getLastMailID();
		// The array length equals the highest mail ID, so the matches always fit.
		Mail mailinbox[] = new Mail[messageCount];
		int inboxCount = 0;
		for (int i = 1; i <= messageCount; i++) {
			String toPlayerName = MailManager.getString(i, "ToPlayer");
			if (showAll || playerName.equals(toPlayerName)) {
				mailinbox[inboxCount] = MailManager.getMail(i);
				inboxCount += 1;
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
		// Converts the page argument into the first entry index, clamped to the last page. With 31
		// mails and page 0: max(1,0)-1=0, min(0,30/10=3)=0, and toNr=min(31,10)=10, which shows
		// entries 0 to 9 as [1/4].
		fromNr = Math.max(1, fromNr)-1;
		fromNr = Math.min(fromNr, (inboxCount-1)/10);
		fromNr = fromNr*10;
		toNr = Math.min(inboxCount, fromNr+10);

		// With -a the name stops matching the sender, which selects the other-player texts below.
		if (showAll) playerName = "@@@";
		
		if (sender.getName().equals(playerName)) {
			Messenger.sendPlyHeader(sender, ConfigManager.CfgInbox.TITLE_OWN.getValue().replaceAll("%type%", MailManager.typeName) + 
					" [" + (fromNr/10+1) + "/" + ((inboxCount-1)/10+1) + "]");
		} else {
			Messenger.sendPlyHeader(sender, ConfigManager.CfgInbox.TITLE_OTHER.getValue().replaceAll("%player%", playerName).
								replaceAll("%type%", MailManager.typeName) + " [" + (fromNr/10+1) + "/" + ((inboxCount-1)/10+1) + "]");
		}
		
		if (inboxCount != 0) {
			for (int i = fromNr; i < toNr; i++) {
				int shortMsgLenght = 40;
				// Subtracts the sender name and ID lengths from 40. For sender Notch and ID 104
				// the limit is 40-5-3=32, so a longer message is cut to 31 characters plus "...".
				shortMsgLenght -= mailinbox[i].fromPlayer.length();
				shortMsgLenght = shortMsgLenght - new Integer(mailinbox[i].ID).toString().length();
				
				String shortMsg;
				if (shortMsgLenght < mailinbox[i].msg.length()) shortMsg = mailinbox[i].msg.substring(0,shortMsgLenght-1)+"...";
				else shortMsg = mailinbox[i].msg;
				Messenger.sendPlyInOutBox(sender, mailinbox[i].ID, mailinbox[i].fromPlayer, shortMsg, mailinbox[i].read);
			}
		} else if (sender.getName().equals(playerName))  {
			Messenger.sendPlyHeader(sender, ConfigManager.CfgInbox.EMPTY_OWN.getValue().replaceAll("%type%", MailManager.typeName) + 
					" [" + (fromNr/10+1) + "/" + ((inboxCount-1)/10+1) + "]");
		} else {
			Messenger.sendPlyHeader(sender, ConfigManager.CfgInbox.EMPTY_OTHER.getValue().replaceAll("%player%", playerName).
					replaceAll("%type%", MailManager.typeName) + " [" + (fromNr/10+1) + "/" + ((inboxCount-1)/10+1) + "]");
		}
		return EnumCmdExe.SUCCESS;
	}
}
