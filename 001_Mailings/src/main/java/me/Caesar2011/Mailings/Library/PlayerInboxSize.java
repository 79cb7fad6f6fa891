package me.Caesar2011.Mailings.Library;

public class PlayerInboxSize
{
	/**
	 * Name of the player.
	 */
	public String Player;
	
	/**
	 * Amount of messages in inbox.
	 */
	public Integer Size;
	
	/**
	 * Size starts at 1 because an entry is created when the first mail for that player is found.
	 */
	public PlayerInboxSize(String player)
	{
		Player = player;
		Size = 1;
	}
	
	public PlayerInboxSize(String player, Integer size)
	{
		Player = player;
		Size = size;
	}
}
