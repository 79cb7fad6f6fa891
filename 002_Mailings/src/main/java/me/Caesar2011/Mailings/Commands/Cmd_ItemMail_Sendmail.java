/*
 * Sends the item stack held by the player to another player, together with a text message. execute
 * joins the arguments into the message and resolves the recipient through CastPlayer. It refuses
 * when the recipient's inbox count reaches the configured maximum. Otherwise it stores the new
 * ItemMail, notifies the recipient if online, and only then empties the sender's hand.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Cmd_ItemMail_Sendmail {
	String[] args;
	CommandSender sender;
	String playerName;
	String message;
	ItemStack item;
	Mailings plugin;
	
	public Cmd_ItemMail_Sendmail(String[] args, CommandSender sender, Mailings plugin) {
		this.args = args;
		this.sender = sender;
		this.plugin = plugin;
	}
	
	@SuppressWarnings("deprecation")
	public EnumCmdExe execute() {
		// A console holds no item, so only players can send.
		if (!(sender instanceof Player)) return EnumCmdExe.NOCONS;
		Player player = (Player) sender;
		if (EnumPerm.IM_SEND_SINGLE.noPermission(player)) return EnumCmdExe.NOPERM;
		if (args.length < 2) return EnumCmdExe.TOFEWARGS;
		playerName = args[0];
		message = args[1];
		// Every argument after the recipient name is rejoined with single spaces. For example,
		// "Bob hello there" gives the message "hello there".
		for (int i = 2; i < args.length; i++) {
			message += ' ' + args[i];
		}
		item = player.getItemInHand();
		// A stack amount of zero is treated as an empty hand.
		if (item.getAmount() == 0) return EnumCmdExe.NOITEMINHAND;
		
		CastPlayer caster = new CastPlayer(playerName, true, plugin);
		OfflinePlayer toPlayer;
		try {
			toPlayer = caster.search(player);
		} catch (NullPointerException e) {
			return EnumCmdExe.NOPLAYER.addArg("%player%", playerName);
		}
		
		int mInBox = ItemMailManager.getInboxAmount(toPlayer, true, false);
		// The mail is refused once the recipient's inbox count is at or above the configured
		// limit.
		if (mInBox >= ConfigManager.CfgPropInt.IMAIL_MAXINBOX.getValue()) return EnumCmdExe.INBOXFILLED.addArg("%player%", toPlayer.getName()).
																				  addArg("%type%", ItemMailManager.typeName);
		ItemMail mailSended = new ItemMail(player.getName(), toPlayer.getName(), message, item);
		// The mail is stored before the notice and the hand clearing, so the mail's ID is
		// available for both messages.
		ItemMailManager.addMail(mailSended);
		
		if (toPlayer.isOnline()) Messenger.sendOtherMsg(toPlayer.getPlayer(), 
				ConfigManager.CfgOther.MAILGET, new String[] {"%player%", player.getName()}, 
				new String[] {"%mailid%", new Integer(mailSended.ID).toString()}, new String[] {"%type%", ItemMailManager.typeName});
		
		ItemStack toDel = player.getItemInHand();
		// Setting the amount to 0 and writing the stack back removes the sent item from the
		// sender's hand.
		toDel.setAmount(0);
		player.setItemInHand(toDel);
		return EnumCmdExe.MAILSEND.addArg("%player%", toPlayer.getName()).addArg("%mailid%", new Integer(mailSended.ID).toString()).addArg("%type%", ItemMailManager.typeName);
	}
}
