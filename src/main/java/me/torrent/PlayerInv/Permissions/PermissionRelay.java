/*
 * Checks a player's permission through PlayerTeam's shared handler when one is set, otherwise
 * through Bukkit's own checks.
 */
package me.torrent.PlayerInv.Permissions;

import me.torrent.PlayerTeam.PlayerTeam;

import org.bukkit.entity.Player;

public class PermissionRelay {
	public static boolean hasPermission(Player player, String permission) {
		// Without a handler, operators pass every check and anyone else falls back to
		// Player.hasPermission.
		if (PlayerTeam.permissionHandler == null)
			return player.isOp() ? true : player.hasPermission(permission);
		else
			return PlayerTeam.permissionHandler.has(player, permission);
	}
}
