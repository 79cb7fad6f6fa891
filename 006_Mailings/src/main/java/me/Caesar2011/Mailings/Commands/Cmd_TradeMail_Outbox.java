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
 * Lists trade mails sent by one player, or by everyone with -a, ten per page. Args: [player|-a]
 * [page].
 */
public class Cmd_TradeMail_Outbox {
	
	String[] args;
	Player p;
	String playerName;
	Mailings plugin;
	
	public Cmd_TradeMail_Outbox(String[] args, Player p, Mailings plugin) {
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
			OfflinePlayer fromPlayer;
			try {
				fromPlayer = caster.search();//search player
			} catch (NullPointerException e) {//if no player was found
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPlayerFound")//send err msg
						.replace("%player%", this.playerName));
				return false;
			}
			// Uses the found player's name from here on, so comparisons with the stored FromPlayer
			// use that form.
			this.playerName = fromPlayer.getName();//get playerName of the found fromPlayer
		}
		
		// Your own outbox needs outbox.own. Any other name, including -a, needs outbox.other.
		if(!p.hasPermission("mailings.trademail.outbox.own")//if player has not the permission
				 && p.getName().equals(this.playerName)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));//send err msg
			return true;//done
		} else if (!p.hasPermission("mailings.trademail.outbox.other")//if player has not the permission
				&& !p.getName().equals(this.playerName)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));//send err msg
			return true;//done
		}
		
		int messageCount = TradeMailManager.getLastMailID();//get the last used mailID
		// IDs run from 1 to the last ID, so this size always fits. Only the first outboxCount
		// slots are filled.
		TradeMail[] mailoutbox = new TradeMail[messageCount];//init array of Trademails
		int outboxCount = 0;//init output array counter
		
		for(int i = 1; i <= messageCount; i++) {//go through all mails
			String fromPlayerName = TradeMailManager.getString(i, "FromPlayer");//get name of sender
			if(showAll == true				//if send gets added to showlist
					|| this.playerName.equals(fromPlayerName)) {
				mailoutbox[outboxCount] = TradeMailManager.getMail(i);//add mail to output array
				outboxCount++;
			}
		}
		
		int fromNr = 1;//nr from where to start
		int toNr = 0;//nr from where to end
		
		if(args.length >= 2) {//if a nr was given
			try{
				fromNr = Integer.parseInt(args[1]);//try to get the given nr
			} catch (NumberFormatException e){//if no number is given
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoNumber")//send err msg
						.replace("%input%", args[1]));
				return false;
			}
		}
		// Paging, e.g. page 2 of 14 mails: max(1,2)-1=1, min(1,13/10=1)=1, skip 10, show up to
		// min(14,20)=14. A page of 0 or less gives page 1. A page past the end gives the last
		// page.
		fromNr = Math.max(1, fromNr) - 1;//get the nr value can not be negative
		// With no mails, (0-1)/10 is 0 in Java integer division, so both bounds stay 0 and the
		// header reads [1/1].
		fromNr = Math.min(fromNr, (outboxCount - 1) / 10);//if nr is higher as the max nr
		fromNr *= 10;//how many mails to skip
		toNr = Math.min(outboxCount, fromNr + 10);//how many mails to show
		String header;//the heading
		
		if(showAll == true) {//if -a
			// The placeholder never equals the sender's name here, so -a always takes the
			// other-player header, with %player% shown as @@@.
			this.playerName = "@@@";//set wildcar
		}
		
		if(p.getName().equals(this.playerName)) {	//if requested own outbox
			header = ConfigManager.getInOutBoxMsg(false, true, true).//own outbox
					replaceAll("%type%", TradeMailManager.typeName)
					+ " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]";
		} else {					//if requested other player's outbox
			header = ConfigManager.getInOutBoxMsg(false, true, false).//other player's outbox
					replaceAll("%player%", this.playerName)
					.replaceAll("%type%", TradeMailManager.typeName)
					+ " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]";
		}
		
		if(ConfigManager.getPropBoolMsg("HeaderUnderlined") == true ) {//if unerlined header
			header = ChatColor.UNDERLINE + header;//underline header
		}
		if(ConfigManager.getPropBoolMsg("HeaderBolded") == true ) {//if bolded header
			header = ChatColor.BOLD + header;//bold header
		}
		
		Messenger.sendPlyMsg(p, header);//send msg
		
		if(outboxCount != 0) {//if found a mail
			for(int j = fromNr; j < toNr; j++) {//go through mails to show
				// Row budget is 40 chars minus the addressee name and ID length. E.g. name 6 and
				// ID 3 gives 33, and a longer message is cut to 32 chars plus "...".
				int shortMsgLenght = 40;//init msg length var
				shortMsgLenght -= mailoutbox[j].toPlayer.length();//remove length of name
				shortMsgLenght = shortMsgLenght - new Integer(mailoutbox[j].ID).toString().length();//remove length of ID
				String shortMsg;//init shorten msg var
				if(shortMsgLenght < mailoutbox[j].msg.length()) {//if msg is to long
					shortMsg = mailoutbox[j].msg.substring(0, shortMsgLenght - 1) + "...";//shorten msg
				} else {//if msg is short enough
					shortMsg = mailoutbox[j].msg;//dont shorten msg
				}
				Messenger.sendPlyInOutBox(p, mailoutbox[j].ID, mailoutbox[j].toPlayer, shortMsg, mailoutbox[j].read);//send 1 row
			}
		} else {//if no mail was found
			if(p.getName().equals(this.playerName)) {	//if requested own outbox
				Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(false, false, true).//own outbox
						replaceAll("%type%", TradeMailManager.typeName));
			} else {					//if requested other player's outbox
				Messenger.sendPlyMsg(p, ConfigManager.getInOutBoxMsg(false, false, false).//other player's outbox
						replaceAll("%player%", this.playerName)
						.replaceAll("%type%", TradeMailManager.typeName));
			}
			
		}
		
		return true;
	}

}
