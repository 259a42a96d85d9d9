/*
 * Checks the damage listener on plain teams with no area, driven through the console host from the
 * TEAMS setup. Carl starts each test at 20 health, so the health lines show exactly which hits
 * landed. A lethal hit on a member whose team has a spawn becomes a teleport to that spawn with a
 * kill and a death counted. Without a spawn it stays the server's own death. The local count
 * counts substrings, including ones that span lines.
 */
package me.torrent.PlayerTeam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The damage listener on plain teams (no area): pvp between mates, and lethal hits turned into a
 * respawn at the team spawn.
 */
class CombatTest
{
	@TempDir
	Path dir;

	/** Red (Bob, Carl) and Blue (Dave), pvp off, made by the op Admin. */
	static final String[] TEAMS = {"op Admin", "join Admin", "Admin /team create Red", "Admin /team create Blue",
			"join Bob", "join Carl", "join Dave", "Admin /team add Bob Red", "Admin /team add Carl Red",
			"Admin /team add Dave Blue"};

	static int count(String out, String text)
	{
		// A quoted pattern with limit -1 keeps trailing empty pieces, so pieces minus one is the
		// number of matches; e.g. "x a x" split on "x" gives 3 pieces, that is 2 matches.
		return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	void matesWithoutPvpCannotHurtEachOther() throws Exception
	{
		// Bob's melee hit and arrow on his mate Carl are both refused while Red's pvp is off.
		String out = new Host(dir).run(Host.lines(TEAMS, new String[] {"Bob hit Carl 5", "Bob shoot Carl 5",
				"Dave hit Carl 3", "Admin /team pvp Red true", "Bob hit Carl 4", "Admin /team pvp Red false",
				"Admin /team kick Carl", "Bob hit Carl 2"}));
		assertEquals(2, count(out, "[Bob] Vous ne pouvez attaquez vos alliés.\n(cancelled)"));
		// Another team's hit, and a mate's once pvp is on, land.
		assertTrue(out.contains("Carl health 17\n"));
		assertTrue(out.contains("Carl health 13\n"));
		// A kicked player is no longer a mate.
		assertTrue(out.contains("Carl health 11\n"));
	}

	@Test
	void lethalHitRespawnsAtTheTeamSpawn() throws Exception
	{
		// Carl's ten STONE drop where he stood, but he does not die. He is moved to Red's spawn at
		// 3 64 3, healed, and given the flag as a helmet and the team's respawn kit in place of
		// the stone.
		String out = new Host(dir).run(Host.lines(TEAMS, new String[] {"Admin move 3 64 3", "Admin /team setspawn Red",
				"Admin /team flag 35:14 Red", "Admin give DIAMOND_SWORD", "Admin /team additem Red",
				"Carl give STONE 10", "Carl move 20 64 20", "Dave hit Carl 25", "look Carl", "Admin /team view Dave"}));
		assertFalse(out.contains("Carl died"));
		assertTrue(out.contains("item dropped: STONE x10 at 20 64 20\n"));
		assertTrue(out.contains("[*] Carl was slain by Dave\n"));
		assertTrue(out.contains("Carl teleported to 3 64 3\n"));
		assertTrue(out.contains("Carl at 3 64 3 in world, health 20, food 100, level 0, sneaking false\n"
				+ "Carl helmet: WOOL:14 x1\nCarl inventory: DIAMOND_SWORD x1\n"));
		assertTrue(out.contains("[Admin] Kill : 1\n"));
		// A second Host on the same folder is only used to read the saved file.
		String member = new Host(dir).file("Member.yml");
		assertTrue(member.contains("Carl:\n    Team: Red\n    Kill: 0\n    Death: 1\n"));
		assertTrue(member.contains("Dave:\n    Team: Blue\n    Kill: 1\n"));
	}

	@Test
	void lethalHitWithoutSpawnIsAPlainDeathAndDropsFalseKeepsTheItems() throws Exception
	{
		// Trace: the first lethal hit, before any spawn, is a plain death with the stone dropped
		// at 0 64 0. After a spawn is set and drops are turned off, the second lethal hit drops
		// nothing, so "item dropped" appears once.
		String out = new Host(dir).run(Host.lines(TEAMS, new String[] {"Carl give STONE 10", "Dave hit Carl 25",
				"Admin /team setspawn Red", "Admin /team drops Red false", "Carl give STONE 10", "Dave hit Carl 25"}));
		// No team spawn: the server's own death.
		assertTrue(out.contains("Carl died\nitem dropped: STONE x10 at 0 64 0\nCarl respawned at 0 64 0\n"));
		assertEquals(1, count(out, "item dropped"));
		assertTrue(out.contains("[*] Carl was slain by Dave\n"));
	}

	@Test
	void mobArrowAndFallDeathsRespawnAndCount() throws Exception
	{
		// A zombie, an arrow and a fall each count as a death. Each of the three sends Carl to 3
		// 64 3, so Member.yml ends with Death 3 and Kill 0.
		String out = new Host(dir).run(Host.lines(TEAMS, new String[] {"Admin move 3 64 3", "Admin /team setspawn Red",
				"zombie hit Carl 30", "arrow hit Carl 30", "Carl hurt 30", "look Carl"}));
		assertTrue(out.contains("[*] Carl was slain by Zombie\n"));
		assertTrue(out.contains("[*] Carl was slain by Arrow\n"));
		assertTrue(out.contains("[*] Carl die.\n"));
		assertEquals(3, count(out, "Carl teleported to 3 64 3"));
		assertTrue(out.contains("Carl at 3 64 3 in world, health 20, food 100"));
		assertTrue(new Host(dir).file("Member.yml").contains("Carl:\n    Team: Red\n    Kill: 0\n    Death: 3\n"));
	}
}
