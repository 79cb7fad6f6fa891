/*
 * Keeps a per-recipient count of stored mails as a list of PlayerInboxSize entries, matched by
 * exact, case-sensitive name. loadFromConfigDelOld rebuilds the list from scratch by walking every
 * mail ID from 1 to the last one. It deletes expired mails and counts the rest, or counts only the
 * unread ones when asked.
 */
package me.Caesar2011.Mailings.Library;

import java.util.ArrayList;
import java.util.Date;

import org.bukkit.configuration.file.FileConfiguration;

public class CollectionPlayerSizeInbox {

	public ArrayList<PlayerInboxSize> list;

	public CollectionPlayerSizeInbox() {
		this.list = new ArrayList<PlayerInboxSize>();
	}

	public void incPIS(String player) {
		boolean found = false;
		for (int i = 0; i < this.list.size(); i++) {
			if (this.list.get(i).Player.equals(player)) {
				this.list.get(i).Size++;
				found = true;
				break;
			}
		}
		if (!found) {
			this.list.add(new PlayerInboxSize(player));
		}
	}

	/**
	 * Returns 0 for a name with no entry.
	 */
	public Integer getInboxOfPlayer(String player) {
		for (int i = 0; i < this.list.size(); i++) {
			if (this.list.get(i).Player.equals(player)) {
				return this.list.get(i).Size;
			}
		}
		return 0;
	}

	public void loadFromConfigDelOld(FileConfiguration config) {
		loadFromConfigDelOld(config, false);
	}

	public void loadFromConfigDelOld(FileConfiguration config,
			boolean UnreadOnly) {
		this.list.clear();
		Integer mails = MailManager.getLastMailID();
		Mail mailbuffer = new Mail();
		DateOperations dnow = new DateOperations(new Date());

		// An ID with no mail makes getMail throw NullPointerException and is skipped, so gaps left
		// by deleted mails are passed over.
		for (int i = 1; i <= mails; i++) {
			try {
				mailbuffer = MailManager.getMail(i);
			} catch (NullPointerException e) {
				continue;
			}
			// A mail is deleted only once today is strictly after its end day, so it survives its
			// whole end day.
			if (dnow.isAfter(mailbuffer.EndDate))
				MailManager.delMail(i);
			else if (UnreadOnly) {
				if (!mailbuffer.Read)
					incPIS(mailbuffer.ToPlayer);
			} else
				incPIS(mailbuffer.ToPlayer);
		}
	}
}
