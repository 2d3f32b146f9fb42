/*
 * Loads the addons declared by one plugin's MHAddonProvider annotation, keeps its own list of the
 * resulting links, and also registers each link in the global MHAddonRegistry list. loadAllAddons
 * loads the class named in value, skipped when it is empty, then each otherAddons entry. It then
 * lets the plugin attach extra handlers by invoking its optional mh_provide(MHPluginAddonManager)
 * method. The callForAll overloads broadcast only to this plugin's links.
 */
package net.talretia.manhunt.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talretia.manhunt.Main;
import net.talretia.manhunt.api.build.MHAddon;
import net.talretia.manhunt.api.build.MHAddonProvider;
import net.talretia.manhunt.util.IReflectUtil;
import net.talretia.manhunt.util.MethodCallSignature;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.Plugin;

// manager for handling addons
// loaded from one plugin
public class MHPluginAddonManager {

    private List<MHAddonLink> loadedAddons;
    private Plugin plugin;

    public MHPluginAddonManager(Plugin plugin) {
        this.plugin = plugin;
        this.loadedAddons = new ArrayList<>();
    }

    public MHAddonLink loadAddon(String addon) {

        try {
            // Any failure here, such as an unknown class, a class that is not an MHAddon, or no
            // accessible no-argument constructor, is printed and yields null.
            MHAddon instance = (MHAddon) Class.forName(addon).newInstance();

            return loadAddon(instance);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The plugin class must carry the annotation; if it does not, the resulting exception is
     * caught and null is returned.
     */
    public MHAddonLink[] loadAllAddons() {

        try {

            // get addon class information
            MHAddonProvider provider = plugin.getClass().getAnnotation(MHAddonProvider.class);

            List<MHAddonLink> links = new ArrayList<>();

            if (!provider.value().equals("")) {
                MHAddonLink link = loadAddon(provider.value());
                // Failed loads are dropped, so with a value and two otherAddons of which one
                // fails, the returned array has length 2.
                if (link != null) links.add(link);
            }

            String[] other = provider.otherAddons();
            for (String s : other) {
                MHAddonLink link = loadAddon(s);
                if (link != null) links.add(link);
            }

            // handling mh_provide method in plugin class
            /*
            Should be used to add handlers, methods or listeners to the addon
             */
            Method method = null;
            try {
                // The method must be declared on the plugin's own class with exactly this
                // parameter type; its absence is normal and leaves method null.
                method = plugin.getClass().getDeclaredMethod("mh_provide", MHPluginAddonManager.class);
            } catch (NoSuchMethodException ignore) {}

            if (method != null) {
                method.setAccessible(true);
                // Runs after all addons are loaded, so mh_provide can see them through
                // getLoadedAddons. If it throws, the whole result becomes null, although the
                // addons stay registered in both lists.
                method.invoke(plugin, this);
            }

            // return array of links
            return links.toArray(new MHAddonLink[0]);

        } catch (Exception e) {
            ConsoleCommandSender sender = Main.main.getServer().getConsoleSender();
            sender.sendMessage(ChatColor.RED + "Could not extract addons from plugin \"" + plugin.getName() + "\".");
            e.printStackTrace();
            return null;
        }

    }

    public MHAddonLink loadAddon(MHAddon addon) {
        MHAddonLink link = null;
        try {

            link = new MHAddonLink(addon, plugin, this);
            // onLoad runs before the link is added to either list, so an addon whose onLoad throws
            // is never registered. Catching Throwable also covers errors such as linkage failures.
            link.getAddon().onLoad();

            loadedAddons.add(link);
            MHAddonRegistry.addons.add(link);

            return link;

        } catch (Throwable e) {
            ConsoleCommandSender sender = Main.main.getServer().getConsoleSender();
            // The link is null only when the MHAddonLink constructor itself threw.
            String addonName = link != null ? link.getName() : "undefined";
            sender.sendMessage(ChatColor.RED + "Could not load addon \"" + addonName + "\" (" + plugin.getName() + ") ");
            e.printStackTrace();
            return null;
        }
    }

    // call function for all
    public void callForAll(String function, boolean exceptNotFound, Class<?>[] classes, Object... args) {
        // This overload takes the parameter classes from the caller and passes them and the
        // arguments to every link unchanged.
        for (MHAddonLink link : loadedAddons) {

            try {
                link.callMethod(function, classes, args, exceptNotFound, null);
            } catch (Exception e) {
                ConsoleCommandSender sender = Main.main.getServer().getConsoleSender();
                sender.sendMessage(ChatColor.RED + "Could not call function \"" + function + "\" for addon \"" + link.getName() + "\" (" + link.getPlugin().getName() + "). ArgTypes: ( " + Arrays.toString(classes) + " ), Args: ( " + Arrays.toString(args) + " ).");
                e.printStackTrace();
            }

        }
    }

    // call function for all
    public void callForAll(String function, boolean exceptNotFound, Object... args) {

        // This overload derives the classes from the arguments once and reuses them for each link;
        // per-link failures are logged and the loop continues.
        MethodCallSignature sig = IReflectUtil.argumentTypes(args);

        Class<?>[] classes = sig.getClasses();
        Object[] argValues = sig.getArgs();

        for (MHAddonLink link : loadedAddons) {

            try {
                link.callMethod(function, classes, argValues, exceptNotFound, null);
            } catch (Exception e) {
                ConsoleCommandSender sender = Main.main.getServer().getConsoleSender();
                sender.sendMessage(ChatColor.RED + "Could not call function \"" + function + "\" for addon \"" + link.getName() + "\" (" + link.getPlugin().getName() + "). ArgTypes: ( " + Arrays.toString(classes) + " ), Args: ( " + Arrays.toString(argValues) + " ).");
                e.printStackTrace();
            }

        }

    }

    // GETTERS
    public List<MHAddonLink> getLoadedAddons() { return loadedAddons; }
    public Plugin getPlugin() { return plugin; }

}
