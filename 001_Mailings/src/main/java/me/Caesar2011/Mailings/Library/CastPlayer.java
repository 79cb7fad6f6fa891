/*
 * Resolves a partial, case-insensitive player name to a player. Online players are searched first,
 * in the server's order; then, when searchOffPlayers is set, every offline-known player is
 * searched. The first name containing the text wins, so "bo" returns "Bob" or "Robot", whichever
 * comes first. When nothing matches, both search methods throw NullPointerException, which callers
 * catch as "not found".
 */
package me.Caesar2011.Mailings.Library;

import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CastPlayer {

	public String nameToSearch;
	public boolean searchOffPlayers;
	private Mailings plugin;

	public CastPlayer(String nameToSearch, boolean searchOffPlayers, Mailings plugin) {
		this.nameToSearch = nameToSearch;
		this.searchOffPlayers = searchOffPlayers;
		this.plugin = plugin;
	}

	public OfflinePlayer search() {
		Player[] everyOnline = plugin.getServer().getOnlinePlayers();
		for (int i = 0; i < everyOnline.length; i++) {
			if (everyOnline[i].getName().toLowerCase()
					.indexOf(nameToSearch.toLowerCase()) >= 0) {
				return everyOnline[i];
			}
		}
		if (searchOffPlayers) {
			OfflinePlayer[] every = plugin.getServer().getOfflinePlayers();
			for (int i = 0; i < every.length; i++) {
				if (every[i].getName().toLowerCase()
						.indexOf(nameToSearch.toLowerCase()) >= 0) {
					return every[i];
				}
			}
		}
		throw null;
	}

	/**
	 * Same search as above, but a name equal to except's name, ignoring case, is passed over, so a
	 * sender typing part of their own name reaches the next match.
	 */
	public OfflinePlayer search(Player except) {
		Player[] everyOnline = plugin.getServer().getOnlinePlayers();
		for (int i = 0; i < everyOnline.length; i++) {
			if ((everyOnline[i].getName().toLowerCase()
					.indexOf(nameToSearch.toLowerCase()) >= 0)
					&& (!everyOnline[i].getName().equalsIgnoreCase(
							except.getName()))) {
				return everyOnline[i];
			}
		}
		if (searchOffPlayers) {
			OfflinePlayer[] every = plugin.getServer().getOfflinePlayers();
			for (int i = 0; i < every.length; i++) {
				if ((every[i].getName().toLowerCase()
						.indexOf(nameToSearch.toLowerCase()) >= 0)
						&& (!every[i].getName().equalsIgnoreCase(
								except.getName()))) {
					return every[i];
				}
			}
		}
		throw null;
	}
}
