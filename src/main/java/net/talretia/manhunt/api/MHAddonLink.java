/*
 * Binds one addon object to the plugin that provides it, taking the display name and author from
 * the plugin class's MHAddonProvider annotation and writing itself into the addon's private link
 * field by reflection. A named call goes to the addon first and then, unless the name is reserved,
 * to each registered responder. Any target that implements MHCallListener is told about the call
 * as well. Methods are found with getDeclaredMethod and the exact parameter classes, so only
 * methods declared on the target's own class can match.
 */
package net.talretia.manhunt.api;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talretia.manhunt.Main;
import net.talretia.manhunt.api.build.MHAddon;
import net.talretia.manhunt.api.build.MHAddonProvider;
import net.talretia.manhunt.api.communication.MHCallListener;
import net.talretia.manhunt.api.communication.MHCallResponder;
import net.talretia.manhunt.util.IReflectUtil;
import net.talretia.manhunt.util.MethodCallSignature;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

// the link between the plugin and an addon
public class MHAddonLink {

    /**
     * Wires an already created addon to this link and to its owning manager; the annotation is
     * read before the try so the catch can name the addon, author and class in its console
     * message.
     */
    public MHAddonLink(MHAddon addon, Plugin plugin, MHPluginAddonManager manager) {
        MHAddonProvider data = plugin.getClass().getAnnotation(MHAddonProvider.class);

        try {
            this.manager = manager;

            // init addon
            this.addon = addon;
            // The field is looked up on MHAddon rather than the addon's runtime class because
            // getDeclaredField only searches the declaring class; setAccessible lets the private
            // field be written.
            Field linkField = MHAddon.class.getDeclaredField("link");
            linkField.setAccessible(true);
            linkField.set(this.addon, this);

            this.plugin = plugin;

            // Name and author come from the plugin's annotation, so every link created for the
            // same plugin carries the same pair.
            name   = data.name();
            author = data.author();
        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller still gets a link object, and any
            // field assigned after the failing step stays null.
            Main.main.getServer().getConsoleSender().sendMessage(
                    ChatColor.RED + "[Manhunt Addon Initializer] Could not initialize/load addon \"" + data.name() + "\" " +
                            "by \"" + data.author() + "\" " +
                            "(Referenced class: \"" + data.value() + "\")");
            e.printStackTrace();
        }
    }

    /**
     * Instantiates the addon class from its fully qualified name through its no-argument
     * constructor; this form sets no manager, so getManager returns null for such links.
     */
    public MHAddonLink(String addon, Plugin plugin) {
        MHAddonProvider data = plugin.getClass().getAnnotation(MHAddonProvider.class);

        try {
            // init addon
            this.addon = (MHAddon) Class.forName(addon).newInstance();
            Field linkField = MHAddon.class.getDeclaredField("link");
            linkField.setAccessible(true);
            linkField.set(this.addon, this);
            
            this.plugin = plugin;

            name   = data.name();
            author = data.author();
        } catch (Exception e) {
            Main.main.getServer().getConsoleSender().sendMessage(
                    ChatColor.RED + "[Manhunt Addon Initializer] Could not initialize/load addon \"" + data.name() + "\" " +
                            "by \"" + data.author() + "\" " +
                            "(Referenced class: \"" + data.value() + "\")");
            e.printStackTrace();
        }
    }

    // (Reference all responders below to add more methods to be called
    //   from the addon. They should be used to call the same methods)
    // - No xyz(Object, a, b, c) for now it only supports xyz(a, b, c) [self] -
    private List<MHCallResponder> responders = new ArrayList<>();

    // clears all responders
    public void clearCallResponders() {
        responders.clear();
    }

    // adds a responder
    public void addCallResponder(MHCallResponder responder) {
        responders.add(responder);
    }

    // remove a responder
    public void removeCallResponder(MHCallResponder responder) {
        responders.remove(responder);
    }

    // get all responders
    public List<MHCallResponder> getCallResponders() {
        // Returns the live list, so additions or removals made through it change which responders
        // later calls reach.
        return responders;
    }

    // END

    private MHAddon addon;
    private Plugin plugin;
    private MHPluginAddonManager manager;

    private String name;
    private String author;

    // GETTERS

    public MHAddon getAddon() { return addon; }
    public Plugin getPlugin() { return plugin; }
    public MHPluginAddonManager getManager() { return manager; }
    public String getName() { return name; }

    // METHOD CALLER

    private static List<String> addonclassonlymethods = Arrays.asList("onEnable", "onEnabled", "onLoad");

    /**
     * For the addon, the listener hook runs before its method; for each responder, the method runs
     * before the hook. exceptNotFound applies only to the addon, and responders are always
     * searched with false, so a responder lacking the method is skipped silently. For example,
     * "onEnable" reaches only the addon.
     */
    public void callMethod(final String name, final Class<?>[] classes, final Object[] args, boolean exceptNotFound, StackTraceElement caller) {

        if (addon instanceof MHCallListener)
            ((MHCallListener) addon).__oncall(name, args, classes, caller);

        // call function in addon
        callMethod(addon, name, classes, args, exceptNotFound);

        // if it is a RESERVED MHAddon method e.g. onEnable, don't call it on
        //  the responders, only in the MHAddon
        if (addonclassonlymethods.contains(name)) return;

        // call it for all responders in the plugin
        for (MHCallResponder responder : responders) {
            callMethod(responder, name, classes, args, false);

            if (responder instanceof MHCallListener)
                ((MHCallListener) responder).__oncall(name, args, classes, caller);
        }

    }

    public void callMethod(final String name, StackTraceElement caller, boolean exceptNotFound, Object... args) {

        // Turns the varargs into matching parameter classes and argument values, which are then
        // passed on unchanged.
        MethodCallSignature sig = IReflectUtil.argumentTypes(args);

        Class<?>[] classes = sig.getClasses();
        Object[] argValues   = sig.getArgs();

        callMethod(name, classes, argValues, exceptNotFound, caller);

    }

    private StackTraceElement _resolveCaller() {
        try {
            throw new Exception();
        } catch (Exception e) {
            return e.getStackTrace()[2];
        }
    }

    /**
     * Example: classes {String.class} finds m(String) declared on the target's class but not one
     * inherited from a superclass. An IllegalArgumentException raised by invoke itself is not
     * caught here.
     */
    private void callMethod(Object o, final String name, final Class<?>[] classes, final Object[] args, boolean exceptNotFound) {
        Class<?> clazz = o.getClass();

        try {

            Method method = clazz.getDeclaredMethod(name, classes);
            method.setAccessible(true);
            method.invoke(o, args);

        } catch (NoSuchMethodException e) {

            // This exception propagates; the broadcast loops in MHAddonRegistry and
            // MHPluginAddonManager catch it per link, so other links are still called.
            if (exceptNotFound)
                throw new IllegalArgumentException("could not find method \"" + name + "\" ( " + Arrays.toString(classes) + " ) in class \"" + clazz.getName() + "\"");

        } catch (InvocationTargetException | IllegalAccessException e) {
            // Covers exceptions thrown inside the invoked method, which arrive wrapped in
            // InvocationTargetException; they are printed to standard output and not rethrown.
            String message = "[!] could not invoke method \"" + name + "\" ( " + Arrays.toString(classes) + " ) in class \"" + clazz.getName() + "\"";
            System.out.println(message);

            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "AddonLink( " +
                "addon: " + addon +
                ", plugin: " + plugin +
                ", manager: " + manager +
                ", name: '" + name + '\'' +
                ", author: '" + author + '\'' +
                " )";
    }
}
