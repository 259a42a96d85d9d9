// Stand-in for the Bukkit API (org.bukkit.Effect): only what the PlayerTeam plug-in calls.
package org.bukkit;

public enum Effect {
    EXTINGUISH,
    SMOKE
}
