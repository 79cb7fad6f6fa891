/*
 * Drives the plain-mail commands through the console server and checks the printed replies, the
 * saved config and the notices players get. Tests cover help pages, sending by part of a name,
 * paging, reading, deleting, round mail, reloading, login notices, expiry, inbox limits,
 * permissions, argument errors and moving an old config layout to new keys. Mail IDs are counted
 * across all recipients, so a round mail to two players uses two IDs. Several tests edit
 * config.yml and then run /reloadmail from the console to apply it.
 */
package me.Caesar2011.Mailings;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;

import me.Caesar2011.Mailings.Library.ConfigManager;
import me.Caesar2011.Mailings.Library.Messenger;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class MailTest extends ConsoleTest {
	/**
	 * Prefix placed before every plugin message; tests prepend the bracketed receiver name.
	 */
	private static final String PRE = "[Mailings] ";

	@Test
	public void helpShowsEachPageAndPageOneForAnUnknownOne() {
		// Index 0 is empty so that titles[page] lines up with page numbers 1 to 6.
		String[] titles = { "", "Mail - Shortcuts", "Mail - Longcuts", "ItemMail - Shortcuts", "ItemMail - Longcuts",
				"TradeMail - Shortcuts", "TradeMail - Longcuts" };
		run("join Alice");
		for (int page = 1; page <= 6; page++)
			assertThat(run("Alice /mail " + page), containsString("Help - " + titles[page] + " - Page " + page));
		// Without a page number the help opens at page 1.
		assertThat(run("Alice /imail"), containsString("Page 1"));
		assertThat(run("Alice /tmail 5"), containsString("/sendtmail <ToPlayer> <amount:id:damage> <Message>"));
		// Page 9 is beyond the last page, so page 1 is shown.
		assertThat(run("Alice /mail 9"), containsString("Help - Mail - Shortcuts - Page 1"));
	}

	@Test
	public void sendFindsTheRecipientByPartOfTheName() {
		// The lower-case part "bo" is enough to find Bob.
		String out = run("join Alice", "join Bob", "Alice /sendmail bo Hello there");
		assertThat(out, containsString("[Bob] " + PRE + "You got a new Mail with ID 1 from Alice."));
		assertThat(out, containsString("[Alice] " + PRE + "The Mail with ID 1 was sent to Bob."));
		out = run("quit Bob", "Alice /mail send Bob Second");
		assertThat(out, containsString("[Alice] " + PRE + "The Mail with ID 2 was sent to Bob."));
		// Bob is offline, so the mail is stored without any line to him.
		assertThat(out, not(containsString("[Bob]")));
	}

	@Test
	public void inboxAndOutboxShowTenMailsAPage() {
		run("join Alice", "join Bob");
		for (int i = 1; i <= 11; i++)
			run("Alice /sendmail Bob Mail " + i);
		String out = run("Bob /inbox");
		assertThat(out, containsString("Your Mail inbox: [1/2]"));
		// The newline keeps "Mail 1" from also matching "Mail 10" or "Mail 11".
		assertThat(out, containsString("[1] Alice: Mail 1\n"));
		assertThat(out, not(containsString("Mail 11")));
		// With ten mails a page, mail 11 is alone on page 2.
		assertThat(run("Bob /mail inbox Bob 2"), containsString("[11] Alice: Mail 11"));
		assertThat(run("Alice /outbox"), containsString("[10] Bob: Mail 10"));
		assertThat(run("Alice /mail outbox Alice 2"), containsString("[11] Bob: Mail 11"));
		assertThat(run("Bob /outbox"), containsString("Your Mail outbox is empty."));
		// As op, Alice can use the -a form, whose listing here also has two pages.
		assertThat(run("op Alice", "Alice /inbox -a 2"), containsString("Mail inbox: [2/2]"));
	}

	@Test
	public void readShowsTheMailAndMarksItRead() {
		String out = run("join Alice", "join Bob", "Alice /sendmail Bob Hello there", "Bob /readmail 1");
		assertThat(out, containsString("To: Bob"));
		assertThat(out, containsString("- From: Alice"));
		assertThat(out, containsString("- Read: false"));
		assertThat(out, containsString("Type: Mail\n"));
		assertThat(out, containsString("Message: Hello there"));
		assertThat(run("Bob /mail read 1"), containsString("- Read: true"));
	}

	@Test
	public void deleteMovesTheLastMailIntoItsId() {
		run("join Alice", "join Bob", "Alice /sendmail Bob First", "Alice /sendmail Bob Second");
		assertThat(run("Bob /delmail 1"), containsString(PRE + "The Mail with ID 1 deleted successfully."));
		// After deleting mail 1, the second mail is listed under ID 1.
		assertThat(run("Bob /inbox"), containsString("[1] Alice: Second"));
		run("Bob /mail del 1");
		assertThat(run("Bob /inbox"), containsString("Your Mail inbox is empty."));
	}

	@Test
	public void roundMailGoesToEveryKnownPlayerButTheSender() {
		// Carol joins and quits so she is a known player who is offline at send time.
		run("join Alice", "join Bob", "join Carol", "quit Carol", "op Alice");
		String out = run("Alice /sendroundmail Hi all");
		assertThat(out, containsString("[Alice] " + PRE + "A Mail round mail was sent."));
		assertThat(out, containsString("[Bob] " + PRE + "You got a new Mail with ID 1 from Alice."));
		// Bob got ID 1 and Carol ID 2, showing IDs run across recipients.
		assertThat(run("Alice /inbox Carol"), containsString("[2] Alice: Hi all"));
		assertThat(run("Alice /mail sendround Again"), containsString("A Mail round mail was sent."));
		assertThat(run("Alice /mail sendroundmail Third"), containsString("A Mail round mail was sent."));
		// Three rounds reached Bob and Carol only, never Alice herself.
		assertThat(run("Alice /inbox"), containsString("Your Mail inbox is empty."));
		// Three rounds of two mails use IDs 1 to 6, and Bob's third round mail is ID 5.
		assertThat(run("Bob /inbox"), containsString("[5] Alice: Third"));
	}

	@Test
	public void reloadReadsTheEditedConfig() throws Exception {
		run("join Alice", "join Bob", "Alice /sendmail Bob Hello");
		editConfig("Name: Mail\n", "Name: Letter\n");
		// The new template is written in single quotes inside the YAML file.
		editConfig("The %type% with ID %mailid% was sent to %player%.", "'%type% %mailid% went to %player%.'");
		editConfig("PrefixColor: '&6'", "PrefixColor: '&a'");
		String out = run("Alice /mail reload");
		assertThat(out, containsString("[Alice] " + PRE + "You have not enough permissions."));
		out = run("/reloadmail");
		assertThat(out, containsString("[CONSOLE] " + PRE + "Config was reloaded."));
		// A reload tells online players about unread mail, already under the new type name.
		assertThat(out, containsString("[Bob] " + PRE + "You have a new Letter message."));
		assertThat(run("Alice /sendmail Bob Again"), containsString("[Alice] " + PRE + "Letter 2 went to Bob."));
		final StringBuilder sent = new StringBuilder();
		// Sends straight to a captured sender so the raw text, colour codes included, can be
		// checked.
		Messenger.sendOtherMsg(new CommandSender() {
			public void sendMessage(String message) {
				sent.append(message);
			}

			public String getName() {
				return "Test";
			}
		}, ConfigManager.CfgOther.RELOAD);
		assertThat(sent.toString(), containsString("\u00A7a[Mailings]"));
	}

	@Test
	public void joinTellsTheNewMailCounts() throws Exception {
		run("join Alice", "join Bob", "quit Bob", "Alice /sendmail Bob A", "Alice /sendmail Bob B");
		String out = run("join Bob");
		assertThat(out, containsString("[Bob] " + PRE + "You have 2 new Mail messages."));
		// With ShowEmptyOnLogin off, types without new mail are not mentioned.
		assertThat(out, not(containsString("ItemMail")));
		run("Bob /readmail 1", "quit Bob");
		// One unread mail remains after reading the other, so the singular wording is used.
		assertThat(run("join Bob"), containsString("[Bob] " + PRE + "You have a new Mail message."));
		editConfig("ShowEmptyOnLogin: false", "ShowEmptyOnLogin: true");
		run("/reloadmail", "quit Bob");
		out = run("join Bob");
		assertThat(out, containsString("You have no new ItemMail messages."));
		assertThat(out, containsString("You have no new TradeMail messages."));
		editConfig("ShowOnLogin: true", "ShowOnLogin: false");
		run("/reloadmail", "quit Bob");
		// An empty string means the join printed nothing at all.
		assertEquals("", run("join Bob"));
	}

	@Test
	public void expiredMailsAreDeletedWhenInboxesAreCounted() throws Exception {
		// A limit of -1 days makes new mails expire at once.
		editConfig("DaysUntilAutoDeleting: 28", "DaysUntilAutoDeleting: -1");
		run("/reloadmail", "join Alice", "join Bob", "join Carol", "op Alice", "Alice /sendroundmail Old news");
		// The mails stay listed until an inbox is counted.
		assertThat(run("Alice /inbox -a"), containsString("[2] Alice: Old news"));
		run("quit Bob", "join Bob");
		// Bob's rejoin counts inboxes, and the listing of all inboxes is then empty, Carol's mail
		// included.
		assertThat(run("Alice /inbox -a"), containsString("Mail inbox is empty."));

		// With 0 days, a mail sent today is still kept.
		editConfig("DaysUntilAutoDeleting: -1", "DaysUntilAutoDeleting: 0");
		run("/reloadmail", "Alice /sendmail Bob Today", "quit Bob");
		assertThat(run("join Bob"), containsString("You have a new Mail message."));
	}

	@Test
	public void fullInboxStopsSending() throws Exception {
		editConfig("MaxInboxPerPlayer: 20", "MaxInboxPerPlayer: 1");
		run("/reloadmail", "join Alice", "join Bob", "join Carol", "op Alice", "Alice /sendmail Bob A");
		String full = PRE + "The Mail inbox of Bob is bursting at the seams. Sending unsuccessful.";
		assertThat(run("Alice /sendmail Bob B"), containsString("[Alice] " + full));
		String out = run("Alice /sendroundmail R");
		// Without broadcasting, a round mail skips the full inbox silently.
		assertThat(out, not(containsString(full)));
		// Bob's full inbox is skipped, and Carol's mail takes ID 2 after Bob's ID 1.
		assertThat(out, containsString("[Carol] " + PRE + "You got a new Mail with ID 2 from Alice."));
		editConfig("BroadcastIfInboxIsBurstingAtTheSeams: false", "BroadcastIfInboxIsBurstingAtTheSeams: true");
		assertThat(run("/reloadmail", "Alice /sendroundmail R"), containsString("[Alice] " + full));
	}

	@Test
	public void permissionsDecideAndTheConsoleIsServed() {
		run("join Alice", "join Bob", "Alice /sendmail Bob Private");
		String noPerm = PRE + "You have not enough permissions.";
		for (String command : new String[] { "/sendroundmail Hi", "/reloadmail", "/inbox Bob", "/outbox Bob", "/readmail 1", "/delmail 1" })
			assertThat(command, run("Alice " + command), containsString("[Alice] " + noPerm));
		// Once op, Alice may view another player's inbox.
		assertThat(run("op Alice", "Alice /inbox Bob"), containsString("Bobs Mail inbox: [1/1]"));

		String out = run("/sendmail Bob From the console");
		// Alice's mail used ID 1, so the console's mail is ID 2.
		assertThat(out, containsString("[CONSOLE] " + PRE + "The Mail with ID 2 was sent to Bob."));
		assertThat(out, containsString("[Bob] " + PRE + "You got a new Mail with ID 2 from CONSOLE."));
		out = run("/inbox");
		assertThat(out, containsString("[CONSOLE] " + PRE + "You have entered too few arguments."));
		// The console has no own inbox, so it must name a player and is shown the usage line.
		assertThat(out, containsString("[CONSOLE] /inbox [Player]"));
		assertThat(run("/inbox Bob"), containsString("[CONSOLE] " + PRE + "[2] CONSOLE: From the console"));
	}

	@Test
	public void errorsAreReportedWithTheUsage() {
		run("join Alice", "join Bob");
		String out = run("Alice /sendmail Bob");
		assertThat(out, containsString("[Alice] " + PRE + "You have entered too few arguments."));
		assertThat(out, containsString("[Alice] /sendmail <ToPlayer> <Message>"));
		assertThat(run("Alice /readmail one"), containsString(PRE + "one is not a valid number."));
		assertThat(run("Alice /inbox Alice x"), containsString(PRE + "x is not a valid number."));
		assertThat(run("Alice /sendmail Zed Hi"), containsString(PRE + "The Player Zed could not be found."));
		// Sending to oneself is reported as an unknown player.
		assertThat(run("Alice /sendmail Alice Hi"), containsString(PRE + "The Player Alice could not be found."));
		assertThat(run("Alice /readmail 5"), containsString(PRE + "The Mail with ID 5 is not found."));
		assertThat(run("Alice /delmail 5"), containsString(PRE + "The Mail with ID 5 is not found."));
		assertThat(run("Alice /unknown"), containsString("[Alice] Unknown command."));
	}

	@Test
	public void anOldConfigIsMovedToTheNewKeysOnStart() throws Exception {
		// The old file is written while stopped so the next start reads it.
		stop();
		write("config.yml", "Mailings:\n  Config:\n    Messages:\n      Other:\n        SendMail: Sent.\n"
				+ "    Proerties:\n      ErrColor: '&2'\n      MaxInboxPerPlayer: 1\n");
		start();
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		String properties = "Mailings.Config.Proerties.";
		// The old ErrColor value moves to FirstErrColor.
		assertEquals("&2", config.getString(properties + "FirstErrColor"));
		assertFalse(config.contains(properties + "ErrColor"));
		assertFalse(config.contains(properties + "MaxInboxPerPlayer"));
		for (String type : new String[] { "Mail", "ItemMail", "TradeMail" })
			assertEquals(1, config.getInt(properties + type + ".MaxInboxPerPlayer"));
		run("join Alice", "join Bob");
		assertThat(run("Alice /sendmail Bob A"), containsString("The Mail with ID 1 was sent to Bob."));
		// The moved limit of 1 is in force: the second mail is refused.
		assertThat(run("Alice /sendmail Bob B"), containsString("The Mail inbox of Bob is bursting at the seams."));
	}
}
