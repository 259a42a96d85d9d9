// Console host stand-in: an item lying in the world.
package host;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

class HostItem extends HostEntity implements Item {
    private final ItemStack stack;

    HostItem(HostWorld world, Location location, ItemStack stack) {
        super(world, location, "CraftItem");
        this.stack = stack;
    }

    @Override
    public ItemStack getItemStack() {
        return stack;
    }
}
