// Stand-in for the Bukkit API (org.bukkit.event.Event): only what the PlayerTeam plug-in calls.
package org.bukkit.event;

public abstract class Event {
}
