// Console host stand-in: an arrow, shot by a player or by no one.
package host;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;

class HostArrow extends HostEntity implements Arrow {
    private final Entity shooter;

    HostArrow(HostWorld world, Location location, Entity shooter) {
        super(world, location, "CraftArrow");
        this.shooter = shooter;
    }

    @Override
    public Entity getShooter() {
        return shooter;
    }
}
