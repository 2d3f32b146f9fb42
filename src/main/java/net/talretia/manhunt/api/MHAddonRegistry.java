/*
 * Holds process-wide static lists of addon links and managers and offers static entry points.
 * These detect annotated plugins, load their addons through a fresh MHPluginAddonManager, and
 * broadcast a named method call to every loaded link. Links enter addons when
 * MHPluginAddonManager.loadAddon succeeds.
 */
package net.talretia.manhunt.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talretia.manhunt.Main;
import net.talretia.manhunt.api.build.MHAddonProvider;
import net.talretia.manhunt.util.IReflectUtil;
import net.talretia.manhunt.util.MethodCallSignature;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.Plugin;

// utility class for handling the addon manager classes
// and the loaded addons
public class MHAddonRegistry {

    /**
     * Shared by all plugins; each successful MHPluginAddonManager.loadAddon appends its link here.
     */
    public static List<MHAddonLink> addons = new ArrayList<>();
    public static List<MHPluginAddonManager> managers = new ArrayList<>();

    // is plugin a valid addon provider
    public static boolean isValidAddon(Plugin plugin) {
        Class<? extends Plugin> pluginClass = plugin.getClass();
        return pluginClass.isAnnotationPresent(MHAddonProvider.class);
    }

    // check if plugin is addon and then extract the addons
    public static MHAddonLink[] checkAndExtract(Plugin plugin) {
        // Returns null for a plugin without the annotation, as distinct from an empty array for a
        // provider whose addons all failed.
        if (!isValidAddon(plugin)) return null;

        MHPluginAddonManager manager = new MHPluginAddonManager(plugin);
        return manager.loadAllAddons();
    }

    // call a function for all loaded addons
    public static void callForAll(String function, Object... args) {
        // These overloads default exceptNotFound to false; callForAllE lets the caller make a
        // missing method an error, which is then caught and logged per link.
        callForAll(null, function, args);
    }

    public static void callForAllE(boolean exceptNotFound, String function, Object... args) {
        callForAll(null, function, exceptNotFound, args);
    }

    public static void callForAll(Object thiz, String function, Object... args) {
        callForAll(thiz, function, false, args);
    }

    public static void callForAll(Object thiz, String function, boolean exceptNotFound, Object... args) {

        // Parameter types are computed once from the arguments and reused for every link.
        MethodCallSignature sig = IReflectUtil.argumentTypes(args);

        Class<?>[] classes = sig.getClasses();
        Object[] argValues   = sig.getArgs();

        for (MHAddonLink link : addons) {
            try {

                // No caller frame is passed, and per-link exceptions are caught so one failing
                // addon does not stop the broadcast to the rest.
                link.callMethod(function, classes, argValues, exceptNotFound, null);

            } catch (Exception e) {
                ConsoleCommandSender sender = Main.main.getServer().getConsoleSender();
                sender.sendMessage(ChatColor.RED + "Could not call function \"" + function + "\" for addon \"" + link.getName() + "\" (" + link.getPlugin().getName() + "). ArgTypes: ( " + Arrays.toString(classes) + " ), Args: ( " + Arrays.toString(argValues) + " ).");
                e.printStackTrace();
            }

        }

    }

}
