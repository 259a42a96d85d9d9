// Console host stand-in: the server (players, ops, world, plug-ins, scheduler) behind org.bukkit.Bukkit.
package host;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

class HostServer implements Server {
    final HostWorld world = new HostWorld("world");
    final HostPluginManager pluginManager = new HostPluginManager();
    final HostScheduler scheduler = new HostScheduler();
    private final Map<String, HostPlayer> online = new LinkedHashMap<>();
    // The last state of each player who quit, taken over when the name joins again.
    private final Map<String, HostPlayer> left = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Set<String> played = new HashSet<>();

    HostPlayer player(String name) {
        return online.get(name);
    }

    // Adds a player (a new object, with the state kept from an earlier quit) to the online list.
    HostPlayer connect(String name) {
        HostPlayer p = new HostPlayer(this, world, name);
        HostPlayer old = left.remove(name);
        if (old != null) {
            p.restoreFrom(old);
        }
        online.put(name, p);
        return p;
    }

    /**
     * Only this call fills played, not connect, and the set lives only in memory, so
     * hasPlayedBefore stays false until the host calls it; Bukkit instead goes by the player's
     * saved data.
     */
    void markPlayed(String name) {
        played.add(name);
    }

    void disconnect(HostPlayer p) {
        online.remove(p.getName());
        left.put(p.getName(), p);
    }

    void op(String name) {
        ops.add(name);
    }

    boolean isOp(String name) {
        return ops.contains(name);
    }

    boolean hasPlayed(String name) {
        return played.contains(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Player getPlayerExact(String name) {
        return online.get(name);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public int broadcastMessage(String message) {
        Out.line("[*] " + message);
        return online.size();
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        HostPlayer p = online.get(name);
        if (p != null) {
            return p;
        }
        return () -> hasPlayed(name);
    }

    @Override
    public Player[] getOnlinePlayers() {
        return online.values().toArray(new Player[0]);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
