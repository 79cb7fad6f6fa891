/*
 * Drives the item-mail and trade-mail commands through the console server as typed lines and
 * checks the printed replies, the "inv" listings and the saved files. Each test starts from an
 * empty plugins folder, so mail IDs start at 1 and the default config applies until a test edits
 * it. Two helpers set up the common start: an item mail of wool from Alice to Bob, and a trade
 * offer of logs for wool. Replies are matched by substring, prefixed with the receiving sender's
 * name in brackets.
 */
package me.Caesar2011.Mailings;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import org.junit.Test;

public class ItemTradeMailTest extends ConsoleTest {
	/**
	 * The plugin's message prefix; the tests prepend the bracketed sender name to it to tell who
	 * got a line.
	 */
	private static final String PRE = "[Mailings] ";

	/** Alice and Bob online, Alice sends Bob 10 wool:3 from her hand as item mail 1. */
	private String sendWool() {
		// The mail sends the stack in Alice's hand, which is the wool just given, since she holds
		// nothing else.
		return run("join Alice", "join Bob", "give Alice wool:3 10", "Alice /sendimail Bob Here you go");
	}

	/** Alice and Bob online, Alice offers Bob 5 log:2 for 3 wool:2 as trade mail 1. */
	private String offerLogs() {
		// The asked item is written amount:id:damage, so 3:wool:2 asks for 3 wool with damage 2 in
		// return for the 5 logs Alice holds.
		return run("join Alice", "join Bob", "give Alice log:2 5", "Alice /sendtmail Bob 3:wool:2 Trade?");
	}

	/** Fills all of Bob's slots but the first with full stacks of saplings. */
	private void fillBobsInventoryFromSlot1() {
		// Gives 35 full stacks, one per index 1 to 35; with the one other stack each caller gives
		// Bob, that makes 36 stacks and leaves no free slot.
		for (int slot = 1; slot < 36; slot++)
			run("give Bob sapling 64");
	}

	@Test
	public void sendItemMailTakesTheItemInHand() {
		String out = sendWool();
		assertThat(out, containsString("[Bob] " + PRE + "You got a new ItemMail with ID 1 from Alice."));
		assertThat(out, containsString("[Alice] " + PRE + "The ItemMail with ID 1 was sent to Bob."));
		// No "Alice slot" line means the whole stack left her inventory.
		assertThat(run("inv Alice"), not(containsString("Alice slot")));
	}

	@Test
	public void itemInboxAndOutbox() {
		sendWool();
		assertThat(run("Bob /iinbox"), containsString("[Bob] " + PRE + "[1] Alice: Here you go"));
		// The long form /imail inbox answers like the /iinbox shortcut.
		assertThat(run("Bob /imail inbox"), containsString("Your ItemMail inbox: [1/1]"));
		assertThat(run("Alice /ioutbox"), containsString("[Alice] " + PRE + "[1] Bob: Here you go"));
		assertThat(run("Alice /imail outbox"), containsString("Your ItemMail outbox: [1/1]"));
		// Bob only received, so his outbox stays empty.
		assertThat(run("Bob /ioutbox"), containsString("Your ItemMail outbox is empty."));
	}

	@Test
	public void readItemMailShowsTheItem() {
		sendWool();
		String out = run("Bob /readimail 1");
		assertThat(out, containsString("Type: ItemMail"));
		assertThat(out, containsString("- Item: 10 x wool : 3"));
		assertThat(out, containsString("- Read: false"));
		// Reading marks the mail, so the second read shows true.
		assertThat(run("Bob /imail read 1"), containsString("- Read: true"));
	}

	@Test
	public void getItemPutsTheStackIntoTheInventoryOnce() {
		sendWool();
		assertThat(run("Bob /getimail 1"), containsString("[Bob] " + PRE + "You got the item from ItemMail with ID 1."));
		assertThat(run("inv Bob"), containsString("Bob slot 0: WOOL:3 10"));
		assertThat(run("Bob /imail get 1"), containsString("[Bob] " + PRE + "Item was taken out already."));
		// After taking, the mail stays but no longer carries an item.
		assertThat(run("Bob /readimail 1"), containsString("- Item: N/A"));
	}

	@Test
	public void deleteItemMailGivesTheItemBack() {
		sendWool();
		assertThat(run("Bob /delimail 1"), containsString(PRE + "The ItemMail with ID 1 deleted successfully."));
		assertThat(run("inv Bob"), containsString("Bob slot 0: WOOL:3 10"));
		// After deleting, the next mail to Bob gets ID 1 again; taking its item first lets the
		// delete go through with nothing to return.
		run("give Alice log 1", "Alice /sendimail Bob Log", "Bob /getimail 1");
		assertThat(run("Bob /imail del 1"), containsString("The ItemMail with ID 1 deleted successfully."));
		assertThat(run("Bob /iinbox"), containsString("Your ItemMail inbox is empty."));
	}

