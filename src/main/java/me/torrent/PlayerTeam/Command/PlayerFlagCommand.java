/*
 * Handles /flag for in-game players: it checks the permission, the argument count and that the
 * team exists, then records the sender against the team name in the plug-in's SetFlag map and asks
 * for a left click. Every branch returns true, including each refusal, so Bukkit never falls back
 * to printing the command's registered usage text.
 */
package me.torrent.PlayerTeam.Command;

import me.torrent.PlayerInv.Permissions.PermissionRelay;
import me.torrent.PlayerTeam.PlayerTeam;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /flag [Team]: the player's next left-clicked block becomes that team's flag block
 * (stored by the player listener).
 */
public class PlayerFlagCommand implements CommandExecutor
{
	PlayerTeam plugin;
	
	public PlayerFlagCommand(PlayerTeam instance) {
		this.plugin = instance;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// The console or a command block has no block to click, so only a Player can set a flag;
		// others just get a log line.
		if (!(sender instanceof Player)) {
			plugin.logger.info("Only Players in game command supported.");
			return true;
		}
		Player player = (Player)sender;
		if(!PermissionRelay.hasPermission(player, "PlayerTeam.flag.set")){
			player.sendMessage(plugin.CAlert + "You can't use this command.");
			return true;
		}
		if(args.length < 1){
			player.sendMessage(plugin.CAlert + "Usage :");
			player.sendMessage(plugin.CAlert + "/flag [Team]");
			return true;
		}
		String TeamName = args[0];
		if(plugin.TeamExist(TeamName) == false){
			player.sendMessage(plugin.CAlert + "This team do not exist.");
			return true;
		}
		// put replaces any team still waiting for this player, so a second /flag before the click
		// changes the team the click is for.
		plugin.SetFlag.put(player, TeamName);
		player.sendMessage(plugin.CMessage + "Left click the flag block of team " + plugin.CName + TeamName + plugin.CMessage + ".");
		return true;
	}
}
