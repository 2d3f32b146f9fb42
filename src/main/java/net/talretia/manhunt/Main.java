/*
 * Entry point of the Bukkit plugin and holder of the shared game state: the team lists, the inGame
 * flag, the compass item and the instance in main. Class initialisation prepares the compass, and
 * onLoad records the instance. onEnable copies the config defaults, loads Configuration, discovers
 * addons, registers the five commands and the event listener, and then schedules the addons'
 * onEnabled call.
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

public class Main extends JavaPlugin implements Util {

    /**
     * EventAdapter reads these lists: hunters get compasses, and an empty aliveSpeedrunners ends
     * the game.
     */
    public static List<Player> hunters = new ArrayList<>();
    public static List<Player> speedrunners = new ArrayList<>();
    public static List<Player> aliveSpeedrunners = new ArrayList<>();

    public static Main main;

    public static boolean inGame = false;

    public static final String prefix = ChatColor.RED + "Manhunt " + ChatColor.GRAY + "by" + ChatColor.DARK_RED + " Alderwick" + ChatColor.RESET;

    public static ItemStack compass;

    static {
        // This runs when the class is initialised, before onLoad.
        ManhuntAPI.prepareCompass();
    }

    public static boolean soloSr() {
        return speedrunners.size() == 1;
    }

    @Override
    public void onLoad() {
        // Set on load so that static code such as Configuration.save can reach the plugin's
        // config.
        main = this;

        getServer().getConsoleSender().sendMessage(prefix + " > " + ChatColor.AQUA + "Loading Plugin.");
    }

    public void loadAddons() {
        getServer().getConsoleSender().sendMessage(prefix + " > " + ChatColor.AQUA + "Loading addons...");
        // Every loaded plugin is offered to the registry, which decides which plugins are addons.
        for (Plugin plugin : getServer().getPluginManager().getPlugins()) {
            MHAddonRegistry.checkAndExtract(plugin);
        }

        MHAddonRegistry.callForAll("onLoaded");
        getServer().getConsoleSender().sendMessage(prefix + " > " + ChatColor.GREEN + "Done! " + MHAddonRegistry.addons.size() + " addons loaded. ");
    }

    @Override
    public void onEnable() {
        // Missing default values are written into the file before Configuration reads it.
        getConfig().options().copyDefaults(true);
        saveConfig();

        Configuration.load(getConfig());

        loadAddons();

        this.getCommand("hunter").setExecutor(new HunterCommand());
        this.getCommand("speedrunner").setExecutor(new SpeedrunnerCommand());
        this.getCommand("startmh").setExecutor(new StartCommand());
        this.getCommand("stopmh").setExecutor(new StopCommand());
        this.getCommand("mhconfig").setExecutor(new ConfigCommand());

        this.getServer().getPluginManager().registerEvents(new EventAdapter(), this);

        this.getServer().getConsoleSender().sendMessage(prefix + " > " + ChatColor.GREEN + "Plugin has been enabled!");

        // The scheduler runs this on a separate thread after onEnable has returned, so addons'
        // onEnabled code does not run on the main server thread.
        Bukkit.getScheduler().scheduleAsyncDelayedTask(this, () -> {
            MHAddonRegistry.callForAll("onEnabled");
        });
    }



}
