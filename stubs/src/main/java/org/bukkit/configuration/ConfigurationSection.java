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

    // A new set of the direct keys (with deep, also the dotted paths below them), in insertion order.
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collect(map, "", deep, keys);
        return keys;
    }

    @SuppressWarnings("unchecked")
    private static void collect(Map<String, Object> m, String prefix, boolean deep, Set<String> keys) {
        for (Map.Entry<String, Object> e : m.entrySet()) {
            String path = prefix + e.getKey();
            keys.add(path);
            if (deep && e.getValue() instanceof Map) {
                collect((Map<String, Object>) e.getValue(), path + ".", true, keys);
            }
        }
    }
}
