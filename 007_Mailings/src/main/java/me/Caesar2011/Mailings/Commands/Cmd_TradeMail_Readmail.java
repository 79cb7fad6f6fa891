/*
 * Shows one trade mail in full to the player who ran the command, given its numeric ID as the
 * first argument. execute parses the ID, loads the mail and checks the read-own or read-other
 * permission against the mail's recipient. It then prints padded two-column header rows, the
 * offered and requested items, and the message. Only when the recipient reads it is the mail
 * marked read and written back through TradeMailManager.overrideMail.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.NodePerm;
import me.Caesar2011.Mailings.Library.StringOperations;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Cmd_TradeMail_Readmail
{
    String[] args;
    Player player;

    public Cmd_TradeMail_Readmail(String[] args, Player player)
    {
	this.args = args;
	this.player = player;
    }

    public boolean execute()
    {
	if (this.args.length == 0) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("ToFewArgs"));
	    return false;
	}
	int mailID = 0;
	try
	{
	    mailID = Integer.parseInt(this.args[0]);
	} catch (NumberFormatException e) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("NoNumber"), new String[][]{{"%input%", this.args[0]}});
	    return false;
	}

	TradeMail mail = new TradeMail();
	try
	{
	    // getMail reports an unknown ID by throwing NullPointerException; the placeholder
	    // TradeMail above is replaced on success and never shown.
	    mail = TradeMailManager.getMail(mailID);
	} catch (NullPointerException e) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("MailNotFound"), new String[]{"%mailid%", new Integer(mailID).toString()}, new String[]{"%type%", TradeMailManager.typeName });
	    return false;
	}
	if (NodePerm.TM_READ_OWN.noPermission(this.player) && this.player.getName().equals(mail.toPlayer)) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("NoPermission"));
	    return true;
	}
	if (NodePerm.TM_READ_OTHER.noPermission(this.player) && !this.player.getName().equals(mail.toPlayer)) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("NoPermission"));
	    return true;
	}

	Messenger.sendPlyMsg(this.player, ChatColor.STRIKETHROUGH + "                                                                   ");
	// Pads the left column so the right column lines up: the left text's pixel length divided by 4
	// is subtracted from 27, and the loop appends that many spaces plus one. Example: width 40
	// gives 27 - 10 = 17, so 18 spaces; a width of 112 or more goes negative and adds none. The
	// same steps repeat for each row below.
	int spaces = StringOperations.getStringPixLen("To: " + mail.toPlayer);
	spaces = 27 - spaces / 4;
	String spacesAdd = "";
	while (spaces >= 0) {
	    spacesAdd = spacesAdd + " ";
	    spaces--;
	}
	Messenger.sendPlyMsg(this.player, "To: " + ChatColor.LIGHT_PURPLE + mail.toPlayer + spacesAdd + ChatColor.DARK_PURPLE + " - From: " + ChatColor.LIGHT_PURPLE + mail.fromPlayer);

	spaces = StringOperations.getStringPixLen("ID: " + mail.ID);
	spaces = 27 - spaces / 4;
	spacesAdd = "";
	while (spaces >= 0) {
	    spacesAdd = spacesAdd + " ";
	    spaces--;
	}
	Messenger.sendPlyMsg(this.player, "ID: " +  ChatColor.LIGHT_PURPLE + mail.ID + spacesAdd + ChatColor.DARK_PURPLE + " - Read: " + ChatColor.LIGHT_PURPLE + mail.read );

	spaces = StringOperations.getStringPixLen("SendDate: " + mail.sendDate);
	spaces = 27 - spaces / 4;
	spacesAdd = "";
	while (spaces >= 0) {
	    spacesAdd = spacesAdd + " ";
	    spaces--;
	}
	Messenger.sendPlyMsg(this.player, "SendDate: " + ChatColor.LIGHT_PURPLE + mail.sendDate + spacesAdd + ChatColor.DARK_PURPLE + " - EndDate: " + ChatColor.LIGHT_PURPLE + mail.endDate );

	String getItemString;
	// An item prints as its amount, " x " and the lowercased material name, such as 3 x diamond or
	// 1 x wool : 14. Durability is appended only when it is above zero, and "N/A" stands in when
	// the mail has no item.
	if (mail.getitem != null) {
	    getItemString = mail.getitem.getAmount() + " x " + mail.getitem.getType().toString().toLowerCase();
	    if (mail.getitem.getDurability() > 0)
		getItemString = getItemString + " : " + mail.getitem.getDurability();
	}
	else {
	    getItemString = "N/A";
	}

	String reqItemString;
	if (mail.reqitem != null) {
	    reqItemString = mail.reqitem.getAmount() + " x " + mail.reqitem.getType().toString().toLowerCase();
	    if (mail.reqitem.getDurability() > 0)
		reqItemString = reqItemString + " : " + mail.reqitem.getDurability();
	}
	else {
	    reqItemString = "N/A";
	}

	spaces = StringOperations.getStringPixLen("Get items: " + getItemString);
	spaces = 27 - spaces / 4;
	spacesAdd = "";
	while (spaces >= 0) {
	    spacesAdd = spacesAdd + " ";
	    spaces--;
	}

	Messenger.sendPlyMsg(player, "Get items: " + ChatColor.LIGHT_PURPLE + getItemString + spacesAdd + ChatColor.DARK_PURPLE + " - Pay items: " + ChatColor.LIGHT_PURPLE + reqItemString );
	Messenger.sendPlyMsg(player, "Type: " + ChatColor.LIGHT_PURPLE + TradeMailManager.typeName );

	Messenger.sendPlyMsg(this.player, ChatColor.STRIKETHROUGH + "                                                                   ");
	String header = "Message:";
	if (ConfigManager.getPropBoolMsg("HeaderUnderlined")) header = ChatColor.UNDERLINE + header;
	if (ConfigManager.getPropBoolMsg("HeaderBolded")) header = ChatColor.BOLD + header;
	Messenger.sendPlyMsg(this.player, header + ChatColor.RESET + ChatColor.LIGHT_PURPLE + " " + mail.msg);
	// Viewing another player's mail, as the read-other permission allows, leaves its read flag
	// unchanged.
	if (mail.toPlayer.equals(this.player.getName())) {
	    mail.read = true;
	    TradeMailManager.overrideMail(mail);
	}
	return true;
    }
}
