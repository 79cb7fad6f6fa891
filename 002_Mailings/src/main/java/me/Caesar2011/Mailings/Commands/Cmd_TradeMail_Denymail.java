/*
 * Declines a trade mail. The offered item goes back to the trade's sender as an item mail carrying
 * the decline message, and the trade mail is deleted. No inventory is touched, so any command
 * sender, the console included, may run it if the permissions allow. The ID range check, the own
 * and other permission pair, and the sender's inbox limit work as they do when accepting.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.CastPlayer;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.StringOperations;
import me.Caesar2011.Mailings.Library.TradeMail;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Mailings;

import org.bukkit.command.CommandSender;

public class Cmd_TradeMail_Denymail {

	CommandSender sender;
	String[] args;
	Mailings plugin;

	public Cmd_TradeMail_Denymail(String[] args, CommandSender sender,
			Mailings plugin) {
		this.args = args;
		this.sender = sender;
		this.plugin = plugin;
	}

	public EnumCmdExe execute() {
		if (args.length <= 1)
			return EnumCmdExe.TOFEWARGS;

		int mailID = 0;
		try {
			mailID = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			return EnumCmdExe.NONUMBER.addArg("%input%", args[0]);
		}
		// Everything after the ID is joined into the reply message.
		String[] strArr = new String[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			strArr[i - 1] = args[i];
		}
		String msg = StringOperations.getStringArr(strArr);

		if (mailID > 0 && mailID <= TradeMailManager.getLastMailID()) {
			String toPlayerName = TradeMailManager.getString(mailID, "ToPlayer");

			// These are the same TM_ACC permissions used for accepting, judged against the trade's
			// recipient.
			if (EnumPerm.TM_ACC_OWN.noPermission(sender)
					&& sender.getName().equals(toPlayerName))
				return EnumCmdExe.NOPERM;
			if (EnumPerm.TM_ACC_OTHER.noPermission(sender)
					&& !sender.getName().equals(toPlayerName))
				return EnumCmdExe.NOPERM;

			TradeMail mail = TradeMailManager.getMail(mailID);

			CastPlayer caster = new CastPlayer(mail.fromPlayer, true, plugin);
			// The refusal comes before the trade mail is deleted, so a full inbox leaves the trade
			// in place.
			if (ItemMailManager.getInboxAmount(caster.search(), true, false) >= ConfigManager.CfgPropInt.IMAIL_MAXINBOX.getValue()) {
				return EnumCmdExe.INBOXFILLED.addArg("%player%", mail.fromPlayer)
						.addArg("%type%", ItemMailManager.typeName);
			}

			// getitem is the item the trade's sender offered; it returns to them with the
			// recipient named as the sender of this mail.
			ItemMail backMail = new ItemMail(mail.toPlayer, mail.fromPlayer,
					msg, mail.getitem);
			ItemMailManager.addMail(backMail);

			TradeMailManager.delMail(mailID);

			return EnumCmdExe.TRADEDEN.addArg("%mailid%", new Integer(mailID).toString())
					.addArg("%type%", TradeMailManager.typeName)
					.addArg("%player%", mail.fromPlayer);
		} else {
			return EnumCmdExe.MAILNOTFOUND.addArg("%mailid%",
					new Integer(mailID).toString()).addArg("%type%",
					TradeMailManager.typeName);
		}
	}
}
