/*
 * Handles one player mailing a text message to one other player. It checks the permission and the
 * arguments, then joins the remaining words into the message and resolves the recipient. It
 * refuses if the recipient's inbox is at the configured limit. Otherwise it stores the mail,
 * notifies the sender and, if online, the recipient, and saves the plugin config.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Mail;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.NodePerm;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Cmd_Mail_Sendmail {
	String[] args;
	Player p;
	String playerName;
	String message;
	Mailings plugin;
	
	public Cmd_Mail_Sendmail(String[] args, Player p, Mailings plugin) {
		this.args = args;
		this.p = p;
		this.plugin = plugin;
	}
	
	
	/**
	 * Returns false for too few arguments or an unresolved recipient. The permission and
	 * full-inbox refusals return true after sending their own error.
	 */
	public boolean execute() {
		if(NodePerm.M_SEND_SINGLE.noPermission(p)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}
		if(args.length < 2) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("ToFewArgs"));
			return false;
		}
		playerName = args[0];
		message = args[1];
		// Words after the name are rejoined with single spaces, so the arguments "Steve hi there"
		// give recipient "Steve" and message "hi there".
		for(int i=2; i<args.length; i++) {
			message = message + " " + args[i];
		}
		CastPlayer caster = new CastPlayer(playerName, true, plugin);
		OfflinePlayer toPlayer;
		// A NullPointerException from the lookup is treated as no matching player and reported
		// with the name as typed.
		try{
			toPlayer = caster.search(p);
		} catch (NullPointerException e) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("NoPlayerFound"), new String[][] {{"%player%", playerName}});
			return false;
		}
		int mInBox = MailManager.getInboxAmount(toPlayer, true, false);
		// The inbox count is compared with the limit read with index 0; at or above it nothing is
		// stored.
		if(mInBox >= ConfigManager.getMaxInboxSize(0)) {
			Messenger.sendPlyErr(p, ConfigManager.getErrorMsg("InboxIsBurstingAtTheSeams"), new String[][]{{"%player%", toPlayer.getName()}});
			return true;
		}
		
		Mail mailSended = new Mail(p.getName(), toPlayer.getName(), message);
		MailManager.addMail(mailSended);
		Messenger.sendPlyMsg(p, ConfigManager.getOtherMsg("SendMail"), new String[]{"%player%", toPlayer.getName()}, new String[]{"%mailid%", (new Integer(mailSended.ID)).toString()}, new String[]{"%type%", MailManager.typeName});
		if(toPlayer.isOnline()) {
			Messenger.sendPlyMsg(toPlayer.getPlayer(), ConfigManager.getOtherMsg("GetMail"), new String[]{"%player%", p.getName()}, new String[]{"%mailid%", (new Integer(mailSended.ID)).toString()}, new String[]{"%type%", MailManager.typeName});
		}
		// Persistence runs once, after the mail is added and both notices are sent.
		plugin.saveConfig();
		return true;
	}
}
