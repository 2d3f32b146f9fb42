/*
 * Handles the /speedrunner command, which changes or lists the speedrunner team in
 * Main.speedrunners, following the same steps as the hunter command. Add, remove, reset and addall
 * first pass a new MHCancelInterface to addons via MHAddonRegistry.callForAll under
 * onSpeedrunnersModified. They change the team, reply and broadcast only if it was not cancelled.
 * Get builds a coloured list of names or reports that the team is empty.
 */
package net.talretia.manhunt.commands;

import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.talretia.manhunt.Configuration;
import net.talretia.manhunt.Main;
import net.talretia.manhunt.api.MHAddonRegistry;
import net.talretia.manhunt.api.communication.ClassNull;
import net.talretia.manhunt.api.communication.MHCancelInterface;
import net.talretia.manhunt.api.communication.OddValue;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpeedrunnerCommand implements CommandExecutor {

    /**
     * Announces each successful team change to the server after the sender's own reply.
     */
    private static void broadcast(String msg) {
        Bukkit.getServer().broadcastMessage(msg);
    }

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
        // A configured permission of "_" lets every sender through.
        if (!Configuration.teamCommandPermission.equals("_")) {
            if (!sender.hasPermission(Configuration.teamCommandPermission)) {
                sender.sendMessage(ChatColor.RED + "You don't have permission.");
                return false;
            }
        }

        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "Usage: /speedrunner <add|remove|reset|get|addall> [player (none = yourself)]");
            return false;
        }

        // Starts as null because the console branches below send a message without assigning or
        // returning, and the variable must be definitely assigned before the null check.
        Player player = null;
        List<String> argList = Arrays.asList(args);
        switch (args[0]) {
            case "add":
                if (args.length == 1) {
                    if (sender instanceof Player) {
                        player = (Player) sender;
                    } else {
                        // player stays null, so the null check below also fires and the console
                        // receives a second message before false is returned.
                        sender.sendMessage(ChatColor.RED + "Can't set you as speedrunner as you are not a player.");
                    }
                } else {
                    // getPlayer yields null when no online player matches args[1].
                    player = Main.main.getServer().getPlayer(args[1]);
                }

                if (player == null) {
                    sender.sendMessage(ChatColor.RED + "Player does not exist.");
                    return false;
                }

                // The team is changed only after addons have had the chance to cancel; the same
                // pattern repeats for every changing subcommand.
                MHCancelInterface cancelInterface = new MHCancelInterface();
                MHAddonRegistry.callForAll(this, "onSpeedrunnersModified",
                        new Object[]{"add", OddValue.ofPlayer(player), cancelInterface});
                if (cancelInterface.isCancelled()) {
                    sender.sendMessage(ChatColor.RED + "The event was cancelled.");
                    return false;
                }

                // "-s" moves the player out of the hunter team once no addon has cancelled.
                if (argList.contains("-s")) {
                    Main.hunters.remove(player);
                }

                Main.speedrunners.add(player);

                sender.sendMessage(ChatColor.GREEN + "Successfully added player " + player.getName() + " to the speedrunner team.");
                broadcast(ChatColor.WHITE + " \u00bb Player " + ChatColor.GOLD + player.getName() + ChatColor.WHITE + " was added to the speedrunner team.");
                break;

            case "remove":
                if (args.length == 1) {
                    if (sender instanceof Player) {
                        player = (Player) sender;
                    } else {
                        // As with add, the console falls through to the null check below.
                        sender.sendMessage(ChatColor.RED + "Can't unset you as speedrunner as you are not a player.");
                    }
                } else {
                    player = Main.main.getServer().getPlayer(args[1]);
                }

                if (player == null) {
                    sender.sendMessage(ChatColor.RED + "Player does not exist.");
                    return false;
                }

                cancelInterface = new MHCancelInterface();
                MHAddonRegistry.callForAll(this, "onSpeedrunnersModified",
                        new Object[]{"remove", OddValue.ofPlayer(player), cancelInterface});
                if (cancelInterface.isCancelled()) {
                    sender.sendMessage(ChatColor.RED + "The event was cancelled.");
                    return false;
                }

                // Removing a player who is not on the team changes nothing, yet the success
                // messages are still sent.
                Main.speedrunners.remove(player);

                sender.sendMessage(ChatColor.GREEN + "Successfully removed the player from the speedrunner team.");
                broadcast(ChatColor.WHITE + " \u00bb Player " + ChatColor.GOLD + player.getName() + ChatColor.WHITE + " was removed from the speedrunner team.");
                break;

            case "get":
                // Each name is appended with WHITE, ", " and GREEN, with two characters per colour
                // code. For runners A and B, the tail "B§f, §a" loses its last four characters,
                // leaving "B§f" before the closing period.
                StringBuilder builder = new StringBuilder(ChatColor.WHITE + "The speedrunner team: " + ChatColor.GREEN);
                for (Player speedrunner : Main.speedrunners) {
                    builder.append(speedrunner.getName()).append(ChatColor.WHITE).append(", ").append(ChatColor.GREEN);
                }
                builder.delete(builder.length() - 4, builder.length());
                builder.append(ChatColor.WHITE + ".");

                // With an empty team the built text is not used, so the delete that cut into the
                // header does no harm.
                if (Main.speedrunners.size() == 0) {
                    sender.sendMessage(ChatColor.RED + "No speedrunners set.");
                } else {
                    sender.sendMessage(builder.toString());
                }
                break;

            case "reset":
                cancelInterface = new MHCancelInterface();
                MHAddonRegistry.callForAll(this, "onSpeedrunnersModified",
                        new Object[]{"reset", new ClassNull(Player.class), cancelInterface});
                if (cancelInterface.isCancelled()) {
                    sender.sendMessage(ChatColor.RED + "The event was cancelled.");
                    return false;
                }

                Main.speedrunners.clear();

                sender.sendMessage(ChatColor.GREEN + "Successfully reset the speedrunner team.");
                broadcast(ChatColor.WHITE + " \u00bb The speedrunner team was reset. ");
                break;

            case "addall":
                cancelInterface = new MHCancelInterface();
                MHAddonRegistry.callForAll(this, "onSpeedrunnersModified",
                        new Object[]{"addall", new ClassNull(Player.class), cancelInterface});
                if (cancelInterface.isCancelled()) {
                    sender.sendMessage(ChatColor.RED + "The event was cancelled.");
                    return false;
                }

                // addall takes every online player without removing anyone from the hunter team.
                Main.speedrunners.addAll(Bukkit.getOnlinePlayers());

                sender.sendMessage(ChatColor.GREEN + "Successfully added everyone to the speedrunner team.");
                broadcast(ChatColor.WHITE + " \u00bb Multiple people were added to the speedrunner team. ");
                break;
        }

        // Unknown subcommands fall through to here and return true with no reply.
        return true;
    }
}
