/*
 * Prints one of six fixed help pages to the command sender, chosen by the first argument, and
 * reports SUCCESS. Odd pages list the standalone shortcut commands and even pages list the same
 * actions as subcommands of /mail, /imail and /tmail. An empty or unrecognised page argument is
 * rewritten and execute calls itself again, so every call ends on one of the six pages.
 */
package me.Caesar2011.Mailings.Commands;

import me.Caesar2011.Mailings.Library.EnumCmdExe;
import me.Caesar2011.Mailings.Library.Messenger;

import org.bukkit.command.CommandSender;

public class Cmd_Help {
	CommandSender sender;
	/**
	 * Not final: execute replaces this array when it falls back to page 1, so after such a call
	 * the field holds {"1"} rather than the caller's array.
	 */
	private String[] args;
	/**
	 * Takes the sender first, unlike the item mail commands, which take args first. Only args[0]
	 * is read and further elements are ignored, e.g. {"2","x"} still shows page 2.
	 */
	public Cmd_Help(CommandSender sender, String[] args){
		this.sender = sender;
		this.args = args;
	}
	public EnumCmdExe execute(){
		// Empty input means page 1: the array is replaced with {"1"} and the method calls itself,
		// landing in the next branch.
		if (args.length==0){
			args=new String[1];
			args[0]="1";
			return execute();
		}
		else if (args[0].equalsIgnoreCase("1")){
			// Pages are compared with equalsIgnoreCase against digit strings, so only the exact
			// texts "1" to "6" match, while " 1" or "01" go to the fallback.
			Messenger.sendPlyHeader(sender, "Help - Mail - Shortcuts - Page 1");
			Messenger.sendPlyHelp(sender, "Show help", "/mail [Page]");
			Messenger.sendPlyHelp(sender, "Show mail inbox", "/inbox [Player]");
			Messenger.sendPlyHelp(sender, "Show mail outbox", "/outbox [Player]");
			Messenger.sendPlyHelp(sender, "Read mail", "/readmail <id>");
			Messenger.sendPlyHelp(sender, "Delete mail", "/delmail <id>");
			Messenger.sendPlyHelp(sender, "Send mail", "/sendmail <ToPlayer> <Message>");
			Messenger.sendPlyHelp(sender, "Send mail to everyone", "/sendroundmail <Message>");
			Messenger.sendPlyHelp(sender, "Reload config", "/reloadmail");
			return EnumCmdExe.SUCCESS;
		}
		else if (args[0].equalsIgnoreCase("2")){
			// Page 2 lists the /mail subcommand spellings; the plugin's onCommand strips the
			// subcommand word before handing the remaining arguments to the command class.
			Messenger.sendPlyHeader(sender, "Help - Mail - Longcuts - Page 2");
			Messenger.sendPlyHelp(sender, "Show help", "/mail [Page]");
			Messenger.sendPlyHelp(sender, "Show mail inbox", "/mail inbox [Player]");
			Messenger.sendPlyHelp(sender, "Show mail outbox", "/mail outbox [Player]");
			Messenger.sendPlyHelp(sender, "Read mail", "/mail read [Player]");
			Messenger.sendPlyHelp(sender, "Delete mail", "/mail del [Player]");
			Messenger.sendPlyHelp(sender, "Send mail", "/mail send <ToPlayer> <Message>");
			Messenger.sendPlyHelp(sender, "Send mail to everyone", "/mail sendround <Message>");
			Messenger.sendPlyHelp(sender, "Reload config", "/mail reload");
			return EnumCmdExe.SUCCESS;
		}
		else if (args[0].equalsIgnoreCase("3")){
			// Pages 3 to 6 use the same pairing for item mail and trade mail. Each branch returns
			// SUCCESS, which the caller's result handling does not echo as a message.
			Messenger.sendPlyHeader(sender, "Help - ItemMail - Shortcuts - Page 3");
			Messenger.sendPlyHelp(sender, "Show help", "/imail [Page]");
			Messenger.sendPlyHelp(sender, "Show item mail inbox", "/iinbox [Player]");
			Messenger.sendPlyHelp(sender, "Show item mail outbox", "/ioutbox [Player]");
			Messenger.sendPlyHelp(sender, "Read item mail", "/readimail <id>");
			Messenger.sendPlyHelp(sender, "Delete item mail and get item", "/delimail <id>");
			Messenger.sendPlyHelp(sender, "Send item mail", "/sendimail <ToPlayer> <Message>");
			Messenger.sendPlyHelp(sender, "Get item from item mail", "/getimail <id>");
			return EnumCmdExe.SUCCESS;
		}
		else if (args[0].equalsIgnoreCase("4")){
			Messenger.sendPlyHeader(sender, "Help - ItemMail - Longcuts - Page 4");
			Messenger.sendPlyHelp(sender, "Show help", "/imail [Page]");
			Messenger.sendPlyHelp(sender, "Show item mail inbox", "/imail inbox [Player]");
			Messenger.sendPlyHelp(sender, "Show item mail outbox", "/imail outbox [Player]");
			Messenger.sendPlyHelp(sender, "Read item mail", "/imail read [Player]");
			Messenger.sendPlyHelp(sender, "Delete item mail and get item", "/imail del [Player]");
			Messenger.sendPlyHelp(sender, "Send item mail", "/imail send <ToPlayer> <Message>");
			Messenger.sendPlyHelp(sender, "Get item from item mail", "/imail get <id>");
			Messenger.sendPlyHelp(sender, "Reload config", "/imail reload");
			return EnumCmdExe.SUCCESS;
		}
		else if (args[0].equalsIgnoreCase("5")){
			Messenger.sendPlyHeader(sender, "Help - TradeMail - Shortcuts - Page 5");
			Messenger.sendPlyHelp(sender, "Show help", "/tmail [Page]");
			Messenger.sendPlyHelp(sender, "Show trade mail inbox", "/tinbox [Player]");
			Messenger.sendPlyHelp(sender, "Show trade mail outbox", "/toutbox [Player]");
			Messenger.sendPlyHelp(sender, "Read trade mail", "/readtmail <id>");
			Messenger.sendPlyHelp(sender, "Send trade mail", "/sendtmail <ToPlayer> <amount:id:damage> <Message>");
			Messenger.sendPlyHelp(sender, "Accept trade mail", "/accepttmail <id> <Message>");
			Messenger.sendPlyHelp(sender, "Deny trade mail", "/denytmail <id> <Message>");
			return EnumCmdExe.SUCCESS;
		}
		else if (args[0].equalsIgnoreCase("6")){
			Messenger.sendPlyHeader(sender, "Help - TradeMail - Longcuts - Page 6");
			Messenger.sendPlyHelp(sender, "Show help", "/tmail [Page]");
			Messenger.sendPlyHelp(sender, "Show trade mail inbox", "/tmail inbox [Player]");
			Messenger.sendPlyHelp(sender, "Show trade mail outbox", "/tmail outbox [Player]");
			Messenger.sendPlyHelp(sender, "Read trade mail", "/tmail read [Player]");
			Messenger.sendPlyHelp(sender, "Send trade mail", "/tmail send  <ToPlayer> <amount:id:damage> <Message>");
			Messenger.sendPlyHelp(sender, "Accept trade mail", "/tmail accept <id> <Message>");
			Messenger.sendPlyHelp(sender, "Deny trade mail", "/tmail deny <id> <Message>");
			Messenger.sendPlyHelp(sender, "Reload config", "/tmail reload");
			return EnumCmdExe.SUCCESS;
		}
		else {
			// unknown page: fall back to the first page
			args= new String[0];
			// The empty array sends control through the first branch, which sets {"1"}; e.g. "7"
			// or "help" ends on page 1 after three calls in total.
			return execute();
		}
	}
}