	@Test
	public void sendTradeMailTakesTheOfferedItem() {
		String out = offerLogs();
		assertThat(out, containsString("[Bob] " + PRE + "You got a new TradeMail with ID 1 from Alice."));
		assertThat(out, containsString("[Alice] " + PRE + "The TradeMail with ID 1 was sent to Bob."));
		assertThat(run("inv Alice"), not(containsString("Alice slot")));
		// 35 is matched as a numeric id, the id of wool in Material, and the new offer gets ID 2
		// since the first is still open.
		assertThat(run("give Alice log 1", "Alice /tmail send Bob 2:35:0 Again"), containsString("The TradeMail with ID 2 was sent to Bob."));
	}

	@Test
	public void tradeInboxAndOutbox() {
		offerLogs();
		assertThat(run("Bob /tinbox"), containsString("[Bob] " + PRE + "[1] Alice: Trade?"));
		assertThat(run("Bob /tmail inbox"), containsString("Your TradeMail inbox: [1/1]"));
		assertThat(run("Alice /toutbox"), containsString("[Alice] " + PRE + "[1] Bob: Trade?"));
		assertThat(run("Alice /tmail outbox"), containsString("Your TradeMail outbox: [1/1]"));
	}

	@Test
	public void readTradeMailShowsBothItems() {
		offerLogs();
		String out = run("Bob /readtmail 1");
		assertThat(out, containsString("Type: TradeMail"));
		assertThat(out, containsString("GetItem: 5 x log : 2"));
		assertThat(out, containsString("- ReqItem: 3 x wool : 2"));
		assertThat(run("Bob /tmail read 1"), containsString("- Read: true"));
	}

	@Test
	public void acceptSwapsTheItems() {
		offerLogs();
		run("give Bob wool:2 5");
		assertThat(run("Bob /accepttmail 1 Thanks"), containsString("[Bob] " + PRE + "You accepted the TradeMail 1 of Alice."));
		String inventory = run("inv Bob");
		// Bob had 5 wool:2 and paid 3, so 2 remain in slot 0 and the 5 logs land in slot 1.
		assertThat(inventory, containsString("Bob slot 0: WOOL:2 2"));
		assertThat(inventory, containsString("Bob slot 1: LOG:2 5"));
		// The paid wool reaches Alice as item mail 1.
		assertThat(run("Alice /readimail 1"), containsString("- Item: 3 x wool : 2"));
		assertThat(run("Bob /tinbox"), containsString("Your TradeMail inbox is empty."));
		// The accepted trade left Bob's inbox, so this offer gets TradeMail ID 1 again.
		run("give Alice log 1", "Alice /sendtmail Bob 1:log:2 Back?");
		assertThat(run("Bob /tmail accept 1 Ok"), containsString("You accepted the TradeMail 1 of Alice."));
	}

	@Test
	public void denySendsTheOfferedItemBack() {
		offerLogs();
		assertThat(run("Bob /denytmail 1 No thanks"), containsString("[Bob] " + PRE + "You denied the TradeMail 1 of Alice."));
		String out = run("Alice /readimail 1");
		assertThat(out, containsString("- Item: 5 x log : 2"));
		// The denial message travels with the returned item mail.
		assertThat(out, containsString("Message: No thanks"));
		assertThat(run("Bob /tinbox"), containsString("Your TradeMail inbox is empty."));
		run("give Alice log 1", "Alice /sendtmail Bob 1:log:0 Again");
		assertThat(run("Bob /tmail deny 1 No"), containsString("You denied the TradeMail 1 of Alice."));
	}

	@Test
	public void expiredItemMailsAreDeletedWhenInboxesAreCounted() throws Exception {
		sendWool();
		run("give Alice log 1", "Alice /sendimail Bob Log");
		stop();
		// Rewrites every EndDate in the saved item mail while the server is stopped, so the two
		// mails count as expired after the restart.
		write("itemmail.yml", read("itemmail.yml").replaceAll("EndDate: .*", "EndDate: 01.01.2020"));
		start();
		// Bob's join is when his inbox is counted and the expired mails are removed.
		run("join Bob");
		assertThat(run("/iinbox -a"), containsString("ItemMail inbox is empty."));
	}

