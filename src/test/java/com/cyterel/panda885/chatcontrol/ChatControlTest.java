/*
 * Runs the ChatControl plugin end to end: each test gets a fresh temporary plugins folder and a
 * StandInServer that loads the plugin from the test class path. Tests feed the server lines as
 * players and the console would type them. They then check two things: the messages each sender
 * recorded, and the config.yml the plugin saved to disk. Admin holds chatcontrol.cmd and
 * chatcontrolstaff.see, while bob holds no permission, so the filters act on bob.
 */
package com.cyterel.panda885.chatcontrol;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.cyterel.panda885.chatcontrol.main.Main;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

class ChatControlTest {
	/**
	 * The prefix as players see it, in § colour codes; replies that carry the prefix are expected
	 * to start with it.
	 */
	static final String PREFIX = "§8[§bChatControl§8] ";

	@TempDir
	File folder;
	StandInServer server;

	@BeforeEach
	void enable() throws Exception {
		// A new server per test also makes Bukkit point to it, and loading replaces the plugin
		// that Main.getPlugin returns, so in-memory config edits below reach this test's plugin.
		server = new StandInServer(folder);
		server.load(getClass().getClassLoader());
		handle("join admin chatcontrol.cmd chatcontrolstaff.see", "join bob");
	}

	void handle(String... lines) throws Exception {
		for (String line : lines)
			server.handle(line);
	}

	/**
	 * Returns the sender's live message list; a name that never joined or was kicked makes this
	 * throw a NullPointerException.
	 */
	List<String> said(String name) {
		return server.sender(name).messages;
	}

	/**
	 * Checks the newest message only; a sender with no messages makes get(-1) throw.
	 */
	void last(String name, String message) {
		assertEquals(message, said(name).get(said(name).size() - 1));
	}

	Path configFile() {
		return new File(folder, "ChatControl/config.yml").toPath();
	}

	String config() throws Exception {
		return new String(Files.readAllBytes(configFile()), UTF_8);
	}

	@Test
	void enableWritesEveryDefaultAndRegistersListeners() throws Exception {
		Yaml yaml = new Yaml();
		// Compares parsed YAML rather than text, so key order and quoting don't matter; the cast
		// picks the Object overload of assertEquals.
		assertEquals((Object) yaml.load(getClass().getResourceAsStream("/config.yml")), yaml.load(config()));
		handle("bob damn, see www.example.com");
		// One line trips both the swear and the anti-ad filter, and bob's own line never comes
		// back to him, so it was cancelled.
		assertEquals(Arrays.asList(PREFIX + "§cNo swearing.", "§bDO NOT ADVERTISE!!! 1/3"), said("bob"));
	}

	@Test
	void commandAloneSendsHelp() throws Exception {
		handle("admin /chatcontrol");
		assertEquals(7, said("admin").size());
		assertEquals("§b/chatcontrol toggle §7- close or open the chat", said("admin").get(0));
	}

	@Test
	void toggleClosesChatToAllButHoldersAndOpensIt() throws Exception {
		handle("join mod chatcontrol.talkdisabled", "admin /chatcontrol toggle");
		last("bob", PREFIX + "§cChat turned off.");
		assertTrue(config().contains("istoggled: false"));
		handle("bob hi");
		last("bob", PREFIX + "§cChat is off.");
		handle("mod hi");
		last("bob", "<mod> hi");
		handle("admin /chatcontrol toggle");
		last("bob", PREFIX + "§aChat turned on.");
	}

	@Test
	void clearSendsBlankLinesThenNotice() throws Exception {
		handle("admin /chatcontrol clear");
		// Bob had no messages before, so 501 means 500 lines ahead of the notice; index 499, the
		// one just before it, is blank.
		assertEquals(501, said("bob").size());
		assertEquals("", said("bob").get(499));
		last("bob", PREFIX + "§7Chat cleared by admin.");
	}

	@Test
	void swearFilterCancelsListedWordsUntilCurseFlipsIt() throws Exception {
		handle("bob oh DAMN");
		last("bob", PREFIX + "§cNo swearing.");
		handle("join sailor chatcontrol.talkcurse", "sailor oh DAMN");
		last("bob", "<sailor> oh DAMN");
		handle("admin /chatcontrol curse");
		last("admin", PREFIX + "§7Swear filter off.");
		assertTrue(config().contains("curse: false"));
		handle("bob oh DAMN");
		last("bob", "<bob> oh DAMN");
		handle("admin /chatcontrol curse");
		last("admin", PREFIX + "§7Swear filter on.");
	}

