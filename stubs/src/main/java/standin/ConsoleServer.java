/*
 * Stand-in for a Bukkit server (not the real Bukkit or CraftBukkit): started in a server folder, it loads
 * every plugins/*.jar there by its plugin.yml, enables it, then reads lines from standard input:
 * join NAME, quit NAME, op NAME, give NAME MATERIAL[:DAMAGE] AMOUNT, inv NAME, NAME /COMMAND ARGS,
 * /COMMAND ARGS (the console), stop. Messages print as [NAME] text, colour codes removed.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server {
	private static final String LINES = "Lines: join NAME | quit NAME | op NAME | give NAME MATERIAL[:DAMAGE] AMOUNT"
			+ " | inv NAME | NAME /COMMAND ARGS | /COMMAND ARGS | stop";

	private final PrintStream out;
	private final Map<String, ConsolePlayer> players = new LinkedHashMap<String, ConsolePlayer>();
	private final Set<String> ops = new HashSet<String>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, JavaPlugin> commandPlugins = new HashMap<String, JavaPlugin>();
	private final Map<String, String> permissionDefaults = new HashMap<String, String>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("CONSOLE", message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public ConsoleServer(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(System.out);
		File[] jars = new File("plugins").listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		});
		// Plugins load in the order listFiles returns, with none of the depend or softdepend
		// ordering that Bukkit applies.
		for (File jar : jars == null ? new File[0] : jars)
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, ConsoleServer.class.getClassLoader()));
		System.out.println(LINES);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && server.handle(line))
			;
		server.stop();
	}

	/** Loads the plugin whose plugin.yml the loader holds: its commands and permissions, then onEnable. */
	public void load(ClassLoader loader) throws Exception {
		InputStream in = loader.getResourceAsStream("plugin.yml");
		Map<?, ?> description;
		try {
			description = (Map<?, ?>) new Yaml().load(in);
		} finally {
			in.close();
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).newInstance();
		plugin.init(this, description.get("name").toString());
		// Only the command names and usage are read here, while Bukkit also honours each command's
		// aliases and permission.
		Map<?, ?> declared = section(description.get("commands"));
		for (Object name : declared.keySet()) {
			Object usage = section(declared.get(name)).get("usage");
			commands.put(name.toString().toLowerCase(), new Command(name.toString(), usage == null ? "" : usage.toString()));
			commandPlugins.put(name.toString().toLowerCase(), plugin);
		}
		Map<?, ?> permissions = section(description.get("permissions"));
		for (Object node : permissions.keySet()) {
			Object byDefault = section(permissions.get(node)).get("default");
			permissionDefaults.put(node.toString(), byDefault == null ? "op" : byDefault.toString());
		}
		plugins.add(plugin);
		plugin.onEnable();
	}

	private static Map<?, ?> section(Object value) {
		return value instanceof Map ? (Map<?, ?>) value : new HashMap<Object, Object>();
	}

	/** Carries out one console line; false for stop. */
	public boolean handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty())
			return true;
		if (words[0].startsWith("/")) {
			command(console, line.trim());
			return true;
		}
		if (words[0].equals("stop"))
			return false;
		if (words.length == 2 && words[0].equals("join"))
			join(words[1]);
		else if (words.length == 2 && words[0].equals("quit") && known(words[1]))
			players.get(words[1]).setOnline(false);
		else if (words.length == 2 && words[0].equals("op"))
			ops.add(words[1]);
		else if (words.length == 4 && words[0].equals("give") && known(words[1]))
			give(players.get(words[1]), words[2], words[3]);
		else if (words.length == 2 && words[0].equals("inv") && known(words[1]))
			inventory(players.get(words[1]));
		else if (words.length >= 2 && words[1].startsWith("/") && known(words[0])) {
			if (players.get(words[0]).isOnline())
				command(players.get(words[0]), line.trim().substring(words[0].length()).trim());
			else
				out.println(words[0] + " is not online.");
		} else
			out.println(LINES);
		return true;
	}

	public void stop() {
		// Plugins are disabled in load order here, while Bukkit disables them in reverse.
		for (JavaPlugin plugin : plugins)
			plugin.onDisable();
	}

	private boolean known(String name) {
		if (players.containsKey(name))
			return true;
		out.println("No player " + name + " has joined.");
		return false;
	}

	private void join(String name) {
		ConsolePlayer player = players.get(name);
		if (player == null) {
			player = new ConsolePlayer(this, name);
			players.put(name, player);
		}
		player.setOnline(true);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	private void give(ConsolePlayer player, String item, String amount) {
		String[] parts = item.split(":", 2);
		Material material = Material.matchMaterial(parts[0]);
		int slot = player.getInventory().firstEmpty();
		try {
			if (material == null)
				out.println("No material " + parts[0] + ".");
			else if (slot < 0)
				out.println(player.getName() + " has no empty slot.");
			else
				player.getInventory().setItem(slot, new ItemStack(material.getId(), Integer.parseInt(amount),
						parts.length == 2 ? Short.parseShort(parts[1]) : 0));
		} catch (NumberFormatException e) {
			out.println("Not a number: " + e.getMessage());
		}
	}

	private void inventory(ConsolePlayer player) {
		ItemStack[] contents = player.getInventory().getContents();
		for (int slot = 0; slot < contents.length; slot++)
			if (contents[slot] != null)
				out.println(player.getName() + " slot " + slot + ": " + contents[slot].getType() + ":"
						+ contents[slot].getDurability() + " " + contents[slot].getAmount());
	}

	/** Hands "/label args" to the plugin that declares the command; prints its usage when it returns false. */
	private void command(CommandSender sender, String text) {
		String[] words = text.substring(1).trim().split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		try {
			if (!commandPlugins.get(words[0].toLowerCase()).onCommand(sender, command, words[0], args) && !command.getUsage().isEmpty())
				sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}

	void print(String name, String message) {
		out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	boolean hasPermission(String name, String node) {
		String byDefault = permissionDefaults.get(node);
		// Ops get every node here, even one declared with default false or not op, which Bukkit
		// denies to ops.
		return ops.contains(name) || "true".equals(byDefault) || "not op".equals(byDefault);
	}

	public Player[] getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (ConsolePlayer player : players.values())
			if (player.isOnline())
				online.add(player);
		return online.toArray(new Player[online.size()]);
	}

	public OfflinePlayer[] getOfflinePlayers() {
		return players.values().toArray(new OfflinePlayer[players.size()]);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
