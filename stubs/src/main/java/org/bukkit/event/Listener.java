// Stand-in for the Bukkit API (org.bukkit.event.Listener): only what the PlayerTeam plug-in calls.
package org.bukkit.event;

public interface Listener {
}
