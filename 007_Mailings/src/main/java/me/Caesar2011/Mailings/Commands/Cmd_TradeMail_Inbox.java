/*
 * Lists trade mails addressed to a player, ten per page. The target is the invoker, a named player
 * resolved through CastPlayer, or "-a" for all trade mails. Permission checks depend on whether
 * the target is the invoker. It collects matches by walking IDs 1 to last, clamps the requested
 * page, and prints a header with a page counter. It then prints one shortened line per mail, or an
 * empty-inbox message.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.NodePerm;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Cmd_TradeMail_Inbox {
	String[] args;
	Player p;
	String targetName;
	Mailings plugin;
	
	public Cmd_TradeMail_Inbox(String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
		// The first argument is the target, and no arguments means the invoker's own inbox.
		if(this.args.length == 0) {
			targetName = this.p.getName();
		} else if(this.args.length >= 1) {
			targetName = this.args[0];
		}
	}
	
	public boolean execute() {
		boolean showAll = false;
		// "-a" skips the player lookup and selects every mail; it needs the other-inbox
		// permission.
		if(targetName.equals("-a")) {
			showAll = true;
		} else {
			CastPlayer caster = new CastPlayer(targetName, true, plugin);
			OfflinePlayer toPlayer;
			try{
				toPlayer = caster.search();
			} catch (NullPointerException e) {
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPlayerFound"), new String[][] {{"%player%", targetName}});
				return false;
			}
			// The typed name is replaced by the resolved player's name, so the comparisons below
			// use that name.
			targetName = toPlayer.getName();
		}
		if(NodePerm.TM_IBOX_OWN.noPermission(p)) {
			if(p.getName().equals(targetName)) {
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
				return true;
			}
		}
		if(NodePerm.TM_IBOX_OTHER.noPermission(p)) {
			if(!p.getName().equals(targetName) || showAll) {
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
				return true;
			}
		}
		int messageCount = TradeMailManager.getLastMailID();
		// The array is sized to the highest ID, enough for the case where every ID matches.
		TradeMail[] mailinbox = new TradeMail[messageCount];
		int inboxCount = 0;
		for(int i=1; i<=messageCount; i++) {
			String toPlayerName = TradeMailManager.getString(i, "ToPlayer");

			if(showAll) {
				mailinbox[inboxCount] = TradeMailManager.getMail(i);
				inboxCount++;
			} else if(targetName.equals(toPlayerName)) {
				mailinbox[inboxCount] = TradeMailManager.getMail(i);
				inboxCount++;
			}
		}
		int fromNr = 1, toNr = 0;
		if(args.length >= 2) {
			try{
				fromNr = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoNumber"), new String[][] {{"%input%", args[1]}});
				return false;
			}
		}
		// fromNr becomes a zero-based page index, is capped at the last page, then is multiplied
		// by 10 to give the first item index. Example: with 23 mails and page 5 requested, the
		// index becomes 4, then min(4, 22/10=2)=2, so items 20 to 22 show as [3/3]. With no mails,
		// (0-1)/10 is 0 in integer division, giving [1/1].
		fromNr = Math.max(1, fromNr) - 1;
		fromNr = Math.min(fromNr, (inboxCount-1)/10);
		fromNr = fromNr * 10;
		toNr = Math.min(inboxCount, fromNr + 10);
		String header;
		// In all mode the target becomes "@@@", which appears in the other-player header and
		// empty-inbox text in place of a name.
		if(showAll) targetName = "@@@";
		if(p.getName().equals(targetName)) {
			header = ConfigManager.getInOutBoxMsg(true, true, true).replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr/10+1) + "/" +  ((inboxCount-1)/10+1) + "]";
		} else {
			header = ConfigManager.getInOutBoxMsg(true, true, false).replaceAll("%player%", targetName).replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr/10+1) + "/" +  ((inboxCount-1)/10+1) + "]";
		}
		if(ConfigManager.getPropBoolMsg("HeaderUnderlined")) header = ChatColor.UNDERLINE + header;
		if(ConfigManager.getPropBoolMsg("HeaderBolded")) header = ChatColor.BOLD + header;
		Messenger.sendPlyMsg(p, header);
		if(inboxCount != 0) {
			for(int j=fromNr; j<toNr; j++) {
				// The preview budget is 40 characters minus the sender name length and the ID's
				// digit count. Longer messages are cut to budget-1 characters plus "...". Example:
				// sender "Alex" with ID 12 leaves 34, so a 50-character message shows 33
				// characters and then "...".
				int shortMsgLenght = 40;
				shortMsgLenght -= mailinbox[j].fromPlayer.length();
				shortMsgLenght = shortMsgLenght - (new Integer(mailinbox[j].ID)).toString().length();
				String shortMsg;
				if(shortMsgLenght < mailinbox[j].msg.length()) {
					shortMsg = mailinbox[j].msg.substring(0, shortMsgLenght-1) + "...";
				} else {
					shortMsg = mailinbox[j].msg;
				}
				Messenger.sendPlyInOutBox(p, mailinbox[j].ID, mailinbox[j].fromPlayer, shortMsg,mailinbox[j].read);
			}
		} else {
			if(p.getName().equals(targetName)) {
				Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(true, false, true).replaceAll("%type%", TradeMailManager.typeName));
			} else {
				Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(true, false, false).replaceAll("%player%", targetName).replaceAll("%type%", TradeMailManager.typeName));
			}
		}
		return true;
	}
}
