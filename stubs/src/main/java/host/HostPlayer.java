// Console host stand-in: an online player; messages to them print as "[NAME] text".
package host;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class HostPlayer extends HostEntity implements Player {
    static final int MAX_HEALTH = 20;

    private final HostServer server;
    private final String name;
    final HostInventory inventory = new HostInventory();
    int health = MAX_HEALTH;
    int food = 20;
    int level;
    int fireTicks;
    boolean sneaking;
    // Counts teleports, so the host can tell whether a handler moved the player.
    int teleports;

    HostPlayer(HostServer server, HostWorld world, String name) {
        super(world, world.spawn(), "CraftPlayer{name=" + name + "}");
        this.server = server;
        this.name = name;
    }

    // Takes over what a player of the same name left with.
    void restoreFrom(HostPlayer old) {
        inventory.setContents(old.inventory.main);
        inventory.setArmorContents(old.inventory.armor);
        location = old.location;
        health = old.health;
        food = old.food;
        level = old.level;
    }

    void moveTo(Location loc) {
        location = new Location(loc.getWorld() != null ? loc.getWorld() : world, loc.getX(), loc.getY(), loc.getZ());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        Out.line("[" + name + "] " + message);
    }

    @Override
    public boolean isOp() {
        return server.isOp(name);
    }

    /**
     * The node is ignored and only op status counts, whereas Bukkit looks each node up, so a
     * non-op can still hold nodes whose default is true.
     */
    @Override
    public boolean hasPermission(String node) {
        return isOp();
    }

    @Override
    public boolean hasPlayedBefore() {
        return server.hasPlayed(name);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    // A null location is refused (returns false).
    @Override
    public boolean teleport(Location loc) {
        if (loc == null) {
            return false;
        }
        moveTo(loc);
        teleports++;
        Out.line(name + " teleported to " + Out.at(location));
        return true;
    }

    @Override
    public int getHealth() {
        return health;
    }

    @Override
    public void setHealth(int value) {
        if (value < 0 || value > MAX_HEALTH) {
            throw new IllegalArgumentException("Health must be between 0 and " + MAX_HEALTH + ", was " + value);
        }
        health = value;
    }

    @Override
    public int getMaxHealth() {
        return MAX_HEALTH;
    }

    @Override
    public void setFoodLevel(int value) {
        food = value;
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int value) {
        level = value;
    }

    @Override
    public void setSneaking(boolean value) {
        sneaking = value;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void updateInventory() {
        // Nothing to send on a console.
    }

    // Players are not removed like other entities.
    @Override
    public void remove() {
    }
}
