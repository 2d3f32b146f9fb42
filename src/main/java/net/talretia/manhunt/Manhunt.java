/*
 * Starts the manhunt plugin. onLoad publishes the instance in main. onEnable saves and loads the
 * configuration, registers addons found among installed plugins, binds five commands and the event
 * listener, then fires addon enable hooks. Game state lives in static fields that any class can
 * reach.
 */
package net.talretia.manhunt;

import java.util.ArrayList;
import java.util.List;

import net.talretia.manhunt.api.MHAddonRegistry;
import net.talretia.manhunt.api.ManhuntAPI;
import net.talretia.manhunt.commands.ConfigCommand;
import net.talretia.manhunt.commands.HunterCommand;
import net.talretia.manhunt.commands.SpeedrunnerCommand;
import net.talretia.manhunt.commands.StartCommand;
import net.talretia.manhunt.commands.StopCommand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Manhunt extends JavaPlugin implements Util {

    public static List<Player> hunters = new ArrayList<>();
    public static List<Player> speedrunners = new ArrayList<>();
    public static List<Player> aliveSpeedrunners = new ArrayList<>();

    public static Manhunt main;

    // tracker
    public static boolean inGame = false;

    // prefix
    public static final String prefix = ChatColor.RED + "Manhunt " + ChatColor.GRAY + "by" + ChatColor.DARK_RED + " Examplemaker" + ChatColor.RESET;

    // compass
    public static ItemStack compass;
    static {
        // Runs once when the class is initialized, which happens before onLoad is called.
        ManhuntAPI.prepareCompass();
    }

    // whether there is only one speedrunner
    public static boolean soloSr() {
        // Only exactly one counts; zero speedrunners gives false.
        return speedrunners.size() == 1;
    }

    @Override
    public void onLoad() {
        // The server calls onLoad before onEnable, so main is already set during enabling and
        // addon loading.
        main = this;

        getServer().getConsoleSender().sendMessage(prefix + " > " + ChatColor.AQUA + "Loading Plugin.");
    }

    public void loadAddons() {
        getServer().getConsoleSender().sendMessage(prefix + " > " + ChatColor.AQUA + "Loading addons...");
        // Every installed plugin is passed to the registry, and onLoaded hooks fire only after the
        // whole scan.
        for (Plugin plugin : getServer().getPluginManager().getPlugins()) {
            MHAddonRegistry.checkAndExtract(plugin);
        }

        MHAddonRegistry.callForAll("onLoaded");
        getServer().getConsoleSender().sendMessage(prefix + " > " + ChatColor.GREEN + "Done! " + MHAddonRegistry.addons.size() + " addons loaded. ");
    }

    @Override
    public void onEnable() {
        // Copying defaults and then saving writes any missing keys to the file before
        // Configuration.load reads it.
        getConfig().options().copyDefaults(true);
        saveConfig();
        Configuration.load(getConfig());

        loadAddons();

        getCommand("hunter").setExecutor(new HunterCommand());
        getCommand("speedrunner").setExecutor(new SpeedrunnerCommand());
        getCommand("startmh").setExecutor(new StartCommand());
        getCommand("stopmh").setExecutor(new StopCommand());
        getCommand("mhconfig").setExecutor(new ConfigCommand());

        getServer().getPluginManager().registerEvents(new EventAdapter(), this);

        getServer().getConsoleSender().sendMessage(prefix + " > " + ChatColor.GREEN + "Plugin has been enabled!");

        // The onEnabled hooks run on an asynchronous scheduler thread after onEnable has returned.
        Bukkit.getScheduler().scheduleAsyncDelayedTask(this, () -> {
            MHAddonRegistry.callForAll("onEnabled");
        });
    }

}
