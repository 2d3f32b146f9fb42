/*
 * Holds the plugin's settings as static fields read from a Bukkit FileConfiguration. load stores
 * the configuration, resets the portal flag to true, then lets reload overwrite each field whose
 * key is present. save writes all three fields back into the plugin's own config and saves it to
 * disk.
 */
package net.talretia.manhunt;

import org.bukkit.configuration.file.FileConfiguration;

public class Configuration {

    public static FileConfiguration config;

    public static Boolean pointToNetherPortal;
    public static String teamCommandPermission = "_";
    public static String powerCommandPermission = "_";

    /**
     * Only the portal flag gets a default here; the two permission strings keep whatever value
     * they already hold.
     */
    public static void reset() {
        pointToNetherPortal = true;
    }

    public static void reload() {
        // Keys that are absent leave the current value in place. Because this reads the static
        // config, load must have run first. The stored keys are spelled with "Commands", unlike
        // the field names.
        if (config.contains("pointToNetherPortal"))
            pointToNetherPortal = config.getBoolean("pointToNetherPortal");

        if (config.contains("powerCommandsPermission"))
            powerCommandPermission = config.getString("powerCommandsPermission");

        if (config.contains("teamCommandsPermission"))
            teamCommandPermission = config.getString("teamCommandsPermission");
    }

    public static void load(FileConfiguration fileConfig) {
        config = fileConfig;
        reset();
        reload();
    }

    public static void save() {
        Main.main.getConfig().set("pointToNetherPortal", pointToNetherPortal);
        Main.main.getConfig().set("powerCommandsPermission", powerCommandPermission);
        Main.main.getConfig().set("teamCommandsPermission", teamCommandPermission);
        Main.main.saveConfig();
    }

}
