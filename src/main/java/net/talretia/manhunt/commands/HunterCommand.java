/*
 * Handles the /hunter command, which changes or lists the hunter team kept in Main.hunters. Each
 * changing subcommand (add, remove, reset, addall) first passes a new MHCancelInterface to addons
 * through MHAddonRegistry.callForAll under onHuntersModified. Only when it is not cancelled
 * afterwards does the subcommand change the team, reply to the sender and broadcast to the server.
 * The get subcommand only reads the team and builds a coloured list.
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

public class HunterCommand implements CommandExecutor {

    /**
     * Used for the server-wide announcement that follows each successful team change.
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
        // As in the other commands, the value "_" disables the permission check.
        if (!Configuration.teamCommandPermission.equals("_")) {
            if (!sender.hasPermission(Configuration.teamCommandPermission)) {
                sender.sendMessage(ChatColor.RED + "You don't have permission.");
                return false;
            }
        }

        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "Usage: /hunter <add|remove|reset|get> [player (none = yourself)]");
            return false;
        }

        Player player;
        // The list view lets flags such as "-s" be found at any position in the arguments.
        List<String> argList = Arrays.asList(args);
        switch (args[0]) {
            case "add":
                // With no name given, the sender acts on itself; the console is not a Player and
                // is refused.
                if (args.length == 1) {
                    if (sender instanceof Player) {
                        player = (Player) sender;
                    } else {
                        sender.sendMessage(ChatColor.RED + "Can't set you as hunter as you are not a player.");
                        return false;
                    }
                } else {
                    // getPlayer returns null when no online player matches the name, and the next
                    // check turns that into an error.
                    player = Main.main.getServer().getPlayer(args[1]);
                }

                if (player == null) {
                    sender.sendMessage(ChatColor.RED + "Player does not exist.");
                    return false;
                }

                // A fresh cancel object is made for each call; addons receive it together with the
                // action name and the player, and the team changes only if isCancelled is still
                // false afterwards.
                MHCancelInterface cancelInterface = new MHCancelInterface();
                MHAddonRegistry.callForAll(this, "onHuntersModified",
                        new Object[]{"add", OddValue.ofPlayer(player), cancelInterface});
                if (cancelInterface.isCancelled()) {
                    sender.sendMessage(ChatColor.RED + "The event was cancelled.");
                    return false;
                }

                // With "-s" the player is first taken off the speedrunner team, so the move
                // happens only after addons have allowed it.
                if (argList.contains("-s")) {
                    Main.speedrunners.remove(player);
                }

                Main.hunters.add(player);

                sender.sendMessage(ChatColor.GREEN + "Successfully added player " + player.getName() + " to the hunter team.");
                broadcast(ChatColor.WHITE + " \u00bb Player " + ChatColor.GOLD + player.getName() + ChatColor.WHITE + " was added to the hunter team.");
                break;

            case "remove":
                if (args.length == 1) {
                    if (sender instanceof Player) {
                        player = (Player) sender;
                    } else {
                        sender.sendMessage(ChatColor.RED + "Can't unset you as hunter as you are not a player.");
                        return false;
                    }
                } else {
                    player = Main.main.getServer().getPlayer(args[1]);
                }

                if (player == null) {
                    sender.sendMessage(ChatColor.RED + "Player does not exist.");
                    return false;
                }

                cancelInterface = new MHCancelInterface();
                MHAddonRegistry.callForAll(this, "onHuntersModified",
                        new Object[]{"remove", OddValue.ofPlayer(player), cancelInterface});
                if (cancelInterface.isCancelled()) {
                    sender.sendMessage(ChatColor.RED + "The event was cancelled.");
                    return false;
                }

                // Removal runs after the cancel check; a player who is not on the team leaves it
                // unchanged, but the success messages are still sent.
                Main.hunters.remove(player);

                sender.sendMessage(ChatColor.GREEN + "Successfully removed player " + player.getName() + " from the hunter team.");
                broadcast(ChatColor.WHITE + " \u00bb Player " + ChatColor.GOLD + player.getName() + ChatColor.WHITE + " was removed from the hunter team.");
                break;

            case "reset":
                cancelInterface = new MHCancelInterface();
                // Reset and addall name no single player, so a ClassNull built from Player.class
                // is passed in the player slot.
                MHAddonRegistry.callForAll(this, "onHuntersModified",
                        new Object[]{"reset", new ClassNull(Player.class), cancelInterface});
                if (cancelInterface.isCancelled()) {
                    sender.sendMessage(ChatColor.RED + "The event was cancelled.");
                    return false;
                }

                Main.hunters.clear();

                sender.sendMessage(ChatColor.GREEN + "Successfully reset the hunter team.");
                broadcast(ChatColor.WHITE + " \u00bb The hunter team was reset. ");
                break;

            case "get":
                // Each name is followed by WHITE, ", " and RED, and every ChatColor renders as two
                // characters. For hunters A and B the text ends "A§f, §cB§f, §c"; deleting the
                // last four characters leaves "…B§f" before the closing period.
                StringBuilder builder = new StringBuilder(ChatColor.WHITE + "The hunter team: " + ChatColor.RED);

                for (Player hunter : Main.hunters) {
                    builder
                    .append(hunter.getName())
                    .append(ChatColor.WHITE)
                    .append(", ")
                    .append(ChatColor.RED);
                }

                // strip the trailing separator
                builder.delete(builder.length() - 4, builder.length());
                builder.append(ChatColor.WHITE + ".");

                String msg = builder.toString();

                // With no hunters the built text is discarded, so the delete that cut into the
                // header does no harm.
                if (Main.hunters.size() == 0) {
                    msg = ChatColor.WHITE + "The hunter team: " + ChatColor.DARK_AQUA + "There are currently not hunters.";
                }

                sender.sendMessage(msg);
                break;

            case "addall":
                cancelInterface = new MHCancelInterface();
                MHAddonRegistry.callForAll(this, "onHuntersModified",
                        new Object[]{"addall", new ClassNull(Player.class), cancelInterface});
                if (cancelInterface.isCancelled()) {
                    sender.sendMessage(ChatColor.RED + "The event was cancelled.");
                    return false;
                }

                // Adds every online player, including anyone already on the speedrunner team,
                // because addall does no "-s" handling.
                Main.hunters.addAll(Bukkit.getOnlinePlayers());

                sender.sendMessage(ChatColor.GREEN + "Successfully added everyone to the hunter team.");
                broadcast(ChatColor.WHITE + " \u00bb Multiple people were added to the hunter team. ");
                break;
        }

        // An unknown subcommand matches no case and ends here with true and no reply.
        return true;
    }
}
