package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Lists the mails addressed to one player, ten per page, in ascending ID order.
 */
public class Cmd_Inbox{
	String[] args;
	Player p;
	String playerName;
	Mailings plugin;
	
	/**
	 * With no arguments the caller's own inbox is shown. Otherwise args[0] names the owner and
	 * args[1], if given, is the page.
	 */
	public Cmd_Inbox(String[] args, Player p, Mailings plugin){
		this.args=args;
		this.p=p;
		this.plugin=plugin;
		
		// Fix arguments
		if (this.args.length==0) // /inbox
			this.playerName=this.p.getName();
		
		else if (this.args.length>=1) // /inbox <playername> [page]
			this.playerName=this.args[0];
		
	}
	
	/**
	 * This method is meant to track if a player typed a correct command.
	 * If a player made a mistake, inform him about his mistake.
	 */
	public boolean execute(){
		
		// A NullPointerException from search() is treated as "no such player".
		CastPlayer caster = new CastPlayer(playerName, true, plugin);
		OfflinePlayer toPlayer;
		try{
			toPlayer = caster.search();
		}catch(NullPointerException e){
			Messenger.MUError(p, plugin.getConfig().getString("Mailings.Config.Messages.Error.NoPlayerFound").replace("%player%", playerName));
			return false;
		}
		// The name returned by search() replaces the typed one. The permission check and the
		// ToPlayer comparison are exact, case-sensitive matches against it.
		playerName=toPlayer.getName();
        
        // He hasn't the permissions to read own or others inbox
        if (!p.hasPermission("mailings.mail.inbox.own") && p.getName().equals(playerName)){
        	Messenger.MUError(p, ConfigManager.getErrorMsg("NoPermission", plugin.getConfig()));
        	return true;
        }else if (!p.hasPermission("mailings.mail.inbox.other") && !p.getName().equals(playerName)){
        	Messenger.MUError(p, ConfigManager.getErrorMsg("NoPermission", plugin.getConfig()));
        	return true;
        }
		
        // Search the inbox for playerName
		int messageCount=MailManager.getLastMailID();
		// Sized for every mail ID, the most one player could hold. Only the first inboxCount slots
		// are filled.
		Mail[] mailinbox = new Mail[messageCount];
		int inboxCount=0;
		for (int i=1; i<=messageCount; i++){
			String toPlayerName = MailManager.getString(i, "ToPlayer");
			if ( playerName.equals(toPlayerName) ){
				mailinbox[inboxCount] = MailManager.getMail(i);
				inboxCount++;
			}
		}
		
		// To which page does he want to go?
		int fromNr = 1;
		int toNr = 0;
		if (args.length>=2)
			try{
				fromNr = Integer.parseInt(args[1]);
			}catch(NumberFormatException e){
				Messenger.MUError(p, plugin.getConfig().getString("Mailings.Config.Messages.Error.NoNumber").replace("%input%", args[1]));
				return false;
			}
		// Page to zero-based offset, clamped to the last page. Example: 23 mails, page 5 gives 4,
		// then min(4, 2) = 2, so fromNr = 20 and toNr = 23. Page 0 or a negative page becomes page
		// 1. With no mails, (0-1)/10 is 0 in Java, so the title shows [1/1].
		fromNr = Math.max(1, fromNr) - 1;
		fromNr = Math.min(fromNr, (inboxCount-1)/10);
		fromNr = fromNr* 10;
		toNr = Math.min(inboxCount, fromNr + 10);
		
		// A bit headline please
		if (p.getName().equals(playerName))
			Messenger.MUMessage(p, ChatColor.UNDERLINE + plugin.getConfig().getString("Mailings.Config.Messages.Inbox.Title.Own") + " [" + (fromNr/10+1) + "/" + ((inboxCount-1)/10+1) + "]");
		else
			Messenger.MUMessage(p, ChatColor.UNDERLINE + plugin.getConfig().getString("Mailings.Config.Messages.Inbox.Title.Other").replaceAll("%player%", playerName) + " [" + (fromNr/10+1) + "/" + ((inboxCount-1)/10+1) + "]");
		
		// The empty notice comes after the title, and the listing loop is skipped.
		if (inboxCount==0){
			if (p.getName().equals(playerName))
				Messenger.MUMessage(p, plugin.getConfig().getString("Mailings.Config.Messages.Inbox.Empty.Own"));
			else
				Messenger.MUMessage(p, plugin.getConfig().getString("Mailings.Config.Messages.Inbox.Empty.Other").replaceAll("%player%", playerName));
			return true;
		}
		
		// Send the mails of this page to the player
		for (int j=fromNr; j<toNr; j++){
			// Calculate the text length
			int shortMsgLenght = 40; // The maximum length of the MUInOutBox function for player name, ID, etc
			// Example: sender "Steve" (5) and ID 12 (2) leave 33. A longer message is cut to 32
			// characters plus "...".
			shortMsgLenght = shortMsgLenght-(mailinbox[j].FromPlayer).length() - (mailinbox[j].ID.toString()).length(); // get the free characters to the box
			
			String shortMsg;
			if (shortMsgLenght<mailinbox[j].Message.length())
				shortMsg=mailinbox[j].Message.substring(0,shortMsgLenght-1)+"...";
			else
				shortMsg=mailinbox[j].Message;
			
			Messenger.MUInOutBox(p, mailinbox[j].ID, mailinbox[j].FromPlayer, shortMsg, mailinbox[j].Read);
		}
        return true;
	}
}
//EOF
