// Stand-in for the Permissions plug-in (com.nijikokun.bukkit.Permissions.Permissions): only what the PlayerTeam plug-in calls.
package com.nijikokun.bukkit.Permissions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.nijiko.permissions.PermissionHandler;

// Grants nodes by player name, read from config.yml: users: {Alice: [PlayerTeam.team.join]}
public class Permissions extends JavaPlugin {
    private final Map<String, Set<String>> grants = new HashMap<>();

    private final PermissionHandler handler = new PermissionHandler() {
        @Override
        public boolean has(Player player, String node) {
            Set<String> nodes = grants.get(player.getName());
            // Only a node listed verbatim under the player's exact name counts in this stub,
            // unlike the Permissions plug-in, which also resolves groups and wildcard nodes.
            return nodes != null && nodes.contains(node);
        }
    };

    @Override
    public void onEnable() {
        grants.clear();
        ConfigurationSection users = getConfig().getConfigurationSection("users");
        if (users == null) {
            return;
        }
        for (String user : users.getKeys(false)) {
            List<?> nodes = getConfig().getList("users." + user);
            Set<String> set = new HashSet<>();
            if (nodes != null) {
                for (Object node : nodes) {
                    if (node != null) {
                        set.add(node.toString());
                    }
                }
            }
            grants.put(user, set);
        }
    }

    public PermissionHandler getHandler() {
        return handler;
    }
}
