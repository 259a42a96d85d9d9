// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): only what the PlayerTeam plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;

// 36 main slots (slot 0 is the hand) and 4 armour slots (index 3 is the helmet).
public interface PlayerInventory {
    // Copies of the slot arrays; empty slots are null.
    ItemStack[] getContents();

    ItemStack[] getArmorContents();

    void setContents(ItemStack[] items);

    // Null empties the armour.
    void setArmorContents(ItemStack[] items);

    // Empties the 36 main slots (not the armour).
    void clear();

    ItemStack getHelmet();

    void setHelmet(ItemStack helmet);

    // The stack in slot 0, or a new AIR stack of amount 0; never null.
    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    // Empties every main slot holding that material.
    void remove(Material material);
}
