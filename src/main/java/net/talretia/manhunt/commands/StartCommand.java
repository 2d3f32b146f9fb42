/*
 * Handles the command that starts a Manhunt after three checks, in this order: the sender's
 * permission, that no game is already running, and that both the hunter and speedrunner teams have
 * members. It then calls ManhuntAPI.startGame, passing true when "-silent" appears anywhere among
 * the arguments.
 */
package net.talretia.manhunt.commands;

import java.util.Arrays;
import java.util.List;

import net.talretia.manhunt.Configuration;
import net.talretia.manhunt.Main;
import net.talretia.manhunt.api.ManhuntAPI;
import net.talretia.manhunt.util.IReflectUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class StartCommand implements CommandExecutor, IReflectUtil {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The value "_" switches the permission check off.
        if (!Configuration.powerCommandPermission.equals("_")) {
            if (!sender.hasPermission(Configuration.powerCommandPermission)) {
                sender.sendMessage(ChatColor.RED + "You don't have permission.");
                return false;
            }
        }

        if (Main.inGame) {
            sender.sendMessage(ChatColor.RED + "Manhunt has already been started.");
            return false;
        }

        // Either team being empty is enough to refuse the start.
        if (Main.hunters.isEmpty() || Main.speedrunners.isEmpty()) {
            sender.sendMessage(ChatColor.RED + "Hunter and/or speedrunner teams are not set.");
            return false;
        }

        List<String> argList = Arrays.asList(args);
        ManhuntAPI.startGame(argList.contains("-silent"));

        sender.sendMessage(ChatColor.GREEN + "Successfully started Manhunt.");

        return true;
    }
}
