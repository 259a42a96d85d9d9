// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): only what the PlayerTeam plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

    // A missing, empty or unreadable file gives an empty configuration.
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.isFile()) {
            return config;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Object root = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
            // A root that is not a map, such as a bare list or scalar, is dropped silently,
            // whereas Bukkit logs it as an error because the top level is not a map.
            if (root instanceof Map) {
                config.map.putAll((Map<String, Object>) fromYaml(root));
            }
        } catch (Exception e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    // Writes the whole configuration as YAML, creating parent folders.
    @Override
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setWidth(4096);
        options.setAllowUnicode(true);
        Yaml yaml = new Yaml(new Representer(options), options);
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            yaml.dump(toYaml(map), writer);
        }
    }

    // Read data: maps become LinkedHashMaps with string keys (a key 0 becomes "0"), lists keep nulls.
    private static Object fromYaml(Object v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (e.getValue() != null) {
                    out.put(String.valueOf(e.getKey()), fromYaml(e.getValue()));
                }
            }
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) {
                out.add(fromYaml(o));
            }
            return out;
        }
        return v;
    }

    // Turns ItemStacks (alone, in lists or in arrays) into plain maps for writing.
    private static Object toYaml(Object v) {
        // ItemStacks are written as plain type, data and amount maps with no type marker, unlike
        // Bukkit, which tags serialized objects with a "==" key and rebuilds them on load.
        if (v instanceof ItemStack) {
            return itemToMap((ItemStack) v);
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                out.put(String.valueOf(e.getKey()), toYaml(e.getValue()));
            }
            return out;
        }
        if (v instanceof List || v instanceof Object[]) {
            List<Object> out = new ArrayList<>();
            for (Object o : v instanceof List ? (List<?>) v : Arrays.asList((Object[]) v)) {
                out.add(toYaml(o));
            }
            return out;
        }
        return v;
    }
}
