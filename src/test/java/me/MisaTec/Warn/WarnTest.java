/*
 * Runs the Warn plugin on the org.bukkit Server and checks what it prints and what it saves.
 * Before each test, start deletes the plugins folder and redirects System.out into a buffer. It
 * then loads the plugin and joins Alice with every permission, Bob with only warn.show and Carl
 * with none. Each test feeds console lines through run, which returns only the text those lines
 * printed, and reads config.yml back from disk through saved. Tests simulate elapsed time by
 * writing past timestamps into the plugin's joined and whenFreezed maps, and they set timer
 * options directly in its config.
 */
package me.MisaTec.Warn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Each test loads the plugin on the stand-in server, as the start does, and types console lines.
public class WarnTest{
	/**
	 * Player messages and console output both go to System.out, so this buffer receives everything
	 * printed during a test; run clears it before each batch.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private Server server;
	private Warn plugin;

	@Before
	public void start() throws Exception{
		// Deleting the folder means a test never sees a config.yml or message.yml left by an
		// earlier test. Reverse order visits files before the folders holding them, because
		// File.delete fails on a folder that is not empty.
		if(new File("plugins").exists()){
			Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		// Autoflush is on, and UTF-8 matches the charset run decodes with.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// The constructor makes this server the one Bukkit's static calls reach, so it must come
		// before load.
		server = new Server();
		// load creates the main class that plugin.yml names and calls onEnable; the cast fails
		// unless that class is Warn.
		plugin = (Warn) server.load();
		// After "join" and the name, the remaining words are the player's permissions, and "*"
		// grants any permission.
		run("join Alice *", "join Bob warn.show", "join Carl");
	}

	@After
	public void restore(){
		System.setOut(stdout);
	}

	private String run(String... lines){
		// Without this reset, output from earlier lines, such as the joins in start, would appear
		// in the result.
		out.reset();
		for(String line : lines){
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private FileConfiguration saved(){
		// The file is reread each time, so assertions see what the plugin saved rather than its
		// in-memory config; a missing file gives an empty configuration.
		return YamlConfiguration.loadConfiguration(new File("plugins/warn/config.yml"));
	}

	private void warnBobThrice(){
		// Both forms work because dispatchCommand strips one leading slash; the last reason spans
		// two words.
		run("Alice: warn Bob spam", "Alice: /warn Bob grief", "Alice: warn Bob fly hack");
	}

	@Test
	public void enableWritesConfigAndStartsMetricsAndUpdater() throws Exception{
		// stop calls onDisable before printing "Server stopped", so config.yml is checked as it
		// stands after disabling.
		assertTrue(run("stop").contains("Server stopped"));
		FileConfiguration config = saved();
		assertEquals(true, config.get("Config.Inform"));
		// The key 3 reads back as "3" because YamlConfiguration turns every key into a String.
		assertEquals("kick <player>", config.getString("Config.Commands.3"));
		assertEquals(true, config.get("Config.Broadcast"));
		assertEquals("m", config.getString("Config.Timer.Type"));
		assertEquals(0, config.get("Config.Timer.Time"));
		// With Autoupdater on, a second load on a fresh Server is expected to start Metrics and
		// the Updater and to skip the notice that autoupdates are disabled.
		config.set("Config.Autoupdater", true);
		config.save(new File("plugins/warn/config.yml"));
		out.reset();
		new Server().load();
		assertTrue(out.toString().contains("[Metrics stand-in] started"));
		assertTrue(out.toString().contains("[Updater stand-in] no update check for project 68130"));
		assertFalse(out.toString().contains("Autoupdates are disabled"));
	}

	@Test
	public void helpListsCommandsOrRefuses(){
		assertTrue(run("Alice: warn help").contains("[Alice] [Warns] /setwarn <player> <amount> -> set the warn of <player> to <amount>"));
		assertTrue(run("Carl: warn").contains("[Carl] [Warns] You dont have enough Permissions!"));
		out.reset();
		// The console sender is a plain CommandSender, not a Player, so the plugin refuses it.
		server.dispatchCommand(server.getConsoleSender(), "warn help");
		assertTrue(out.toString().contains("[Console] [Warns] Only players can use this command!"));
	}

	@Test
	public void showGivesOwnWarnings(){
		assertTrue(run("Bob: warn show").contains("[Bob] [Warns] You were not found in the warn files."));
		run("Alice: warn Bob spam");
		String shown = run("Bob: warn show");
		assertTrue(shown.contains("[Bob] [Warns] Actual warnings: 1"));
		// Config.Commands has an entry at 3 warnings, so after 1 warning there are 2 left until it
		// runs.
		assertTrue(shown.contains("[Bob] [Warns] Warns until next command will be executed: 2"));
		assertTrue(shown.contains("[Bob] 1: spam"));
	}

	@Test
	public void showsAnotherPlayersWarnings(){
		run("Alice: warn Bob spam");
		String shown = run("Alice: warn Bob");
		assertTrue(shown.contains("[Alice] [Warns] Actual warnings from Bob: 1"));
		assertTrue(shown.contains("[Alice] 1: spam"));
		// Dave never joined, so this checks that warnings are stored and shown by name for a
		// player who is not online.
		run("Alice: warn Dave xray");
		shown = run("Alice: warn Dave");
		assertTrue(shown.contains("[Alice] [Warns] Actual warnings from Dave: 1"));
		assertTrue(shown.contains("[Alice] 1: xray"));
		assertTrue(run("Alice: warn Erin").contains("[Alice] [Warns] No player saved/named Erin"));
	}

	@Test
	public void warnStoresBroadcastsAndRunsTheCommand(){
		String first = run("Alice: warn Bob spam");
		// Carl has no permissions but still gets the broadcast, and the firework and the reason go
		// out on the same warning.
		assertTrue(first.contains("[Carl] [Warns] Bob Was warned because of: spam"));
		assertTrue(first.contains("Firework spawned: [RED CREEPER], power 2"));
		assertTrue(first.contains("[Bob] Reason: spam"));
		// The third warning reaches Config.Commands.3, "kick <player>" with Bob filled in.
		// plugin.yml does not declare kick, so the Server prints it as run by the console.
		assertTrue(run("Alice: warn Bob grief", "Alice: warn Bob fly hack").contains("Console ran: kick Bob"));
		assertEquals(3, saved().getInt("Player.Bob.warn"));
		// Each word of a reason is saved followed by a space, so "fly hack" becomes "fly hack ".
		assertEquals("fly hack ", saved().getString("Player.Bob.reason.3"));
		assertTrue(run("Alice: warn Dave xray").contains("[Alice] [Warns] Player Dave is offline!"));
		assertEquals("xray ", saved().getString("Player.Dave.reason.1"));
		assertTrue(run("Carl: warn Bob spam").contains("[Carl] [Warns] You dont have enough Permissions!"));
		assertEquals(3, saved().getInt("Player.Bob.warn"));
	}

	@Test
	public void unwarnRemovesOneOrAll(){
		warnBobThrice();
		// Removing reason 1 of 3 shifts the rest down: grief moves from 2 to 1, fly hack from 3 to
		// 2, and 3 disappears.
		run("Alice: unwarn Bob 1");
		assertEquals(2, saved().getInt("Player.Bob.warn"));
		assertEquals("grief ", saved().getString("Player.Bob.reason.1"));
		assertEquals("fly hack ", saved().getString("Player.Bob.reason.2"));
		assertNull(saved().get("Player.Bob.reason.3"));
		assertTrue(run("Alice: unwarn Bob").contains("[Bob] [Warns] Your warnings history was cleared!!!"));
		assertFalse(saved().contains("Player.Bob.warn"));
		plugin.getConfig().set("Config.Timer.use", true);
		plugin.getConfig().set("Config.Timer.Time", 2);
		run("Alice: warn Bob spam", "quit Bob", "join Bob");
		// Backdating the join by five minutes makes the next quit count five minutes online
		// without waiting.
		plugin.joined.put("Bob", System.currentTimeMillis() - 5 * 60 * 1000);
		// The clear comes between that join and the quit, and the warning given after the clear is
		// expected to survive the quit.
		run("Alice: unwarn Bob", "Alice: warn Bob spam", "quit Bob");
		assertEquals(1, saved().getInt("Player.Bob.warn"));
	}

	@Test
	public void unwarnWithoutANumberRemovesNothing(){
		warnBobThrice();
		// A non-number index is refused, and nothing is written at reason.0.
		assertTrue(run("Alice: unwarn Bob x").contains("[Alice] [Warns] Error! Please choose a number."));
		assertEquals(3, saved().getInt("Player.Bob.warn"));
		assertNull(saved().get("Player.Bob.reason.0"));
		// 4 is past Bob's three reasons and gets the same error.
		assertTrue(run("Alice: unwarn Bob 4").contains("[Alice] [Warns] Error! Please choose a number."));
		assertEquals("fly hack ", saved().getString("Player.Bob.reason.3"));
	}

	@Test
	public void setwarnSetsCountAndChecksArguments(){
		warnBobThrice();
		// Lowering the count to 1 also drops the reasons above it.
		run("Alice: setwarn Bob 1");
		assertEquals(1, saved().getInt("Player.Bob.warn"));
		assertNull(saved().get("Player.Bob.reason.2"));
		assertTrue(run("Alice: setwarn Bob -1").contains("The amount must be positive!"));
		assertTrue(run("Alice: setwarn Bob x").contains("[Alice] [Warns] Error! Please choose a number."));
		String missing = run("Alice: setwarn Bob");
		// A missing amount gives both the plugin's message and the plugin.yml usage line, which
		// the Server sends when onCommand returns false.
		assertTrue(missing.contains("[Alice] [Warns] You have to choose the amount!"));
		assertTrue(missing.contains("[Alice] /setwarn <player> <amount>"));
		assertEquals(1, saved().getInt("Player.Bob.warn"));
	}

	@Test
	public void setwarnAddsReasonsAfterTheRealOnes(){
		// Raising the count fills the new slots with a fixed reason after the real ones; Dave, who
		// has no entry, starts numbering at 1.
		run("Alice: warn Bob spam", "Alice: warn Bob grief", "Alice: setwarn Bob 3", "Alice: setwarn Dave 2");
		assertEquals("grief ", saved().getString("Player.Bob.reason.2"));
		assertEquals("added by /setwarn", saved().getString("Player.Bob.reason.3"));
		assertEquals("added by /setwarn", saved().getString("Player.Dave.reason.1"));
		assertNull(saved().get("Player.Dave.reason.0"));
	}

	@Test
	public void ignoredPlayerCannotBeWarnedUnwarnedOrSet(){
		run("Alice: warn Bob spam", "Alice: ignorewarn Bob");
		// ignorewarn toggles Config.Ignore.<player>: it is true here and false again after the
		// second call.
		assertEquals(true, saved().get("Config.Ignore.Bob"));
		String refused = run("Alice: warn Bob grief", "Alice: unwarn Bob", "Alice: unwarn Bob 1", "Alice: setwarn Bob 3");
		// Splitting on the message gives one more piece than there are matches, so 5 pieces mean
		// all four commands were refused. The line break println adds keeps the last piece from
		// being empty and dropped.
		assertEquals(4, refused.split("This player is ignored by the warn System!").length - 1);
		assertEquals(1, saved().getInt("Player.Bob.warn"));
		run("Alice: ignorewarn Bob");
		assertEquals(false, saved().get("Config.Ignore.Bob"));
	}

	@Test
	public void warnedPlayerJoiningIsReported(){
		run("Alice: warn Bob spam", "quit Bob");
		String joined = run("join Bob");
		// Alice holds every permission and is told that the warned player joined; Carl, who has
		// none, is not.
		assertTrue(joined.contains("[Alice] [Warns] Name: Bob"));
		assertTrue(joined.contains("[Alice] [Warns] Warns: 1"));
		assertFalse(joined.contains("[Carl]"));
	}

	@Test
	public void warningsWearOffWithTimeOnline(){
		plugin.getConfig().set("Config.Timer.use", true);
		plugin.getConfig().set("Config.Timer.Time", 2);
		warnBobThrice();
		run("quit Bob", "join Bob");
		plugin.joined.put("Bob", System.currentTimeMillis() - 5 * 60 * 1000);
		run("quit Bob");
		// After five minutes online with Time 2, the plugin is expected to keep 1.0 as Bob's Time.
		assertEquals(1.0, saved().getDouble("Player.Bob.Time"), 0.01);
		run("join Bob", "quit Bob");
		// By the end of the next short join and quit, two warnings have worn off, oldest first,
		// and fly hack has moved to reason 1.
		assertEquals(1, saved().getInt("Player.Bob.warn"));
		assertEquals("fly hack ", saved().getString("Player.Bob.reason.1"));
		assertNull(saved().get("Player.Bob.reason.2"));
		run("join Bob");
		plugin.joined.put("Bob", System.currentTimeMillis() - 5 * 60 * 1000);
		run("quit Bob");
		// After another five minutes the last warning goes too, and Bob's entry is expected to be
		// an empty string.
		assertEquals("", saved().get("Player.Bob"));
	}

	@Test
	public void freezeCancelsMovesUntilTheMinutesPass(){
		String frozen = run("Alice: punish freeze Bob 1");
		assertTrue(frozen.contains("[Bob] [Punish] You are now freezed for 1 minutes"));
		assertTrue(frozen.contains("[Alice] [Punish] The Player Bob is now freezed for 1 minutes"));
		String move = run("move Bob");
		assertTrue(move.contains("[Bob] [Punish] You cant move when you are freezed!"));
		assertTrue(move.contains("Bob's move was cancelled"));
		// The walk speed stays at the Player default of 0.2, so the freeze works only by
		// cancelling moves.
		assertEquals(0.2F, server.getPlayer("Bob").getWalkSpeed(), 0);
		// Backdating the freeze by one minute ends the 1-minute freeze.
		plugin.whenFreezed.put("Bob", System.currentTimeMillis() - 60 * 1000);
		assertTrue(run("move Bob").contains("Bob moved"));
		assertTrue(run("Alice: punish freeze Dave 1").contains("[Alice] [Punish] The player Dave is not Online!"));
		assertTrue(run("Alice: punish freeze Carl").contains("[Alice] /punish freeze <player> <minutes>"));
	}

	@Test
	public void messageFileIsWrittenChangedAndReadBack(){
		// Writes, changes, saves and reloads message.yml; the last check reads the file directly
		// to show the change reached disk.
		plugin.saveDefaultMessageConfig();
		assertTrue(new File("plugins/warn/message.yml").exists());
		plugin.getMessageConfig().set("1", "<player> was warned");
		plugin.saveMessageConfig();
		plugin.reloadMessageConfig();
		assertEquals("<player> was warned", plugin.getMessageConfig().getString("1"));
		assertEquals("<player> was warned", YamlConfiguration.loadConfiguration(new File("plugins/warn/message.yml")).getString("1"));
	}
}
