// Stand-in for the Bukkit API (org.bukkit.event.Event): only what the PlayerTeam plug-in calls.
package org.bukkit.event;

public abstract class Event {
    // The state behind Cancellable, for the events that implement it.
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
