// Stand-in for the Permissions plug-in (com.nijiko.permissions.PermissionHandler): only what the PlayerTeam plug-in calls.
package com.nijiko.permissions;

import org.bukkit.entity.Player;

public abstract class PermissionHandler {
    // True exactly when the node is granted to the player.
    public abstract boolean has(Player player, String node);
}
