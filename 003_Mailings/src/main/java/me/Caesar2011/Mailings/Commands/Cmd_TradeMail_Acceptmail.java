/*
 * Accepts a trade mail: the accepting player gives up the mail's required items and receives its
 * offered items. The required items go back to the trade's sender as a new item mail carrying the
 * player's message, and the trade mail is then deleted. execute returns an EnumCmdExe result at
 * the first failed check. The two private helpers scan inventory slots by type ID and durability.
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

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Cmd_TradeMail_Acceptmail
{
	CommandSender sender;
	String[] args;
	Mailings plugin;

	public Cmd_TradeMail_Acceptmail(String[] args, CommandSender sender, Mailings plugin)
	{
		this.args = args;
		this.sender = sender;
		this.plugin = plugin;
	}

	@SuppressWarnings("deprecation")
	public EnumCmdExe execute()
	{
		if(!(sender instanceof Player))
			return EnumCmdExe.NOCONS;
		Player p = (Player) sender;

		// Needs the mail ID plus at least one word of the message that goes back with the items.
		if(args.length <= 1)
			return EnumCmdExe.TOFEWARGS;

		int mailID = 0;
		try
		{
			mailID = Integer.parseInt(args[0]);
		}
		catch (NumberFormatException e)
		{
			return EnumCmdExe.NONUMBER.addArg("%input%", args[0]);
		}

		// Everything after the ID forms the reply message; e.g. args {"7","thanks","mate"} gives
		// strArr {"thanks","mate"}.
		String[] strArr = new String[args.length - 1];
		for (int i = 1; i < args.length; i++)
		{
			strArr[i - 1] = args[i];
		}

		String msg = StringOperations.getStringArr(strArr);

		// Valid IDs run from 1 up to the last ID TradeMailManager has issued; 0, negatives and
		// larger IDs report the mail as not found.
		if (mailID > 0 && mailID <= TradeMailManager.getLastMailID())
		{
			String toPlayerName = TradeMailManager.getString(mailID, "ToPlayer");

			// The addressee needs TM_ACC_OWN; anyone else needs TM_ACC_OTHER.
			if (EnumPerm.TM_ACC_OWN.noPermission(p) && p.getName().equals(toPlayerName))
				return EnumCmdExe.NOPERM;
			if (EnumPerm.TM_ACC_OTHER.noPermission(p) && !p.getName().equals(toPlayerName))
				return EnumCmdExe.NOPERM;

			TradeMail mail = TradeMailManager.getMail(mailID);

			CastPlayer caster = new CastPlayer(mail.fromPlayer, true, plugin);

			// The sender's item-mail inbox must be below the configured maximum before any items
			// move, because the return mail lands there.
			if(ItemMailManager.getInboxAmount(caster.search(), true, false) >= ConfigManager.CfgPropInt.IMAIL_MAXINBOX.getValue())
				return EnumCmdExe.INBOXFILLED.addArg("%player%", mail.fromPlayer).addArg("%type%", ItemMailManager.typeName);

			if(checkIfHas(p, mail.reqitem))
			{
				// Removing the required items first frees slots that checkIfFits can then count as
				// room.
				p.getInventory().removeItem(mail.reqitem);

				if (checkIfFits(p, mail.getitem))
				{
					p.getInventory().addItem(mail.getitem);

					ItemMail backMail = new ItemMail(mail.toPlayer, mail.fromPlayer, msg, mail.reqitem);
					
					ItemMailManager.addMail(backMail);
					TradeMailManager.delMail(mailID);

					return EnumCmdExe.TRADEACC.addArg("%mailid%", new Integer(mailID).toString()).addArg("%type%", TradeMailManager.typeName).addArg("%player%", mail.fromPlayer);
				}
				else
				{
					// With no room, the removed items are put back and the trade stays open.
					p.getInventory().addItem(mail.reqitem);
					return EnumCmdExe.INVFILLED;
				}
			}
			else
				return EnumCmdExe.NOTENOUGHINV;
		}
		else
			return EnumCmdExe.MAILNOTFOUND.addArg("%mailid%", new Integer(mailID).toString()).addArg("%type%", TradeMailManager.typeName);
	}

	/**
	 * A matching or air slot adds its maximum stack size minus its amount; a null slot counts as
	 * room for everything left. Example: need 10, max 64, a matching slot holding 60 leaves 6.
	 */
	private boolean checkIfFits(Player p, ItemStack stack)
	{
		int remaining = stack.getAmount();
		for(ItemStack item : p.getInventory().getContents())
		{
			if(item == null)
				return true;
			if(item.getTypeId() == stack.getTypeId() && item.getDurability() == stack.getDurability() || item.getType().equals(Material.AIR))
			{
				remaining -= stack.getMaxStackSize() - item.getAmount();
				if (remaining <= 0)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Sums the matching amounts until the need is covered; e.g. need 10 with slots of 4 and 7
	 * gives 6, then -1, so true.
	 */
	private boolean checkIfHas(Player p, ItemStack stack)
	{
		int remaining = stack.getAmount();
		for(ItemStack item : p.getInventory().getContents())
		{
			if(item == null)
				continue;
			if(item.getTypeId() == stack.getTypeId() && item.getDurability() == stack.getDurability())
			{
				remaining -= item.getAmount();
				if (remaining <= 0)
					return true;
			}
		}
		return false;
	}
}
