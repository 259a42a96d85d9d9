// Console host stand-in: a player's inventory, 36 main slots (0 = hand) and 4 armour slots (3 = helmet).
package host;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class HostInventory implements PlayerInventory {
    final ItemStack[] main = new ItemStack[36];
    final ItemStack[] armor = new ItemStack[4];

    static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR;
    }

    // Index of the first empty main slot, or -1.
    int firstEmpty() {
        for (int i = 0; i < main.length; i++) {
            if (isEmpty(main[i])) {
                return i;
            }
        }
        return -1;
    }

    private static void copyInto(ItemStack[] from, ItemStack[] to) {
        for (int i = 0; i < to.length; i++) {
            to[i] = from != null && i < from.length ? from[i] : null;
        }
    }

    @Override
    public ItemStack[] getContents() {
        return main.clone();
    }

    @Override
    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    @Override
    public void setContents(ItemStack[] items) {
        copyInto(items, main);
    }

    @Override
    public void setArmorContents(ItemStack[] items) {
        copyInto(items, armor);
    }

    @Override
    public void clear() {
        copyInto(null, main);
    }

    @Override
    public ItemStack getHelmet() {
        return armor[3];
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        armor[3] = helmet;
    }

    /**
     * The hand here is always slot 0, whereas Bukkit uses the selected hotbar slot; an empty hand
     * gives a new AIR stack of amount 0.
     */
    @Override
    public ItemStack getItemInHand() {
        return main[0] != null ? main[0] : new ItemStack(Material.AIR, 0);
    }

    @Override
    public void setItemInHand(ItemStack item) {
        main[0] = item;
    }

    @Override
    public void remove(Material material) {
        for (int i = 0; i < main.length; i++) {
            if (main[i] != null && main[i].getType() == material) {
                main[i] = null;
            }
        }
    }
}
