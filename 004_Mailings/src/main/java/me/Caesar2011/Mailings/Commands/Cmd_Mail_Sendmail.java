/*
 * Sends one mail to one player. It checks the send permission and the argument count first,
 * resolves the first argument to a player and joins the remaining arguments into the message with
 * single spaces. A recipient whose inbox count has reached MaxInboxPerPlayer is refused. Otherwise
 * the mail is stored, the sender gets a confirmation with the new ID, an online recipient is told
 * at once, and the plugin config is saved.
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
	String targetName;
	String message;
	Mailings plugin;
	
	public Cmd_Mail_Sendmail(String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
	}
	
	public boolean execute() {
		if(!p.hasPermission("mailings.mail.send.single")) { Messenger.sendPlyErr(p,  ConfigManager.getErrorMsg("NoPermission")); return true; }
		if(this.args.length < 2) { Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("ToFewArgs")); return false; }
		OfflinePlayer toPlayer;
		
		this.targetName = this.args[0];
		this.message = this.args[1];
		for(int i = 2; i < this.args.length; i++) {
			this.message = this.message + ' ' + this.args[i];
		}
		
		CastPlayer caster = new CastPlayer(this.targetName, true, plugin);
		// An unknown name surfaces as a NullPointerException and is reported as NoPlayerFound.
		try { toPlayer = caster.search(p); }
		catch (NullPointerException e) { 
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPlayerFound").replace("%player%", this.targetName)); 
			return false; 
		}
		
		// Reaching the limit exactly already counts as full: with a limit of 50 and 50 counted
		// mails, the send is refused.
		int mInBox = MailManager.getInboxAmount(toPlayer, true, false);
		if(mInBox >= ConfigManager.getPropIntMsg("MaxInboxPerPlayer")) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("InboxIsBurstingAtTheSeams").replaceAll("%player%", toPlayer.getName()));
			return true;
			
		}
		
		
		Mail mailSended = new Mail(toPlayer, this.p, this.message);
		MailManager.addMail(mailSended);
		Messenger.sendPlyMsg(this.p, ConfigManager.getOtherMsg("SendMail").replaceAll("%player%", toPlayer.getName()).replaceAll("%mailid%", mailSended.ID.toString()).replaceAll("%type%", MailManager.typeName));
		if(toPlayer.isOnline()) {
			Messenger.sendPlyMsg(toPlayer.getPlayer(), ConfigManager.getOtherMsg("GetMail").replaceAll("%player%", this.p.getName()).replaceAll("%mailid%", mailSended.ID.toString()).replaceAll("%type%", MailManager.typeName));
		}
		plugin.saveConfig();
		
		return true;
	}
}
