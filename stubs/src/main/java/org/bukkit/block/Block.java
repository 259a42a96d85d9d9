// Stand-in for the Bukkit API (org.bukkit.block.Block): only what the PlayerTeam plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    void setType(Material type);

    byte getData();

    void setData(byte data);

    // A new Location at the block's integer coordinates.
    Location getLocation();

    int getX();

    int getY();

    int getZ();

    World getWorld();
}
