/*
 * Sends the item held in the sender's hand to another player as an item mail with a text message.
 * execute checks the send permission and the argument count, joins every argument after the name
 * into the message and refuses an empty hand. It then resolves the recipient and refuses if their
 * inbox has reached the configured cap. Finally it stores the mail, tells the sender its ID,
 * notifies the recipient if online, and empties the sender's hand.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Cmd_ItemMail_Sendmail {

	String[] args;
	Player player;
	String targetName;
	String message;
	ItemStack item;
	Mailings plugin;

	public Cmd_ItemMail_Sendmail(String[] args, Player player, Mailings plugin) {
		this.args = args;
		this.player = player;
		this.plugin = plugin;
	}

	public boolean execute() {

		if (!player.hasPermission("mailings.itemmail.send.single")) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("NoPermission"));
			return true;
		}

		if (args.length < 2) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("ToFewArgs"));
			return false;
		}

		targetName = args[0];
		message = args[1];

		// Arguments from the second onward are rejoined with single spaces, so "Steve hello there"
		// gives the message "hello there".
		for (int i = 2; i < args.length; i++) {
			message = message + ' ' + args[i];
		}
		item = player.getItemInHand();

		// A held stack with amount 0 counts as an empty hand.
		if (item.getAmount() == 0) {
			Messenger.sendPlyErr(player,
					ConfigManager.getErrorMsg("NoItemInHand"));
			return true;
		}

		CastPlayer caster = new CastPlayer(targetName, true, plugin);
		OfflinePlayer toPlayer;
		try {
			toPlayer = caster.search(player);
		} catch (NullPointerException e) {
			Messenger.sendPlyErr(
					player,
					ConfigManager.getErrorMsg("NoPlayerFound").replace(
							"%player%", targetName));
			return false;
		}

		int mInBox = ItemMailManager.getInboxAmount(toPlayer, true, false);
		// The cap is reached when the count equals MaxInboxPerPlayer, so a cap of 20 allows at
		// most 20 mails in that count.
		if (mInBox >= ConfigManager.getPropIntMsg("MaxInboxPerPlayer")) {
			Messenger.sendPlyErr(
					player,
					ConfigManager.getErrorMsg("InboxIsBurstingAtTheSeams")
							.replaceAll("%player%", toPlayer.getName()));
			return true;
		}

		ItemMail mailSended = new ItemMail(player.getName(),
				toPlayer.getName(), message, item);
		ItemMailManager.addMail(mailSended);

		Messenger.sendPlyMsg(
				player,
				ConfigManager
						.getOtherMsg("SendMail")
						.replaceAll("%player%", toPlayer.getName())
						.replaceAll("%mailid%",
								(new Integer(mailSended.ID)).toString())
						.replaceAll("%type%", ItemMailManager.typeName));

		if (toPlayer.isOnline()) {
			Messenger.sendPlyMsg(
					toPlayer.getPlayer(),
					ConfigManager
							.getOtherMsg("GetMail")
							.replaceAll("%player%", player.getName())
							.replaceAll("%mailid%",
									(new Integer(mailSended.ID)).toString())
							.replaceAll("%type%", ItemMailManager.typeName));
		}

		// Runs only after the mail is stored and both notices are sent; every earlier return
		// leaves the held stack unchanged.
		ItemStack toDel = player.getItemInHand();
		toDel.setAmount(0);
		player.setItemInHand(toDel);

		return true;
	}
}
