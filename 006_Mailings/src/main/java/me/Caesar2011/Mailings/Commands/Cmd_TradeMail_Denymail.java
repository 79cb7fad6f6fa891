package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.StringOperations;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.entity.Player;

/**
 * Denies a trade mail: the offered item goes back to the sender as an item mail carrying the deny
 * text, and the trade mail is deleted.
 */
public class Cmd_TradeMail_Denymail {
	
	Player p;
	String[] args;
	Mailings plugin;
	
	public Cmd_TradeMail_Denymail (String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
	}
	
	public boolean execute() {
		// Needs the mail ID and at least one word of deny text. args[0] is the ID and the rest is
		// the message.
		if(args.length <= 1) {//enough args?
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("ToFewArgs"));//send err msg
			return false;
		}
		
		int mailID = 0;
		
		try{
			mailID = Integer.parseInt(args[0]);//try to get mailID from args
		} catch (NumberFormatException e){//if no number is given
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoNumber").//send err msg
					replace("%input%", args[0]));
			return false;
		}
		
		// Joins every arg after the ID into the message, e.g. ["5","no","thanks"] gives the parts
		// ["no","thanks"].
		String[] strArr = new String[args.length-1];
		for (int i = 1; i < args.length; i++) strArr[i-1] = args[i];
		String msg = StringOperations.getStringArr(strArr);
		
		// Valid IDs run from 1 to the last used mail ID. This is checked before any lookup by ID.
		if(mailID <= 0 || mailID > TradeMailManager.getLastMailID()){//if no mail with given ID was found
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("MailNotFound").//send err msg
					replaceAll("%mailid%", new Integer(mailID).toString()).
					replaceAll("%type%", TradeMailManager.typeName));
			return false;
		}
		
		String toPlayerName = TradeMailManager.getString(mailID, "ToPlayer");//get name of addressee
		// The addressee needs accept.own. Anyone else needs accept.other.
		if(!p.hasPermission("mailings.trademail.accept.own")//if player has not the permission
			 && p.getName().equals(toPlayerName)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));//send err msg
			return true;
		} else if (!p.hasPermission("mailings.trademail.accept.other")//if player has not the permission
				&& !p.getName().equals(toPlayerName)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));//send err msg
			return true;//done
		}
		
		TradeMail mail = TradeMailManager.getMail(mailID);//get mail with the given mailID
		CastPlayer caster = new CastPlayer(mail.fromPlayer, true, plugin);//new cast class
		
		// The sender's item inbox is checked before anything changes, so a full inbox leaves the
		// trade mail in place.
		if(ItemMailManager.getInboxAmount(caster.search(), true, false) >= ConfigManager.getMaxInboxSize(1)) {//if sender's inbox is full
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("CantSendBack").//send err msg
					replaceAll("%type%", ItemMailManager.typeName));
			return true;//done
		}
		
		// From and to are swapped, so the item travels from addressee back to sender.
		ItemMail backMail = new ItemMail(mail.toPlayer, mail.fromPlayer, msg, mail.getitem);//create deny mail by switching from and to
		ItemMailManager.addMail(backMail);//add mail in list of all mails
		// Deleted only after the return mail is added, so the item is always held by one of the
		// two mails.
		TradeMailManager.delMail(mailID);//delete mail with the given mailID
		Messenger.sendPlyMsg(p, ConfigManager.getOtherMsg("TradeDenied").//send success msg
				replaceAll("%mailid%", new Integer(mailID).toString()).
				replaceAll("%type%", ItemMailManager.typeName));
		
		return true;
	}

}
