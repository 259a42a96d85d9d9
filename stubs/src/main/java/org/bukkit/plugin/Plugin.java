// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin): only what the PlayerTeam plug-in calls.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();
}
