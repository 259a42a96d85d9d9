/*
 * Runs the area and flag commands through a fresh console host in a temporary server folder for
 * each test, then checks the printed lines and the YAML files the plug-in wrote. Output checks go
 * through TeamCommandTest's has, which needs whole lines, and its count, which counts exact lines.
 * Most tests start from Host.arena, which builds the area "arena" with both side spawns and two
 * joined players, then add their own lines.
 */
package me.torrent.PlayerTeam;

import static me.torrent.PlayerTeam.TeamCommandTest.count;
import static me.torrent.PlayerTeam.TeamCommandTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /area and /flag jobs typed into the console host. */
class AreaCommandTest
{
	@TempDir
	Path dir;

	@Test
	void help() throws Exception
	{
		// A bare /area only prints the hint to type /area help; /area help prints the single help
		// page.
		String out = new Host(dir).run("op A", "join A", "A /area", "A /area help");
		has(out, "[A] Type /area help for help.", "[A] Help [1/1]", "[A] /area help : Get Area command informations.",
				"[A] /area create [Name] [Type] : Set game Area.", "[A] /area delete [Name] : Delete game Area.",
				"[A] /area where : Get Area informations.",
				"[A] /area config [Name] [Conf] [Value] : Set Conf Value to Area.");
	}

	@Test
	void createWithStickAndConfirm() throws Exception
	{
		Host h = new Host(dir);
		// As the expected messages show, the right click sets the second corner (-10 60 -10) and
		// the left click sets the first (10 70 10); /area confirm only succeeds once both are set.
		String out = h.run("op A", "join A", "A /area create arena Dm", "A hold STICK", "A right -10 60 -10", "A left",
				"A left 10 70 10", "A /area confirm");
		assertFalse(out.contains("[SEVERE]"), out);
		has(out, "[A] Setting new Area [arena], using Stick to set area.", "[A] Type /area confirm to finish.",
				"[A] Second selection set to X:-10 Y:60 Z:-10", "[A] First selection set to X:10 Y:70 Z:10",
				"[A] New area [arena] create.");
		String area = h.file("Area.yml");
		// A confirmed area is saved with the default objective 40, enabled, and both corners
		// stored as doubles with the world name.
		assertTrue(area.contains("  arena:\n    Type: Dm\n    Obj: 40\n    Enabled: true\n    Coord1:\n      X: -10.0\n"
				+ "      Y: 60.0\n      Z: -10.0\n      World: world\n    Coord2:\n      X: 10.0\n      Y: 70.0\n"
				+ "      Z: 10.0\n      World: world\n"), area);
		String team = h.file("Team.yml");
		// Confirming also creates the two side teams 1arena and 2arena, pvp and drops off, each
		// with a WOOL flag of its own data value.
		assertTrue(team.contains("  1arena:\n    Pvp: false\n    Drops: false\n    Flag:\n      type: WOOL\n"
				+ "      data: 14\n      amount: 1\n"), team);
		assertTrue(team.contains("  2arena:\n    Pvp: false\n    Drops: false\n    Flag:\n      type: WOOL\n"
				+ "      data: 3\n      amount: 1\n"), team);
	}

	@Test
	void where() throws Exception
	{
		// Trace: the first /area where runs before the arena exists, and the second runs with
		// Admin left at 30 64 30, outside -10..10. Both say no area. Only the third, at 0 64 0,
		// finds the arena.
		String out = new Host(dir).run(Host.lines(new String[] {"op Admin", "join Admin", "Admin /area where"},
				Host.arena("Dm"), new String[] {"Admin /area where", "Admin move 0 64 0", "Admin /area where"}));
		assertEquals(2, count(out, "[Admin] No area defined here."), out);
		has(out, "[Admin] You are in [arena] area here.");
	}

	@Test
	void config() throws Exception
	{
		Host h = new Host(dir);
		// Obj goes from the default 40 to 10 and Enabled to false, and both values are written
		// straight to Area.yml.
		String out = h.run(Host.lines(Host.arena("CFG"), new String[] {"Admin /area config arena obj 10",
				"Admin /area config arena enable false"}));
		has(out, "[Admin] [arena] Objectif set to 10", "[Admin] [arena] Enabled set to false");
		assertTrue(h.file("Area.yml").contains("    Type: CFG\n    Obj: 10\n    Enabled: false\n"));
	}

