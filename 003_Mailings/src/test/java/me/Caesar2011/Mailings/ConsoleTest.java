package me.Caesar2011.Mailings;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;

import standin.ConsoleServer;

/**
 * Starts the stand-in console server in a clean folder with the plugin from the class path,
 * and feeds it the lines a person would type.
 */
public abstract class ConsoleTest {
	protected ConsoleServer server;
	private ByteArrayOutputStream output;
	private boolean running = false;

	@Before
	public void startClean() throws Exception {
		// The path is relative to the working folder. Each test starts with the default config and
		// no saved mail, because tests rewrite these files.
		delete(new File("plugins"));
		start();
	}

	@After
	public void stop() {
		// Tests may call stop() themselves before @After runs, and the flag keeps the server from
		// being stopped twice.
		if (running)
			server.stop();
		running = false;
	}

	protected void start() throws Exception {
		output = new ByteArrayOutputStream();
		server = new ConsoleServer(new PrintStream(output, true, "UTF-8"));
		server.load(getClass().getClassLoader());
		running = true;
	}

	/** Feeds the lines and returns what the server printed for them. */
	protected String run(String... lines) {
		// Earlier output is dropped, so the result holds only what these lines printed.
		output.reset();
		for (String line : lines)
			server.handle(line);
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	protected static File file(String name) {
		return new File("plugins/Mailings/" + name);
	}

	protected static String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	protected static void write(String name, String text) throws IOException {
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Replaces text in config.yml, as a person edits it before /reloadmail. */
	protected static void editConfig(String from, String to) throws IOException {
		String config = read("config.yml");
		// Fails when a default text changes, instead of the replace silently doing nothing.
		assertTrue(from + " not in config.yml", config.contains(from));
		write("config.yml", config.replace(from, to));
	}

	private static void delete(File file) {
		// listFiles gives null for a plain or missing file. Children go first, since a folder must
		// be empty to be deleted.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
