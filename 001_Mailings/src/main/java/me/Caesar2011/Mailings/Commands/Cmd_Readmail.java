/*
 * Shows one stored mail to the requesting player by its numeric ID, and marks it read when the
 * reader is its recipient. execute() parses the ID, loads the mail through MailManager, checks the
 * own-mail or other-mail read permission against the mail's recipient, prints the header and
 * message, and saves the plugin config at the end.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Cmd_Readmail{
	String[] args;
	Player p;
	Mailings plugin;
	
	public Cmd_Readmail(String[] args, Player p, Mailings plugin){
		this.args=args;
		this.p=p;
		this.plugin=plugin;
		
	}
	
	/**
	 * This method is meant to track if a player typed a correct command.
	 * If a player made a mistake, inform him about his mistake.
	 */
	public boolean execute(){
		// Check if he typed the right command
		if (args.length==0){
			Messenger.MUError(p, plugin.getConfig().getString("Mailings.Config.Messages.Error.ToFewArgs"));
    		// Syntax errors return false, while the permission failures below return true;
    		// returning false makes Bukkit also show the command's usage text.
    		return false;
		}
		
		int mailID = 0;
		try{
			mailID = Integer.parseInt(args[0]);
		}catch(NumberFormatException e){
			Messenger.MUError(p, plugin.getConfig().getString("Mailings.Config.Messages.Error.NoNumber").replace("%input%", args[0]));
			return false;
		}
		
		Mail mail = new Mail();
		try{
			// A NullPointerException from getMail is treated as an unknown ID, and the placeholder
			// Mail created above is then never used.
			mail = MailManager.getMail(mailID);
		}catch(NullPointerException e){
			Messenger.MUError(p, plugin.getConfig().getString("Mailings.Config.Messages.Error.MailNotFound").replaceAll("%mailid%", new Integer(mailID).toString()));
			return false;
		}
		
		// He hasn't the permissions to read own or others' mails?
		if (!p.hasPermission("mailings.mail.read.own") && p.getName().equals(mail.ToPlayer)){
			// The reader's own mail needs read.own and anyone else's mail needs read.other,
			// decided by comparing the reader's name with ToPlayer.
			Messenger.MUError(p, ConfigManager.getErrorMsg("NoPermission", plugin.getConfig()));
			return true;
		}else if (!p.hasPermission("mailings.mail.read.other") && !p.getName().equals(mail.ToPlayer)){
			Messenger.MUError(p, ConfigManager.getErrorMsg("NoPermission", plugin.getConfig()));
			return true;
		}
		
		// Send the message to the player
		Messenger.MUMessage(p, ChatColor.STRIKETHROUGH+"                                                                   ");
		Messenger.MUMessage(p, "To: "+ChatColor.LIGHT_PURPLE+mail.ToPlayer+ChatColor.DARK_PURPLE+" - From: "+ChatColor.LIGHT_PURPLE+mail.FromPlayer);
		Messenger.MUMessage(p, "ID: "+ChatColor.LIGHT_PURPLE+mail.ID+ChatColor.DARK_PURPLE+" - Read: "+ChatColor.LIGHT_PURPLE+mail.Read);
		Messenger.MUMessage(p, "SendDate: "+ChatColor.LIGHT_PURPLE+mail.SendDate+ChatColor.DARK_PURPLE+" - EndDate: "+ChatColor.LIGHT_PURPLE+mail.EndDate);
		Messenger.MUMessage(p, ChatColor.STRIKETHROUGH+"                                                                   ");
		Messenger.MUMessage(p, ChatColor.UNDERLINE+"Message:"+ChatColor.RESET+" "+ChatColor.LIGHT_PURPLE+mail.Message);
		
		// Only the recipient's reading sets Read, so a player viewing someone else's mail leaves
		// it unread.
		if (p.getName().equals(mail.ToPlayer)){
			mail.Read=true;
			MailManager.overrideMail(mail);
		}
		
		// The config is saved after every successful read, even when nothing was changed.
		plugin.saveConfig();
		
        
        return true;
	}
}
//EOF