	@Test
	public void itemAndTradeCommandsRefuseTheConsole() {
		offerLogs();
		String notFromConsole = "[CONSOLE] " + PRE + "Not from console until now.";
		for (String command : new String[] { "/sendimail Bob Hi", "/getimail 1", "/sendtmail Bob 1:wool:0 Hi", "/accepttmail 1 Hi" })
			assertThat(command, run(command), containsString(notFromConsole));
		// Listing another player's inbox is allowed from the console.
		assertThat(run("/tinbox Bob"), containsString("[CONSOLE] " + PRE + "[1] Alice: Trade?"));
	}

	@Test
	public void sendingNeedsAnItemInHandAndAValidAskedItem() {
		run("join Alice", "join Bob");
		String emptyHand = PRE + "You have to hold an item to send in your hand.";
		assertThat(run("Alice /sendimail Bob Hi"), containsString(emptyHand));
		assertThat(run("Alice /sendtmail Bob 1:wool:0 Hi"), containsString(emptyHand));
		run("give Alice log 1");
		// Cases, in order: a material the stub does not know, damage 16, amount 65 above the stack
		// size of 64, amount 0, a non-numeric amount, and a non-numeric damage.
		for (String item : new String[] { "3:stone:0", "3:wool:16", "65:wool:0", "0:wool:0", "x:wool:0", "wool:x" })
			assertThat(item, run("Alice /sendtmail Bob " + item + " Hi"), containsString("[Alice] " + PRE + item + " is not a valid item."));
		// The two-part form without an amount, with damage 15, is accepted.
		assertThat(run("Alice /sendtmail Bob wool:15 Hi"), containsString("The TradeMail with ID 1 was sent to Bob."));
	}

	@Test
	public void acceptNeedsTheAskedItemsAndRoom() {
		offerLogs();
		// Bob holds no wool, so the asked 3 cannot be paid.
		assertThat(run("Bob /accepttmail 1 Ok"), containsString(PRE + "You don not have enough items in in your inventory."));
		run("give Bob wool:2 10");
		fillBobsInventoryFromSlot1();
		assertThat(run("Bob /accepttmail 1 Ok"), containsString("[Bob] " + PRE + "You have no empty space to store item."));
		// The refused accept leaves Bob's wool in place.
		assertThat(run("inv Bob"), containsString("Bob slot 0: WOOL:2 10"));
	}

	@Test
	public void getAndDeleteNeedRoomForTheItem() {
		sendWool();
		fillBobsInventoryFromSlot1();
		run("give Bob log 1");
		String full = "[Bob] " + PRE + "You have no empty space to store item.";
		assertThat(run("Bob /getimail 1"), containsString(full));
		assertThat(run("Bob /delimail 1"), containsString(full));
		// Both refusals leave the mail in Bob's inbox.
		assertThat(run("Bob /iinbox"), containsString("[1] Alice: Here you go"));
	}

	@Test
	public void acceptAndDenyStopWhenTheOfferersItemInboxIsFull() throws Exception {
		// With a limit of 1, Bob's filler mail fills Alice's item inbox, so the item mail that
		// either answer would send her cannot be delivered.
		editConfig("MaxInboxPerPlayer: 20", "MaxInboxPerPlayer: 1");
		run("/reloadmail");
		offerLogs();
		run("give Bob wool:2 3", "give Bob log 1", "Bob /sendimail Alice Filler");
		String full = "[Bob] " + PRE + "The ItemMail inbox of Alice is bursting at the seams. Sending unsuccessful.";
		assertThat(run("Bob /accepttmail 1 Ok"), containsString(full));
		assertThat(run("Bob /denytmail 1 No"), containsString(full));
		// The trade is kept when neither answer could be delivered.
		assertThat(run("Bob /tinbox"), containsString("[1] Alice: Trade?"));
	}

	@Test
	public void missingMailsAndOtherPlayersMails() {
		sendWool();
		for (String command : new String[] { "/readimail 9", "/getimail 9", "/delimail 9", "/imail read 0" })
			assertThat(command, run("Bob " + command), containsString(PRE + "The ItemMail with ID "));
		for (String command : new String[] { "/readtmail 9", "/accepttmail 9 x", "/denytmail 9 x" })
			assertThat(command, run("Bob " + command), containsString(PRE + "The TradeMail with ID 9 is not found."));
		// A negative ID gets the same not-found reply as an unused one.
		assertThat(run("Bob /accepttmail -1 x"), containsString(PRE + "The TradeMail with ID -1 is not found."));
		String noPerm = "[Alice] " + PRE + "You have not enough permissions.";
		// Alice sent mail 1 but it is Bob's, so she may neither take nor read it.
		assertThat(run("Alice /getimail 1"), containsString(noPerm));
		assertThat(run("Alice /readimail 1"), containsString(noPerm));
		assertThat(run("Alice /iinbox Bob"), containsString(noPerm));
	}
}
