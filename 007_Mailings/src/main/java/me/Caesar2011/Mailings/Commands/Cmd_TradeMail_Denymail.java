/*
 * Lets a player decline a trade mail by ID. It runs the same argument, ID range and permission
 * checks as accepting. It then returns the offered item stack to the original sender as an item
 * mail carrying the player's text, deletes the trade mail, and confirms. No inventory is touched.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.NodePerm;
import me.Caesar2011.Mailings.Library.StringOperations;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.entity.Player;

public class Cmd_TradeMail_Denymail {
	
	Player p;
	String[] args;
	Mailings plugin;
	
	/**
	 * Arguments: <MessageID> <Message>
	 */
	public Cmd_TradeMail_Denymail(String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
	}
	
	public boolean execute() {
		// Needs the mail ID plus at least one word of reply message.
		if(args.length <= 1) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("ToFewArgs"));
			return false;
		}
		int mailID = 0;
		try {
			mailID = Integer.parseInt(args[0]);
		} catch(NumberFormatException e) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoNumber"), new String[][]{{"%input%", args[0]}});
			return false;
		}
		// The words after the ID are copied into their own array and joined by StringOperations
		// into the reply text.
		String[] strArr = new String[args.length-1];
		for(int i=1; i<args.length; i++) {
			strArr[i-1] = args[i];
		}
		String msg = StringOperations.getStringArr(strArr);
		if((mailID <= 0) || (mailID > TradeMailManager.getLastMailID())) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("MailNotFound"), new String[]{"%mailid%", (new Integer(mailID)).toString()}, new String[]{"%type%", TradeMailManager.typeName});
			return false;
		}
		String toPlayerName = TradeMailManager.getString(mailID, "ToPlayer");
		// These are the same nodes as accepting: one for trades addressed to the player, the other
		// for trades addressed to others.
		if(NodePerm.TM_ACC_OWN.noPermission(p)) {
			if(p.getName().equals(toPlayerName)) {
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
				return true;
			}
		}
		if(NodePerm.TM_ACC_OTHER.noPermission(p)) {
			if(!p.getName().equals(toPlayerName)) {
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
				return true;
			}
		}
		TradeMail mail = TradeMailManager.getMail(mailID);
		CastPlayer caster = new CastPlayer(mail.fromPlayer, true, plugin);
		// Refuses when the sender's item inbox (limit index 1) is full, so the trade mail stays
		// and nothing is sent back.
		if(ItemMailManager.getInboxAmount(caster.search(), true, false) >= ConfigManager.getMaxInboxSize(1)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("CantSendBack"), new String[][]{{"%type%", ItemMailManager.typeName}});
			return true;
		}
		// Sender and recipient are swapped relative to the trade, so the item mail goes from the
		// trade's recipient back to its sender.
		ItemMail backMail = new ItemMail(mail.toPlayer, mail.fromPlayer, msg, mail.getitem);
		ItemMailManager.addMail(backMail);
		TradeMailManager.delMail(mailID);
		Messenger.sendPlyMsg(p, ConfigManager.getOtherMsg("TradeDenied"), new String[]{"%mailid%", (new Integer(mailID)).toString()}, new String[]{"%type%", ItemMailManager.typeName});
		return true;
	}
}
