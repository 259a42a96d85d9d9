/*
 * Plays matches inside the area built by Host.arena, with Alice on side 1 and Bob on side 2. The
 * tests cover kill scoring up to the objective, leaving the area, mines, forbidden words, blocked
 * actions, quitting and arrows. Every death in a match becomes a teleport to the side's spawn, and
 * each printed death line names how the player died.
 */
package me.torrent.PlayerTeam;

import static me.torrent.PlayerTeam.CombatTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Players in a match: Alice on side 1arena, Bob on side 2arena of the area "arena" (see
 * Host.arena).
 */
class MatchTest
{
	@TempDir
	Path dir;

	String run(String Type, String... lines) throws Exception
	{
		return new Host(dir).run(Host.lines(Host.arena(Type), lines));
	}

	@Test
	void deathmatchKillsScoreUntilTheObjective() throws Exception
	{
		// Trace with obj 2: four lethal hits give two wins. Bob's five teleports to -5 64 -5 are
		// his join plus the four deaths.
		String out = run("Dm", "Admin /area config arena obj 2", "Alice hit Bob 25", "Alice shoot Bob 25",
				"Alice hit Bob 25", "Alice hit Bob 25");
		assertTrue(out.contains("[Bob] Bob à été tranché par Alice\n"));
		assertTrue(out.contains("[Alice] Bob s'est fait transpercer par Alice\n"));
		assertEquals(5, count(out, "Bob teleported to -5 64 -5"));
		// Two kills win; the points then start again from 0.
		assertEquals(2, count(out, "[Alice] RedTeam wins the game !"));
		// The death message of the winning kill is printed before the win.
		assertTrue(out.indexOf("wins") > out.indexOf("transpercer"));
		// Alice's four kills survive both wins, because only the side points reset.
		assertTrue(new Host(dir).file("Member.yml").contains("Alice:\n    Team: 1arena\n    Kill: 4\n"));
	}

	@Test
	void walkingOutOfTheAreaIsADeathThatScoresForTheOtherSide() throws Exception
	{
		// Obj 1: the move to -10.5 keeps Alice in the area, and the move to -10.6 is the death
		// that gives side 2 its winning point. She respawns at 5 64 5, stripped of the stone,
		// wearing her side's wool.
		String out = run("Dm", "Admin /area config arena obj 1", "Alice give STONE", "Alice move -10.5 64 0",
				"Alice move -10.6 64 0", "look Alice");
		assertTrue(out.contains("[Bob] Alice s'est cassé un genoux...\n"));
		assertTrue(out.contains("[Bob] BlueTeam wins the game !\n"));
		assertTrue(out.contains("Alice at 5 64 5 in world, health 20, food 100, level 0, sneaking false\n"
				+ "Alice helmet: WOOL:14 x1\nAlice inventory: empty\n"));
		assertTrue(new Host(dir).file("Member.yml").contains("Alice:\n    Team: 1arena\n    Kill: 0\n    Death: 1\n"));
	}

	@Test
	void aMineExplodesOnceAndLeavesOneHealth() throws Exception
	{
		// Alice's first torch placement is cancelled and becomes her mine, using up the torch. The
		// second placement makes no mine. Bob goes from 20 to 5, steps around the mine's box, and
		// the blast leaves him at 1 health.
		String out = run("Dm", "Alice hold REDSTONE_TORCH_ON 3", "Alice right 1 64 0", "look Alice",
				"Alice hold REDSTONE_TORCH_ON 3", "Alice right 0 64 3", "Bob hurt 15", "Bob move -0.5 64 0",
				"Bob move -0.6 64 0", "Admin say edge", "Bob move 1 64 0", "Bob move 2 64 2", "Bob move 1 64 0",
				"Bob move 0 64 3", "Bob move 0 64 2", "look Bob");
		assertTrue(out.contains("[Alice] Clic !\n(cancelled)\n"));
		assertTrue(out.contains("Alice inventory: empty\n"));
		// One mine a player, and it goes off once.
		assertEquals(1, count(out, "Clic !"));
		assertEquals(1, count(out, "[Bob] Boom !"));
		// The block west of the mine's box is outside it.
		assertTrue(out.indexOf("[Bob] Boom !") > out.indexOf("<Admin> edge"));
		assertTrue(out.contains("Bob at 0 64 2 in world, health 1,"));
	}

