/*
 * Bukkit plugin entry point for the player mail system. On enable it starts the config, the plain
 * mail, item mail and trade mail managers, and the messenger in that order, then runs join
 * handling for players already online. On disable it calls only the three mail managers. onCommand
 * routes player input in one of two ways. The umbrella commands mail, imail and tmail either show
 * one of six help pages or pass a subcommand, with its first argument removed, to a Cmd_ handler.
 * Every other command name passes its arguments unchanged to the matching handler.
 */
package me.Caesar2011.Mailings;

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
import me.Caesar2011.Mailings.Library.ItemMailManager;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Library.TradeMailManager;
import me.Caesar2011.Mailings.Listener.Listener_PlayerJoin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server calls the three overridden methods: onEnable at start, onDisable at shutdown, and
 * onCommand for each command the plugin registers.
 */
public class Mailings extends JavaPlugin
{    
    @Override
    public void onEnable()
    {
        // ConfigManager starts first, then the managers, then Messenger, and the listener comes
        // last. Anything these set up therefore exists before any join handling runs, so keep new
        // start-up steps in the same order.
        ConfigManager.onEnable();
        MailManager.onEnable();
        ItemMailManager.onEnable();
        TradeMailManager.onEnable();
        Messenger.onEnable();
        
        // Nothing keeps the listener instance; only the constructor call, which receives the
        // plugin, is needed here.
        new Listener_PlayerJoin(this);
        // Players who are already online when the plugin enables, for example after a reload,
        // never fire a join event. So the same join logic is run by hand for each of them. On a
        // fresh server start the array is empty and the loop does nothing.
        Player[] everyOnline = getServer().getOnlinePlayers();
        for(int i=0;i<everyOnline.length;i++)
            Listener_PlayerJoin.execute(everyOnline[i], this);
        
        System.out.println("["+getName()+"] Plugin activated successfully.");
    } 
    
    @Override
    public void onDisable()
    {
        // ConfigManager and Messenger have no disable step here; only the three mail managers get
        // one.
        MailManager.onDisable();
        ItemMailManager.onDisable();
        TradeMailManager.onDisable();
        
        System.out.println("["+getName()+"] Plugin deactivated successfully.");
    }
    
