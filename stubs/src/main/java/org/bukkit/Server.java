// Stand-in for the Bukkit API (org.bukkit.Server): only what the PlayerTeam plug-in calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    // Online players only, matched on the exact name.
    Player getPlayerExact(String name);

    // Null for an unknown world.
    World getWorld(String name);

    // Returns the number of players who received the message.
    int broadcastMessage(String message);

    OfflinePlayer getOfflinePlayer(String name);

    Player[] getOnlinePlayers();

    BukkitScheduler getScheduler();
}
