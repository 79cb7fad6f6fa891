/*
 * Bukkit plugin entry point: on enable it sets up the config, the three mail stores and the
 * messenger, on disable it shuts the stores down, and it routes every command to a command class.
 * The group commands /mail, /imail and /tmail take a subcommand word that is stripped before the
 * class sees the rest; the other command names map straight to a class with the full arguments.
 * Each class returns an EnumCmdExe, which is turned into help, an error message or another message
 * before its return flag goes back to Bukkit.
 */
package me.Caesar2011.Mailings;

import me.Caesar2011.Mailings.Commands.Cmd_Help;
import me.Caesar2011.Mailings.Commands.Cmd_ItemMail_Delmail;
import me.Caesar2011.Mailings.Commands.Cmd_ItemMail_Getmail;
import me.Caesar2011.Mailings.Commands.Cmd_ItemMail_Inbox;
import me.Caesar2011.Mailings.Commands.Cmd_ItemMail_Outbox;
import me.Caesar2011.Mailings.Commands.Cmd_ItemMail_Readmail;
import me.Caesar2011.Mailings.Commands.Cmd_ItemMail_Sendmail;
import me.Caesar2011.Mailings.Commands.Cmd_Mail_Delmail;
import me.Caesar2011.Mailings.Commands.Cmd_Mail_Inbox;
import me.Caesar2011.Mailings.Commands.Cmd_Mail_Outbox;
import me.Caesar2011.Mailings.Commands.Cmd_Mail_Readmail;
import me.Caesar2011.Mailings.Commands.Cmd_Mail_Sendmail;
import me.Caesar2011.Mailings.Commands.Cmd_Mail_Sendroundmail;
import me.Caesar2011.Mailings.Commands.Cmd_Reload;
import me.Caesar2011.Mailings.Commands.Cmd_TradeMail_Acceptmail;
import me.Caesar2011.Mailings.Commands.Cmd_TradeMail_Denymail;
import me.Caesar2011.Mailings.Commands.Cmd_TradeMail_Inbox;
import me.Caesar2011.Mailings.Commands.Cmd_TradeMail_Outbox;
import me.Caesar2011.Mailings.Commands.Cmd_TradeMail_Readmail;
import me.Caesar2011.Mailings.Commands.Cmd_TradeMail_Sendmail;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Listener.Listener_PlayerJoin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Mailings extends JavaPlugin {
	@Override
	public void onEnable(){
		ConfigManager.onEnable();
		MailManager.onEnable();
		ItemMailManager.onEnable();
		TradeMailManager.onEnable();
		Messenger.onEnable();
		new Listener_PlayerJoin(this);
		// Players already online, e.g. after a server reload, get the same handling as a fresh
		// join, since no join event fires for them.
		Player[] everyOnline = getServer().getOnlinePlayers();
		for (int i = 0; i<everyOnline.length; i++){
			Listener_PlayerJoin.execute(everyOnline[i], this);
		}
		System.out.println("["+getName()+"] Plugin activated successfully.");
	}
	@Override
	public void onDisable(){
		// Only the three mail stores get a disable step; the config and the messenger have none
		// here.
		MailManager.onDisable();
		ItemMailManager.onDisable();
		TradeMailManager.onDisable();
		System.out.println("["+getName()+"] Plugin deactivated successfully.");
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){
		// UNKNOWN stays in place when no branch matches, including an unrecognised subcommand, and
		// triggers the help page at the end.
		EnumCmdExe result = EnumCmdExe.UNKNOWN;
		// Command names are matched without regard to case; the standalone shortcut names are
		// handled in the else-if chain after this block.
		if ((cmd.getName().equalsIgnoreCase("mail"))||(cmd.getName().equalsIgnoreCase("imail"))||(cmd.getName().equalsIgnoreCase("tmail")))
			if (args.length!=0){
				// Drops the subcommand word: "/mail send Bob hi" gives args {send, Bob, hi} and
				// newargs {Bob, hi}.
				String[] newargs = new String[args.length-1];
				for (int i = 1; i<args.length; i++)
					newargs[i-1]=args[i];
				
				// The three group blocks are separate ifs, but only the one whose name matches
				// runs, since the command name is fixed.
				if (cmd.getName().equalsIgnoreCase("mail")){
					if (args[0].equalsIgnoreCase("inbox"))
						result = new Cmd_Mail_Inbox(newargs, sender, this).execute();
					else if (args[0].equalsIgnoreCase("outbox"))
						result = new Cmd_Mail_Outbox(newargs, sender, this).execute();
					else if (args[0].equalsIgnoreCase("read"))
						result = new Cmd_Mail_Readmail(newargs, sender).execute();
					else if (args[0].equalsIgnoreCase("del"))
						result = new Cmd_Mail_Delmail(newargs, sender).execute();
					else if (args[0].equalsIgnoreCase("send"))
						result = new Cmd_Mail_Sendmail(newargs, sender, this).execute();
					else if (args[0].equalsIgnoreCase("sendround") || args[0].equalsIgnoreCase("sendroundmail"))
						result = new Cmd_Mail_Sendroundmail(newargs, sender, this).execute();
				}
				// Item mail has get instead of sendround; trade mail below has accept and deny but
				// no del.
				if (cmd.getName().equalsIgnoreCase("imail")){
					if (args[0].equalsIgnoreCase("inbox"))
						result = new Cmd_ItemMail_Inbox(newargs, sender, this).execute();
					else if (args[0].equalsIgnoreCase("outbox"))
						result = new Cmd_ItemMail_Outbox(newargs, sender, this).execute();
					else if (args[0].equalsIgnoreCase("read"))
						result = new Cmd_ItemMail_Readmail(newargs, sender).execute();
					else if (args[0].equalsIgnoreCase("del"))
						result = new Cmd_ItemMail_Delmail(newargs, sender).execute();
					else if (args[0].equalsIgnoreCase("send"))
						result = new Cmd_ItemMail_Sendmail(newargs, sender, this).execute();
					else if (args[0].equalsIgnoreCase("get"))
						result = new Cmd_ItemMail_Getmail(newargs, sender).execute();
				}
				if (cmd.getName().equalsIgnoreCase("tmail")){
					if (args[0].equalsIgnoreCase("inbox"))
						result = new Cmd_TradeMail_Inbox(newargs, sender, this).execute();
					else if (args[0].equalsIgnoreCase("outbox"))
						result = new Cmd_TradeMail_Outbox(newargs, sender, this).execute();
					else if (args[0].equalsIgnoreCase("read"))
						result = new Cmd_TradeMail_Readmail(newargs, sender).execute();
					else if (args[0].equalsIgnoreCase("send"))
						result = new Cmd_TradeMail_Sendmail(newargs, sender, this).execute();
					else if (args[0].equalsIgnoreCase("accept"))
						result = new Cmd_TradeMail_Acceptmail(newargs, sender, this).execute();
					else if (args[0].equalsIgnoreCase("deny"))
						result = new Cmd_TradeMail_Denymail(newargs, sender, this).execute();
				}
				// Reload is checked after the group blocks and for all three groups; no earlier
				// subcommand is named reload, so it never overwrites another result.
				if (args[0].equalsIgnoreCase("reload")){
					result =  new Cmd_Reload(sender, this).execute();
				}
			}
			else
				result = new Cmd_Help(sender, args).execute();
		else if (cmd.getName().equalsIgnoreCase("inbox"))
			result = new Cmd_Mail_Inbox(args, sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("outbox"))
			result = new Cmd_Mail_Outbox(args, sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("readmail"))
			result = new Cmd_Mail_Readmail(args, sender).execute();
		else if (cmd.getName().equalsIgnoreCase("reloadmail"))
			result =  new Cmd_Reload(sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("sendmail"))
			result =  new Cmd_Mail_Sendmail(args, sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("sendroundmail"))
			result =  new Cmd_Mail_Sendroundmail(args, sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("delmail"))
			result =  new Cmd_Mail_Delmail(args, sender).execute();
		else if (cmd.getName().equalsIgnoreCase("iinbox"))
			result = new Cmd_ItemMail_Inbox(args, sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("ioutbox"))
			result = new Cmd_ItemMail_Outbox(args, sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("readimail"))
			result =  new Cmd_ItemMail_Readmail(args, sender).execute();
		else if (cmd.getName().equalsIgnoreCase("sendimail"))
			result =  new Cmd_ItemMail_Sendmail(args, sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("delimail"))
			result =  new Cmd_ItemMail_Delmail(args, sender).execute();
		else if (cmd.getName().equalsIgnoreCase("getimail"))
			result =  new Cmd_ItemMail_Getmail(args, sender).execute();
		else if (cmd.getName().equalsIgnoreCase("tinbox"))
			result = new Cmd_TradeMail_Inbox(args, sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("toutbox"))
			result = new Cmd_TradeMail_Outbox(args, sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("readtmail"))
			result = new Cmd_TradeMail_Readmail(args, sender).execute();
		else if (cmd.getName().equalsIgnoreCase("sendtmail"))
			result = new Cmd_TradeMail_Sendmail(args, sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("accepttmail"))
			result = new Cmd_TradeMail_Acceptmail(args, sender, this).execute();
		else if (cmd.getName().equalsIgnoreCase("denytmail"))
			result = new Cmd_TradeMail_Denymail(args, sender, this).execute();
		// Help gets the original args, so "/mail 2" (no subcommand is named 2) shows help page 2
		// and "/mail foo" shows page 1. An empty /mail already ran help above and returned
		// SUCCESS, so help is not shown twice. Errors go to sendErrorMsg and other non-SUCCESS
		// results, such as MAILDEL, go to sendOtherMsg with their placeholder args; SUCCESS adds
		// nothing here.
		if (result.equals(EnumCmdExe.UNKNOWN))
			result = new Cmd_Help(sender, args).execute();
		else if (result.isError())
			Messenger.sendErrorMsg(sender, result.getMsg(), result.getArgs());
		else  if (result!=EnumCmdExe.SUCCESS)
			Messenger.sendOtherMsg(sender, result.getMsg(), result.getArgs());
		// Bukkit prints the command's usage text when onCommand returns false, so this flag
		// decides whether that text follows the message.
		return result.getReturn();
	}
}