    /**
     * Returns true when the command was handled. Returning false makes Bukkit also print the usage
     * text the plugin declares for that command. Each branch below returns the result of a
     * handler's execute(), so a handler decides this value for its own command.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args)
    {
        // Only players can use the mail commands. Any other sender, such as the console, gets a
        // fixed message and the method returns true.
        if (sender instanceof Player)
        {
            Player p = (Player) sender;
            // The three umbrella commands share one path. Help pages and the reload subcommand
            // work the same for all of them, and only the subcommand tables differ.
            if(cmd.getName().equalsIgnoreCase("mail")||cmd.getName().equalsIgnoreCase("imail")||cmd.getName().equalsIgnoreCase("tmail"))
            {
                // No arguments: show the first help page
                if(args.length==0)
                {
                    // Calling the method again with {"1"} reuses the page 1 branch. With no
                    // arguments, any of the three umbrellas shows the plain mail shortcut page;
                    // for example, "/tmail" alone shows page 1, not page 5.
                    String[] firstPage = {"1"};
                    return onCommand(sender,cmd,cmdLabel,firstPage);
                }
                // Page numbers are matched as exact strings, and the page does not depend on which
                // umbrella was used, so "/mail 5" shows the trade mail page. Input like "01" or
                // "7" matches no page. It then goes through the subcommand lookup, finds nothing
                // and ends in the unknown-error message.
                if(args[0].equalsIgnoreCase("1"))
                {
                    Messenger.sendPlyHelpHeader(p, "Help - Mail - Shortcuts - Page 1");
                    Messenger.sendPlyHelp(p, "Show help menu", "/mail [Page]");
                    Messenger.sendPlyHelp(p, "Show mail inbox", "/inbox [Player]");
                    Messenger.sendPlyHelp(p, "Show mail outbox", "/outbox [Player]");
                    Messenger.sendPlyHelp(p, "Read mail", "/readmail <id>");
                    Messenger.sendPlyHelp(p, "Delete mail", "/delmail <id>");
                    Messenger.sendPlyHelp(p, "Send mail", "/sendmail <ToPlayer> <Message>");
                    Messenger.sendPlyHelp(p, "Send mail to everyone", "/sendroundmail <Message>");
                    Messenger.sendPlyHelp(p, "Reload config", "/reloadmail");
                    return true;
                }
                else if(args[0].equalsIgnoreCase("2"))
                {
                    Messenger.sendPlyHelpHeader(p, "Help - Mail - Longcuts - Page 2");
                    Messenger.sendPlyHelp(p, "Show help menu", "/mail [Page]");
                    Messenger.sendPlyHelp(p, "Show mail inbox", "/mail inbox [Player]");
                    Messenger.sendPlyHelp(p, "Show mail outbox", "/mail outbox [Player]");
                    Messenger.sendPlyHelp(p, "Read mail", "/mail read [Player]");
                    Messenger.sendPlyHelp(p, "Delete mail", "/mail del [Player]");
                    Messenger.sendPlyHelp(p, "Send mail", "/mail send <ToPlayer> <Message>");
                    Messenger.sendPlyHelp(p, "Send mail to everyone", "/mail sendround <Message>");
                    Messenger.sendPlyHelp(p, "Reload config", "/mail reload");
                    return true;
                }
                else if(args[0].equalsIgnoreCase("3"))
                {
                    Messenger.sendPlyHelpHeader(p, "Help - ItemMail - Shortcuts - Page 3");
                    Messenger.sendPlyHelp(p, "Show help menu", "/imail [Page]");
                    Messenger.sendPlyHelp(p, "Show item mail inbox", "/iinbox [Player]");
                    Messenger.sendPlyHelp(p, "Show item mail outbox", "/ioutbox [Player]");
                    Messenger.sendPlyHelp(p, "Read item mail", "/readimail <id>");
                    Messenger.sendPlyHelp(p, "Delete item mail and get item", "/delimail <id>");
                    Messenger.sendPlyHelp(p, "Send item mail", "/sendimail <ToPlayer> <Message>");
                    Messenger.sendPlyHelp(p, "Get item from item mail", "/getimail <id>");
                    return true;
                }
                else if(args[0].equalsIgnoreCase("4"))
                {
                    Messenger.sendPlyHelpHeader(p, "Help - ItemMail - Longcuts - Page 4");
                    Messenger.sendPlyHelp(p, "Show help menu", "/imail [Page]");
                    Messenger.sendPlyHelp(p, "Show item mail inbox", "/imail inbox [Player]");
                    Messenger.sendPlyHelp(p, "Show item mail outbox", "/imail outbox [Player]");
                    Messenger.sendPlyHelp(p, "Read item mail", "/imail read [Player]");
                    Messenger.sendPlyHelp(p, "Delete item mail and get item", "/imail del [Player]");
                    Messenger.sendPlyHelp(p, "Send item mail", "/imail send <ToPlayer> <Message>");
                    Messenger.sendPlyHelp(p, "Get item from item mail", "/imail get <id>");
                    Messenger.sendPlyHelp(p, "Reload config", "/imail reload");
                    return true;
                }
                else if(args[0].equalsIgnoreCase("5"))
                {
                    Messenger.sendPlyHelpHeader(p, "Help - TradeMail - Shortcuts - Page 5");
                    Messenger.sendPlyHelp(p, "Show help menu", "/tmail [Page]");
                    Messenger.sendPlyHelp(p, "Show trade mail inbox", "/tinbox [Player]");
                    Messenger.sendPlyHelp(p, "Show trade mail outbox", "/toutbox [Player]");
                    Messenger.sendPlyHelp(p, "Read trade mail", "/readtmail <id>");
                    Messenger.sendPlyHelp(p, "Send trade mail", "/sendtmail <ToPlayer> <amount:id:damage> <Message>");
                    Messenger.sendPlyHelp(p, "Accept trade mail", "/accepttmail <id> <Message>");
                    Messenger.sendPlyHelp(p, "Deny trade mail", "/denytmail <id> <Message>");
                    return true;
                }
                else if(args[0].equalsIgnoreCase("6"))
                {
                    Messenger.sendPlyHelpHeader(p, "Help - TradeMail - Longcuts - Page 6");
                    Messenger.sendPlyHelp(p, "Show help menu", "/tmail [Page]");
                    Messenger.sendPlyHelp(p, "Show trade mail inbox", "/tmail inbox [Player]");
                    Messenger.sendPlyHelp(p, "Show trade mail outbox", "/tmail outbox [Player]");
                    Messenger.sendPlyHelp(p, "Read trade mail", "/tmail read [Player]");
                    Messenger.sendPlyHelp(p, "Send trade mail", "/tmail send  <ToPlayer> <amount:id:damage> <Message>");
                    Messenger.sendPlyHelp(p, "Accept trade mail", "/tmail accept <id> <Message>");
                    Messenger.sendPlyHelp(p, "Deny trade mail", "/tmail deny <id> <Message>");
                    Messenger.sendPlyHelp(p, "Reload config", "/tmail reload");
                    return true;
                }
                // Strip the sub-command name from the arguments
                String[] newargs = new String[args.length-1];
                for(int i=1;i<args.length;i++)
                    newargs[i-1]=args[i];
                // The three blocks are separate ifs, but each matching branch returns, so at most
                // one handler runs. An unknown subcommand falls out of its block and goes on to
                // the reload check.
                if(cmd.getName().equalsIgnoreCase("mail"))
                {
                    // Read and delete handlers are built without the plugin, while the list and
                    // send handlers receive it as well.
                    if(args[0].equalsIgnoreCase("inbox"))
                        return new Cmd_Mail_Inbox(newargs,p,this).execute();
                    else if(args[0].equalsIgnoreCase("outbox"))
                        return new Cmd_Mail_Outbox(newargs,p,this).execute();
                    else if(args[0].equalsIgnoreCase("read"))
                        return new Cmd_Mail_Readmail(newargs,p).execute();
                    else if(args[0].equalsIgnoreCase("del"))
                        return new Cmd_Mail_Delmail(newargs,p).execute();
                    else if(args[0].equalsIgnoreCase("send"))
                        return new Cmd_Mail_Sendmail(newargs,p,this).execute();
                    else if(args[0].equalsIgnoreCase("sendround")||args[0].equalsIgnoreCase("sendroundmail"))
                        return new Cmd_Mail_Sendroundmail(newargs,p,this).execute();
                }
                if(cmd.getName().equalsIgnoreCase("imail"))
                {
                    // Item mail adds a "get" subcommand. Its help pages list the same set of
                    // actions as the shortcut commands below.
                    if(args[0].equalsIgnoreCase("inbox"))
                        return new Cmd_ItemMail_Inbox(newargs,p,this).execute();
                    else if(args[0].equalsIgnoreCase("outbox"))
                        return new Cmd_ItemMail_Outbox(newargs,p,this).execute();
                    else if(args[0].equalsIgnoreCase("read"))
                        return new Cmd_ItemMail_Readmail(newargs,p).execute();
                    else if(args[0].equalsIgnoreCase("del"))
                        return new Cmd_ItemMail_Delmail(newargs,p).execute();
                    else if(args[0].equalsIgnoreCase("send"))
                        return new Cmd_ItemMail_Sendmail(newargs,p,this).execute();
                    else if(args[0].equalsIgnoreCase("get"))
                        return new Cmd_ItemMail_Getmail(newargs,p).execute();
                }
                if(cmd.getName().equalsIgnoreCase("tmail"))
                {
                    // Trade mail has no delete subcommand. Instead it adds "accept" and "deny",
                    // which, like "send", also receive the plugin.
                    if(args[0].equalsIgnoreCase("inbox"))
                        return new Cmd_TradeMail_Inbox(newargs,p,this).execute();
                    else if(args[0].equalsIgnoreCase("outbox"))
                        return new Cmd_TradeMail_Outbox(newargs,p,this).execute();
                    else if(args[0].equalsIgnoreCase("read"))
                        return new Cmd_TradeMail_Readmail(newargs,p).execute();
                    else if(args[0].equalsIgnoreCase("send"))
                        return new Cmd_TradeMail_Sendmail(newargs,p,this).execute();
                    else if(args[0].equalsIgnoreCase("accept"))
                        return new Cmd_TradeMail_Acceptmail(newargs,p,this).execute();
                    else if(args[0].equalsIgnoreCase("deny"))
                        return new Cmd_TradeMail_Denymail(newargs,p,this).execute();
                }
                // This check comes after all three tables, so "reload" works under mail, imail and
                // tmail alike. The reload handler takes no arguments, so any words after "reload"
                // are ignored.
                if(args[0].equalsIgnoreCase("reload"))
                    return new Cmd_Reload(p,this).execute();
            }
            else
            {
                // Shortcut commands keep their full argument array, because the command name
                // itself picks the action. For example, "/readmail 3" gives the read handler
                // {"3"}.
                if(cmd.getName().equalsIgnoreCase("inbox"))
                    return new Cmd_Mail_Inbox(args,p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("outbox"))
                    return new Cmd_Mail_Outbox(args,p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("readmail"))
                    return new Cmd_Mail_Readmail(args,p).execute();
                else if(cmd.getName().equalsIgnoreCase("reloadmail"))
                    return new Cmd_Reload(p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("sendmail"))
                    return new Cmd_Mail_Sendmail(args,p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("sendroundmail"))
                    return new Cmd_Mail_Sendroundmail(args,p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("delmail"))
                    return new Cmd_Mail_Delmail(args,p).execute();
                else if(cmd.getName().equalsIgnoreCase("iinbox"))
                    return new Cmd_ItemMail_Inbox(args,p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("ioutbox"))
                    return new Cmd_ItemMail_Outbox(args,p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("readimail"))
                    return new Cmd_ItemMail_Readmail(args,p).execute();
                else if(cmd.getName().equalsIgnoreCase("sendimail"))
                    return new Cmd_ItemMail_Sendmail(args,p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("delimail"))
                    return new Cmd_ItemMail_Delmail(args,p).execute();
                else if(cmd.getName().equalsIgnoreCase("getimail"))
                    return new Cmd_ItemMail_Getmail(args,p).execute();
                else if(cmd.getName().equalsIgnoreCase("tinbox"))
                    return new Cmd_TradeMail_Inbox(args,p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("toutbox"))
                    return new Cmd_TradeMail_Outbox(args,p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("readtmail"))
                    return new Cmd_TradeMail_Readmail(args,p).execute();
                else if(cmd.getName().equalsIgnoreCase("sendtmail"))
                    return new Cmd_TradeMail_Sendmail(args,p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("accepttmail"))
                    return new Cmd_TradeMail_Acceptmail(args,p,this).execute();
                else if(cmd.getName().equalsIgnoreCase("denytmail"))
                    return new Cmd_TradeMail_Denymail(args,p,this).execute();
            }
            // The method reaches this line in two cases: an umbrella subcommand matched no table,
            // or a command name matched no shortcut. The visible text comes from ConfigManager
            // under the key "UnknownError". Because false is returned, Bukkit shows the command
            // usage after it.
            sender.sendMessage(ChatColor.GOLD + "[Mailings] "+ChatColor.DARK_RED+"" + ChatColor.UNDERLINE +ConfigManager.getErrorMsg("UnknownError"));
            return false;
        }
        else
        {
            // Sent to every sender that is not a player. No command logic runs for them.
            sender.sendMessage("Not from Console until now");
        }
        // Only the non-player path reaches this line, because every player path returns earlier.
        return true;
    }
}
