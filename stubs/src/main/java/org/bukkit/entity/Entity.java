// Stand-in for the Bukkit API (org.bukkit.entity.Entity): only what the PlayerTeam plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    // A fresh copy of the entity's location.
    Location getLocation();

    World getWorld();

    void remove();
}
