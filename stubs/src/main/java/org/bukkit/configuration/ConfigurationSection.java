// Stand-in for the Bukkit configuration API (stubs/): only the members the plugin calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A node of the config tree: values are scalars, Lists or nested sections, kept in insertion order. */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    // "a..b" and ".a" address "a.b" and "a": empty segments stand for the section itself.
    private static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String k : path.split("\\.")) if (!k.isEmpty()) keys.add(k);
        return keys;
    }

    private Object get(String path) {
        Object cur = this;
        for (String k : keys(path)) {
            if (!(cur instanceof ConfigurationSection s)) return null;
            cur = s.map.get(k);
        }
        return cur;
    }

    public void set(String path, Object value) {
        List<String> keys = keys(path);
        if (keys.isEmpty()) return;
        ConfigurationSection s = this;
        for (String k : keys.subList(0, keys.size() - 1)) {
            Object next = s.map.get(k);
            if (!(next instanceof ConfigurationSection)) {
                if (value == null) return;
                next = new ConfigurationSection();
                s.map.put(k, next);
            }
            s = (ConfigurationSection) next;
        }
        String last = keys.get(keys.size() - 1);
        if (value == null) s.map.remove(last);
        else s.map.put(last, toSection(value));
    }

    /** Maps become sections (keys as strings), recursively; anything else is kept as is. */
    protected static Object toSection(Object value) {
        if (!(value instanceof Map<?, ?> m)) return value;
        ConfigurationSection s = new ConfigurationSection();
        m.forEach((k, v) -> s.map.put(String.valueOf(k), toSection(v)));
        return s;
    }

    /** Sections back to plain LinkedHashMaps, for writing. */
    protected static Object toMap(Object value) {
        if (!(value instanceof ConfigurationSection s)) return value;
        Map<String, Object> m = new LinkedHashMap<>();
        s.map.forEach((k, v) -> m.put(k, toMap(v)));
        return m;
    }

    public String getString(String path) {
        Object v = get(path);
        // Sections and lists give null here, unlike Bukkit, which returns their toString().
        return v == null || v instanceof ConfigurationSection || v instanceof List ? null : String.valueOf(v);
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean b && b;
    }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list)
            for (Object o : list)
                if (o != null && !(o instanceof Map || o instanceof List || o instanceof ConfigurationSection))
                    out.add(String.valueOf(o));
        return out;
    }

    /** A fresh copy: callers remove keys while looping over it. */
    public Set<String> getKeys(boolean deep) {
        Set<String> out = new LinkedHashSet<>();
        map.forEach((k, v) -> {
            out.add(k);
            if (deep && v instanceof ConfigurationSection s) s.getKeys(true).forEach(d -> out.add(k + "." + d));
        });
        return out;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }
}
