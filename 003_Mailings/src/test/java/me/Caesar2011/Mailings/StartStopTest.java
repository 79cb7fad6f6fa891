/*
 * Checks that a start creates the config and all three mail files with the expected defaults, and
 * that mail sent before a stop is saved and shown again after the next start.
 */
package me.Caesar2011.Mailings;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class StartStopTest extends ConsoleTest {

	@Test
	public void startWritesEveryFileAndStopKeepsTheMail() throws Exception {
		for (String name : new String[] { "config.yml", "mail.yml", "itemmail.yml", "trademail.yml" })
			assertTrue(name, file(name).exists());
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		// getKeys(true) also returns section paths, so only keys without a section, the leaf
		// values, are counted.
		int values = 0;
		for (String key : config.getKeys(true))
			if (config.getConfigurationSection(key) == null)
				values++;
		assertEquals("every default of ConfigManager", 64, values);
		assertEquals(28, config.getInt("Mailings.Config.Proerties.DaysUntilAutoDeleting"));

		String out = run("join Alice", "join Bob", "Alice /sendmail Bob Hello there", "Bob /inbox");
		assertThat(out, containsString("[Bob] [Mailings] You got a new Mail with ID 1 from Alice."));
		assertThat(out, containsString("[Alice] [Mailings] The Mail with ID 1 was sent to Bob."));
		assertThat(out, containsString("[Bob] [Mailings] [1] Alice: Hello there"));
		// Stopping is what writes the mail to mail.yml.
		stop();
		assertThat(read("mail.yml"), containsString("Message: Hello there"));

		// A fresh server loads the saved mail from the file.
		start();
		assertThat(run("join Bob", "Bob /inbox"), containsString("[Bob] [Mailings] [1] Alice: Hello there"));
	}
}
