// Stand-in for the Spigot 1.16.5 API, not the real server: only what Manhunt calls (see README).
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

// flat keys only: the values read from a file, falling back to the defaults
public class MemoryConfiguration {

    protected final Map<String, Object> map = new LinkedHashMap<>();
    protected MemoryConfiguration defaults;

    public void setDefaults(MemoryConfiguration defaults) {
        this.defaults = defaults;
    }

    /**
     * deep is ignored here.
     */
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>(map);
    }

    public Object get(String path) {
        if (map.containsKey(path)) return map.get(path);
        return defaults == null ? null : defaults.get(path);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public void set(String path, Object value) {
        if (value == null) map.remove(path);
        else map.put(path, value);
    }
}