	@Test
	void deleteRemovesSidesAndMembers() throws Exception
	{
		Host h = new Host(dir);
		// Deleting the area tells each side's members their team is gone, and Alice is no longer
		// bound by match rules, so "cheat" reaches chat as an ordinary message instead of killing
		// her.
		String out = h.run(Host.lines(Host.arena("Dm"), new String[] {"Admin /area delete arena", "Alice say cheat"}));
		has(out, "[Alice] Your team was delete.", "[Bob] Your team was delete.", "[Admin] Area [arena] remove.", "[*] <Alice> cheat");
		assertFalse(h.file("Area.yml").contains("arena"));
		assertFalse(h.file("Team.yml").contains("arena"));
		String members = h.file("Member.yml");
		// No member may keep a Team or Area key that points at the deleted sides.
		assertFalse(members.contains("Team:") || members.contains("Area:"), members);
	}

	@Test
	void flagBlock() throws Exception
	{
		Host h = new Host(dir);
		// Trace: a bare /flag gives the usage, Blue is refused because only Red was created, and
		// /flag Red makes the left click at 3 64 -2 Red's flag block.
		String out = h.run("op A", "join A", "A /team create Red", "A /flag", "A /flag Blue", "A /flag Red",
				"A left 3 64 -2");
		has(out, "[A] Usage :", "[A] /flag [Team]", "[A] This team do not exist.",
				"[A] Left click the flag block of team Red.", "[A] Red flag set.");
		String team = h.file("Team.yml");
		// The clicked block is stored under Ctc, with coordinates as doubles plus the world.
		assertTrue(team.contains("    Ctc:\n      X: 3.0\n      Y: 64.0\n      Z: -2.0\n      World: world\n"), team);
	}

	@Test
	void createAndConfirmErrors() throws Exception
	{
		// Each create error is hit in turn: the type is missing, TDM is not an allowed type,
		// confirm is used outside editing, and the name arena is taken. x then starts editing, so
		// y is refused. Confirm with no corners, and again with only the right-click corner, gives
		// "Select all point" twice.
		String out = new Host(dir).run(Host.lines(Host.arena("Dm"), new String[] {"Admin /area create x",
				"Admin /area create x TDM", "Admin /area confirm", "Admin /area create arena Dm", "Admin /area create x Dm",
				"Admin /area create y Dm", "Admin /area confirm", "Admin right 0 0 0", "Admin /area confirm"}));
		has(out, "[Admin] /area create [Name] [Type]", "[Admin] [Type] can only be : DM / CFG",
				"[Admin] You're not in Area edditing.", "[Admin] This Area already exist.",
				"[Admin] You're already in Area edditing.");
		assertEquals(2, count(out, "[Admin] Select all point before finish."), out);
	}

	@Test
	void configAndDeleteErrors() throws Exception
	{
		Host h = new Host(dir);
		// Each line is refused: the value is missing, the area is unknown, the setting is unknown,
		// the number or boolean is bad, or the delete name is missing or unknown.
		String out = h.run(Host.lines(Host.arena("Dm"), new String[] {"Admin /area config arena obj",
				"Admin /area config none obj 5", "Admin /area config arena size 5", "Admin /area config arena obj ten",
				"Admin /area config arena enable yes", "Admin /area delete", "Admin /area delete none"}));
		has(out, "[Admin] /area config [Name] [conf] [Value]", "[Admin] Invalide Conf, set it to obj or enable",
				"[Admin] Value need to be a number.", "[Admin] Value need to True/False", "[Admin] /area delarea [Name]");
		assertEquals(2, count(out, "[Admin] This Area do not exist."), out);
		// None of the refused config lines changed the saved defaults.
		assertTrue(h.file("Area.yml").contains("    Obj: 40\n    Enabled: true\n"));
	}
}
