// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitScheduler): only what the PlayerTeam plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    // Runs the task once the server's tick count reaches now + delay; returns a task id.
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
