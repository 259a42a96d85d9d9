/*
 * Drives every /team subcommand through the console host, checking the printed lines and what
 * Team.yml, Member.yml and Inv.yml hold afterwards. It also checks start-up, the colours read from
 * config.yml, and permission handling with and without a Permissions config. The static has and
 * count helpers compare whole output lines and are shared with AreaCommandTest. typed builds a
 * script in which the op A runs a list of subcommands.
 */
package me.torrent.PlayerTeam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /team jobs, start, colours and permissions, typed into the console host. */
class TeamCommandTest
{
	@TempDir
	Path dir;

	/** Each line must be printed as a whole line. */
	static void has(String out, String... lines)
	{
		for (String line : lines)
		{
			// The leading "\n" lets the first output line match, and the trailing "\n" stops a
			// prefix from matching, so "[A] Kill : 1" will not match "[A] Kill : 10".
			assertTrue(("\n" + out).contains("\n" + line + "\n"), "missing [" + line + "] in:\n" + out);
		}
	}

	static long count(String out, String line)
	{
		// Each line must equal the text exactly. This differs from CombatTest.count, which counts
		// substrings.
		return out.lines().filter(line::equals).count();
	}

	@Test
	void startWritesDataFiles() throws Exception
	{
		Host h = new Host(dir);
		// A single line is enough to start and stop the host, and the data files are created at
		// start-up.
		String out = h.run("op A");
		// With no Permissions config in the folder, the plug-in falls back to op checks.
		has(out, "[INFO] [PlayerTeam] version 1.0 is enabled!", "[INFO] [PlayerTeam]Permission system not detected, defaulting to OP");
		for (String f : new String[] {"Team.yml", "Member.yml", "Area.yml", "Inv.yml", "config.yml"})
		{
			assertTrue(Files.isRegularFile(dir.resolve("server/plugins/PlayerTeam/" + f)), f);
		}
		// default colours written
		assertTrue(h.file("config.yml").contains("CMessage: AQUA"));
	}

	@Test
	void help() throws Exception
	{
		// There are two help pages, so page 3 is refused.
		String out = new Host(dir).run("op A", "join A", "A /team", "A /team help", "A /team help 2", "A /team help 3");
		has(out, "[A] Type /team help for help.", "[A] Help [1/2]",
				"[A] /team drops [name] [True/False] : Set if Team drops on death.", "[A] Help [2/2]",
				"[A] /team getitem [Name] : Get respawn item from team.", "[A] Page not found.");
	}

	@Test
	void createAddListInfoKick() throws Exception
	{
		Host h = new Host(dir);
		// Carl is added before Bob, so info lists him first; kicking Bob tells both Bob and Carl.
		String out = h.run("op A", "join A", "join Bob", "join Carl", "A /team create Red", "A /team info Red",
				"A /team add Carl Red", "A /team add Bob Red", "A /team list", "A /team info Red", "A /team kick Bob");
		has(out, "[INFO] A create Team : Red", "[A] New team create : Red", "[A] Members : Nobody.",
				"[A] Bob is now on team Red", "[Bob] You're now on team Red", "[Carl] Bob join your team.",
				"[INFO] A add Bob on team Red", "[A] Red ( 2 Players )", "[A] Pvp : false", "[A] Drops : true",
				"[A] Members : Carl, Bob", "[A] Bob was kicked to the Team Red by A", "[Bob] You're kicked to the team Red",
				"[Carl] Bob was kicked from your party.", "[INFO] A kicked Bob to the team Red");
		// A new team starts with pvp off, drops on, and no flag or points.
		assertTrue(h.file("Team.yml").contains("  Red:\n    Pvp: false\n    Drops: true\n    Flag: 0\n    Point: 0\n"));
		String members = h.file("Member.yml");
		// A kicked player keeps his counts but loses the Team key.
		assertTrue(members.contains("  Bob:\n    Kill: 0\n    Death: 0\n"), members);
		assertTrue(members.contains("  Carl:\n    Team: Red\n"), members);
	}

