// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer): only what the PlayerTeam plug-in calls.
package org.bukkit;

public interface OfflinePlayer {
    // True once a player of that name has joined during this server run.
    boolean hasPlayedBefore();
}
