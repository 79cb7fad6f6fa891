package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.StringOperations;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Shows every field of one trade mail, then marks it read if the viewer is the addressee.
 */
public class Cmd_TradeMail_Readmail {
	
	String[] args;
	Player p;
	
	public Cmd_TradeMail_Readmail(String[] args, Player p) {
		this.args = args;
		this.p = p;
	}
	
	public boolean execute() {
		// Needs the mail ID as args[0].
		if(args.length == 0) {//enough args?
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
		
		TradeMail mail = new TradeMail();
		
		// A NullPointerException from the lookup is reported as mail not found.
		try {
			mail = TradeMailManager.getMail(mailID); //get mail with the given mailID
		} catch (NullPointerException e) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("MailNotFound").//send err msg
					replaceAll("%mailid%", new Integer(mailID).toString()).
					replaceAll("%type%", TradeMailManager.typeName));
			return false;
		}
		
		// The addressee needs read.own. Anyone else needs read.other.
		if(!p.hasPermission("mailings.trademail.read.own")//if player has not the permission
				 && p.getName().equals(mail.toPlayer)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));//send err msg
			return true;//done
		} else if (!p.hasPermission("mailings.trademail.read.other")//if player has not the permission
				&& !p.getName().equals(mail.toPlayer)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));//send err msg
			return true;//done
		}
		
		// A run of struck-through spaces draws a separator line.
		Messenger.sendPlyMsg(p, ChatColor.STRIKETHROUGH + "                                                                   ");//send seperate line msg
		
//		TO AND FROM///////////////////////////
		int spaces = StringOperations.getStringPixLen("To: " + mail.toPlayer);//get length of toPlayer in pix
		
		// Pads the left column toward a fixed width, at about one space per 4 pixels. E.g. 60 px
		// gives 27-15=12, and the loop runs while the count is >= 0, so 13 spaces. Text of 112 px
		// or more gets no padding.
		spaces = 27 - (spaces) / 4;//get spaces
		String spacesAdd = "";//init area
		while(spaces >= 0) {//set Spaces
			spacesAdd = spacesAdd + " ";
			spaces--;
		}
		
		Messenger.sendPlyMsg(p, "To: " + ChatColor.LIGHT_PURPLE + mail.toPlayer //send msg
				+ spacesAdd + ChatColor.DARK_PURPLE + " - From: " + ChatColor.LIGHT_PURPLE + mail.fromPlayer);
		
//		ID AND READ///////////////////////////
		spaces = StringOperations.getStringPixLen("ID: " + mail.ID);//get length of ID in pix
		
		spaces = 27 - (spaces) / 4;//get spaces
		spacesAdd = "";//init area
		while(spaces >= 0) {//set Spaces
			spacesAdd = spacesAdd + " ";
			spaces--;
		}
		
		Messenger.sendPlyMsg(p, "ID: " + ChatColor.LIGHT_PURPLE + mail.ID //send msg
				+ spacesAdd + ChatColor.DARK_PURPLE + " - Read: " + ChatColor.LIGHT_PURPLE + mail.read);
		
//		senddDate AND enddDate///////////////////////////
		spaces = StringOperations.getStringPixLen("SendDate: " + mail.sendDate);//get length of senddDate in pix
		
		spaces = 27 - (spaces) / 4;//get spaces
		spacesAdd = "";//init area
		while(spaces >= 0) {//set Spaces
			spacesAdd = spacesAdd + " ";
			spaces--;
		}
		Messenger.sendPlyMsg(p, "SendDate: " + ChatColor.LIGHT_PURPLE + mail.sendDate //send msg
				+ spacesAdd + ChatColor.DARK_PURPLE + " - EndDate: " + ChatColor.LIGHT_PURPLE + mail.endDate);
		
//		getitem AND reqitem///////////////////////////
		String getItemString;
		if(mail.getitem != null) {	//if item is saved
			getItemString = mail.getitem.getAmount() + " x " 
							+ mail.getitem.getType().toString().toLowerCase();//create string with item data
			// Durability is shown only when it is above 0.
			if(mail.getitem.getDurability() > 0) {
				getItemString += " : " + mail.getitem.getDurability();
			}
		} else {
			// Shown when no item is stored.
			getItemString = "N/A";
		}
		
		String reqItemString;
		if(mail.reqitem != null) {	//if item is saved
			reqItemString = mail.reqitem.getAmount() + " x " 
							+ mail.reqitem.getType().toString().toLowerCase();//create string with item data
			if(mail.reqitem.getDurability() > 0) {
				reqItemString += " : " + mail.reqitem.getDurability();
			}
		} else {
			reqItemString = "N/A";
		}
		
		spaces = StringOperations.getStringPixLen("Get items: " + getItemString);//get length of getItemString in pix
		
		spaces = 27 - (spaces) / 4;//get spaces
		spacesAdd = "";//init area
		while(spaces >= 0) {//set Spaces
			spacesAdd = spacesAdd + " ";
			spaces--;
		}
		
		Messenger.sendPlyMsg(p, "Get items: " + ChatColor.LIGHT_PURPLE + getItemString //send msg
				+ spacesAdd + ChatColor.DARK_PURPLE + " - Pay items: " + ChatColor.LIGHT_PURPLE + reqItemString);
		
//		Type///////////////////////////
		Messenger.sendPlyMsg(p, "Type: " + ChatColor.LIGHT_PURPLE + TradeMailManager.typeName);//send msg
		
		Messenger.sendPlyMsg(p, ChatColor.STRIKETHROUGH + "                                                                   ");//send seperate line msg
		
//		Message///////////////////////////
		String header = "Message:";//init right text
		
		if(ConfigManager.getPropBoolMsg("HeaderUnderlined") == true ) {//if underlined header
			header = ChatColor.UNDERLINE + header;//underline header
		}
		if(ConfigManager.getPropBoolMsg("HeaderBolded") == true ) {//if bolded header
			header = ChatColor.BOLD + header;//bold header
		}
		
		Messenger.sendPlyMsg(p, header + ChatColor.RESET + ChatColor.LIGHT_PURPLE + " " + mail.msg);//send msg
		
		// Only the addressee's view sets read. Viewing with read.other leaves the flag unchanged.
		// overrideMail stores the changed flag.
		if(p.getName().equals(mail.toPlayer)) {//only the receiver reads it
			mail.read = true;//set mail as read
			TradeMailManager.overrideMail(mail);//change mail in list
		}
		
		return true;
	}

}
