/*
 * Routes the plugin's mail commands and lifecycle for a Bukkit server. On enable it adds config
 * defaults, starts the mail manager, registers the join listener and runs that listener's handling
 * for players who are already online. On disable it stops the mail manager. Commands from players
 * go either straight to a command object (/inbox, /sendmail, etc.) or through /mail with a
 * subcommand that is stripped before the same command object is built. Every command object gets
 * the remaining arguments, the player and this plugin, and its execute() result becomes the return
 * value.
 */
package me.Caesar2011.Mailings;

import me.Caesar2011.Mailings.Commands.Cmd_Delmail;
import me.Caesar2011.Mailings.Commands.Cmd_Inbox;
import me.Caesar2011.Mailings.Commands.Cmd_Outbox;
import me.Caesar2011.Mailings.Commands.Cmd_Readmail;
import me.Caesar2011.Mailings.Commands.Cmd_Reload;
import me.Caesar2011.Mailings.Commands.Cmd_Sendmail;
import me.Caesar2011.Mailings.Commands.Cmd_Sendroundmail;
import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.MailManager;
import me.Caesar2011.Mailings.Library.Messenger;
import me.Caesar2011.Mailings.Listener.Listener_PlayerJoin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Mailings extends JavaPlugin{
	//Ablauf onEnable
	//Configs erstellen
	//onEnable
	//PlayerJoinListener Registrieren
	//Nachrichten an Spieler verschicken, welche grad online sind
	@Override
	public void onEnable(){
		// Config defaults are added first, so the later steps in onEnable run with the defaults
		// already in place.
		ConfigManager.addDefaults(this);
		MailManager.onEnable();
		new Listener_PlayerJoin(this);
		// Bukkit fires no join event for players who were online before the plugin enabled, such
		// as after a reload, so the join handling is run here for each of them.
		Player[] everyOnline = this.getServer().getOnlinePlayers();
		for(int i=0; i<everyOnline.length; i++){
			Listener_PlayerJoin.execute(everyOnline[i], this);
		}
		
		System.out.println("[Mailings] Plugin activated successfully.");
	}
	
	@Override
	public void onDisable(){
		MailManager.onDisable();
		System.out.println("[Mailings] Plugin deactivated successfully.");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){
		if(sender instanceof Player){
			Player p = (Player) sender;
			if(cmd.getName().equalsIgnoreCase("mail")){
				// A bare /mail is treated as /mail 1 by calling onCommand again with a one-element
				// argument array, which shows the first help page.
				if(args.length==0){
					String[] firstPage = {"1"};
					return onCommand(sender, cmd, cmdLabel, firstPage);
				}else if(args[0].equalsIgnoreCase("1")){
					Messenger.MUMessage(p, "Hilfe - Shortcuts - Page 1");
					Messenger.MUHelp(p, "Hilfebefehl", "/mail <Page>");
					Messenger.MUHelp(p, "Posteingang", "/inbox [Player]");
					Messenger.MUHelp(p, "Postausgang", "/outbox [Player]");
					Messenger.MUHelp(p, "Nachricht lesen", "/readmail <id>");
					Messenger.MUHelp(p, "Nachricht löschen", "/delmail <id>");
					Messenger.MUHelp(p, "Nachricht senden", "/sendmail <ToPlayer> <Message>");
					Messenger.MUHelp(p, "Rundmail an alle senden", "/sendroundmail <Message>");
					Messenger.MUHelp(p, "Reload der Config", "/reloadmail");
					return true;
				}else if(args[0].equalsIgnoreCase("2")){
					Messenger.MUMessage(p, "Hilfe - Longcuts - Page 2");
					Messenger.MUHelp(p, "Hilfebefehl", "/mail <Page>");
					Messenger.MUHelp(p, "Posteingang", "/mail inbox [Player]");
					Messenger.MUHelp(p, "Postausgang", "/mail outbox [Player]");
					Messenger.MUHelp(p, "Nachricht lesen", "/mail read [Player]");
					Messenger.MUHelp(p, "Nachricht löschen", "/mail del [Player]");
					Messenger.MUHelp(p, "Nachricht senden", "/mail send <ToPlayer> <Message>");
					Messenger.MUHelp(p, "Rundmail an alle senden", "/mail sendround <Message>");
					Messenger.MUHelp(p, "Reload der Config", "/mail reload");
					return true;
				}else if(args[0].equalsIgnoreCase("inbox")){
					// Copies every argument after the subcommand, so the command object sees the
					// same shape as the shortcut form: "/mail send Bob hi" gives args [send, Bob,
					// hi] and newargs [Bob, hi], just like "/sendmail Bob hi". With only "inbox"
					// given, newargs is empty.
					String[] newargs = new String[args.length-1];
					for(int i=1; i<args.length; i++){
						newargs[i-1] = args[i];
					}
					return (new Cmd_Inbox(newargs,p,this)).execute();
				}else if(args[0].equalsIgnoreCase("outbox")){
					String[] newargs = new String[args.length-1];
					for(int i=1; i<args.length; i++){
						newargs[i-1] = args[i];
					}
					return (new Cmd_Outbox(newargs,p,this)).execute();
				}else if(args[0].equalsIgnoreCase("read")){
					String[] newargs = new String[args.length-1];
					for(int i=1; i<args.length; i++){
						newargs[i-1] = args[i];
					}
					return (new Cmd_Readmail(newargs,p,this)).execute();
				}else if(args[0].equalsIgnoreCase("del")){
					String[] newargs = new String[args.length-1];
					for(int i=1; i<args.length; i++){
						newargs[i-1] = args[i];
					}
					return (new Cmd_Delmail(newargs,p,this)).execute();
				}else if(args[0].equalsIgnoreCase("send")){
					String[] newargs = new String[args.length-1];
					for(int i=1; i<args.length; i++){
						newargs[i-1] = args[i];
					}
					return (new Cmd_Sendmail(newargs,p,this)).execute();
				}else if(args[0].equalsIgnoreCase("sendround") || args[0].equalsIgnoreCase("sendroundmail")){
					String[] newargs = new String[args.length-1];
					for(int i=1; i<args.length; i++){
						newargs[i-1] = args[i];
					}
					return (new Cmd_Sendroundmail(newargs,p,this)).execute();
				}else if(args[0].equalsIgnoreCase("reload")){
					// Reload takes no arguments, so any words after "reload" are ignored.
					return (new Cmd_Reload(p,this)).execute();
				}
			}else if(cmd.getName().equalsIgnoreCase("inbox")){
				return (new Cmd_Inbox(args,p,this)).execute();
			}else if(cmd.getName().equalsIgnoreCase("outbox")){
				return (new Cmd_Outbox(args,p,this)).execute();
			}else if(cmd.getName().equalsIgnoreCase("readmail")){
				return (new Cmd_Readmail(args,p,this)).execute();
			}else if(cmd.getName().equalsIgnoreCase("reloadmail")){
				return (new Cmd_Reload(p,this)).execute();
			}else if(cmd.getName().equalsIgnoreCase("sendmail")){
				return (new Cmd_Sendmail(args,p,this)).execute();
			}else if(cmd.getName().equalsIgnoreCase("sendroundmail")){
				return (new Cmd_Sendroundmail(args,p,this)).execute();
			}else if(cmd.getName().equalsIgnoreCase("delmail")){
				return (new Cmd_Delmail(args,p,this)).execute();
			}
			// Reached when /mail has an unrecognised first argument or the command name matches
			// none of the branches. Returning false makes Bukkit also show the command's usage
			// text.
			sender.sendMessage(ChatColor.GOLD+"[Mailings] "+ChatColor.DARK_RED+ChatColor.UNDERLINE+ConfigManager.getErrorMsg("UnknownError", this.getConfig()));
			return false;
		}else{
			// Console and other non-player senders only get this notice. Returning true stops
			// Bukkit from adding usage text.
			sender.sendMessage("Not from Console until now");
			return true;
		}
	}
}
