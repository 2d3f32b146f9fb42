/*
 * Logs each Manhunt hook this addon receives and lets tests cancel chosen ones: record formats a
 * hook name with its arguments into one line, stores it and prints it to the console, and hook
 * does the same for hooks carrying a cancel handle, then cancels if cancel holds that exact name.
 * Both collections are static, so a test fills cancel, triggers game actions, then reads calls.
 */
package net.talretia.manhunt.testaddon;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.talretia.manhunt.api.build.MHAddon;
import net.talretia.manhunt.api.communication.MHCallResponder;
import net.talretia.manhunt.api.communication.MHCancelInterface;
import net.talretia.manhunt.api.select.CompassInterface;
import net.talretia.manhunt.api.select.PlayerStartCancelInterface;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Prints every hook it gets and keeps it in calls; a hook named in cancel is cancelled.
 */
public class TestAddon extends MHAddon {

    /**
     * CopyOnWriteArrayList, so tests can iterate a snapshot while hooks append, without
     * ConcurrentModificationException.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static final Set<String> cancel = ConcurrentHashMap.newKeySet();

    /**
     * Players print by name; null, strings, numbers, booleans and Locations print by value;
     * anything else prints by simple class name, so onPlayerStart for Alex gives "onPlayerStart
     * Alex true" and an ItemStack argument shows as "ItemStack".
     */
    static void record(String hook, Object... args) {
        StringBuilder line = new StringBuilder(hook);
        for (Object arg : args) {
            boolean plain = arg == null || arg instanceof String || arg instanceof Number || arg instanceof Boolean || arg instanceof Location;
            line.append(' ').append(arg instanceof Player ? ((Player) arg).getName() : plain ? arg : arg.getClass().getSimpleName());
        }
        calls.add(line.toString());
        // Needs Bukkit's server to be set before any hook runs.
        Bukkit.getServer().getConsoleSender().sendMessage("[TestAddon] " + line);
    }

    /**
     * The line is recorded before cancelling, so cancelled hooks still appear in calls.
     */
    private void hook(String hook, MHCancelInterface i, Object... args) {
        record(hook, args);
        if (cancel.contains(hook)) i.setCancelled(this, true);
    }

    @Override
    public void onLoad() { record("onLoad"); }
    @Override
    public void onLoaded() { record("onLoaded"); }
    @Override
    public void onEnabled() { record("onEnabled"); }

    public void onSpeedrunnersModified(String operation, Player player, MHCancelInterface i) { hook("onSpeedrunnersModified", i, operation, player); }
    public void onHuntersModified(String operation, Player player, MHCancelInterface i) { hook("onHuntersModified", i, operation, player); }
    public void onPlayerStart(Player player, boolean isSpeedrunner, PlayerStartCancelInterface i) { hook("onPlayerStart", i, player, isSpeedrunner); }
    /**
     * Logs the tracked target and location from the interface, not the compass item.
     */
    public void onCompassUsed(Player by, CompassInterface i, ItemStack compass) { hook("onCompassUsed", i, by, i.getTracked(), i.getLocation()); }
    public void onTrackingSelectorPrepared(Player by, Inventory inventory, int page, MHCancelInterface i) { hook("onTrackingSelectorPrepared", i, by, page); }
    public void onSelectTracked(Player by, InventoryClickEvent event, Player selected, MHCancelInterface i) { hook("onSelectTracked", i, by, selected); }
    public void onPlayerDeath(Player died, boolean speedrunner) { record("onPlayerDeath", died, speedrunner); }
    public void onPlayerEliminated(Player died, MHCancelInterface i) { hook("onPlayerEliminated", i, died); }
    public void onPlayerPassThroughNetherPortal(PlayerPortalEvent event) { record("onPlayerPassThroughNetherPortal", event.getPlayer(), event.getFrom()); }
    public void onGameStart() { record("onGameStart"); }
    /**
     * Logs two booleans, e.g. "onGameEnd false true" for a game not ended by command that the
     * speedrunners won.
     */
    public void onGameEnd(GameEndCause cause, MHCancelInterface i) { hook("onGameEnd", i, cause.wasByCommand(), cause.speedrunnersWon()); }
    public void onConfigChanged(String operation, String key, Object value) { record("onConfigChanged", operation, key, value); }

    /**
     * Added to the addon's link in mh_provide.
     */
    public static class Responder implements MHCallResponder {
        /**
         * The "responder" prefix keeps this line apart from the addon's own onGameStart.
         */
        void onGameStart() { record("responder onGameStart"); }
    }
}
