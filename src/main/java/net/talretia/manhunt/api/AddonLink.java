/*
 * Wraps one loaded addon. The constructor creates the addon class named in the plugin's
 * ManhuntAddon annotation and injects itself into that addon's link field. callMethod then sends a
 * named call by reflection, first to the addon and then to each registered responder. Responders
 * live in a mutable list that getCallResponders returns directly, and any MHCallListener among the
 * targets is also told of each dispatched call through __oncall.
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
import net.talretia.manhunt.api.build.ManhuntAddon;
import net.talretia.manhunt.api.communication.ClassNull;
import net.talretia.manhunt.api.communication.MHCallListener;
import net.talretia.manhunt.api.communication.MHCallResponder;
import net.talretia.manhunt.api.communication.OddValue;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public class AddonLink {

    private MHAddon addon;
    private Plugin plugin;
    private List<MHCallResponder> responders = new ArrayList<>();
    private String name;
    private String author;

    public AddonLink(String addon, Plugin plugin) {
        ManhuntAddon data = plugin.getClass().getAnnotation(ManhuntAddon.class);
        try {
            // The class needs a usable no-arg constructor and must be an MHAddon. Any failure here
            // is only logged, which leaves addon, name and author null, so a later getAddon()
            // returns null.
            this.addon = (MHAddon) Class.forName(addon).newInstance();
            // getDeclaredField looks only at MHAddon itself, so the link field must be declared
            // there. setAccessible lets it be written even if it is private.
            Field linkField = MHAddon.class.getDeclaredField("link");
            linkField.setAccessible(true);
            linkField.set(this.addon, this);

            this.plugin = plugin;
            this.name = data.name();
            this.author = data.author();
        } catch (Exception e) {
            Main.main.getServer().getConsoleSender().sendMessage
                    (ChatColor.RED + "[Manhunt Addon Initializer] Could not initialize/load addon \"" + data.name() + "\" by \"" + data.author() + "\" (Referenced class: \"" + data.value() + "\")");
            e.printStackTrace();
        }
    }

    public void clearCallResponders() {
        responders.clear();
    }

    public void addCallResponder(MHCallResponder responder) {
        responders.add(responder);
    }

    public void removeCallResponder(MHCallResponder responder) {
        responders.remove(responder);
    }

    public List<MHCallResponder> getCallResponders() {
        return responders;
    }

    public MHAddon getAddon() {
        return addon;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public String getName() {
        return name;
    }

    /**
     * The addon's listener hook runs before its method is invoked, while each responder's hook
     * runs after that responder's own invocation. Only the addon lookup uses exceptNotFound;
     * responders are always called with it off, so a missing method on a responder is skipped. An
     * IllegalArgumentException from the addon call propagates before any responder is reached.
     */
    public void callMethod(String name, Class<?>[] classes, Object[] args, boolean exceptNotFound, StackTraceElement caller) {
        if (addon instanceof MHCallListener) {
            ((MHCallListener) addon).__oncall(name, args, classes, caller);
        }

        callMethod(addon, name, classes, args, exceptNotFound);

        // Names in this list reach only the addon and skip every responder.
        if (addonclassonlymethods.contains(name)) {
            return;
        }

        for (MHCallResponder responder : responders) {
            callMethod(responder, name, classes, args, false);

            if (responder instanceof MHCallListener) {
                ((MHCallListener) responder).__oncall(name, args, classes, caller);
            }
        }
    }

    /**
     * Builds the parameter type array from each argument's runtime class; for example, passing "x"
     * and 3 gives {String.class, Integer.class}. A ClassNull passes null under an explicit type,
     * and an OddValue supplies a type that differs from its value's class. A bare null argument
     * fails at getClass().
     */
    public void callMethod(String name, StackTraceElement caller, boolean exceptNotFound, Object... args) {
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

            classList.add(arg.getClass());
            argValues[i] = arg;
        }

        Class[] classes = classList.toArray(new Class[0]);

        callMethod(name, classes, argValues, exceptNotFound, caller);
    }

    private StackTraceElement _resolveCaller() {
        try { throw new Exception(); }
        catch (Exception e) {
            return e.getStackTrace()[2];
        }
    }

    /**
     * getDeclaredMethod searches only the object's own class, not its superclasses, and matches
     * parameter types exactly, so an inherited method or one declared with a supertype parameter
     * is not found. Exceptions thrown inside the invoked method are printed, not rethrown.
     */
    private void callMethod(Object o, String name, Class<?>[] classes, Object[] args, boolean exceptNotFound) {
        Class<?> clazz = o.getClass();

        try {
            Method method = clazz.getDeclaredMethod(name, classes);
            method.setAccessible(true);
            method.invoke(o, args);
        } catch (NoSuchMethodException e) {
            if (exceptNotFound) {
                throw new IllegalArgumentException("could not find method \"" + name + "\" ( " + Arrays.toString(classes) + " ) in class \"" + clazz.getName() + "\"");
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            String str = "[!] could not invoke method \"" + name + "\" ( " + Arrays.toString(classes) + " ) in class \"" + clazz.getName() + "\"";
            System.out.println(str);
            e.printStackTrace();
        }
    }

    private static List<String> addonclassonlymethods = Arrays.asList(
            ""
    );

}
