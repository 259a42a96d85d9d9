// Console host stand-in: runs delayed tasks when the host's tick count reaches them.
package host;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

class HostScheduler implements BukkitScheduler {
    private static final class Task {
        final int id;
        final long due;
        final Plugin plugin;
        final Runnable runnable;

        Task(int id, long due, Plugin plugin, Runnable runnable) {
            this.id = id;
            this.due = due;
            this.plugin = plugin;
            this.runnable = runnable;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int nextId = 1;

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        int id = nextId++;
        // Tasks run only when the host calls advance, not on a running server clock; a delay of 0
        // or less waits for the next advanced tick.
        tasks.add(new Task(id, tick + Math.max(0, delay), plugin, task));
        return id;
    }

    // Advances n ticks; each tick runs the tasks that fall due, earliest first.
    void advance(long n) {
        for (long i = 0; i < n; i++) {
            tick++;
            Task next;
            while ((next = nextDue()) != null) {
                tasks.remove(next);
                try {
                    next.runnable.run();
                } catch (Throwable t) {
                    Logger.getLogger("Minecraft").log(Level.SEVERE,
                            "Task #" + next.id + " for " + next.plugin.getName() + " generated an exception", t);
                }
            }
        }
    }

    private Task nextDue() {
        return tasks.stream()
                .filter(t -> t.due <= tick)
                .min(Comparator.<Task>comparingLong(t -> t.due).thenComparingInt(t -> t.id))
                .orElse(null);
    }
}
