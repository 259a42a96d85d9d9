// Stand-in for the Bukkit API (org.bukkit.Bukkit): only what the PlayerTeam plug-in calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    // Called once by the host at start-up.
    public static void setServer(Server s) {
        server = s;
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
