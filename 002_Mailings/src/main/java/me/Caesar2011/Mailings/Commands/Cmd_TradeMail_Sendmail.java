/*
 * Lets a player send the item stack in hand to another player as a trade mail, together with a
 * requested item and a message. Checks run in order: player only, send permission, argument count,
 * requested item, non-empty hand, recipient lookup and the recipient's inbox limit. The mail is
 * stored only after all of these pass. The recipient is notified if online, and the sender's hand
 * is emptied last.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.StringOperations;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Cmd_TradeMail_Sendmail {

	String[] args;
	CommandSender sender;
	String playerName;
	
	String message;
	
	ItemStack getitem;
	ItemStack reqitem;
	
	Mailings plugin;
	
	public Cmd_TradeMail_Sendmail(String[] args, CommandSender sender, Mailings plugin) {
		this.args = args;
		this.sender = sender;
		
		this.plugin = plugin;
	}

	public EnumCmdExe execute() {
		
		if (!(sender instanceof Player))
			return EnumCmdExe.NOCONS;
		
		Player p = (Player) sender;
		
		if (EnumPerm.TM_SEND_SINGLE.noPermission(p))
			return EnumCmdExe.NOPERM;
		
		// At least three arguments are needed: the recipient, the requested item, and one word of
		// message.
		if (args.length < 3)
			return EnumCmdExe.TOFEWARGS;
		
		playerName = args[0];
		
		this.reqitem = StringOperations.getItemStack(args[1]);
		
		if (reqitem == null)
			return EnumCmdExe.NOITEM.addArg("%input%", args[1]);
		
		this.message = args[2];
		
		// Arguments from the fourth on are joined with single spaces, so [name, item, "hi",
		// "there"] gives "hi there".
		for (int i = 3; i < args.length; i++)
			message += ' ' + args[i];
		
		getitem = p.getItemInHand();
		
		// A stack amount of zero counts as an empty hand.
		if (getitem.getAmount() == 0)
			return EnumCmdExe.NOITEMINHAND;
		
		CastPlayer caster = new CastPlayer(playerName, true, this.plugin);
		
		OfflinePlayer toPlayer;
		
		try {
			// The lookup receives the sending player, and a NullPointerException is reported as
			// NOPLAYER.
			toPlayer = caster.search(p);
		} catch (NullPointerException npe) {
			return EnumCmdExe.NOPLAYER.addArg("%player%", this.playerName);
		}
		
		int mInBox = TradeMailManager.getInboxAmount(toPlayer, true, false);
		
		// At or above TMAIL_MAXINBOX the mail is refused before anything is stored or taken from
		// the sender.
		if (mInBox >= ConfigManager.CfgPropInt.TMAIL_MAXINBOX.getValue())
			return EnumCmdExe.INBOXFILLED.addArg("%player%", toPlayer.getName()).addArg("%type%", TradeMailManager.typeName);
		
		// mailSended.ID is read after addMail, for both the notification and the returned result.
		TradeMail mailSended = new TradeMail(p.getName(), toPlayer.getName(), message, getitem, reqitem);
		TradeMailManager.addMail(mailSended);
		
		if (toPlayer.isOnline())
			Messenger.sendOtherMsg(toPlayer.getPlayer(), ConfigManager.CfgOther.MAILGET, new String[]{"%player%", p.getName()}, new String[]{"%mailid%", new Integer(mailSended.ID).toString()}, new String[]{"%type%", TradeMailManager.typeName});
		
		// The hand is cleared only after the mail is stored, by setting the held stack's amount to
		// zero and writing it back.
		ItemStack toDel = p.getItemInHand();
		toDel.setAmount(0);
		p.setItemInHand(toDel);
		
		return EnumCmdExe.MAILSEND.addArg("%player%", toPlayer.getName()).addArg("%mailid%", new Integer(mailSended.ID).toString()).addArg("%type%", TradeMailManager.typeName);
	}
}
