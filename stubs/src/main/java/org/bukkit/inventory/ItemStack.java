// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack): only what the PlayerTeam plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short durability;

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public ItemStack(int id, int amount) {
        this(id, amount, (short) 0);
    }

    public ItemStack(int id, int amount, short durability) {
        this(byId(id), amount, durability);
    }

    /**
     * Unknown ids throw here; Bukkit's int constructor stores any id, and getType then gives null.
     */
    private static Material byId(int id) {
        Material m = Material.getMaterial(id);
        if (m == null) {
            throw new IllegalArgumentException("Unknown material id " + id);
        }
        return m;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public short getDurability() {
        return durability;
    }

    // The data byte is the durability cut to a byte.
    public MaterialData getData() {
        return new MaterialData((byte) durability);
    }
}
