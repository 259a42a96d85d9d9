// Console host stand-in: prints the host's output lines and formats numbers, places and items.
package host;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

final class Out {
    static PrintStream stream = System.out;

    private Out() {
    }

    static synchronized void line(String text) {
        stream.println(text);
        stream.flush();
    }

    // A whole number prints without decimals (5, -3), anything else as Java prints a double (5.5).
    static String num(double d) {
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
            return Long.toString((long) d);
        }
        return Double.toString(d);
    }

    static String at(Location loc) {
        return num(loc.getX()) + " " + num(loc.getY()) + " " + num(loc.getZ());
    }

    // MATERIAL or MATERIAL:DATA when the data is not 0.
    static String material(Material type, int data) {
        return data == 0 ? type.name() : type.name() + ":" + data;
    }

    // MATERIAL xAMOUNT, or MATERIAL:DATA xAMOUNT.
    static String item(ItemStack item) {
        return material(item.getType(), item.getDurability()) + " x" + item.getAmount();
    }
}
