/*
 * Answers a test command whose first argument picks an action; each case calls ManhuntAPI or a
 * Manhunt utility and reports back to the sender, and mh_provide hands TestAddon's Responder to
 * the first loaded addon.
 */
package net.talretia.manhunt.testaddon;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.talretia.manhunt.Util;
import net.talretia.manhunt.api.MHPluginAddonManager;
import net.talretia.manhunt.api.ManhuntAPI;
import net.talretia.manhunt.api.build.MHAddonProvider;
import net.talretia.manhunt.api.communication.OddValue;
import net.talretia.manhunt.api.internal.ParallelScheduler;
import net.talretia.manhunt.util.IReflectUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The test addon: its addon prints the hooks, and /mhapi calls ManhuntAPI and the plug-in's
 * utilities for the input it is given.
 */
@MHAddonProvider(value = "net.talretia.manhunt.testaddon.TestAddon", name = "TestAddon", author = "Manhunt tests")
public class TestAddonPlugin extends JavaPlugin {

    /**
     * List.get(0) throws IndexOutOfBoundsException when no addon is loaded.
     */
    private void mh_provide(MHPluginAddonManager manager) {
        manager.getLoadedAddons().get(0).addCallResponder(new TestAddon.Responder());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false makes Bukkit reply with the command's usage, as the default case does
        // for unknown actions.
        if (args.length == 0) return false;
        // For "track A B", player is A and other is B; gradient, pool and call read args[1] as
        // text instead.
        Player player = args.length > 1 ? Bukkit.getServer().getPlayer(args[1]) : null;
        Player other = args.length > 2 ? Bukkit.getServer().getPlayer(args[2]) : null;
        switch (args[0]) {
            case "teams":
                sender.sendMessage("hunters " + names(ManhuntAPI.getHunters()) + ", speedrunners " + names(ManhuntAPI.getSpeedrunners())
                        + ", alive " + names(ManhuntAPI.getAliveSpeedrunners()) + ", in game " + ManhuntAPI.inGame());
                break;
            case "track":
                ManhuntAPI.forceSetTracked(player, other);
                ManhuntAPI.forceTrack(player, other);
                sender.sendMessage(player.getName() + " tracks " + ManhuntAPI.getTrackedBy(player).getName() + ", compass at " + ManhuntAPI.getLatestCompassPosition(player));
                break;
            case "title":
                // Fewer than three arguments throw ArrayIndexOutOfBoundsException here; a missing
                // subtitle becomes empty.
                ManhuntAPI.sendTitle(player, args[2], args.length > 3 ? args[3] : "", 10, 40, 10);
                break;
            case "packet":
                Class<?> packetClass = ManhuntAPI.getNMSClass("Packet");
                // The proxy implements the server's Packet interface and returns null from every
                // method but toString, so "packet A hi" sends a packet that prints as "Packet hi".
                ManhuntAPI.sendPacket(player, Proxy.newProxyInstance(packetClass.getClassLoader(), new Class<?>[] {packetClass},
                        (proxy, method, methodArgs) -> method.getName().equals("toString") ? "Packet " + args[2] : null));
                break;
            case "broadcast":
                ManhuntAPI.broadcastExcl(args[2], player);
                break;
            case "sync":
            case "async":
                // Both cases share this task; its reply names the thread that callsync or
                // callasync used.
                Runnable task = () -> sender.sendMessage(args[0] + " task ran on " + Thread.currentThread().getName());
                if (args[0].equals("sync")) ManhuntAPI.callsync(task);
                else ManhuntAPI.callasync(task);
                break;
            case "gradient":
                // Swapping § for & shows the colour codes as text instead of applying them.
                sender.sendMessage(Util.color.shift(args[1], 0f, 1f, 1f, 0.1f, 0f, 0f).replace('\u00a7', '&'));
                break;
            case "pool":
                List<Runnable> tasks = new ArrayList<>();
                // A non-numeric count throws NumberFormatException.
                int count = Integer.parseInt(args[1]);
                for (int i = 0; i < count; i++) tasks.add(() -> { });
                ParallelScheduler.iShared().scheduleAsync(tasks).execute(true, false, () -> sender.sendMessage("pool: all " + count + " tasks done"));
                break;
            case "call":
                // An int value makes substring(int) match: "call manhunt 3" replies
                // "manhunt".substring(3) = hunt.
                Object result = IReflectUtil.argumentTypes(OddValue.ofInt(Integer.parseInt(args[2]))).invoke("substring", args[1], String.class);
                sender.sendMessage("\"" + args[1] + "\".substring(" + args[2] + ") = " + result);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Gives List.toString of the names, e.g. [A, B], or [] for none.
     */
    private static String names(List<Player> players) {
        List<String> names = new ArrayList<>();
        for (Player player : players) names.add(player.getName());
        return names.toString();
    }
}
