// Console host stand-in: an entity in the host's world (mobs use this class directly).
package host;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

class HostEntity implements Entity {
    protected final HostWorld world;
    protected Location location;
    private final String className;
    private boolean removed;

    HostEntity(HostWorld world, Location location, String className) {
        this.world = world;
        this.location = location;
        this.className = className;
    }

    @Override
    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public void remove() {
        removed = true;
    }

    boolean isRemoved() {
        return removed;
    }

    // Named like the server's entity classes, e.g. "CraftZombie".
    @Override
    public String toString() {
        return className;
    }
}