	@Test
	void respawnKit() throws Exception
	{
		Host h = new Host(dir);
		// additem saves A's STONE and DIAMOND as the kit, and getitem puts that kit in place of
		// the inventory, so the DIRT is gone. The second delitem, and the getitem after it, find
		// no kit.
		String out = h.run("op A", "join A", "A /team create Red", "A give STONE 5", "A give DIAMOND 2",
				"A /team additem Red", "A give DIRT", "A /team getitem Red", "look A", "A /team delitem Red",
				"A /team delitem Red", "A /team getitem Red");
		has(out, "[A] Red item spawn add.", "A inventory: STONE x5, DIAMOND x2", "[A] You get Red respawn items.");
		assertEquals(1, count(out, "[A] Item respawn from team Red remove."), out);
		assertEquals(2, count(out, "[A] This team don't use Item on Respawn."), out);
		// A removed kit is written as Item: 0.
		assertTrue(h.file("Team.yml").contains("    Item: 0\n"));
	}

	@Test
	void flagWornOnSpawn() throws Exception
	{
		Host h = new Host(dir);
		// The flag takes a numeric id, a material name or id:data, and 0 removes it. Each /team
		// spawn teleports to 3 64 4 and puts the current flag on A's head.
		String out = h.run("op A", "join A", "A /team create Red", "A move 3 64 4", "A /team setspawn Red",
				"A /team add A Red", "A move 0 64 0", "A /team flag 35 Red", "A /team spawn", "look A",
				"A /team flag diamond_block Red", "A /team spawn", "look A", "A /team flag 35:14 Red", "A /team spawn",
				"look A", "A /team flag 0 Red");
		has(out, "[A] Spawn of team Red set to X: 3 Y: 64 Z: 4 in world world", "[A] [Red] flag set to WOOL",
				"[A] [Red] flag set to DIAMOND_BLOCK", "A teleported to 3 64 4", "[A] Warp to your team spawn.",
				"A helmet: WOOL x1", "A helmet: DIAMOND_BLOCK x1", "A helmet: WOOL:14 x1", "[A] [Red] flag remove.");
		String team = h.file("Team.yml");
		assertTrue(team.contains("    Flag: 0\n"), team);
		assertTrue(team.contains("    Spawn:\n      X: 3.0\n      Y: 64.0\n      Z: 4.0\n      World: world\n"), team);
	}

	@Test
	void pvpAndDrops() throws Exception
	{
		Host h = new Host(dir);
		// True and False are accepted in any case, and the confirmation messages differ in
		// capitals between the pvp and drops lines.
		String out = h.run("op A", "join A", "A /team create Red", "A /team pvp Red true", "A /team drops Red false",
				"A /team info Red", "A /team pvp Red false", "A /team drops Red true");
		has(out, "[A] Red Pvp flag set to True.", "[A] Red drops flag set to False.", "[A] Pvp : true", "[A] Drops : false",
				"[A] Red pvp flag set to False.", "[A] Red drops flag set to True.");
		assertTrue(h.file("Team.yml").contains("    Pvp: false\n    Drops: true\n"));
	}

	@Test
	void delete() throws Exception
	{
		Host h = new Host(dir);
		// Deleting Red leaves Blue, and removes the Team key from Bob's entry.
		String out = h.run("op A", "join A", "join Bob", "A /team create Red", "A /team create Blue",
				"A /team add Bob Red", "A /team delete Red");
		has(out, "[A] Red team was remove.", "[Bob] Your team was delete.");
		assertFalse(h.file("Team.yml").contains("Red"));
		assertTrue(h.file("Team.yml").contains("Blue:"));
		assertFalse(h.file("Member.yml").contains("Team:"));
	}

	@Test
	void tpAndSpawnOfAnotherTeam() throws Exception
	{
		// The first tp runs before Bob joins Blue and moves nobody, though it still prints the
		// team message. The second tp moves Bob to A at 1 64 2, and /team spawn Blue sends A to 7
		// 65 8.
		String out = new Host(dir).run("op A", "join A", "join Bob", "A /team create Blue", "A /team tp Blue",
				"A /team add Bob Blue", "A move 7 65 8", "A /team setspawn Blue", "A move 1 64 2", "A /team tp Blue",
				"A /team spawn Blue");
		has(out, "Bob teleported to 1 64 2", "[Bob] Your team was teleported.", "A teleported to 7 65 8",
				"[A] Warp to Blue spawn.");
		assertEquals(2, count(out, "[A] Team Blue was teleported to you."), out);
	}