	@Test
	void staffChatReachesOnlyStaff() throws Exception {
		handle("admin /chatcontrol staff hi all");
		last("admin", "§8[§cStaff§8] §badmin§7: hi all ");
		assertTrue(said("bob").isEmpty());
		handle("admin /chatcontrol staff");
		last("admin", "§b/chatcontrol §7staff <msg>");
	}

	@Test
	void infoSendsBlock() throws Exception {
		handle("admin /chatcontrol info");
		assertEquals(7, said("admin").size());
		assertEquals("§bVersion: §71.0.1", said("admin").get(4));
	}

	@Test
	void reloadTakesEditedFileAndAntiAdSwitchesOff() throws Exception {
		Files.write(configFile(), config().replace("antiad: true", "antiad: false").getBytes(UTF_8));
		handle("admin /chatcontrol reload");
		last("admin", PREFIX + "§7Config reloaded.");
		handle("bob www.example.com");
		last("bob", "<bob> www.example.com");
	}

	@Test
	void antispamFlipsSwitch() throws Exception {
		handle("admin /chatcontrol antispam");
		last("admin", PREFIX + "§7Anti-spam off.");
		assertTrue(config().contains("antispam: false"));
		handle("admin /chatcontrol antispam");
		last("admin", PREFIX + "§7Anti-spam on.");
	}

	@Test
	void antiSpamBlocksThenKicks() throws Exception {
		for (int i = 1; i <= 9; i++)
			handle("bob line " + i);
		last("admin", "<bob> line 6");
		assertEquals("§cWait 3s.", said("bob").get(6));
		handle("bob line 10");
		// The tenth line gets bob kicked, which removes him from the server, so sender returns
		// null.
		assertNull(server.sender("bob"));
		last("admin", "<bob> line 6");
	}

	@Test
	void antiSpamWithoutKickOnlyBlocks() throws Exception {
		// Set in memory only, not saved; the next chat lines already see it.
		Main.getPlugin(Main.class).getConfig().set("ChatControl.options.antispam-kick", false);
		for (int i = 1; i <= 11; i++)
			handle("bob line " + i);
		assertNotNull(server.sender("bob"));
		last("bob", "§cWait 3s.");
	}

	@Test
	void antiSpamCountStartsOverInEachWindow() throws Exception {
		Main.getPlugin(Main.class).getConfig().set("ChatControl.options.antispam-max-messages", 0);
		handle("bob a", "bob b");
		// Sleeping 3000 ms puts c, d and e in a new window, so the count from a and b does not
		// carry over and e is still broadcast.
		Thread.sleep(3000);
		handle("bob c", "bob d", "bob e");
		last("admin", "<bob> e");
	}

	@Test
	void antiAdCountsStrikesRunsCommandsAndStartsAgain() throws Exception {
		// After the third strike the plugin runs each listed command from the console; chatcontrol
		// refuses non-players, and that reply proves the run.
		Main.getPlugin(Main.class).getConfig().set("advertisment_commands", Arrays.asList("chatcontrol"));
		handle("bob www.a", "bob www.b", "bob www.c", "bob www.d");
		assertEquals(Arrays.asList("§bDO NOT ADVERTISE!!! 1/3", "§bDO NOT ADVERTISE!!! 2/3",
				"§bDO NOT ADVERTISE!!! 3/3", "§bDO NOT ADVERTISE!!! 1/3"), said("bob"));
		// Console got exactly one reply, so the command ran once, and the fourth line counts from
		// 1/3 again.
		assertEquals(Arrays.asList(PREFIX + "§cPlayers only."), said("console"));
	}

	@Test
	void errorPathsAnswer() throws Exception {
		handle("admin /chatcontrol dance", "bob /chatcontrol toggle", "console /chatcontrol");
		last("admin", PREFIX + "§cUnknown subcommand.");
		last("bob", "§cNo permission.");
		assertTrue(config().contains("istoggled: true"));
		last("console", PREFIX + "§cPlayers only.");
	}

	@Test
	void keptKeysStayWhileDefaultsAreAdded() throws Exception {
		// A file holding only a prefix, read by a second server over the same folder; the prefix
		// must survive while missing defaults are added.
		Files.write(configFile(), "ChatControl:\n  options:\n    prefix: '[x] '\n".getBytes(UTF_8));
		server = new StandInServer(folder);
		server.load(getClass().getClassLoader());
		assertTrue(config().contains("prefix: '[x] '") && config().contains("antispam-kick: true"));
		handle("join admin chatcontrol.cmd", "admin /chatcontrol dance");
		last("admin", "[x] §cUnknown subcommand.");
	}
}
