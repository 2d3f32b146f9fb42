/*
 * Loads and tracks the addons that one plugin supplies, and calls named methods on them. The
 * constructor registers the manager in MHAddonRegistry under the plugin's class. loadAllAddons
 * reads the MHAddonProvider annotation on that class and builds each named addon class. Each addon
 * then goes through loadAddon, which wraps it in an MHAddonLink, runs onLoad and records the link
 * both here and in the registry. callForAll then invokes a method by name on every link in
 * loadedAddons and logs each addon's failure without stopping.
 */
package net.talretia.manhunt.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talretia.manhunt.Manhunt;
import net.talretia.manhunt.api.build.MHAddon;
import net.talretia.manhunt.api.build.MHAddonProvider;
import net.talretia.manhunt.util.IReflectUtil;
import net.talretia.manhunt.util.MethodCallSignature;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.Plugin;

public class MHProviderManager {
    public MHProviderManager(Plugin plugin) {
        this.plugin = plugin;
        this.loadedAddons = new ArrayList<>();
        // The registry entry is keyed by the plugin's class, not by the plugin instance.
        MHAddonRegistry.providerManagers.put(plugin.getClass(), this);
    }

    private List<MHAddonLink> loadedAddons;
    private Plugin plugin;

    public MHAddonLink loadAddon(String addon) {
        try {
            // Needs a public no-argument constructor; any failure, including a class that is not
            // an MHAddon, prints the trace and yields null.
            MHAddon instance = (MHAddon)Class.forName(addon).newInstance();
            return this.loadAddon(instance);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public MHAddonLink[] loadAllAddons() {
        try {
            MHAddonProvider provider = plugin.getClass().getAnnotation(MHAddonProvider.class);
            List<MHAddonLink> links = new ArrayList<>();
            // An empty value means no primary addon. If the plugin class lacks the annotation,
            // provider is null and the outer catch returns null.
            if (!provider.value().equals("")) {
                MHAddonLink link = this.loadAddon(provider.value());
                if (link != null)
                    links.add(link);
            }
            String[] other = provider.otherAddons();
            for (String s : other) {
                MHAddonLink link = this.loadAddon(s);
                if (link != null)
                    links.add(link);
            }
            // mh_provide(MHProviderManager) is an optional hook, found even when private, and it
            // runs after the annotated addons. Addons it loads reach loadedAddons but are not in
            // the returned array.
            Method method = null;
            try {
                method = plugin.getClass().getDeclaredMethod("mh_provide", MHProviderManager.class);
            } catch (NoSuchMethodException ignored) { }

            if (method != null) {
                method.setAccessible(true);
                method.invoke(plugin, this);
            }

            return links.toArray(new MHAddonLink[0]);
        } catch (Exception e) {
            ConsoleCommandSender sender = Manhunt.main.getServer().getConsoleSender();
            sender.sendMessage(ChatColor.RED + "Could not extract addons from plugin \"" + plugin.getName() + "\".");
            e.printStackTrace();
        }
        return null;
    }

    public MHAddonLink loadAddon(MHAddon addon) {
        MHAddonLink link = null;
        try {
            // The link is assigned before onLoad so a failing onLoad can still report the addon's
            // name; only a failing constructor leaves "undefined". On any Throwable the link is
            // stored nowhere.
            link = new MHAddonLink(addon, plugin, this);
            link.getAddon().onLoad();
            this.loadedAddons.add(link);
            MHAddonRegistry.addons.add(link);
            return link;
        } catch (Throwable e) {
            ConsoleCommandSender sender = Manhunt.main.getServer().getConsoleSender();
            String addonName = (link != null ? link.getName() : "undefined");
            sender.sendMessage(ChatColor.RED + "Could not load addon \"" + addonName + "\" (" + plugin.getName() + ") ");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The caller gives the parameter types explicitly; exceptNotFound is passed on unchanged to
     * each callMethod.
     */
    public void callForAll(String function, boolean exceptNotFound, Class<?>[] classes, Object... args) {
        for (MHAddonLink link : this.loadedAddons) {
            try {
                link.callMethod(function, classes, args, exceptNotFound, null);
            } catch (Exception e) {
                ConsoleCommandSender sender = Manhunt.main.getServer().getConsoleSender();
                sender.sendMessage(ChatColor.RED + "Could not call function \"" + function + "\" for addon \"" + link.getName() + "\" (" + link.getPlugin().getName() + "). ArgTypes: ( " + Arrays.toString(classes) + " ), Args: ( " + Arrays.toString(args) + " )." );
                e.printStackTrace();
            }
        }
    }

    public void callForAll(String function, boolean exceptNotFound, Object... args) {
        // Parameter types are worked out from the arguments once and reused for every addon.
        MethodCallSignature sig = IReflectUtil.argumentTypes(args);
        Class<?>[] classes = sig.getClasses();
        Object[] argValues = sig.getArgs();
        for (MHAddonLink link : this.loadedAddons) {
            try {
                link.callMethod(function, classes, argValues, exceptNotFound, null);
            } catch (Exception e) {
                ConsoleCommandSender sender = Manhunt.main.getServer().getConsoleSender();
                sender.sendMessage(ChatColor.RED + "Could not call function \"" + function + "\" for addon \"" + link.getName() + "\" (" + link.getPlugin().getName() + "). ArgTypes: ( " + Arrays.toString(classes) + " ), Args: ( " + Arrays.toString(argValues) + " )." );
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live list, so a caller's changes affect later callForAll runs.
     */
    public List<MHAddonLink> getLoadedAddons() {
        return loadedAddons;
    }

    public Plugin getPlugin() {
        return plugin;
    }
}
