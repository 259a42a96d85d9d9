// Stand-in for the Bukkit API (org.bukkit.Material): only what the PlayerTeam plug-in calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only a subset of Bukkit's materials, so getMaterial gives null for any name or id not
 * listed here even where Bukkit has one.
 */
public enum Material {
    AIR(0),
    STONE(1),
    GRASS(2),
    DIRT(3),
    COBBLESTONE(4),
    WOOD(5),
    SAND(12),
    GRAVEL(13),
    LOG(17),
    GLASS(20),
    DISPENSER(23),
    BED_BLOCK(26),
    WOOL(35),
    GOLD_BLOCK(41),
    IRON_BLOCK(42),
    TNT(46),
    TORCH(50),
    CHEST(54),
    DIAMOND_BLOCK(57),
    WORKBENCH(58),
    FURNACE(61),
    REDSTONE_TORCH_ON(76),
    IRON_SPADE(256),
    APPLE(260),
    BOW(261),
    ARROW(262),
    DIAMOND(264),
    IRON_SWORD(267),
    WOOD_SWORD(268),
    STONE_SWORD(272),
    DIAMOND_SWORD(276),
    STICK(280),
    BREAD(297),
    LEATHER_HELMET(298),
    IRON_HELMET(306),
    DIAMOND_HELMET(310),
    STORAGE_MINECART(342),
    BED(355),
    MAP(358),
    COOKED_BEEF(364);

    private static final Map<String, Material> BY_NAME = new HashMap<>();
    private static final Map<Integer, Material> BY_ID = new HashMap<>();

    static {
        for (Material m : values()) {
            BY_NAME.put(m.name(), m);
            BY_ID.put(m.id, m);
        }
    }

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    // Exact enum name; null if there is none.
    public static Material getMaterial(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    // Legacy numeric id; null if there is none.
    public static Material getMaterial(int id) {
        return BY_ID.get(id);
    }
}
