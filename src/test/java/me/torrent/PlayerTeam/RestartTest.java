/*
 * Stops and restarts the console host on the same server folder to show what is restored from
 * Inv.yml, Member.yml, Team.yml and Area.yml. A player who left a match gets their saved
 * inventory, helmet and position back a few ticks after joining again. Members of plain teams keep
 * their team, and kill and death counts carry over.
 */
package me.torrent.PlayerTeam;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What a player gets back on joining again, and the YAML files in force after the host is
 * stopped and started again on the same server folder.
 */
class RestartTest
{
	@TempDir
	Path dir;

	@Test
	void joiningAgainAfterQuittingAMatchGivesBackInventoryArmourAndPosition() throws Exception
	{
		Host host = new Host(dir);
		// Carl is put on Blue to wear its wool, then kicked, then given five STONE at 2 64 2
		// before he joins the arena. Quitting takes him out of the match.
		String out = host.run(Host.lines(Host.arena("Dm"), new String[] {"Admin /team create Blue",
				"Admin /team flag 35:11 Blue", "Admin /team setspawn Blue", "op Carl", "join Carl", "Admin /team add Carl Blue",
				"Carl /team spawn", "Admin /team kick Carl", "Carl give STONE 5", "Carl move 2 64 2", "Carl /team join",
				"quit Carl", "join Carl", "look Carl", "tick 9", "look Carl", "tick 1"}));
		assertTrue(out.contains("Carl at 5 64 5 in world, health 20, food 20, level 0, sneaking false\n"
				+ "Carl helmet: WOOL:11 x1\nCarl inventory: STONE x5\n"));
		// The saved position comes back only after ten ticks: after tick 9 Carl is still at 5 64
		// 5, and one more tick sends him to 2 64 2.
		assertTrue(out.endsWith("sneaking false\nCarl helmet: WOOL:11 x1\nCarl inventory: STONE x5\nCarl teleported to 2 64 2\n"
				+ "[INFO] [PlayerTeam] version 1.0 is disabled!\n"));
		// The saved entry is removed once it has been given back.
		assertFalse(host.file("Inv.yml").contains("Carl"));
	}

	@Test
	void aPlayerStillInAMatchWhenTheServerStoppedIsTakenOutAndGetsTheInventoryBack() throws Exception
	{
		Host host = new Host(dir);
		// The first session ends with Alice still on side 1 and her five STONE saved. The second
		// session, on the same folder, has her rejoin.
		host.run(Host.lines(new String[] {"op Admin", "join Admin", "Admin /team create Red", "join Carl",
				"Admin /team add Carl Red", "op Alice", "join Alice", "Alice give STONE 5"}, Host.arena("Dm")));
		String out = host.run("op Admin", "join Admin", "join Alice", "join Carl", "look Alice", "tick 10",
				"Admin /team view Alice", "Admin /team view Carl");
		assertTrue(out.contains("Alice inventory: STONE x5\n"));
		// After tick 10 Alice is back at 1 64 1, where she joined the arena, and no longer on a
		// team.
		assertTrue(out.contains("Alice teleported to 1 64 1\n"));
		assertTrue(out.contains("[Admin] Team : No team.\n"));
		// A plain team's member keeps it across logins.
		assertTrue(out.contains("[Carl] Vous êtes dans l'équipe Red\n"));
		assertTrue(out.contains("[Admin] Team : Red\n"));
		// Alice's entry keeps her counts but no Team or Area key.
		assertTrue(host.file("Member.yml").contains("Alice:\n    Kill: 0\n    Death: 0\n  Bob"));
	}

	@Test
	void teamsSpawnsAndAreasAreInForceAfterARestart() throws Exception
	{
		Host host = new Host(dir);
		// The first session leaves Red with a spawn at 3 64 3 and Carl with one death, then builds
		// the arena.
		host.run(Host.lines(CombatTest.TEAMS, new String[] {"Admin move 3 64 3", "Admin /team setspawn Red",
				"Dave hit Carl 25"}, Host.arena("Dm")));
		String out = host.run("op Admin", "join Admin", "join Bob", "join Carl", "Bob hit Carl 5", "zombie hit Carl 30",
				"op Dave", "join Dave", "Dave hit Carl 25", "Dave /team kick Dave", "Dave move 1 64 1", "Dave /team join", "Dave move 50 64 50",
				"Dave move 51 64 51");
		assertTrue(out.contains("[Bob] Vous ne pouvez attaquez vos alliés.\n(cancelled)\n"));
		assertTrue(out.contains("[*] Carl was slain by Zombie\nCarl teleported to 3 64 3\n"));
		// Alice is still on side 1 in Member.yml, so Dave takes side 2; walking out of the area is a death.
		assertTrue(out.contains("[Dave] Dave s'est cassé un genoux...\nDave teleported to -5 64 -5\n"));
		// The counts go on from Member.yml.
		String member = host.file("Member.yml");
		// Carl's three deaths: Dave's hit in the first session, then the zombie and Dave's hit in
		// the second.
		assertTrue(member.contains("Carl:\n    Team: Red\n    Kill: 0\n    Death: 3\n"));
		// Dave's two kills are one from each session, and his one death is from walking from 50 to
		// 51, both outside the area.
		assertTrue(member.contains("Dave:\n    Kill: 2\n    Death: 1\n"));
	}
}
