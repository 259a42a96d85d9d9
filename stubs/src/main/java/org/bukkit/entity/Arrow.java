// Stand-in for the Bukkit API (org.bukkit.entity.Arrow): only what the PlayerTeam plug-in calls.
package org.bukkit.entity;

public interface Arrow extends Entity {
    // Null when no one shot it.
    Entity getShooter();
}