	@Test
	void joinPicksSideWithFewerMembers() throws Exception
	{
		Host h = new Host(dir);
		// Trace: Alice is on side 1 and Bob and Admin on side 2, so side 1 has fewer members and
		// Carl goes to 5 64 5.
		String out = h.run(Host.lines(new String[] {"op Alice", "join Alice", "Alice give STONE 5"}, Host.arena("Dm"),
				new String[] {"Admin /team add Admin 2arena", "op Carl", "join Carl", "Carl move 2 64 2", "Carl /team join",
						"look Alice", "look Bob", "look Carl"}));
		has(out, "Alice teleported to 5 64 5", "Bob teleported to -5 64 -5", "Carl teleported to 5 64 5",
				"Alice helmet: WOOL:14 x1", "Bob helmet: WOOL:3 x1", "Alice inventory: empty");
		String members = h.file("Member.yml");
		assertTrue(members.contains("  Alice:\n    Team: 1arena\n    Kill: 0\n    Death: 0\n    Area: arena\n"), members);
		assertTrue(members.contains("  Bob:\n    Team: 2arena\n"), members);
		assertTrue(members.contains("  Carl:\n    Team: 1arena\n"), members);
		// the inventory and place before the join are kept
		String inv = h.file("Inv.yml");
		// Alice's five STONE from before the join are saved and her inventory is emptied, together
		// with the spot she joined from, 1 64 1.
		assertTrue(inv.contains("  Alice:\n    Inv:\n    - type: STONE\n      data: 0\n      amount: 5\n"), inv);
		assertTrue(inv.contains("    X: 1.0\n    Y: 64.0\n    Z: 1.0\n    World: world\n"), inv);
	}

	@Test
	void leave() throws Exception
	{
		Host h = new Host(dir);
		// Leaving removes the helmet and the match rules, so "cheat" reaches chat; the expected
		// message has two spaces after the tag.
		String out = h.run(Host.lines(Host.arena("Dm"), new String[] {"Alice /team leave", "look Alice", "Alice say cheat"}));
		has(out, "[Alice]  You leave the game.", "Alice helmet: none", "[*] <Alice> cheat");
		// After leaving, Alice keeps only her counts, and no Area key remains.
		assertTrue(h.file("Member.yml").contains("  Alice:\n    Kill: 0\n    Death: 0\n  Bob:"));
	}

	@Test
	void view() throws Exception
	{
		String out = new Host(dir).run("op A", "join A", "join Bob", "join Carl", "A /team create Red",
				"A /team add Bob Red", "A /team view Bob", "A /team view Carl", "A /team view Nobody");
		has(out, "[A] --------| Bob |--------", "[A] Team : Red", "[A] Kill : 0", "[A] Death : 0",
				"[A] --------| Carl |--------", "[A] Team : No team.", "[A] No player found to view.");
	}

	@Test
	void coloursFromConfig() throws Exception
	{
		// The config is written before start-up. raw keeps the colour codes, so GREEN shows as §a
		// and BLUE as §9.
		new Host(dir).write("server/plugins/PlayerTeam/config.yml", "ChatColor:\n  CMessage: GREEN\n  CName: BLUE\n");
		String out = new Host(dir).raw("op A", "join A", "A /team create Red");
		assertTrue(out.contains("[A] \u00a7aNew team create : \u00a79Red\n"), out);
	}

	@Test
	void nonOpRefusedWithoutPermissions() throws Exception
	{
		// Without ops or a Permissions config, Bob is refused by /team, /area and /flag, three
		// times in all.
		String out = new Host(dir).run("join Bob", "Bob /team create Red", "Bob /area help", "Bob /flag Red");
		assertEquals(3, count(out, "[Bob] You can't use this command."), out);
		assertFalse(out.contains("New team create"));
	}

	@Test
	void permissionsPluginDecides() throws Exception
	{
		Host h = new Host(dir);
		// The Permissions config grants Bob only PlayerTeam.team.create, so create works and list
		// is refused.
		h.write("server/plugins/Permissions/config.yml", "users: {Bob: [PlayerTeam.team.create]}\n");
		String out = h.run("join Bob", "Bob /team create Red", "Bob /team list");
		has(out, "[INFO] [PlayerTeam]Permission system detected, using [Permissions]", "[Bob] New team create : Red",
				"[Bob] You can't use this command.");
	}

	/** The op A types each /team subcommand. */
	static String[] typed(String... cmds)
	{
		// Two setup lines come first, then one line for each subcommand.
		String[] lines = new String[cmds.length + 2];
		lines[0] = "op A";
		lines[1] = "join A";
		for (int i = 0; i < cmds.length; i++)
		{
			lines[i + 2] = "A /team " + cmds[i];
		}
		return lines;
	}