	@Test
	void forbiddenWordsInAMatchAreADeath() throws Exception
	{
		// Admin is not in the match, so his "cheat" passes. Alice's message is cancelled, she dies
		// and is moved to her spawn, and her line never reaches chat.
		String out = run("CFG", "Admin say cheat", "Alice say what a cheat", "look Alice");
		assertTrue(out.contains("[*] <Admin> cheat\n"));
		assertTrue(out.contains("[Bob] Les propos de Alice lui ont été mortels !\n"));
		assertTrue(out.contains("Alice teleported to 5 64 5\n(cancelled)\n"));
		assertFalse(out.contains("<Alice>"));
		assertTrue(new Host(dir).file("Member.yml").contains("Alice:\n    Team: 1arena\n    Kill: 0\n    Death: 1\n"));
	}

	@Test
	void aMatchForbidsChestsPickupsDropsAndSneakToggles() throws Exception
	{
		// Of the blocked actions shown, opening the chest, picking up STONE and dropping are each
		// cancelled. Right-clicking the plain block and picking up a MAP are not.
		String out = run("CFG", "block 2 64 2 CHEST", "Alice right 2 64 2", "Admin say a", "Alice right 0 64 0", "Admin say b",
				"Alice pickup STONE", "Alice pickup MAP", "Alice drop", "Alice sneak", "look Alice", "Admin sneak", "look Admin");
		assertTrue(out.contains("(cancelled)\n[*] <Admin> a\n[*] <Admin> b\n(cancelled)\nAlice picked up MAP x1\n(cancelled)\n(cancelled)\n"));
		assertTrue(out.contains("Alice inventory: MAP x1\n"));
		assertTrue(out.contains("sneaking true\nAlice helmet"));
		assertTrue(out.contains("sneaking true\nAdmin helmet"));
		// Four cancellations in all: the chest, the STONE pickup, the drop and Alice's sneak.
		assertEquals(4, count(out, "(cancelled)"));
	}

	@Test
	void quittingLeavesTheMatchAndAnEmptyAreaIsReset() throws Exception
	{
		// Trace: with obj 2, Alice lays a mine and kills Bob once, then all three quit. After
		// Alice and Bob rejoin, a second kill does not win because the point was reset, and Bob
		// walks over the old mine spot without a blast.
		String out = run("Dm", "Admin /area config arena obj 2", "op Carl", "join Carl", "Carl move 1 64 1", "Carl /team join",
				"Alice hold REDSTONE_TORCH_ON", "Alice right 0 64 0", "Alice hit Bob 25",
				"quit Alice", "quit Bob", "quit Carl",
				"join Alice", "Alice move 1 64 1", "Alice /team join", "join Bob", "Bob move 1 64 1", "Bob /team join",
				"Alice hit Bob 25", "Bob move 1 64 0", "Bob move 2 64 2");
		assertTrue(out.contains("[Bob] Alice quitte le match.\n"));
		assertTrue(out.contains("[Carl] Alice leave your party.\n"));
		// Nobody left: no point and no mine carried into the next game.
		assertFalse(out.contains("wins"));
		assertFalse(out.contains("Boom"));
		// Carl leaves the match when he quits, so his entry keeps only his counts.
		assertTrue(new Host(dir).file("Member.yml").contains("Carl:\n    Kill: 0\n    Death: 0\n"));
	}

	@Test
	void arrowsOfMatchPlayersAreRemovedWhenTheyLand() throws Exception
	{
		// Alice's arrow is removed when it lands because she is in the match; Admin's arrow stays.
		// Bob goes 20 to 19 to 18.
		String out = run("Dm", "Alice shoot Bob 1", "Admin shoot Bob 1");
		assertEquals(1, count(out, "arrow left lying"));
		assertTrue(out.contains("Bob health 18\narrow left lying at -5 64 -5\n"));
	}
}
