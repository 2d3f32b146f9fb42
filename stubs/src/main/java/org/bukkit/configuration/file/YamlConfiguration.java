// Stand-in for the Spigot 1.16.5 API, not the real server: only what Manhunt calls (see README).
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        Map<String, Object> values = new LinkedHashMap<>();
        if (options().copyDefaults() && defaults != null) values.putAll(defaults.getValues(false));
        values.putAll(map);
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return values.isEmpty() ? "" : new Yaml(dumperOptions).dump(values);
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Map<String, Object> values = new Yaml().load(contents);
        // Nested maps stay whole here, so dotted paths find nothing; Bukkit builds sections
        // instead.
        if (values != null) map.putAll(values);
    }
}
