/*
 * Sends a trade mail that offers the stack in the sender's hand in exchange for a requested item,
 * together with a message. execute checks the send permission and the argument count, parses the
 * requested item from the second argument and joins the remaining words into the message. It then
 * resolves the recipient and refuses the mail when the recipient's inbox has reached the
 * configured limit. After storing the mail it notifies both players and then empties the sender's
 * hand.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.NodePerm;
import me.Caesar2011.Mailings.Library.StringOperations;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Cmd_TradeMail_Sendmail
{
    String[] args;
    Player player;
    String targetName;
    String message;
    ItemStack getitem;
    ItemStack reqitem;
    Mailings plugin;

    public Cmd_TradeMail_Sendmail(String[] args, Player player, Mailings plugin)
    {
	this.args = args;
	this.player = player;
	this.plugin = plugin;
    }

    public boolean execute()
    {
	if (NodePerm.TM_SEND_SINGLE.noPermission(this.player)) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("NoPermission"));
	    return true;
	}
	if (this.args.length < 3) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("ToFewArgs"));
	    return false;
	}
	this.targetName = this.args[0];
	this.reqitem = StringOperations.getItemStack(this.args[1]);
	if (this.reqitem == null) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("NoItem"), new String[][]{{"%input%", this.args[1]}});
	    return false;
	}
	this.message = this.args[2];
	// Arguments from the third on are joined with single spaces, so "hello there friend" arrives
	// as one message.
	for (int i = 3; i < this.args.length; i++) {
	    this.message += ' ' + this.args[i];
	}
	this.getitem = this.player.getItemInHand();
	// A hand stack with amount 0 counts as an empty hand.
	if (this.getitem.getAmount() == 0) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("NoItemInHand"));
	    return true;
	}
	CastPlayer caster = new CastPlayer(this.targetName,true,this.plugin);
	OfflinePlayer toPlayer;
	try
	{
	    // Unlike the outbox lookup, this search is given the sender; an unknown name surfaces as
	    // NullPointerException.
	    toPlayer = caster.search(this.player);
	} catch (NullPointerException e) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("NoPlayerFound"), new String[][]{{"%player%", this.targetName}});
	    return false;
	}
	int mInBox = TradeMailManager.getInboxAmount(toPlayer, true, false);
	// The mail is refused once the count reaches the maximum, so with a limit of 10 the tenth
	// counted mail blocks further sends.
	if (mInBox >= ConfigManager.getMaxInboxSize(2)) {
	    Messenger.sendPlyErr(this.player, ConfigManager.getErrorMsg("InboxIsBurstingAtTheSeams"), new String[][]{{"%player%", toPlayer.getName()}});
	    return true;
	}
	TradeMail mailSended = new TradeMail(this.player.getName(),toPlayer.getName(),this.message, this.getitem, this.reqitem);
	TradeMailManager.addMail(mailSended);
	Messenger.sendPlyMsg(this.player, ConfigManager.getOtherMsg("SendMail"), new String[]{"%player%",toPlayer.getName()}, new String[]{"%mailid%",new Integer(mailSended.ID).toString()}, new String[]{"%type%",TradeMailManager.typeName });
	if (toPlayer.isOnline()) {
	    Messenger.sendPlyMsg(toPlayer.getPlayer(), ConfigManager.getOtherMsg("GetMail"), new String[]{"%player%",this.player.getName()}, new String[]{"%mailid%",new Integer(mailSended.ID).toString()}, new String[]{"%type%",TradeMailManager.typeName });
	}
	// The hand is cleared only after the mail is stored and both notices are sent; any earlier
	// return leaves the item in the hand.
	ItemStack toDel = this.player.getItemInHand();
	toDel.setAmount(0);
	this.player.setItemInHand(toDel);
	return true;
    }
}
