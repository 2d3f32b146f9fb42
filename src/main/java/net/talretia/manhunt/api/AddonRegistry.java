/*
 * Keeps a static list of loaded addons and fans calls out to them. checkAndLoadAddon checks a
 * plugin's ManhuntAddon annotation, builds an AddonLink, runs the addon's onLoad and only then
 * registers the link. callForAll turns its varargs into one parameter-type array and passes it to
 * every registered link in insertion order. A failure for one addon is logged and the remaining
 * addons still get the call.
 */
package net.talretia.manhunt.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talretia.manhunt.Main;
import net.talretia.manhunt.api.build.ManhuntAddon;
import net.talretia.manhunt.api.communication.ClassNull;
import net.talretia.manhunt.api.communication.OddValue;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class AddonRegistry {

    public static List<AddonLink> addons = new ArrayList<>();

    public static boolean isValidAddon(Plugin plugin) {
        Class<? extends Plugin> pluginClass = plugin.getClass();
        // if they do not use an @ManhuntAddon annotation
        // immediately stop
        if (!pluginClass.isAnnotationPresent(ManhuntAddon.class)) {
            return false;
        }

        // check if the referenced class exist
        // first... get the referenced class OFC
        try { Class.forName(pluginClass.getAnnotation(ManhuntAddon.class).value()); } catch (Exception e) { return false; }

        // exception hasn't been thrown
        // return true
        return true;
    }

    // returns the link if everything worked
    // otherwise null
    public static AddonLink checkAndLoadAddon(Plugin plugin) {
        AddonLink link = null;

        // Catching Throwable means that errors thrown by onLoad, or the null addon left by a
        // failed AddonLink constructor, end in a null return, and the link is never added to
        // addons.
        try {
            if (!isValidAddon(plugin))
                return null;

            // create link
            link = new AddonLink(plugin
                    .getClass().getAnnotation(ManhuntAddon.class).value(), plugin);
            // call onLoad method
            link.getAddon().onLoad();
            addons.add(link);
            return link;
        } catch (Throwable e) {
            ConsoleCommandSender sender = Main.main.getServer().getConsoleSender();
            String addonName = link != null ? link.getName() : "undefined";
            sender.sendMessage(ChatColor.RED + "Could not load addon \"" + addonName + "\" (" + plugin.getName() + ") ");
            e.printStackTrace();
            return null;
        }
    }

    public static void callForAll(String function, Object... args) {
        callForAll(null, function, args);
    }

    public static void callForAllE(boolean exceptNotFound, String function, Object... args) {
        // Same dispatch as callForAll, but the caller chooses exceptNotFound, so a missing method
        // is reported for each addon that lacks it.
        callForAll(null, function, exceptNotFound, args);
    }

    // broadcasts the function to all loaded addons
    // it will only get called for functions
    // and function-types present in the class
    public static void callForAll(Object thiz, String function, Object... args) {
        callForAll(thiz, function, false, args);
    }

    public static void callForAll(Object thiz, String function, boolean exceptNotFound, Object... args) {
        List<Class> classList = new ArrayList<>();
        Object[] argValues = new Object[args.length];

        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];

            if (arg instanceof ClassNull) {
                classList.add(((ClassNull) arg).getTypeClass());
                argValues[i] = null;
                continue;
            } else if (arg instanceof OddValue) {
                OddValue value = (OddValue) arg;
                classList.add(value.getType());
                argValues[i] = value.getValue();
                continue;
            }

            // Player and ItemStack values are recorded under those types instead of their runtime
            // class. The runtime class can be an implementing class or a subclass, which
            // getDeclaredMethod would not match against a parameter declared as Player or
            // ItemStack.
            if (arg instanceof Player) {
                classList.add(Player.class);
            } else if (arg instanceof ItemStack) {
                classList.add(ItemStack.class);
            } else {
                classList.add(arg.getClass());
            }
            argValues[i] = arg;
        }

        Class[] classes = classList.toArray(new Class[0]);

        for (AddonLink link : addons) {
            try {
                // No caller frame is passed, so MHCallListener hooks receive null. An
                // IllegalArgumentException raised through exceptNotFound is caught below,
                // separately for each addon.
                link.callMethod(function, classes, argValues, exceptNotFound, null);
            } catch (Exception e) {
                ConsoleCommandSender sender = Main.main.getServer().getConsoleSender();
                sender.sendMessage(ChatColor.RED + "Could not call function \"" + function + "\" for addon \"" + link.getName() + "\" (" + link.getPlugin().getName() + "). ArgTypes: ( " + classList + " ), Args: ( " + Arrays.toString(argValues) + " ).");
                e.printStackTrace();
            }
        }
    }

}
