/*
 * Handles a command that sends the same text mail to every player the server has a record of.
 * execute joins all arguments into the message and loads the per-player inbox sizes once. It then
 * looks up each offline player's size by name: players at or above the inbox limit are skipped,
 * and every other player except the sender gets a Mail stored through MailManager, plus
 * confirmation and notification messages. The config is saved once, after the loop.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.PlayerInboxSize;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Cmd_Mail_Sendroundmail {
	String[] args;
	Player p;
	String playerName;
	String message;
	Mailings plugin;
	
	public Cmd_Mail_Sendroundmail(String[] args, Player p, Mailings plugin)
	{
		this.args = args;
		this.p = p;
		this.plugin = plugin;
		
		playerName = "";
		
		// The message is joined here from args; execute joins it again from the same args, so the
		// text it sends is the same.
		if(args.length > 0)
		{
			message = args[0];
			for(int i = 1; i < args.length; i++) message += (' ' + args[i]);
		}
	}
	
	/**
	 * Sends a round mail to all players.
	 * @return returns error/help if there is no permission or a wrong input
	 */
	public boolean execute()
	{
		if(!p.hasPermission("mailings.mail.send.round"))
		{
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}
		
		if(args.length < 1)
		{
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("ToFewArgs"));
			return false;
		}
		else
		{
			message = args[0];
			for(int i = 1; i < args.length; i++) message += (' ' + args[i]);
		}
		
		OfflinePlayer[] everyPlayer = plugin.getServer().getOfflinePlayers();		
		PlayerInboxSize[] pis = MailManager.getInboxAmount(true, false);
		
		int j = 0;
		int pos = -1;
		// This is a linear search for each player, and pos stays -1 when the player has no entry
		// in pis, which is treated as having room.
		for(int i = 0; i < everyPlayer.length; i++)
		{		
			pos = -1;
			for(j = 0; j < pis.length; j++)
			{
				if(pis[j].Player.equals(everyPlayer[i].getName())) { pos = j; break; }
			}
			// Because the inner loop breaks on the match, j equals pos here, so pis[j] is the
			// matched entry.
			if(pos != -1 && pis[j].Size >= ConfigManager.getPropIntMsg("MaxInboxPerPlayer"))
			{
				// A full inbox is reported to the sender only when this property is true;
				// otherwise that player is skipped silently.
				if(ConfigManager.getPropBoolMsg("BroadcastIfInboxIsBurstingAtTheSeams"))
				{
					Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("InboxIsBurstingAtTheSeams").replaceAll("%player%", everyPlayer[i].getName()));
				}
			}
			else if(!everyPlayer[i].getName().equals(p.getName()))
			{
				// Reached only for players with room who are not the sender, with the sender
				// compared by name.
				Mail mailSended = new Mail(everyPlayer[i], p, message);
				
				MailManager.addMail(mailSended);
				
				// Confirm
				Messenger.sendPlyMsg(p, ConfigManager.getOtherMsg("SendMail").replaceAll("%player%", everyPlayer[i].getName()).replaceAll("%mailid%", mailSended.ID.toString()));
				
				// Notify the recipient
				if(everyPlayer[i].isOnline()) Messenger.sendPlyMsg(everyPlayer[i].getPlayer(), ConfigManager.getOtherMsg("GetMail").replaceAll("%player%", p.getName()).replaceAll("%mailid%", mailSended.ID.toString()));
			}
		}
		
		plugin.saveConfig();
		return true;
	}
}
