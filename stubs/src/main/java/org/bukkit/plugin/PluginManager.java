// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager): only what the PlayerTeam plug-in calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    // Null if no plug-in of that name is loaded.
    Plugin getPlugin(String name);

    // Registers every public @EventHandler method taking one Event subtype.
    void registerEvents(Listener listener, Plugin plugin);

    // Calls each handler whose parameter type accepts the event, in registration order.
    void callEvent(Event event);
}
