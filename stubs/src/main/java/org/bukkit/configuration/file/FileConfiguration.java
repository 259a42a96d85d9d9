// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfiguration): only what the PlayerTeam plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

// Values under dotted paths ("Team.Red.Spawn.X"); every level is a LinkedHashMap with string keys.
public abstract class FileConfiguration extends ConfigurationSection {

    protected FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    public abstract void save(File file) throws IOException;

    @SuppressWarnings("unchecked")
    public Object get(String path) {
        String[] parts = path.split("\\.");
        Map<String, Object> m = map;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = m.get(parts[i]);
            if (!(next instanceof Map)) {
                return null;
            }
            m = (Map<String, Object>) next;
        }
        return m.get(parts[parts.length - 1]);
    }

    // Creates missing maps on the way; null removes only the last key.
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> m = map;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = m.get(parts[i]);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new LinkedHashMap<String, Object>();
                m.put(parts[i], next);
            }
            m = (Map<String, Object>) next;
        }
        String key = parts[parts.length - 1];
        if (value == null) {
            m.remove(key);
        } else {
            m.put(key, value instanceof Map ? copyMap((Map<?, ?>) value) : value);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object v = get(path);
        return v == null ? def : v.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    // An ItemStack value, or a saved {type, data, amount} map turned back into one.
    public ItemStack getItemStack(String path) {
        return toItemStack(get(path));
    }

    // The list at the path, with saved item maps turned back into ItemStacks; null entries stay.
    public List<?> getList(String path) {
        Object v = get(path);
        if (!(v instanceof List)) {
            return null;
        }
        List<Object> out = new ArrayList<>();
        for (Object o : (List<?>) v) {
            ItemStack item = toItemStack(o);
            out.add(item != null ? item : o);
        }
        return out;
    }

    // Null if the path does not hold a map.
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path);
        return v instanceof Map ? new ConfigurationSection((Map<String, Object>) v) : null;
    }

    // Copies a map so that every level is a LinkedHashMap with string keys.
    protected static Map<String, Object> copyMap(Map<?, ?> source) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : source.entrySet()) {
            Object v = e.getValue();
            if (v != null) {
                m.put(String.valueOf(e.getKey()), v instanceof Map ? copyMap((Map<?, ?>) v) : v);
            }
        }
        return m;
    }

    // The plain form an ItemStack is saved in.
    protected static Map<String, Object> itemToMap(ItemStack item) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", item.getType().name());
        m.put("data", (int) item.getDurability());
        m.put("amount", item.getAmount());
        return m;
    }

    private static ItemStack toItemStack(Object v) {
        if (v instanceof ItemStack) {
            return (ItemStack) v;
        }
        if (!(v instanceof Map)) {
            return null;
        }
        Map<?, ?> m = (Map<?, ?>) v;
        Material type = Material.getMaterial(String.valueOf(m.get("type")));
        if (type == null) {
            return null;
        }
        Object amount = m.get("amount");
        Object data = m.get("data");
        return new ItemStack(type,
                amount instanceof Number ? ((Number) amount).intValue() : 1,
                data instanceof Number ? ((Number) data).shortValue() : 0);
    }
}
