/*
 * Deletes an item mail by numeric ID after range and permission checks. For a player, any attached
 * item is first added to that player's inventory, and the delete is refused with INVFILLED if it
 * would not fit. A console sender deletes with no permission check and no item return.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.EnumPerm;
import me.Caesar2011.Mailings.Library.ItemMail;
import me.Caesar2011.Mailings.Library.ItemMailManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Cmd_ItemMail_Delmail {
	CommandSender sender;
	String[] args;
	public Cmd_ItemMail_Delmail(String[] args, CommandSender sender){
		this.args = args;
		this.sender = sender;
	}
	public EnumCmdExe execute(){
		if (args.length==0)
			return EnumCmdExe.TOFEWARGS;
		
		int mailID=0;
		try{
			mailID = Integer.parseInt(args[0]);
		}
		catch (NumberFormatException e){
			return EnumCmdExe.NONUMBER.addArg("%input%",args[0]);
		}
		// Valid IDs run from 1 to getLastMailID; anything outside that range, e.g. 0 or -3,
		// reports MAILNOTFOUND without touching storage.
		if ((mailID <= 0)||(mailID>ItemMailManager.getLastMailID())){
			return EnumCmdExe.MAILNOTFOUND.addArg("%mailid%", new Integer(mailID).toString()).addArg("%type%", ItemMailManager.typeName);
		}
		if (sender instanceof Player){
			Player p = (Player) sender;
			String toPlayerName = ItemMailManager.getString(mailID, "ToPlayer");
			// Own and other mails need separate permissions, decided by an exact, case-sensitive
			// comparison of the player's name with the stored ToPlayer value.
			if ((EnumPerm.IM_DEL_OWN.noPermission(sender))&&(p.getName().equals(toPlayerName)))
				return EnumCmdExe.NOPERM;
			if ((EnumPerm.IM_DEL_OTHER.noPermission(sender))&&(!p.getName().equals(toPlayerName)))
				return EnumCmdExe.NOPERM;
			ItemMail mail = ItemMailManager.getMail(mailID);
			if (mail.item != null){
				if (!checkIfFits(p, mail.item)){
					return EnumCmdExe.INVFILLED;
				}
				p.getInventory().addItem(mail.item);
			}
		}
		ItemMailManager.delMail(mailID);
		return EnumCmdExe.MAILDEL.addArg("%mailid%", new Integer(mailID).toString()).addArg("%type%", ItemMailManager.typeName);
	}
	// true if the item fits into an empty slot or onto matching stacks
	private boolean checkIfFits(Player p, ItemStack wanted){
		int remaining = wanted.getAmount();
		for (ItemStack item:p.getInventory().getContents()){
			if (item == null)
				return true;
			else if ((item.getTypeId()==wanted.getTypeId())&&(item.getDurability()==wanted.getDurability())){
				// Each matching stack adds its free room; e.g. wanting 40 with stacks of 30 and 60
				// (max 64) leaves 40-34-4 = 2, so with no empty slot the result is false. An empty
				// slot anywhere in the scan returns true at once.
				remaining -= (item.getMaxStackSize()-item.getAmount());
				if (remaining<=0)
					return true;
			}
		}
		return false;
	}
}
