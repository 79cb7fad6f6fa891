/*
 * Lists the mails a player has sent, ten per page, either for one player or, with "-a", for all
 * senders. The constructor takes the target from the first argument, or the caller's own name if
 * there are no arguments. execute() resolves that name and checks the own or other permission. It
 * then scans every mail ID from 1 to the last one for matching senders and clamps the page given
 * as the second argument. Finally it sends a header with page numbers and one shortened line per
 * mail on that page.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Cmd_Mail_Outbox {
	String[] args;
	Player p;
	String targetName;
	Mailings plugin;
	
	public Cmd_Mail_Outbox(String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
		
		if(this.args.length == 0) {
			this.targetName = this.p.getName();
		} else if(this.args.length >=  1) {
			this.targetName = this.args[0];
		}
	}
	
	public boolean execute() {
		OfflinePlayer fromPlayer;
		boolean showAll = false;
		// With "-a" no player lookup happens, and because "-a" is not the caller's name, the
		// other-player permission is the one required below.
		if(targetName.equals("-a")) {
			showAll = true;
		} else {
			CastPlayer caster = new CastPlayer(targetName, true, plugin);
			// A failed lookup surfaces as a NullPointerException and is reported as NoPlayerFound.
			// On success, the returned name replaces the typed one for the comparisons that
			// follow.
			try { fromPlayer = caster.search(); }
			catch (NullPointerException e) { Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPlayerFound").replace("%player%", targetName)); return false; }
			this.targetName = fromPlayer.getName();
		}
		
		if(!p.hasPermission("mailings.mail.outbox.own") && p.getName().equals(this.targetName)) { Messenger.sendPlyErr(p,  ConfigManager.getErrorMsg("NoPermission")); return true; }
		if(!p.hasPermission("mailings.mail.outbox.other") && !p.getName().equals(this.targetName)) { Messenger.sendPlyErr(p,  ConfigManager.getErrorMsg("NoPermission")); return true; }
		
		int messageCount = MailManager.getLastMailID();
		Mail[] mailoutbox = new Mail[messageCount];
		int outboxCount = 0;
		String fromPlayerName;
		
		for(int i = 1; i <= messageCount; i++) {
			fromPlayerName = MailManager.getString(i, "FromPlayer");
			if( showAll || targetName.equals(fromPlayerName) ) {
				mailoutbox[outboxCount] = MailManager.getMail(i);
				outboxCount++;
			}
		}
		
		int fromNr = 1, toNr = 0;
		if(args.length >= 2) {
			try { fromNr = Integer.parseInt(this.args[1]); }
			catch(NumberFormatException e) { 
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoNumber").replace("%input%", args[1]));
				return false;
			}
		} //else: set to 1
		// Turns the one-based page into a start index clamped to the last page. For 23 mails and
		// page 5: 5-1=4, min(4, 22/10=2)=2, start 20, end min(23,30)=23, header [3/3]. With no
		// mails, (0-1)/10 truncates to 0, so start and end are both 0 and the header reads [1/1].
		fromNr = Math.max(1, fromNr) - 1;
		fromNr = Math.min(fromNr, (outboxCount-1) / 10);
		fromNr = fromNr * 10;
		toNr = Math.min(outboxCount, fromNr + 10);
		
		if(showAll) {
			// This makes the header and empty-box text use the other-player wording, with "@@@"
			// shown as %player%.
			targetName = "@@@";
		}
		String header;
		if(p.getName().equals(this.targetName)) {
			header = ConfigManager.getInOutBoxMsg(false, true, true).replaceAll("%type%", MailManager.typeName) + " [" + ((fromNr) / 10 + 1) + "/" + ((outboxCount-1) / 10 + 1) + "]";
		} else {
			header = ConfigManager.getInOutBoxMsg(false, true, false).replaceAll("%player%", this.targetName).replaceAll("%type%", MailManager.typeName) + " [" + ((fromNr) / 10 + 1) + "/" + ((outboxCount-1) / 10 + 1) + "]";
		}
		if(ConfigManager.getPropBoolMsg("HeaderUnderlined")) { header = ChatColor.UNDERLINE + header; }
		if(ConfigManager.getPropBoolMsg("HeaderBolded")) { header = ChatColor.BOLD + header; }
		Messenger.sendPlyMsg(p, header);
		
		
		if(outboxCount == 0) {
			if(p.getName().equals(this.targetName)) {
				Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(false, false, true).replaceAll("%type%", MailManager.typeName));
			} else {
				Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(false, false, false).replaceAll("%player%", targetName).replaceAll("%type%", MailManager.typeName));
			}
		} else {
			int shortMsgLenght;
			String shortMsg;
			for(int j = fromNr; j < toNr; j++) {
				// The preview budget is 40 minus the lengths of the recipient name and the ID, and
				// a longer message keeps budget-1 characters plus "...". For recipient "Steve" and
				// ID 12 the budget is 33, so a 50-character message shows its first 32 characters
				// and "...".
				shortMsgLenght = 40;
				shortMsgLenght = shortMsgLenght - mailoutbox[j].ToPlayer.length();
				shortMsgLenght = shortMsgLenght - mailoutbox[j].ID.toString().length();
				if(shortMsgLenght < mailoutbox[j].Message.length()) {
					shortMsg = mailoutbox[j].Message.substring(0, shortMsgLenght - 1) + "...";
				} else {
					shortMsg = mailoutbox[j].Message;
				}
				
				Messenger.sendPlyInOutBox(p, mailoutbox[j].ID, mailoutbox[j].ToPlayer, shortMsg, mailoutbox[j].Read);
			}
		}
		return true;
	}
}
