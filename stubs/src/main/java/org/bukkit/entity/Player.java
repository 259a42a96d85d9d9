// Stand-in for the Bukkit API (org.bukkit.entity.Player): only what the PlayerTeam plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity, CommandSender, OfflinePlayer {
    @Override
    String getName();

    @Override
    void sendMessage(String message);

    boolean isOp();

    // For an undeclared node a server answers true for ops only.
    boolean hasPermission(String node);

    PlayerInventory getInventory();

    ItemStack getItemInHand();

    boolean teleport(Location location);

    int getHealth();

    void setHealth(int health);

    int getMaxHealth();

    void setFoodLevel(int food);

    void setFireTicks(int ticks);

    int getLevel();

    void setLevel(int level);

    void setSneaking(boolean sneaking);

    boolean isSneaking();

    void updateInventory();
}
