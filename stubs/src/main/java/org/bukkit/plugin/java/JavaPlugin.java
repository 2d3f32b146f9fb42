// Stand-in for the Spigot 1.16.5 API, not the real server: only what Manhunt calls (see README).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginBase;

public abstract class JavaPlugin extends PluginBase {

    private Server server;
    private String name;
    private File configFile;
    private String defaults;
    private FileConfiguration newConfig;

    // called by the stand-in server once it has made the plug-in: its data folder, and the text of
    // the config.yml in its jar (null when there is none)
    public final void init(Server server, String name, File dataFolder, String defaults) {
        this.server = server;
        this.name = name;
        this.configFile = new File(dataFolder, "config.yml");
        this.defaults = defaults;
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    /**
     * The name goes through unchanged, with no lowercasing or owner check; Bukkit returns null for
     * another plug-in's command.
     */
    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public FileConfiguration getConfig() {
        if (newConfig == null) reloadConfig();
        return newConfig;
    }

    public void reloadConfig() {
        newConfig = new YamlConfiguration();
        try {
            if (configFile.exists()) newConfig.load(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (defaults != null) {
            YamlConfiguration defaultConfig = new YamlConfiguration();
            defaultConfig.loadFromString(defaults);
            newConfig.setDefaults(defaultConfig);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
