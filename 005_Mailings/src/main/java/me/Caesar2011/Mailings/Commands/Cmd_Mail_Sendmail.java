/*
 * Handles a command that sends one text mail from a player to another player. execute checks
 * permission, joins the arguments into recipient and text, and resolves the recipient through
 * CastPlayer. It then refuses when that inbox is full, stores a Mail through MailManager, confirms
 * to the sender, notifies an online recipient and saves the config.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Cmd_Mail_Sendmail {
	String[] args;
	Player p;
	String playerName;
	String message;
	Mailings plugin;
	
	public Cmd_Mail_Sendmail(String[] args, Player p, Mailings plugin)
	{
		this.args = args;
		this.p = p;
		this.plugin = plugin;
	}
	
	/**
	 * Sends a single mail to a player.
	 * @return returns error/help if there is no permission or a wrong input
	 */
	public boolean execute()
	{
		// Missing permission returns true, while too few arguments returns false.
		if(!p.hasPermission("mailings.mail.send.single"))
		{
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}
		
		if(args.length < 2)
		{
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("ToFewArgs"));
			return false;
		}
		else
		{
			playerName = args[0];
			message = args[1];
			// The first argument names the recipient and the rest are joined with single spaces;
			// for example ["Steve","hello","there"] gives recipient "Steve" and message "hello
			// there".
			for(int i = 2; i < args.length; i++) message += (' ' + args[i]);
		}
		
		CastPlayer caster = new CastPlayer(playerName, true, plugin);
		
		OfflinePlayer toPlayer;
		try {
			toPlayer = caster.search(p);
		} catch (NullPointerException e)
		{
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPlayerFound").replace("%player%", playerName));
			return false;
		}
		
		int mInBox = MailManager.getInboxAmount(toPlayer, true, false);
		
		// The check is inclusive: with the default limit of 20, a recipient already holding 20
		// counted mails is refused.
		if(mInBox >= ConfigManager.getPropIntMsg("MaxInboxPerPlayer"))
		{
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("InboxIsBurstingAtTheSeams").replaceAll("%player%", toPlayer.getName()));
			return true;
		}
		
		Mail mailSended = new Mail(toPlayer, p, message);
		
		MailManager.addMail(mailSended);
		
		// Confirm
		Messenger.sendPlyMsg(p, ConfigManager.getOtherMsg("SendMail").replaceAll("%player%", toPlayer.getName()).replaceAll("%mailid%", mailSended.ID.toString()));
		
		// Notify the recipient
		if(toPlayer.isOnline()) Messenger.sendPlyMsg(toPlayer.getPlayer(), ConfigManager.getOtherMsg("GetMail").replaceAll("%player%", p.getName()).replaceAll("%mailid%", mailSended.ID.toString()));
		
		plugin.saveConfig();
		return true;
	}
}
