// Console host stand-in: loads plug-ins into a stand-in Bukkit server and drives it from lines on standard input.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.zip.ZipEntry;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import com.nijikokun.bukkit.Permissions.Permissions;

public final class ConsoleServer {
    // Mob kinds for "KIND hit TARGET DAMAGE" and the class names they print as.
    private static final Map<String, String> MOBS = Map.of(
            "zombie", "CraftZombie", "skeleton", "CraftSkeleton", "spider", "CraftSpider",
            "creeper", "CraftCreeper", "pigzombie", "CraftPigZombie", "ghast", "CraftGhast",
            "slime", "CraftSlime", "wolf", "CraftWolf", "giant", "CraftGiant",
            "enderdragon", "CraftEnderDragon");

    private static final Logger LOG = Logger.getLogger("Minecraft");

    // Thrown for a line that cannot be understood.
    private static final class BadLine extends Exception {
        private static final long serialVersionUID = 1L;
    }

    private final HostServer server = new HostServer();
    private final File pluginsDir;
    private final List<JavaPlugin> enabled = new ArrayList<>();

    private ConsoleServer(File serverDir) {
        this.pluginsDir = new File(serverDir, "plugins");
    }

    // java -jar server.jar PLUGIN.jar|CLASS_DIR ...  (server folder: ./server)
    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        System.setOut(out);
        run(new File("server"), args, System.in, out);
        System.exit(0);
    }

    // Runs a whole session in this JVM: loads the plug-ins, handles every input line, disables them.
    public static void run(File serverDir, String[] pluginPaths, InputStream in, PrintStream out) throws IOException {
        Out.stream = out;
        setUpLogging();
        ConsoleServer host = new ConsoleServer(serverDir);
        host.start(pluginPaths);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.isBlank()) {
                host.handle(line.trim());
            }
        }
        host.stop();
    }

    // Log records print as "[LEVEL] message" on the host's output.
    private static void setUpLogging() {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) {
            root.removeHandler(h);
        }
        root.setLevel(Level.INFO);
        root.addHandler(new Handler() {
            private final SimpleFormatter formatter = new SimpleFormatter();

            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) {
                    return;
                }
                Out.line("[" + record.getLevel().getName() + "] " + formatter.formatMessage(record));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace();
                }
            }

            @Override
            public void flush() {
                Out.stream.flush();
            }

            @Override
            public void close() {
            }
        });
    }

    private void start(String[] pluginPaths) {
        pluginsDir.mkdirs();
        Bukkit.setServer(server);
        if (new File(pluginsDir, "Permissions/config.yml").isFile()) {
            String yml = "name: Permissions\nversion: '1.0'\nmain: " + Permissions.class.getName() + "\n";
            PluginDescriptionFile desc = new PluginDescriptionFile(
                    new java.io.ByteArrayInputStream(yml.getBytes(StandardCharsets.UTF_8)));
            enable(new Permissions(), desc);
        }
        for (String path : pluginPaths) {
            load(new File(path));
        }
    }

    // Reads plugin.yml from a jar or a class folder, loads the main class and enables it.
    private void load(File path) {
        try {
            PluginDescriptionFile desc;
            if (path.isDirectory()) {
                try (InputStream yml = new FileInputStream(new File(path, "plugin.yml"))) {
                    desc = new PluginDescriptionFile(yml);
                }
            } else {
                try (JarFile jar = new JarFile(path)) {
                    ZipEntry entry = jar.getEntry("plugin.yml");
                    if (entry == null) {
                        throw new IOException("no plugin.yml in " + path);
                    }
                    try (InputStream yml = jar.getInputStream(entry)) {
                        desc = new PluginDescriptionFile(yml);
                    }
                }
            }
            URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()},
                    ConsoleServer.class.getClassLoader());
            Class<? extends JavaPlugin> main = Class.forName(desc.getMain(), true, loader).asSubclass(JavaPlugin.class);
            enable(main.getDeclaredConstructor().newInstance(), desc);
        } catch (Exception | LinkageError e) {
            LOG.log(Level.SEVERE, "Could not load '" + path + "'", e);
        }
    }

    private void enable(JavaPlugin plugin, PluginDescriptionFile desc) {
        plugin.init(server, desc, new File(pluginsDir, desc.getName()));
        server.pluginManager.addPlugin(plugin);
        try {
            plugin.onEnable();
            enabled.add(plugin);
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "Error occurred while enabling " + desc.getName(), t);
        }
    }

    // Disables the plug-ins in reverse order; players still online get no quit event.
    private void stop() {
        List<JavaPlugin> reversed = new ArrayList<>(enabled);
        Collections.reverse(reversed);
        for (JavaPlugin plugin : reversed) {
            try {
                plugin.onDisable();
            } catch (Throwable t) {
                LOG.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
            }
        }
    }

    private void handle(String line) {
        String[] t = line.split("\\s+");
        try {
            switch (t[0]) {
                case "join":
                    need(t, 2);
                    join(t[1]);
                    break;
                case "quit":
                    need(t, 2);
                    quit(t[1]);
                    break;
                case "op":
                    need(t, 2);
                    server.op(t[1]);
                    Out.line(t[1] + " is now op");
                    break;
                case "block":
                    need(t, 5);
                    ItemStack spec = material(t[4], 1);
                    server.world.setBlock(integer(t[1]), integer(t[2]), integer(t[3]), spec.getType(),
                            (byte) spec.getDurability());
                    break;
                case "tick":
                    need(t, 2);
                    server.scheduler.advance(Math.max(0, integer(t[1])));
                    break;
                case "look":
                    need(t, 2);
                    look(t[1]);
                    break;
                default:
                    actorLine(line, t);
            }
        } catch (BadLine e) {
            Out.line("unknown line: " + line);
        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, "Error while handling line: " + line, e);
        }
    }

    // Lines "NAME VERB ..." (and "KIND hit TARGET DAMAGE").
    private void actorLine(String line, String[] t) throws BadLine {
        if (t.length < 2) {
            throw new BadLine();
        }
        String name = t[0];
        String verb = t[1];
        if (verb.startsWith("/")) {
            HostPlayer p = online(name);
            if (p != null) {
                command(p, verb.substring(1), Arrays.copyOfRange(t, 2, t.length));
            }
            return;
        }
        switch (verb) {
            case "say": {
                String[] parts = line.split("\\s+", 3);
                need(parts, 3);
                HostPlayer p = online(name);
                if (p != null) {
                    chat(p, parts[2]);
                }
                break;
            }
            case "move": {
                need(t, 5);
                double x = decimal(t[2]), y = decimal(t[3]), z = decimal(t[4]);
                HostPlayer p = online(name);
                if (p != null) {
                    move(p, new Location(server.world, x, y, z));
                }
                break;
            }
            case "left":
            case "right": {
                if (t.length == 2) {
                    // No block given: a click into the air.
                    HostPlayer p = online(name);
                    if (p != null) {
                        Action action = verb.equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR;
                        report(new PlayerInteractEvent(p, action, null));
                    }
                    break;
                }
                need(t, 5);
                int x = block(t[2]), y = block(t[3]), z = block(t[4]);
                HostPlayer p = online(name);
                if (p != null) {
                    Action action = verb.equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
                    report(new PlayerInteractEvent(p, action, server.world.getBlockAt(x, y, z)));
                }
                break;
            }
            case "give":
            case "hold": {
                if (t.length != 3 && t.length != 4) {
                    throw new BadLine();
                }
                ItemStack item = material(t[2], t.length == 4 ? integer(t[3]) : 1);
                HostPlayer p = online(name);
                if (p != null) {
                    int slot = verb.equals("hold") ? 0 : p.inventory.firstEmpty();
                    if (slot >= 0) {
                        p.inventory.main[slot] = item;
                    }
                }
                break;
            }
            case "sneak": {
                need(t, 2);
                HostPlayer p = online(name);
                if (p != null && !report(new PlayerToggleSneakEvent(p))) {
                    p.sneaking = !p.sneaking;
                }
                break;
            }
            case "drop": {
                need(t, 2);
                HostPlayer p = online(name);
                if (p != null && !HostInventory.isEmpty(p.inventory.main[0])) {
                    if (!report(new PlayerDropItemEvent(p))) {
                        // The whole held stack is dropped here, whereas the game's drop key throws
                        // a single item from it.
                        ItemStack item = p.inventory.main[0];
                        p.inventory.main[0] = null;
                        server.world.dropItemNaturally(p.getLocation(), item);
                    }
                }
                break;
            }
            case "pickup": {
                need(t, 3);
                ItemStack item = material(t[2], 1);
                HostPlayer p = online(name);
                if (p != null) {
                    pickup(p, item);
                }
                break;
            }
            case "hit":
            case "shoot": {
                need(t, 4);
                int damage = integer(t[3]);
                HostPlayer attacker = server.player(name);
                boolean shot = verb.equals("shoot");
                if (attacker == null && (shot || !(MOBS.containsKey(name) || name.equals("arrow")))) {
                    online(name);
                    return;
                }
                HostPlayer target = online(t[2]);
                if (target == null) {
                    return;
                }
                if (shot || (attacker == null && name.equals("arrow"))) {
                    arrow(attacker, target, damage);
                } else {
                    Entity damager = attacker != null ? attacker
                            : new HostEntity(server.world, target.getLocation(), MOBS.get(name));
                    damage(target, new EntityDamageByEntityEvent(damager, target, damage));
                }
                break;
            }
            case "hurt": {
                need(t, 3);
                int damage = integer(t[2]);
                HostPlayer p = online(name);
                if (p != null) {
                    damage(p, new EntityDamageEvent(p, damage));
                }
                break;
            }
            default:
                throw new BadLine();
        }
    }

    private void join(String name) {
        if (server.player(name) != null) {
            Out.line(name + " is already online");
            return;
        }
        HostPlayer p = server.connect(name);
        server.pluginManager.callEvent(new PlayerJoinEvent(p));
        server.markPlayed(name);
        Out.line(name + " joined");
    }

    private void quit(String name) {
        HostPlayer p = online(name);
        if (p == null) {
            return;
        }
        server.pluginManager.callEvent(new PlayerQuitEvent(p));
        server.disconnect(p);
        Out.line(name + " left");
    }

    private void command(HostPlayer p, String label, String[] args) {
        PluginCommand cmd = null;
        for (JavaPlugin plugin : enabled) {
            cmd = plugin.getCommand(label);
            if (cmd != null) {
                break;
            }
        }
        if (cmd == null) {
            p.sendMessage("Unknown command.");
            return;
        }
        boolean ok = false;
        try {
            ok = cmd.getExecutor() != null && cmd.getExecutor().onCommand(p, cmd, label, args);
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", t);
            p.sendMessage("An internal error occurred while attempting to perform this command");
            return;
        }
        if (!ok && !cmd.getUsage().isEmpty()) {
            for (String usageLine : cmd.getUsage().replace("<command>", label).split("\n")) {
                p.sendMessage(usageLine);
            }
        }
    }

    private void chat(HostPlayer p, String text) {
        PlayerChatEvent event = new PlayerChatEvent(p, text);
        if (!report(event)) {
            Out.line("[*] <" + p.getName() + "> " + event.getMessage());
        }
    }

    // A teleport made by a handler wins; otherwise a cancelled move leaves the player where they were.
    private void move(HostPlayer p, Location to) {
        int teleports = p.teleports;
        boolean cancelled = report(new PlayerMoveEvent(p, p.getLocation(), to));
        if (p.teleports == teleports && !cancelled) {
            p.moveTo(to);
        }
    }

    private void pickup(HostPlayer p, ItemStack item) {
        HostItem entity = new HostItem(server.world, p.getLocation(), item);
        if (report(new PlayerPickupItemEvent(p, entity))) {
            return;
        }
        int slot = p.inventory.firstEmpty();
        if (slot >= 0) {
            p.inventory.main[slot] = item;
            Out.line(p.getName() + " picked up " + Out.item(item));
        }
    }

    // An arrow (shot by a player, or by no one) hits the target, then lands.
    private void arrow(HostPlayer shooter, HostPlayer target, int damage) {
        HostArrow arrow = new HostArrow(server.world, target.getLocation(), shooter);
        damage(target, new EntityDamageByEntityEvent(arrow, target, damage));
        server.pluginManager.callEvent(new ProjectileHitEvent(arrow));
        if (!arrow.isRemoved()) {
            Out.line("arrow left lying at " + Out.at(arrow.getLocation()));
        }
    }

    // Applies damage unless a handler cancelled it; at 0 health or below the player dies and respawns.
    private void damage(HostPlayer p, EntityDamageEvent event) {
        if (report(event)) {
            return;
        }
        p.health -= event.getDamage();
        Out.line(p.getName() + " health " + p.health);
        if (p.health > 0) {
            return;
        }
        // Death here fires no event, unlike a Bukkit server, which calls an EntityDeathEvent for
        // the dying player and a PlayerRespawnEvent when the player respawns.
        Out.line(p.getName() + " died");
        Location at = p.getLocation();
        for (ItemStack[] slots : new ItemStack[][] {p.inventory.main, p.inventory.armor}) {
            for (int i = 0; i < slots.length; i++) {
                if (!HostInventory.isEmpty(slots[i]) && slots[i].getAmount() > 0) {
                    server.world.dropItemNaturally(at, slots[i]);
                }
                slots[i] = null;
            }
        }
        p.health = HostPlayer.MAX_HEALTH;
        p.food = 20;
        p.moveTo(server.world.spawn());
        Out.line(p.getName() + " respawned at " + Out.at(p.location));
    }

    private void look(String name) {
        HostPlayer p = online(name);
        if (p == null) {
            return;
        }
        Out.line(name + " at " + Out.at(p.location) + " in " + p.location.getWorld().getName()
                + ", health " + p.health + ", food " + p.food + ", level " + p.level + ", sneaking " + p.sneaking);
        ItemStack helmet = p.inventory.armor[3];
        Out.line(name + " helmet: " + (HostInventory.isEmpty(helmet) ? "none" : Out.item(helmet)));
        List<String> items = new ArrayList<>();
        for (ItemStack item : p.inventory.main) {
            if (!HostInventory.isEmpty(item)) {
                items.add(Out.item(item));
            }
        }
        Out.line(name + " inventory: " + (items.isEmpty() ? "empty" : String.join(", ", items)));
    }

    // Calls the event; prints "(cancelled)" and returns true when a handler cancelled it.
    private boolean report(Event event) {
        server.pluginManager.callEvent(event);
        if (event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
            Out.line("(cancelled)");
            return true;
        }
        return false;
    }

    private HostPlayer online(String name) {
        HostPlayer p = server.player(name);
        if (p == null) {
            Out.line("no player " + name + " online");
        }
        return p;
    }

    private static void need(String[] t, int count) throws BadLine {
        if (t.length != count) {
            throw new BadLine();
        }
    }

    private static int integer(String s) throws BadLine {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new BadLine();
        }
    }

    private static double decimal(String s) throws BadLine {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new BadLine();
        }
    }

    // A block coordinate: the floor of the number given.
    private static int block(String s) throws BadLine {
        return (int) Math.floor(decimal(s));
    }

    // MATERIAL[:DATA] by enum name (any case) or numeric id, as a new stack.
    private static ItemStack material(String spec, int amount) throws BadLine {
        String[] parts = spec.split(":", 2);
        Material type = Material.getMaterial(parts[0].toUpperCase());
        if (type == null && parts[0].matches("\\d+")) {
            type = Material.getMaterial(integer(parts[0]));
        }
        if (type == null) {
            throw new BadLine();
        }
        short data = parts.length == 2 ? (short) integer(parts[1]) : 0;
        return new ItemStack(type, amount, data);
    }
}
