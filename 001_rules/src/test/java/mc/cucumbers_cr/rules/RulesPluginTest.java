package mc.cucumbers_cr.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs in both parts (002's build takes it from here): each part's plug-in starts from its plugin.yml
 * in the stand-in server, and is driven by console lines. Where the parts differ, FIRST tells which runs.
 */
class RulesPluginTest {
	/**
	 * Reads the system property part, and when it starts with 001 the assertions expect part 001's
	 * wording.
	 */
	static final boolean FIRST = System.getProperty("part").startsWith("001");

	/**
	 * JUnit gives each test a new empty folder, so the config.yml saved under it never carries
	 * over between tests but does survive restart within one test.
	 */
	@TempDir
	File dir;
	Server server;
	Player bob, carol, alice;

	/** bob, an admin, and carol have agreed; alice has just joined. */
	@BeforeEach
	void start() throws Exception {
		server = new Server(dir);
		bob = join("bob op");
		run(bob, "/agree");
		carol = join("carol");
		run(carol, "/agree");
		alice = join("alice");
	}

	Player join(String line) {
		server.run("join " + line);
		return server.getPlayer(line.split(" ")[0]);
	}

	/**
	 * Returns a subList view of the player's live message list, so use it before that player
	 * receives more messages, since later additions invalidate the view.
	 */
	List<String> run(Player player, String command) {
		int before = player.getMessages().size();
		server.run(player.getName() + " " + command);
		return player.getMessages().subList(before, player.getMessages().size());
	}

	String last(List<String> messages) {
		return messages.get(messages.size() - 1);
	}

	void restart() throws Exception {
		server.stop();
		// The old Player objects belong to the stopped server, which is why tests join again after
		// this.
		server = new Server(dir);
	}

	@Test
	void joinGateRestrictsAndHidesWithTheDefaultRule() {
		assertEquals(GameMode.ADVENTURE, alice.getGameMode());
		assertFalse(carol.canSee(alice));
		assertTrue(bob.canSee(alice));
		assertEquals("[RULES]: alice needs to agree to the rules. They are restricted and hidden from other players until they do.", last(bob.getMessages()));
		assertEquals(List.of("Welcome!", "You must agree to these rules to continue", "1: Use Common Sense.", "\nIf you agree to the rules, type /agree to start playing."), alice.getMessages());
		assertEquals("Rules / Agree To Play", alice.getTitle());
		assertFalse(carol.getMessages().contains("alice joined the game"));
		assertFalse(join("dave").canSee(alice));
	}

	@Test
	void agreeLiftsTheGate() {
		// Moves alice off spawn first, so the last assertion can tell whether /agree keeps her
		// place (part 001) or sends her to the world spawn at 0, 64, 0.
		alice.teleport(new Location(5, 70, 5));
		run(alice, "/agree");
		assertEquals(GameMode.SURVIVAL, alice.getGameMode());
		assertEquals("", alice.getTitle());
		assertTrue(carol.canSee(alice));
		assertEquals("alice has joined the game.", last(carol.getMessages()));
		assertEquals(FIRST ? "[RULES]: alice has agreed to the rules." : "alice has joined the game.", last(bob.getMessages()));
		assertEquals(FIRST ? new Location(5, 70, 5) : alice.getWorld().getSpawnLocation(), alice.getLocation());
	}

	@Test
	void agreeTwiceOrFromTheConsoleIsRefused() {
		assertEquals(List.of("You already agreed to the rules.", "/agree"), run(carol, "/agree"));
		server.run("/agree");
		assertEquals(FIRST ? "The command /agree must be run by a player." : "/agree cannot be run here. Must be run by a player.", last(server.getConsoleMessages()));
	}

	@Test
	void rulesListsTheRulesAndIgnoresANonAdminsArguments() {
		assertEquals(List.of("The rules are: ", "1: Use Common Sense."), run(carol, "/rules"));
		assertEquals(List.of("The rules are: ", "1: Use Common Sense."), run(carol, "/rules add nope"));
		server.run("/rules");
		assertEquals(FIRST ? "You must be a player to use this command." : "This plugin doesn't currently support showing rules for non-player entities.", last(server.getConsoleMessages()));
	}

	@Test
	void addAppendsTheWords() {
		run(bob, "/rules add No griefing");
		// The default rule is number 1, so the new one is 2, and each word is expected with a
		// trailing space.
		assertEquals("2: No griefing ", last(run(carol, "/rules")));
		assertEquals(List.of("add subcommand should contain the rule to add."), run(bob, "/rules add"));
	}

	@Test
	void removeTakesTheListedNumber() {
		run(bob, "/rules add Be kind");
		run(bob, "/rules remove 1");
		assertEquals(List.of("The rules are: ", "1: Be kind "), run(carol, "/rules"));
		assertEquals(List.of("Invalid number."), run(bob, "/rules remove x"));
		// After remove 1 only one rule is left, so 2 is out of range.
		assertEquals(List.of("Invalid number."), run(bob, "/rules remove 2"));
		assertEquals(List.of("Please specify a number. (The number when you type /rules."), run(bob, "/rules remove"));
	}

	@Test
	void resetMakesEveryoneAgreeAgain() throws Exception {
		assertEquals(List.of("Reseting agreements."), run(bob, "/rules reset"));
		restart();
		assertEquals(GameMode.ADVENTURE, join("carol").getGameMode());
	}

	@Test
	void clearDropsEveryRule() {
		assertEquals(List.of("Clearing Rules."), run(bob, "/rules clear"));
		assertEquals(List.of("The rules are: "), run(carol, "/rules"));
	}

	@Test
	void restartKeepsRulesAndAgreements() throws Exception {
		run(bob, "/rules add No griefing");
		restart();
		bob = join("bob op");
		carol = join("carol");
		assertEquals(GameMode.SURVIVAL, carol.getGameMode());
		assertEquals("carol joined the game", last(bob.getMessages()));
		assertEquals("2: No griefing ", last(run(carol, "/rules")));
	}
}
