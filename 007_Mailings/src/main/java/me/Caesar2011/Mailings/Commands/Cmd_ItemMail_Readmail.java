/*
 * Shows one item mail in full. execute parses the ID, loads the mail and applies read permissions
 * against the recipient. It then prints framed lines pairing recipient with sender, ID with read
 * flag, send date with end date, and type with items, followed by the message text. The columns
 * are aligned with padding computed from StringOperations' pixel width. When the viewer is the
 * recipient, the mail is marked read and stored back through overrideMail.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.NodePerm;
import me.Caesar2011.Mailings.Library.StringOperations;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Cmd_ItemMail_Readmail {
	String[] args;
	Player p;
	
	public Cmd_ItemMail_Readmail(String[] args, Player p) {
		this.args = args;
		this.p = p;
	}
	
	public boolean execute() {
		/* SPECIFY PARAMETERS */
			if (args.length == 0) {
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("ToFewArgs"));
				return false;
			}
			
		/* CONVERT mailID_str TO INTEGER */
			int mailID = 0;
			try {
				mailID = Integer.parseInt(args[0]);
			} catch (NumberFormatException e) {
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoNumber"), new String[][] {{"%input%", args[0]}});
				return false;
			}
			
		/* READ MAIL */
			ItemMail mail = new ItemMail();
			
			// A NullPointerException thrown by the lookup is reported as MailNotFound and returns
			// false.
			try {
				mail = ItemMailManager.getMail(mailID);
			}
			catch (NullPointerException e){
				Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("MailNotFound"), new String[] {"%mailid%", new Integer(mailID).toString()}, new String[] {"%type%", ItemMailManager.typeName});
				return false;
			}
			
		/* PERMISSIONS */
			if (NodePerm.IM_READ_OWN.noPermission(p)) {
				if (p.getName().equals(mail.toPlayer)) {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
					return true;
				}
			}
			
			if (NodePerm.IM_READ_OTHER.noPermission(p)) {
				if (!(p.getName().equals(mail.toPlayer))) {
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
					return true;
				}
			}
			
		/* SEND A LOT OF INFO TO PLAYER */
			Messenger.sendPlyMsg(p, ChatColor.STRIKETHROUGH+"                                                                   ");
			String spacesAdd;
			int spaces;
			spaces = StringOperations.getStringPixLen("To: " + mail.toPlayer);
			// Pads the left column towards a fixed width: the pixel width divided by 4 is
			// subtracted from 27, and the loop appends spaces+1 blanks. For example, a width of 40
			// gives 27-10 = 17 and so 18 blanks. From 112 pixels on the count is negative and
			// nothing is added.
			spaces = 27-(spaces/4);
			spacesAdd = "";
			while (spaces>=0) {spacesAdd+=" "; spaces--;}
			Messenger.sendPlyMsg(p, "To: "+ChatColor.LIGHT_PURPLE+mail.toPlayer+spacesAdd+ChatColor.DARK_PURPLE+" - From: "+ChatColor.LIGHT_PURPLE+mail.fromPlayer);
			
			spaces = StringOperations.getStringPixLen("ID: "+mail.ID);
			spaces = 27-(spaces/4);
			spacesAdd = "";
			while (spaces>=0) {spacesAdd+=" "; spaces--;}
			Messenger.sendPlyMsg(p, "ID: "+ChatColor.LIGHT_PURPLE+mail.ID+spacesAdd+ChatColor.DARK_PURPLE+" - Read: "+ChatColor.LIGHT_PURPLE+mail.read);
			
			spaces = StringOperations.getStringPixLen("SendDate: "+mail.sendDate);
			spaces = 27-(spaces/4);
			spacesAdd = "";
			while (spaces>=0) {spacesAdd+=" "; spaces--;}
			Messenger.sendPlyMsg(p, "SendDate: "+ChatColor.LIGHT_PURPLE+mail.sendDate+spacesAdd+ChatColor.DARK_PURPLE+" - EndDate: "+ChatColor.LIGHT_PURPLE+mail.endDate);
			
			spaces = StringOperations.getStringPixLen("Type: "+ItemMailManager.typeName);
			spaces = 27-(spaces/4);
			spacesAdd = "";
			while (spaces>=0) {spacesAdd+=" "; spaces--;}
			String itemString;
			if (mail.item != null) {
				// Items show as the amount and the lower-cased material name, with durability
				// appended only when above zero, e.g. "3 x diamond_sword : 12". A mail without an
				// item shows N/A.
				itemString = mail.item.getAmount()+" x "+mail.item.getType().toString().toLowerCase();
				if (mail.item.getDurability() > 0) {
					itemString=itemString+" : "+mail.item.getDurability();
				}
			}
			else {
				itemString = "N/A";
			}
			Messenger.sendPlyMsg(p, "Type: "+ChatColor.LIGHT_PURPLE+ItemMailManager.typeName+spacesAdd+ChatColor.DARK_PURPLE+" - Items: "+ChatColor.LIGHT_PURPLE+itemString);
			
			Messenger.sendPlyMsg(p, ChatColor.STRIKETHROUGH+"                                                                   ");
			String header = "Message:";
			if (ConfigManager.getPropBoolMsg("HeaderUnderlined")) header = ChatColor.UNDERLINE+header;
			if (ConfigManager.getPropBoolMsg("HeaderBolded")) header = ChatColor.BOLD+header;
			Messenger.sendPlyMsg(p, header+ChatColor.RESET+ChatColor.LIGHT_PURPLE+" "+mail.msg);
			
		/* SET MAIL READ IF PLAYER IS TARGET OF MAIL */
		if (mail.toPlayer.equals(p.getName())) {
			mail.read=true;
			ItemMailManager.overrideMail(mail);
		}
		
		return true;
	}
}
