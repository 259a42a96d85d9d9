// Stand-in for the Bukkit API (org.bukkit.World): only what the PlayerTeam plug-in calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Item dropItemNaturally(Location location, ItemStack item);

    void playEffect(Location location, Effect effect, int data);

    void strikeLightning(Location location);

    Block getBlockAt(int x, int y, int z);
}
