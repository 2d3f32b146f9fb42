/*
 * Handles the /mhconfig command, which reads, writes or reloads the settings held in
 * Configuration. Set and get find a field by name through reflection on Configuration. Set also
 * converts the text argument to the field's type, then calls Configuration.save and reports the
 * change to MHAddonRegistry.callForAll under onConfigChanged. Reload rereads the plugin config
 * file, rebinds Configuration.config and calls Configuration.reload before notifying addons the
 * same way.
 */
package net.talretia.manhunt.commands;

import java.lang.reflect.Field;

import net.talretia.manhunt.Configuration;
import net.talretia.manhunt.Main;
import net.talretia.manhunt.Util;
import net.talretia.manhunt.api.MHAddonRegistry;
import net.talretia.manhunt.util.IReflectUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ConfigCommand implements CommandExecutor, Util, IReflectUtil {

    /* /
    Commands:
     - mhconfig set <key> <value>
     - mhconfig get <key>
     - mhconfig reload
     / */

    /**
     * This method is executed whenever the command is invoked.
     *
     * @param sender  Source of the command
     * @param cmd     Command which was executed
     * @param label   Alias of the command which was used
     * @param args    Passed command arguments
     * @return boolean
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A configured permission of exactly "_" turns the check off, so any sender may run the
        // command.
        if (!Configuration.powerCommandPermission.equals("_")) {
            if (!sender.hasPermission(Configuration.powerCommandPermission)) {
                sender.sendMessage(ChatColor.RED + "You do not have permission to do that!");
                return false;
            }
        }

        // With one argument the usage line is still sent but execution continues, so a lone
        // "reload" works; only an empty argument list stops here.
        if (args.length < 2) {
            sender.sendMessage(format("&c&b - Usage: &c/mhconfig <set|get|reload> [key] [value]", '&'));
            if (args.length == 0) {
                return false;
            }
        }

        if (args[0].equals("set")) {
            if (args.length < 3) {
                sender.sendMessage(format("&c&b - Usage: &c/mhconfig set <key> <value>", '&'));
                return false;
            }

            try {
                // getDeclaredField needs the exact, case-sensitive name of a field declared in
                // Configuration; an unknown key throws NoSuchFieldException, which is caught
                // below.
                Field field = Configuration.class.getDeclaredField(args[1]);

                Object value = args[2];

                // Only the wrapper types Boolean, Integer, Long, Float and Double are converted;
                // any other field type receives the raw string. For Boolean, only the exact text
                // "true" gives true, so "yes" or "True" store false.
                if (field.getType() == Boolean.class) {
                    value = args[2].equals("true");
                }

                if (field.getType() == Integer.class) {
                    // A non-numeric value such as "ten" throws NumberFormatException here, before
                    // the field is written.
                    value = Integer.parseInt(args[2]);
                }

                if (field.getType() == Long.class) {
                    value = Long.parseLong(args[2]);
                }

                if (field.getType() == Float.class) {
                    value = Float.parseFloat(args[2]);
                }

                if (field.getType() == Double.class) {
                    value = Double.parseDouble(args[2]);
                }

                // setAccessible lets the reflective write succeed even when the field is not
                // public.
                field.setAccessible(true);
                field.set(this, value);
                MHAddonRegistry.callForAll(this, "onConfigChanged", new Object[]{"set", args[1], ODD(Object.class, value)});
            } catch (NoSuchFieldException e) {
                sender.sendMessage(format("&c&b - Not a valid configuration key.", '&'));
            } catch (NumberFormatException e) {
                sender.sendMessage(format("&c&b - Not a valid number.", '&'));
            } catch (IllegalAccessException e) {
                sender.sendMessage(format("&c&b - Could not update configuration.", '&'));
                e.printStackTrace();
            }

            // Configuration.save runs after the try in every case, including when the key or the
            // number was rejected.
            Configuration.save();
        } else if (args[0].equals("reload")) {
            Main.main.reloadConfig();
            // reloadConfig replaces the plugin's configuration object, so the reference in
            // Configuration.config must be fetched again before Configuration.reload runs.
            Configuration.config = Main.main.getConfig();
            Configuration.reload();
            MHAddonRegistry.callForAll(this, "onConfigChanged", new Object[]{"reload", NULL(String.class), NULL(Object.class)});
        } else if (args[0].equals("get")) {
            if (args.length < 2) {
                sender.sendMessage(format("&c&b - Usage: &c/mhconfig get <key>", '&'));
                return false;
            }

            try {
                Field field = Configuration.class.getDeclaredField(args[1]);
                field.setAccessible(true);
                Object value = field.get(this);

                sender.sendMessage(format("&b&lConfiguration[" + args[1] + "] = &a" + value, '&'));
            } catch (NoSuchFieldException e) {
                sender.sendMessage(format("&c&b - Not a valid configuration key.", '&'));
            } catch (IllegalAccessException e) {
                sender.sendMessage(format("&c&b - Could not get configuration.", '&'));
                e.printStackTrace();
            }
        }

        // Returning true, even for an unrecognised subcommand, keeps Bukkit from also printing the
        // usage text from plugin.yml.
        return true;
    }

}
