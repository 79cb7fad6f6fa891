/*
 * Sends the same mail to every player returned by getOfflinePlayers except the caller, joining all
 * arguments into the message. Each player's inbox count is looked up by name in a list from
 * MailManager, and players with no entry are treated as having room. Full inboxes are skipped and
 * reported to the sender only if BroadcastIfInboxIsBurstingAtTheSeams is set. Confirmations and
 * online notices go out per mail, and the config is saved once after the loop.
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
	String targetName;
	String message;
	Mailings plugin;
	
	public Cmd_Mail_Sendroundmail(String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
		
		this.targetName = "";
		// An empty argument list is reported by execute()
		if(this.args.length > 0) {
			this.message = this.args[0];
			for(int i = 1; i < this.args.length; i++) {
				this.message = this.message + ' ' + this.args[i];
			}
		}
	}
	
	public boolean execute() {
		if(!p.hasPermission("mailings.mail.send.round")) { Messenger.sendPlyErr(p,  ConfigManager.getErrorMsg("NoPermission")); return true; }
		if(this.args.length < 1) { Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("ToFewArgs")); return false; }
		
		// The message is rebuilt here from args, so it does not depend on the copy built in the
		// constructor.
		this.message = this.args[0];
		for(int i = 1; i < this.args.length; i++) {
			this.message = this.message + ' ' + this.args[i];
		}
			
		OfflinePlayer[] everyPlayer = plugin.getServer().getOfflinePlayers();
		Mail mailSended;
		PlayerInboxSize[] inboxSizes = MailManager.getInboxAmount(true, false);
		int j = 0;
		int pos = -1;
		for(int i = 0; i < everyPlayer.length; i++) {
			pos = -1;
			// This is a linear search by name; on a match the break leaves j equal to pos, which
			// the size test below reads.
			for(j = 0; j < inboxSizes.length; j++) {
				if(inboxSizes[j].Player.equals(everyPlayer[i].getName())) {
					pos = j;
					break;
				}
			}
			if(	pos == -1 ||
				(inboxSizes[j].Size < ConfigManager.getPropIntMsg("MaxInboxPerPlayer"))
			) {
				// The caller is skipped only after the inbox test, so a full inbox of the caller's
				// own can still be reported.
				if(!everyPlayer[i].getName().equals(p.getName())) {
					mailSended = new Mail(everyPlayer[i], p, this.message);
					MailManager.addMail(mailSended);
					Messenger.sendPlyMsg(this.p, ConfigManager.getOtherMsg("SendMail").replaceAll("%player%", everyPlayer[i].getName()).replaceAll("%mailid%", mailSended.ID.toString()).replaceAll("%type%", MailManager.typeName));
					if(everyPlayer[i].isOnline()) {
						Messenger.sendPlyMsg(everyPlayer[i].getPlayer(), ConfigManager.getOtherMsg("GetMail").replaceAll("%player%", p.getName()).replaceAll("%mailid%", mailSended.ID.toString()).replaceAll("%type%", MailManager.typeName));
					}
				}
			} else {
				if(ConfigManager.getPropBoolMsg("BroadcastIfInboxIsBurstingAtTheSeams")) {
					Messenger.sendPlyErr(this.p, ConfigManager.getErrorMsg("InboxIsBurstingAtTheSeams").replaceAll("%player%", everyPlayer[i].getName()));
				}
			}
		}
		plugin.saveConfig();
		
		return true;
	}
}
