/*
 * Shows one trade mail in full by its numeric ID, including the offered and requested items, after
 * checking read permissions against the mail's recipient. When the reader is the recipient, the
 * mail is then marked read and written back through TradeMailManager.overrideMail.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;

import org.bukkit.command.CommandSender;

public class Cmd_TradeMail_Readmail {

	String[] args;
	CommandSender sender;
	
	public Cmd_TradeMail_Readmail(String[] args, CommandSender sender) {
		this.args = args;
		this.sender = sender;
	}

	public EnumCmdExe execute() {
		
		if (args.length == 0)
			return EnumCmdExe.TOFEWARGS;
		
		TradeMail mail;
		
		int mailID = 0;
		
		try {
			// The only argument is the mail ID; a non-integer is reported as NONUMBER.
			mailID = Integer.parseInt(args[0]);
		} catch (NumberFormatException nfe) {
			return EnumCmdExe.NONUMBER.addArg("%input%", args[0]);
		}
		
		mail = new TradeMail();
		
		try {
			// A NullPointerException during lookup is treated as no mail with this ID.
			mail = TradeMailManager.getMail(mailID);
		} catch (NullPointerException npe) {
			return EnumCmdExe.MAILNOTFOUND.addArg("%mailid%", new Integer(mailID).toString()).addArg("%type%", TradeMailManager.typeName);
		}
		
		// Reading mail addressed to oneself and reading anyone else's mail are governed by
		// separate permissions.
		if (EnumPerm.TM_READ_OWN.noPermission(sender) && sender.getName().equals(mail.toPlayer))
			return EnumCmdExe.NOPERM;
		
		if (EnumPerm.TM_READ_OTHER.noPermission(sender) && !sender.getName().equals(mail.toPlayer))
			return EnumCmdExe.NOPERM;
		
		String getItemString;
		
		if (mail.getitem != null) {
			// For a stack of 3 whose material prints as STONE, this gives "3 x stone"; durability
			// above zero is appended after " : ", and a missing stack shows "N/A".
			getItemString = mail.getitem.getAmount() + " x " + mail.getitem.getType().toString().toLowerCase();
			
			if (mail.getitem.getDurability() > 0)
				getItemString += " : " + mail.getitem.getDurability();
		} else
			getItemString = "N/A";
		
		String reqItemString;
		
		if (mail.reqitem != null) {
			reqItemString = mail.reqitem.getAmount() + " x " + mail.reqitem.getType().toString().toLowerCase();
			
			if (mail.reqitem.getDurability() > 0)
				reqItemString += " : " + mail.reqitem.getDurability();
		} else
			reqItemString = "N/A";
		
		// The message is sent before the read flag changes, so it shows the mail's previous read
		// state.
		Messenger.sendPlyRead(sender, mail.msg, mail.toPlayer, mail.fromPlayer, mail.ID, mail.read, mail.sendDate, mail.endDate, TradeMailManager.typeName, getItemString, reqItemString);
		
		// Only the recipient's own reading marks the mail read; readers with the read-other
		// permission leave it unchanged.
		if (mail.toPlayer.equals(sender.getName())) {
			mail.read = true;
			TradeMailManager.overrideMail(mail);
		}
		
		return EnumCmdExe.SUCCESS;
	}
}
