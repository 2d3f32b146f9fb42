/*
 * Handles the command that stops a running Manhunt. After the permission and running-game checks,
 * it passes addons a MHAddon.GameEndCause and a fresh MHCancelInterface through
 * MHAddonRegistry.callForAll under onGameEnd. Only if the event was not cancelled does it clear
 * Main.inGame and tell each hunter and speedrunner by chat message and PacketAPI title.
 */
package net.talretia.manhunt.commands;

import net.talretia.manhunt.Configuration;
import net.talretia.manhunt.Main;
import net.talretia.manhunt.PacketAPI;
import net.talretia.manhunt.api.MHAddonRegistry;
import net.talretia.manhunt.api.build.MHAddon;
import net.talretia.manhunt.api.communication.MHCancelInterface;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StopCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A configured permission of "_" disables this check.
        if (!Configuration.powerCommandPermission.equals("_")) {
            if (!sender.hasPermission(Configuration.powerCommandPermission)) {
                sender.sendMessage(ChatColor.RED + "You don't have permission.");
                return false;
            }
        }

        if (!Main.inGame) {
            sender.sendMessage(ChatColor.RED + "Manhunt has already been stopped.");
            return false;
        }

        MHCancelInterface cancelInterface = new MHCancelInterface();
        // Addons are asked before any state changes, so a cancellation leaves the game running
        // with Main.inGame still true.
        MHAddonRegistry.callForAll(this, "onGameEnd",
                new Object[]{new MHAddon.GameEndCause(true, false, null, null, null),
                             cancelInterface});
        if (cancelInterface.isCancelled()) {
            sender.sendMessage(ChatColor.RED + "The event was cancelled.");
            return false;
        }

        // The flag is cleared before the notices go out, so the game already counts as stopped
        // while players are being told.
        Main.inGame = false;

        for (Player player : Main.hunters) {
            player.sendMessage(ChatColor.RED + "The Manhunt has been stopped.");
            PacketAPI.sendTitle(player,
                    ChatColor.RED + "The Manhunt has been stopped.",
                    "",
                    10, 40, 10);
        }

        // A player listed in both teams receives the notice once for each team.
        for (Player player : Main.speedrunners) {
            player.sendMessage(ChatColor.RED + "The Manhunt has been stopped.");
            PacketAPI.sendTitle(player,
                    ChatColor.RED + "The Manhunt has been stopped.",
                    "",
                    10, 40, 10);
        }

        sender.sendMessage(ChatColor.GREEN + "Successfully stopped the Manhunt.");

        return true;
    }
}
