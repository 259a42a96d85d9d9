// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationSection): only what the PlayerTeam plug-in calls.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

// A view on one map of a configuration: nested maps with string keys, in insertion order.
public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    // A new set of the direct keys, in insertion order.
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }
}
