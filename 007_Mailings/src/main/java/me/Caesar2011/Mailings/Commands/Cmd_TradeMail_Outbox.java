/*
 * Lists one page of the trade mails sent by one player, or by everyone, to the player who ran the
 * command. The constructor picks the target name. execute resolves that name and checks the
 * own-box or other-box permission. It then scans every stored mail ID for matching senders, clamps
 * the requested page and prints a header and up to ten shortened entries. The target "-a" selects
 * all mails.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.NodePerm;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Cmd_TradeMail_Outbox{
    String[] args;
    Player player;
    String targetName;
    Mailings plugin;

    public Cmd_TradeMail_Outbox(String[] args, Player player, Mailings plugin)
    {
	this.args = args;
	this.player = player;
	this.plugin = plugin;
	// With no arguments the sender sees their own outbox; otherwise the first argument is a player
	// name or "-a".
	if (this.args.length == 0) {
	    this.targetName = this.player.getName();
	}
	else if (this.args.length >= 1){
	    this.targetName = this.args[0];
	}
    }

    public boolean execute() {
	boolean showAll = false;
	if (this.targetName.equals("-a")) {
	    showAll = true;
	}
	else {
	    // CastPlayer reports an unknown name by throwing NullPointerException; on success the
	    // typed name is replaced by the resolved player's name so later equality checks match.
	    CastPlayer caster = new CastPlayer(this.targetName,true,this.plugin);
	    OfflinePlayer fromPlayer;
	    try
	    {
		fromPlayer = caster.search();
	    } catch (NullPointerException e) {
		Messenger.sendPlyErr(this.player,ConfigManager.getErrorMsg("NoPlayerFound"),new String[][]{{"%player%",this.targetName}});
		return false;
	    }
	    this.targetName = fromPlayer.getName();
	}
	// In show-all mode targetName is still "-a" here, so both checks compare that string with the
	// sender's name.
	if (NodePerm.TM_OBOX_OWN.noPermission(this.player) && this.player.getName().equals(this.targetName)) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("NoPermission"));
	    return true;
	}
	if (NodePerm.TM_OBOX_OTHER.noPermission(this.player) && !this.player.getName().equals(this.targetName)) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("NoPermission"));
	    return true;
	}
	// IDs run from 1 to the last issued ID; each ID adds at most one entry, so this size always
	// suffices, and the first outboxCount slots hold matches in ID order.
	int messageCount = TradeMailManager.getLastMailID();
	TradeMail[] mailoutbox = new TradeMail[messageCount];
	int outboxCount = 0;
	for (int i = 1; i <= messageCount; i++) {
	    String fromPlayerName = TradeMailManager.getString(i, "FromPlayer");
	    if ((showAll) || (this.targetName.equals(fromPlayerName))) {
		mailoutbox[outboxCount] = TradeMailManager.getMail(i);
		outboxCount++;
	    }
	}
	int fromNr = 1;
	int toNr = 0;
	if (this.args.length >= 2) {
	    try
	    {
		fromNr = Integer.parseInt(this.args[1]);
	    }
	    catch (NumberFormatException e)
	    {
		Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("NoNumber"), new String[][]{{"%input%", this.args[1]}});
		return false;
	    }
	}
	// The 1-based page is clamped to the last page and then turned into a start index. Example: 25
	// mails and page 5 give 4, then min(4, 24/10 = 2) = 2, so the range is 20 to 25. With no
	// mails, (0 - 1) / 10 is 0 in Java, so the header shows 1/1 and the range is empty.
	fromNr = Math.max(1, fromNr) - 1;

	fromNr = Math.min(fromNr, (outboxCount - 1) / 10);
	fromNr *= 10;
	toNr = Math.min(outboxCount, fromNr + 10);
	if (showAll) {
	    // This placeholder makes the header use the other-player variant, with "@@@" in place of a
	    // name.
	    this.targetName = "@@@";
	}
	String header;
	if (this.player.getName().equals(this.targetName)) {
	    header = ConfigManager.getInOutBoxMsg(false, true, true).replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]"; } else {
	    header = ConfigManager.getInOutBoxMsg(false, true, false).replaceAll("%player%", this.targetName).replaceAll("%type%", TradeMailManager.typeName) + " [" + (fromNr / 10 + 1) + "/" + ((outboxCount - 1) / 10 + 1) + "]";
	}
	if (ConfigManager.getPropBoolMsg("HeaderUnderlined")) header = ChatColor.UNDERLINE + header;
	if (ConfigManager.getPropBoolMsg("HeaderBolded")) header = ChatColor.BOLD + header;
	Messenger.sendPlyMsg(this.player, header);
	if (outboxCount != 0) {
	    for (int j = fromNr; j < toNr; j++) {
		// Each preview gets 40 characters minus the recipient name length and the ID digit count.
		// Example: Steve and ID 12 leave 33, so a 50-character message shows its first 32
		// characters plus "...".
		int shortMsgLenght = 40;
		shortMsgLenght -= mailoutbox[j].toPlayer.length();
		shortMsgLenght = shortMsgLenght - new Integer(mailoutbox[j].ID).toString().length();
		String shortMsg;
		if (shortMsgLenght < mailoutbox[j].msg.length())
		    shortMsg = mailoutbox[j].msg.substring(0, shortMsgLenght - 1) + "...";
		else
		    shortMsg = mailoutbox[j].msg;
		Messenger.sendPlyInOutBox(this.player, mailoutbox[j].ID, mailoutbox[j].toPlayer, shortMsg, mailoutbox[j].read);
	    }
	} else {
	    if (this.player.getName().equals(this.targetName))
		Messenger.sendPlyMsg(this.player, ConfigManager.getInOutBoxMsg(false, false, true).replaceAll("%type%", TradeMailManager.typeName));
	    else
		Messenger.sendPlyMsg(this.player, ConfigManager.getInOutBoxMsg(false, false, false).replaceAll("%player%", this.targetName).replaceAll("%type%", TradeMailManager.typeName));
	}
	return true;
    }
}
