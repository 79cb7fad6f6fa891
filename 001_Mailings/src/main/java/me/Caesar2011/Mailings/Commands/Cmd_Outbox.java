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
 * Lists the mails sent by one player, ten per page, in ascending ID order.
 */
public class Cmd_Outbox{
	String[] args;
	Player p;
	String playerName;
	Mailings plugin;
	
	/**
	 * With no arguments the caller's own outbox is shown. Otherwise args[0] names the sender and
	 * args[1], if given, is the page.
	 */
	public Cmd_Outbox(String[] args, Player p, Mailings plugin){
		this.args=args;
		this.p=p;
		this.plugin=plugin;
		
		// Fix arguments
		if (this.args.length==0) // /outbox
			this.playerName=this.p.getName();
		
		else if (this.args.length>=1) // /outbox <playername> [page]
			this.playerName=this.args[0];
		
	}
	
	/**
	 * This method is meant to track if a player typed a correct command.
	 * If a player made a mistake, inform him about his mistake.
	 */
	public boolean execute(){
		
		// A NullPointerException from search() is treated as "no such player".
		CastPlayer caster = new CastPlayer(playerName, true, plugin);
		OfflinePlayer fromPlayer;
		try{
			fromPlayer = caster.search();
		}catch(NullPointerException e){
			Messenger.MUError(p, plugin.getConfig().getString("Mailings.Config.Messages.Error.NoPlayerFound").replace("%player%", playerName));
			return false;
		}
		// The name returned by search() replaces the typed one. The permission check and the
		// FromPlayer comparison are exact, case-sensitive matches against it.
		playerName=fromPlayer.getName();
        
        // He hasn't the permissions to read own or others outbox
        if (!p.hasPermission("mailings.mail.outbox.own") && p.getName().equals(playerName)){
        	Messenger.MUError(p, ConfigManager.getErrorMsg("NoPermission", plugin.getConfig()));
        	return true;
        }else if (!p.hasPermission("mailings.mail.outbox.other") && !p.getName().equals(playerName)){
        	Messenger.MUError(p, ConfigManager.getErrorMsg("NoPermission", plugin.getConfig()));
        	return true;
        }
		
        // Search the outbox for playerName
		int messageCount=MailManager.getLastMailID();
		// Sized for every mail ID, the most one player could have sent. Only the first outboxCount
		// slots are filled.
		Mail[] mailoutbox = new Mail[messageCount];
		int outboxCount=0;
		for (int i=1; i<=messageCount; i++){
			String fromPlayerName = MailManager.getString(i, "FromPlayer");
			if (playerName.equals(fromPlayerName)){
				mailoutbox[outboxCount] = MailManager.getMail(i);
				outboxCount++;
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
		// 1. With no mails the title shows [1/1].
		fromNr = Math.max(1, fromNr) - 1;
		fromNr = Math.min(fromNr, (outboxCount-1)/10);
		fromNr = fromNr* 10;
		toNr = Math.min(outboxCount, fromNr + 10);
		
		// A bit headline please
		if (p.getName().equals(playerName))
			Messenger.MUMessage(p, ChatColor.UNDERLINE + plugin.getConfig().getString("Mailings.Config.Messages.Outbox.Title.Own") + " [" + (fromNr/10+1) + "/" + ((outboxCount-1)/10+1) + "]");
		else
			Messenger.MUMessage(p, ChatColor.UNDERLINE + plugin.getConfig().getString("Mailings.Config.Messages.Outbox.Title.Other").replaceAll("%player%", playerName) + " [" + (fromNr/10+1) + "/" + ((outboxCount-1)/10+1) + "]");
		
		// The empty notice comes after the title, and the listing loop is skipped.
		if (outboxCount==0){
			if (p.getName().equals(playerName))
				Messenger.MUMessage(p, plugin.getConfig().getString("Mailings.Config.Messages.Outbox.Empty.Own"));
			else
				Messenger.MUMessage(p, plugin.getConfig().getString("Mailings.Config.Messages.Outbox.Empty.Other").replaceAll("%player%", playerName));
			return true;
		}
		
		// Send the mails of this page to the player
		for (int j=fromNr; j<toNr; j++){
			// Calculate the text length
			int shortMsgLenght = 40; // The maximum length of the MUInOutBox function for player name, ID, etc
			// The recipient name is shown here, not the sender. Example: "Alex" (4) and ID 7 (1)
			// leave 35; a longer message is cut to 34 characters plus "...".
			shortMsgLenght = shortMsgLenght-(mailoutbox[j].ToPlayer).length() - (mailoutbox[j].ID.toString()).length(); // get the free characters to the box
			
			String shortMsg;
			if (shortMsgLenght<mailoutbox[j].Message.length())
				shortMsg=mailoutbox[j].Message.substring(0, shortMsgLenght-1)+"...";
			else
				shortMsg=mailoutbox[j].Message;
			
			Messenger.MUInOutBox(p, mailoutbox[j].ID, mailoutbox[j].ToPlayer, shortMsg, mailoutbox[j].Read);
		}
        return true;
	}
}
//EOF
