// Console host stand-in: a block position in the host's world.
package host;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * No equals is defined, so two instances for one position compare unequal here, unlike CraftBlock,
 * which compares world and coordinates.
 */
class HostBlock implements Block {
    private final HostWorld world;
    private final int x;
    private final int y;
    private final int z;

    HostBlock(HostWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.typeAt(x, y, z);
    }

    // A new type starts with data 0.
    @Override
    public void setType(Material type) {
        world.setBlock(x, y, z, type, (byte) 0);
    }

    @Override
    public byte getData() {
        return world.dataAt(x, y, z);
    }

    @Override
    public void setData(byte data) {
        world.setBlock(x, y, z, getType(), data);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public World getWorld() {
        return world;
    }
}
