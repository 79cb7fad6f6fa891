/*
 * Shows one mail in full by its numeric ID. After parsing the ID and loading the mail, it checks
 * the read permission that matches whether the caller is the recipient. It prints a framed block
 * of To/From, ID/Read, send and end dates and type, padding the left column so the right column
 * lines up. The message follows under an optional bold or underlined header. Reading one's own
 * mail marks it read and writes it back through MailManager.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.StringOperations;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Cmd_Mail_Readmail {
	String[] args;
	Player p;
	Mailings plugin;
	
	public Cmd_Mail_Readmail(String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
	}
	
	public boolean execute() {
		if(this.args.length == 0) { Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("ToFewArgs")); return false; }
		
		int mailID = 0;
		try {
			mailID = Integer.parseInt(this.args[0]);
		} catch(NumberFormatException e) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoNumber").replace("%input%", this.args[0]));
			return false;
		}
		
		Mail mail = new Mail();
		// A missing mail surfaces as a NullPointerException and is reported as MailNotFound, with
		// the ID and type filled in.
		try { mail = MailManager.getMail(mailID); } catch(NullPointerException e) { Messenger.sendPlyErr(p,  ConfigManager.getErrorMsg("MailNotFound").replaceAll("%mailid%", new Integer(mailID).toString()).replaceAll("%type%", MailManager.typeName)); return false; }
		
		if(!p.hasPermission("mailings.mail.read.own") && p.getName().equals(mail.ToPlayer)) { Messenger.sendPlyErr(p,  ConfigManager.getErrorMsg("NoPermission")); return true; }
		if(!p.hasPermission("mailings.mail.read.other") && !p.getName().equals(mail.ToPlayer)) { Messenger.sendPlyErr(p,  ConfigManager.getErrorMsg("NoPermission")); return true; }

		Messenger.sendPlyMsg(p, ChatColor.STRIKETHROUGH + "                                                                   ");
		// Padding is spaces = 27 - pixelWidth/4, and the loop then adds spaces+1 blanks. A
		// 40-pixel field gives 27-10=17, so 18 blanks. A field of 112 pixels or more gives a
		// negative count and no blanks.
		int spaces = StringOperations.getStringPixLen("To: " + mail.ToPlayer);
		spaces = 27 - spaces / 4;
		String spacesAdd = "";
		while(spaces >= 0) {
			spacesAdd = spacesAdd + ' ';
			spaces--;
		}
		Messenger.sendPlyMsg(p, "To: " + ChatColor.LIGHT_PURPLE + mail.ToPlayer + spacesAdd + ChatColor.DARK_PURPLE + " - From: " + ChatColor.LIGHT_PURPLE + mail.FromPlayer);
		spaces = StringOperations.getStringPixLen("ID: " + mail.ID.toString());
		spaces = 27 - spaces / 4;
		spacesAdd = "";
		while(spaces >= 0) {
			spacesAdd = spacesAdd + ' ';
			spaces--;
		}
		Messenger.sendPlyMsg(p, "ID: " + ChatColor.LIGHT_PURPLE + mail.ID + spacesAdd + ChatColor.DARK_PURPLE + " - Read: " + ChatColor.LIGHT_PURPLE + mail.Read);
		spaces = StringOperations.getStringPixLen("SendDate: " + mail.SendDate);
		spaces = 27 - spaces / 4;
		spacesAdd = "";
		while(spaces >= 0) {
			spacesAdd = spacesAdd + ' ';
			spaces--;
		}
		Messenger.sendPlyMsg(p, "SendDate: " + ChatColor.LIGHT_PURPLE + mail.SendDate + spacesAdd + ChatColor.DARK_PURPLE + " - EndDate: " + ChatColor.LIGHT_PURPLE + mail.EndDate);
		Messenger.sendPlyMsg(p, "Type: " + ChatColor.LIGHT_PURPLE + MailManager.typeName);
		Messenger.sendPlyMsg(p, ChatColor.STRIKETHROUGH + "                                                                   ");
		String header = "Message: ";
		
		if(ConfigManager.getPropBoolMsg("HeaderUnderlined")) { header = ChatColor.UNDERLINE + header; }
		if(ConfigManager.getPropBoolMsg("HeaderBolded")) { header = ChatColor.BOLD + header; }
		Messenger.sendPlyMsg(p, header + ChatColor.RESET + ChatColor.LIGHT_PURPLE + " " + mail.Message);
				
		// Only the recipient's own reading sets Read; a reader with the read.other permission
		// leaves the flag unchanged.
		if(p.getName().equals(mail.ToPlayer)) {
			mail.Read = true;
			MailManager.overrideMail(mail);
		}
		
		return true;
	}
}
