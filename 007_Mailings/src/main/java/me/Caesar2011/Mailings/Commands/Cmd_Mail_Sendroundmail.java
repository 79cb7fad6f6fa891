/*
 * Sends the same text message from the invoking player to every player the server has a record of.
 * It skips the sender and any recipient whose inbox has reached the configured limit. For each
 * recipient it stores a mail and notifies the sender, and also the recipient when online. The
 * plugin config is saved once at the end. The message is built from all arguments both in the
 * constructor and again in execute, and execute's value is the one sent.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.NodePerm;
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
	
	public Cmd_Mail_Sendroundmail(String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
		this.playerName = "";
		// With no arguments the message stays null; execute rejects that case with ToFewArgs
		// before the message is used.
		if(args.length > 0) {
			this.message = args[0];
			for(int i=1; i<args.length; i++) {
				this.message = this.message + " " + args[i];
			}
		}
	}
	
	public boolean execute() {
		if(NodePerm.M_SEND_ROUND.noPermission(p)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}
		if(args.length < 1) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("ToFewArgs"));
			return false;
		}
		
		message = args[0];
		for(int i=1; i<args.length; i++) {
			message = message + " " + args[i];
		}
		
		OfflinePlayer[] everyPlayer = plugin.getServer().getOfflinePlayers();
		// Inbox sizes come back as name/size pairs; a player absent from this array is treated as
		// having room.
		PlayerInboxSize[] pis = MailManager.getInboxAmount(true, false);
		int j = 0;
		int pos = -1;
		for(int i=0; i<everyPlayer.length; i++) {
			pos = -1;
			// This is a linear search per player, so its cost grows with known players times inbox
			// entries. After the break j equals pos, so pis[j] below is the matched entry.
			for(j=0; j<pis.length; j++) {
				if(pis[j].Player.equals(everyPlayer[i].getName())) {
					pos = j;
					break;
				}
			}
			if(pos != -1) {
				if(pis[j].Size >= ConfigManager.getMaxInboxSize(0)) {
					// The config flag only decides whether the sender is told about the skipped
					// player; the player is skipped either way.
					if(ConfigManager.getPropBoolMsg("BroadcastIfInboxIsBurstingAtTheSeams")) {
						Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("InboxIsBurstingAtTheSeams"), new String[][]{{"%player%", everyPlayer[i].getName()}});
					}
					continue;
				}
			}
			// The sender check comes after the inbox check, so a full-inbox notice can still name
			// the sender.
			if(everyPlayer[i].getName().equals(p.getName())) continue;
			Mail mailSended = new Mail(p.getName(), everyPlayer[i].getName(), this.message);
			MailManager.addMail(mailSended);
			Messenger.sendPlyMsg(p, ConfigManager.getOtherMsg("SendMail"), new String[]{"%player%", everyPlayer[i].getName()}, new String[]{"%mailid%", (new Integer(mailSended.ID)).toString()}, new String[]{"%type%", MailManager.typeName});
			if(everyPlayer[i].isOnline()) {
				Messenger.sendPlyMsg(everyPlayer[i].getPlayer(), ConfigManager.getOtherMsg("GetMail"), new String[]{"%player%", p.getName()}, new String[]{"%mailid%", (new Integer(mailSended.ID)).toString()}, new String[]{"%type%", MailManager.typeName});
			}
		}
		plugin.saveConfig();
		return true;
	}
}
