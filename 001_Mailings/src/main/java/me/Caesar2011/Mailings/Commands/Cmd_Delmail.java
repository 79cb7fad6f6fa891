package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.entity.Player;

public class Cmd_Delmail{
	Mailings plugin;
	Player p;
	String[] args;
	
	public Cmd_Delmail(String[] args, Player p, Mailings plugin){
		this.args=args;
		this.plugin=plugin;
		this.p=p;
	}
	
	/**
	 * This method is meant to track if a player typed a correct command.
	 * If a player made a mistake, inform him about his mistake.
	 */
	public boolean execute(){
		// Check for correct syntax
		if (args.length==0){
			Messenger.MUError(p, plugin.getConfig().getString("Mailings.Config.Messages.Error.ToFewArgs"));
    		return false;
		}
		
		int mailID = 0;
		try{
			mailID = Integer.parseInt(args[0]);
		}catch(NumberFormatException e){
			Messenger.MUError(p, plugin.getConfig().getString("Mailings.Config.Messages.Error.NoNumber").replace("%input%", args[0]));
			return false;
		}
		
		// Valid IDs run from 1 to getLastMailID(). Anything outside that range is reported as not
		// found before any lookup.
		if (mailID<=0 || mailID> MailManager.getLastMailID() ){
			Messenger.MUError(p, plugin.getConfig().getString("Mailings.Config.Messages.Error.MailNotFound").replaceAll("%mailid%", new Integer(mailID).toString()));
			return false;
		}
		
		// The recipient decides which permission applies: delete.own when the caller is the
		// recipient, delete.other for everyone else.
		String toPlayerName = MailManager.getString(mailID, "ToPlayer");
		
		// He hasn't the permissions to delete own or others' mails?
		if (!p.hasPermission("mailings.mail.delete.own") && p.getName().equals(toPlayerName)){
			Messenger.MUError(p, ConfigManager.getErrorMsg("NoPermission", plugin.getConfig()));
			// Permission failures return true, so Bukkit does not also print the command's usage
			// text. Syntax errors return false and do get it.
			return true;
		}else if (!p.hasPermission("mailings.mail.delete.other") && !p.getName().equals(toPlayerName)){
			Messenger.MUError(p, ConfigManager.getErrorMsg("NoPermission", plugin.getConfig()));
			return true;
		}
		
		MailManager.delMail(mailID);
		Messenger.MUMessage(p, plugin.getConfig().getString("Mailings.Config.Messages.Other.DelMail").replaceAll("%mailid%", new Integer(mailID).toString()));

		return true;
		
	}
}
//EOF
