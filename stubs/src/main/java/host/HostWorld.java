// Console host stand-in: the single world "world"; every block is AIR until set.
package host;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

class HostWorld implements World {
    private final String name;
    private final Map<String, Material> types = new HashMap<>();
    private final Map<String, Byte> data = new HashMap<>();

    HostWorld(String name) {
        this.name = name;
    }

    Location spawn() {
        return new Location(this, 0, 64, 0);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The item lands exactly at the given location, unlike Bukkit's random offset, and the world
     * keeps no record of it.
     */
    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        Out.line("item dropped: " + Out.item(item) + " at " + Out.at(location));
        return new HostItem(this, location, item);
    }

    @Override
    public void playEffect(Location location, Effect effect, int value) {
        // Effects show nothing on the console.
    }

    @Override
    public void strikeLightning(Location location) {
        Out.line("lightning at " + Out.at(location));
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new HostBlock(this, x, y, z);
    }

    private static String key(int x, int y, int z) {
        return x + "," + y + "," + z;
    }

    Material typeAt(int x, int y, int z) {
        return types.getOrDefault(key(x, y, z), Material.AIR);
    }

    byte dataAt(int x, int y, int z) {
        return data.getOrDefault(key(x, y, z), (byte) 0);
    }

    // Every change of type or data is printed.
    void setBlock(int x, int y, int z, Material type, byte value) {
        String k = key(x, y, z);
        types.put(k, type);
        data.put(k, value);
        Out.line("block " + x + " " + y + " " + z + " is now " + Out.material(type, value));
    }
}
