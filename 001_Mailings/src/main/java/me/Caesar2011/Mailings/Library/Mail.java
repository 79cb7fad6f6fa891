/*
 * Holds the data for one mail: sender and recipient names, the text, send and end dates as
 * "dd.MM.yyyy" strings, an ID and a read flag. The player-based constructors fill it for a new
 * mail, taking the ID from MailManager.getNextMailID and the lifetime from DaysUntilAutoDeleting.
 * The other constructors give an empty buffer or rebuild a stored mail from its parts.
 */
package me.Caesar2011.Mailings.Library;

import java.util.Date;

import me.Caesar2011.Mailings.Mailings;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Mail {

	public Integer ID;

	public String FromPlayer;

	public String ToPlayer;

	public String Message;

	public String SendDate;

	public String EndDate;

	public Boolean Read;

	public Mail() {
		this.ID = 0;
		this.FromPlayer = "";
		this.ToPlayer = "";
		this.Message = "";
		this.SendDate = "";
		this.EndDate = "";
		this.Read = false;
	}

	/**
	 * Read always starts false here, so a mail rebuilt through this constructor has no read state
	 * unless the caller sets it afterwards.
	 */
	public Mail(Integer ID, String FromPlayer, String ToPlayer, String Message,
			String SendDate, String EndDate) {
		this.ID = ID;
		this.FromPlayer = FromPlayer;
		this.ToPlayer = ToPlayer;
		this.Message = Message;
		this.SendDate = SendDate;
		this.EndDate = EndDate;
		this.Read = false;
	}

	public Mail(OfflinePlayer toPlayer, Player fromPlayer, String text,
			Mailings plugin) {
		DateOperations dateNow = new DateOperations(new Date());
		DateOperations dateThen = new DateOperations(new Date());

		// With the default of 28 days, a mail sent today gets an end date 28 days later; a missing
		// or non-integer property makes this line throw NullPointerException.
		dateThen.addDays(ConfigManager.getPropIntMsg("DaysUntilAutoDeleting",
				plugin.getConfig()));

		this.EndDate = dateThen.toString();
		System.out.println(EndDate);
		this.FromPlayer = fromPlayer.getName();
		this.ID = MailManager.getNextMailID();
		this.Message = text;
		this.Read = false;
		this.SendDate = dateNow.toString();
		System.out.println(SendDate);
		this.ToPlayer = toPlayer.getName();
	}

	/**
	 * Joins the words with single spaces, an empty array giving an empty message, then builds a
	 * temporary Mail and copies its fields, so the ID is drawn once, inside that temporary.
	 */
	public Mail(OfflinePlayer toPlayer, Player fromPlayer, String[] texts,
			Mailings plugin) {
		String message = "";

		if (texts.length > 0) {
			message = texts[0];
			for (int i = 1; i < texts.length; i++) {
				message = message + " " + texts[i];
			}
		}
		Mail built = new Mail(toPlayer, fromPlayer, message, plugin);
		this.ID = built.ID;
		this.FromPlayer = built.FromPlayer;
		this.ToPlayer = built.ToPlayer;
		this.Message = built.Message;
		this.SendDate = built.SendDate;
		this.EndDate = built.EndDate;
		this.Read = built.Read;
	}
}
