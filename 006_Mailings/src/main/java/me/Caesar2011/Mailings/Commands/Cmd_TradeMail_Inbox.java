package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Lists trade mails addressed to one player, or to everyone with -a, ten per page. Args:
 * [player|-a] [page].
 */
public class Cmd_TradeMail_Inbox {
	
	String[] args;
	Player p;
	String playerName;
	Mailings plugin;
	
	public Cmd_TradeMail_Inbox(String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
		
		if(this.args.length == 0) {//if no playerName was given
			this.playerName = this.p.getName();//set player sender as playerName
		} else if(this.args.length >= 1) {//if playerName was given
			this.playerName = this.args[0];//get playerName from args
		}
	}
	
	public boolean execute() {
		boolean showAll = false;
		
		// -a skips the player lookup and matches every mail.
		if(this.playerName.equals("-a")) {//if the mails of all players should be shown
			showAll = true;
		} else {//if not all mails should be shown
			CastPlayer caster = new CastPlayer(this.playerName, true, plugin);//new cast class
			OfflinePlayer toPlayer;
			try {
				toPlayer = caster.search();//search player
			} catch (NullPointerException e) {//if no player was found
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPlayerFound")//send err msg
						.replace("%player%", this.playerName));
				return false;
			}
			// Uses the found player's name from here on, so comparisons with the stored ToPlayer
			// use that form.
			this.playerName = toPlayer.getName();//get playerName of the found toPlayer
		}
		
		// Your own inbox needs inbox.own. Another player's inbox, or -a, needs inbox.other.
		if(!p.hasPermission("mailings.trademail.inbox.own")//if player has not the permission
				 && p.getName().equals(this.playerName)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));//send err msg
			return true;//done
		} else if (!p.hasPermission("mailings.trademail.inbox.other")//if player has not the permission
				&& (!p.getName().equals(this.playerName)
						|| (showAll == true))) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));//send err msg
			return true;//done
		}
		
		int messageCount = TradeMailManager.getLastMailID();//get the last used mailID
		// IDs run from 1 to the last ID, so this size always fits. Only the first inboxCount slots
		// are filled.
		TradeMail[] mailinbox = new TradeMail[messageCount];//init array of Trademails
		int inboxCount = 0;//init output array counter
		
		for(int i = 1; i <= messageCount; i++) {//go through all mails
			String toPlayerName = TradeMailManager.getString(i, "ToPlayer");//get name of addresse
			if(showAll == true				//if receive gets added to showlist
					|| this.playerName.equals(toPlayerName)) {
				mailinbox[inboxCount] = TradeMailManager.getMail(i);//add mail to output array
				inboxCount++;
			}
		}
		
		int fromNr = 1;
		int toNr = 0;
		
		if(args.length >= 2) {//if a nr was given
			try{
				fromNr = Integer.parseInt(args[1]);//try to get the given nr
			} catch (NumberFormatException e){//if no number is given
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoNumber")//send err msg
						.replace("%input%", args[1]));
				return false;
			}
		}
		// Paging, e.g. page 3 of 25 mails: max(1,3)-1=2, min(2,24/10=2)=2, skip 20, show up to
		// min(25,30)=25. A page of 0 or less gives page 1. A page past the end gives the last
		// page.
		fromNr = Math.max(1, fromNr) - 1;//get the nr value can not be negative
		// With no mails, (0-1)/10 is 0 in Java integer division, so fromNr and toNr both stay 0
		// and the header reads [1/1].
		fromNr = Math.min(fromNr, (inboxCount - 1) / 10);//if nr is higher as the max nr
		fromNr *= 10;//how many mails to skip
		toNr = Math.min(inboxCount, fromNr + 10);//how many mails to show
		String header;//the heading
		
		if(showAll == true) {//if -a
			// The placeholder never equals the sender's name here, so -a always takes the
			// other-player header, with %player% shown as @@@.
			this.playerName = "@@@";//set wildcar
		}
		
		if(p.getName().equals(this.playerName)) {	//if requested own inbox
			header = ConfigManager.getInOutBoxMsg(true, true, true).//own inbox
					replaceAll("%type%", TradeMailManager.typeName)
					+ " [" + (fromNr / 10 + 1) + "/" + ((inboxCount - 1) / 10 + 1) + "]";
		} else {					//if requested other player's inbox
			header = ConfigManager.getInOutBoxMsg(true, true, false).//other player's inbox
					replaceAll("%player%", this.playerName)
					.replaceAll("%type%", TradeMailManager.typeName)
					+ " [" + (fromNr / 10 + 1) + "/" + ((inboxCount - 1) / 10 + 1) + "]";
		}
		
		if(ConfigManager.getPropBoolMsg("HeaderUnderlined") == true ) {//if unerlined header
			header = ChatColor.UNDERLINE + header;//underline header
		}
		if(ConfigManager.getPropBoolMsg("HeaderBolded") == true ) {//if bolded header
			header = ChatColor.BOLD + header;//bold header
		}
		
		Messenger.sendPlyMsg(p, header);//send msg
		
		if(inboxCount != 0) {//if found a mail
			for(int j = fromNr; j < toNr; j++) {//go through mails to show
				// Row budget is 40 chars minus name and ID length. E.g. name 8 and ID 12 gives 30,
				// and a longer message is cut to 29 chars plus "...".
				int shortMsgLenght = 40;//init msg length var
				shortMsgLenght -= mailinbox[j].fromPlayer.length();//remove length of name
				shortMsgLenght = shortMsgLenght - new Integer(mailinbox[j].ID).toString().length();//remove length of ID
				String shortMsg;//init shorten msg var
				if(shortMsgLenght < mailinbox[j].msg.length()) {//if msg is to long
					shortMsg = mailinbox[j].msg.substring(0, shortMsgLenght - 1) + "...";//shorten msg
				} else {//if msg is short enough
					shortMsg = mailinbox[j].msg;//dont shorten msg
				}
				Messenger.sendPlyInOutBox(p, mailinbox[j].ID, mailinbox[j].fromPlayer, shortMsg, mailinbox[j].read);//send 1 row
			}
		} else {//if no mail was found
			if(p.getName().equals(this.playerName)) {	//if requested own inbox
				Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(true, false, true).//own inbox
						replaceAll("%type%", TradeMailManager.typeName));
			} else {					//if requested other player's inbox
				Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(true, false, false).//other player's inbox
						replaceAll("%player%", this.playerName)
						.replaceAll("%type%", TradeMailManager.typeName));
			}
			
		}
		
		return true;
	}

}
