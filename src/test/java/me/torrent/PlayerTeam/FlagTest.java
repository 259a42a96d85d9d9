/*
 * Plays capture the flag in a CFG area. Each test first builds the arena, lowers the objective to
 * 2, places the two wool flag blocks and binds each one to its side with /flag and a left click,
 * then adds its own lines. Taking the other side's block turns it to AIR and gives the carrier the
 * wool. Bringing it to one's own flag block scores a point and puts the block back. The block also
 * comes back when the carrier dies or quits.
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
 * Capture the flag in a CFG area: side 1 (Alice) has its flag block at 6 64 6, side 2 (Bob) at
 * -6 64 -6, set with /flag and a left click.
 */
class FlagTest
{
	@TempDir
	Path dir;

	/**
	 * The objective drops from 40 to 2 so a game can be won within a test.
	 */
	static final String[] FLAGS = {"Admin /area config arena obj 2", "block 6 64 6 WOOL:14", "block -6 64 -6 WOOL:3",
			"Admin /flag 1arena", "Admin left 6 64 6", "Admin /flag 2arena", "Admin left -6 64 -6"};

	String run(String... lines) throws Exception
	{
		// Each test's lines run after the shared arena and flag setup in one host session.
		return new Host(dir).run(Host.lines(Host.arena("CFG"), FLAGS, lines));
	}

	@Test
	void capturingTheOtherFlagAndBringingItHomeScores() throws Exception
	{
		// Before the capture, 2arena's flag is set to 35:5, and that is the block restored at -6
		// 64 -6 once Alice scores. Her first capture and return scores 1 of 2, and the next return
		// reaches the objective.
		String out = run("Admin /team flag 35:5 2arena", "Alice right -6 64 -6", "look Alice", "Alice right 6 64 6",
				"Alice right -6 64 -6", "Bob right 6 64 6", "Alice right 6 64 6", "quit Bob");
		assertTrue(out.contains("[Admin] 2arena flag set.\n"));
		assertTrue(out.contains("block -6 64 -6 is now AIR\n[Alice] Alice capture le Blue cube.\n"));
		assertTrue(out.contains("Alice inventory: WOOL:5 x1\n"));
		assertTrue(out.contains("block -6 64 -6 is now WOOL:5\n[Alice] L'équipe Rouge marque un point grace à : Alice\n"));
		assertTrue(out.contains("[Bob] RedTeam : 1 / 2\n[Alice] BlueTeam : 0 / 2\n"));
		// The second point reaches the objective: the win, no score line, and Bob's flag goes back.
		assertTrue(out.contains("[Bob] RedTeam wins the game !\nblock 6 64 6 is now WOOL\nblock 6 64 6 is now WOOL:14\n"));
		// Only the first point prints a score line; the winning point prints the win instead.
		assertEquals(1, count(out, "[Bob] RedTeam : "));
		assertFalse(out.contains("1arena flag is back"));
	}

	@Test
	void aCarrierWhoDiesOrQuitsLosesTheFlag() throws Exception
	{
		// Being killed and quitting each put the block back, so the "flag is back" pair appears
		// twice. After respawn Alice wears her side's wool and carries nothing.
		String out = run("Alice right -6 64 -6", "Bob hit Alice 30", "look Alice", "Alice right -6 64 -6", "quit Alice");
		assertEquals(2, count(out, "block -6 64 -6 is now WOOL:3\n[Alice] The 2arena flag is back.\n"));
		assertTrue(out.contains("Alice helmet: WOOL:14 x1\nAlice inventory: empty\n"));
	}

	@Test
	void onlyTheCarrierScores() throws Exception
	{
		// Carl joins side 1, the side with fewer members at the tie. He clicks his own flag block
		// without carrying anything, so nothing scores even while Alice holds Bob's flag.
		String out = run("op Carl", "join Carl", "Carl move 1 64 1", "Carl /team join", "Alice right -6 64 -6",
				"Carl right 6 64 6");
		assertTrue(out.contains("[Carl] Alice capture le Blue cube.\n"));
		assertFalse(out.contains("marque un point"));
	}

	@Test
	void aDeletedAreaLeavesNoFlagBlock() throws Exception
	{
		// After the area is deleted and rebuilt, the old blocks are no longer bound, so clicking
		// -6 64 -6 captures nothing.
		String out = run(Host.lines(new String[] {"Admin /area delete arena"}, Host.arena("CFG"),
				new String[] {"Alice right -6 64 -6"}));
		assertFalse(out.contains("capture"));
	}

	@Test
	void flagBlocksStayAfterARestart() throws Exception
	{
		// The first session binds the flag blocks. The second session, on the same folder, starts
		// with nothing but the saved files.
		run();
		String out = new Host(dir).run("op Alice", "op Bob", "join Alice", "join Bob", "Alice move 1 64 1", "Alice /team join",
				"Bob move 1 64 1", "Bob /team join", "Bob right 6 64 6");
		assertTrue(out.contains("[Alice] Bob capture le Red cube.\n"));
		assertTrue(new Host(dir).file("Team.yml").contains("  1arena:\n    Pvp: false\n    Drops: false\n    Flag:\n"
				+ "      type: WOOL\n      data: 14\n      amount: 1\n    Spawn:\n      X: 5.0\n      Y: 64.0\n      Z: 5.0\n"
				+ "      World: world\n    Ctc:\n      X: 6.0\n      Y: 64.0\n      Z: 6.0\n      World: world\n"));
	}
}