	@Test
	void missingArgumentsGiveUsage() throws Exception
	{
		// cmds and usage go in the same order. Each command is missing an argument, or one of two.
		String[] cmds = {"create", "info", "add x", "additem", "delitem", "getitem", "kick", "flag x", "delete", "pvp x",
				"setspawn", "drops x", "tp", "view"};
		String[] usage = {"create [Name]", "info [Name]", "add [Player] [Name]", "additem [Name]", "delitem [Name]",
				"getitem [Name]", "kick [Player]", "flag [id] [Name]", "delete [Name]", "pvp [Name] [True/False]",
				"setspawn [Name]", "drops [Name] [True/False]", "tp [Name]", "view [Player]"};
		String out = new Host(dir).run(typed(cmds));
		// Each command prints exactly one "Usage :" line before its own form.
		assertEquals(cmds.length, count(out, "[A] Usage :"), out);
		for (String u : usage)
		{
			has(out, "[A] /team " + u);
		}
	}

	@Test
	void unknownTeam() throws Exception
	{
		// No team exists, so each of the twelve commands refuses Red.
		String[] cmds = {"info Red", "add A Red", "additem Red", "delitem Red", "getitem Red", "flag 35 Red",
				"delete Red", "pvp Red true", "setspawn Red", "drops Red true", "tp Red", "spawn Red"};
		String out = new Host(dir).run(typed(cmds));
		assertEquals(cmds.length, count(out, "[A] This team do not exist."), out);
	}

	@Test
	void wrongValues() throws Exception
	{
		Host h = new Host(dir);
		// pvp yes and drops no are refused with their usage. The seven bad flag values are refused
		// with four kinds of message, and none changes Red's saved values.
		String out = h.run("op A", "join A", "A /team create Red", "A /team pvp Red yes", "A /team drops Red no",
				"A /team flag nothing Red", "A /team flag 384 Red", "A /team flag 35:x Red", "A /team flag 35:-1 Red",
				"A /team flag 200:1 Red", "A /team flag 200 Red", "A /team flag 35: Red");
		has(out, "[A] /team pvp [Name] [True/False]", "[A] /team drops [Name] [True/False]",
				"[A] That block does not exist!", "[A] This block do not exist.");
		assertEquals(2, count(out, "[A] Invalid item ID!"), out);
		assertEquals(3, count(out, "[A] The metadata was invalid!"), out);
		assertTrue(h.file("Team.yml").contains("    Pvp: false\n    Drops: true\n    Flag: 0\n"));
	}

	@Test
	void membershipErrors() throws Exception
	{
		// Ghost is offline for both add and kick. Bob is kicked before he has a team and then
		// added twice. Neither Bob's own team nor Red by name has a spawn, Red has no kit, and A
		// is not in a match, so leave is refused.
		String out = new Host(dir).run("op A", "join A", "op Bob", "join Bob", "A /team create Red", "A /team create Red",
				"A /team add Ghost Red", "A /team kick Ghost", "A /team kick Bob", "A /team add Bob Red",
				"A /team add Bob Red", "Bob /team spawn", "A /team spawn Red", "A /team delitem Red", "A /team getitem Red",
				"A /team leave");
		has(out, "[A] This team already exist.", "[A] This player is not into a Team..", "[A] This player is already in team.",
				"[A] You're not in game.");
		assertEquals(2, count(out, "[A] There's no player by that name online."), out);
		assertEquals(2, count(out, "[A] This team don't use Item on Respawn."), out);
		// own team and named team without a spawn
		has(out, "[Bob] No Spawn available for this team.", "[A] No Spawn available for this team.");
	}

	@Test
	void joinErrors() throws Exception
	{
		// Trace: Admin stands at 30 64 30, outside the arena, and Alice is already playing.
		// Disabling the area refuses Carl, and -10.5 64 0 is not in an area for joining. The new
		// area bare has no side spawns.
		String out = new Host(dir).run(Host.lines(Host.arena("Dm"), new String[] {"Admin /team join", "Alice /team join",
				"Admin /area config arena enable false", "op Carl", "join Carl", "Carl move 2 64 2", "Carl /team join",
				"Carl move -10.5 64 0", "Carl /team join", "Admin /area create bare CFG", "Admin right 100 60 100",
				"Admin left 110 70 110", "Admin /area confirm", "Carl move 105 64 105", "Carl /team join"}));
		has(out, "[Admin] No area to join here.", "[Alice] You're already in team.", "[Carl] You can't join this area.",
				"[Carl] No area to join here.", "[Carl] Team Spawn not exist.");
		// None of the refused joins moves Carl.
		assertFalse(out.contains("Carl teleported"));
	}
}
