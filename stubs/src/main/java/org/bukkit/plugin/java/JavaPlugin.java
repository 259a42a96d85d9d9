// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): only what the PlayerTeam plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    // Called by the host before onEnable.
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
            // Only usage is read; Bukkit also takes description, aliases and permission from
            // plugin.yml.
            Object usage = e.getValue().get("usage");
            PluginCommand cmd = new PluginCommand(e.getKey(), usage == null ? null : usage.toString());
            commands.put(e.getKey().toLowerCase(), cmd);
        }
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return server;
    }

    // server/plugins/NAME
    public File getDataFolder() {
        return dataFolder;
    }

    // config.yml in the data folder, loaded on first use (empty if missing).
    public FileConfiguration getConfig() {
        if (config == null) {
            // Unlike Bukkit, no defaults from a config.yml inside the plug-in jar are attached.
            config = YamlConfiguration.loadConfiguration(configFile());
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not save config to " + configFile(), e);
        }
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }

    // The command declared in plugin.yml, or null for an undeclared name.
    public PluginCommand getCommand(String name) {
        return name == null ? null : commands.get(name.toLowerCase());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
