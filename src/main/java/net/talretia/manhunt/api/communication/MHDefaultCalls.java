/*
 * Declares every game callback an addon can receive, each with an empty default, so an implementer
 * overrides only the events it handles. Callbacks that take an MHCancelInterface let a handler
 * vote to cancel the action, while the others only report what happened.
 */
package net.talretia.manhunt.api.communication;

import net.talretia.manhunt.api.build.MHAddon;
import net.talretia.manhunt.api.select.CompassInterface;
import net.talretia.manhunt.api.select.PlayerStartCancelInterface;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public interface MHDefaultCalls {

    /**
     * operation is a free-form string, so handlers must compare it by value.
     */
    default void onSpeedrunnersModified(String operation, Player player, MHCancelInterface i) {}
    default void onHuntersModified(String operation, Player player, MHCancelInterface i) {}
    default void onPlayerStart(Player player, boolean isSpeedrunner, PlayerStartCancelInterface i) {}
    default void onCompassUsed(Player by, CompassInterface i, ItemStack compass) {}
    default void onTrackingSelectorPrepared(Player by, Inventory inventory, int page, MHCancelInterface i) {}
    default void onSelectTracked(Player by, InventoryClickEvent event, Player selected, MHCancelInterface cancelInterface) {}
    /**
     * Gets no cancel interface, unlike onPlayerEliminated, so a handler can observe the death but
     * not stop it.
     */
    default void onPlayerDeath(Player died, boolean speedrunner) {}
    default void onPlayerEliminated(Player died, MHCancelInterface i) {}
    default void onPlayerPassThroughNetherPortal(PlayerPortalEvent event) {}
    default void onGameStart() {}
    /**
     * Receives the GameEndCause, whose isValid lets a handler check the ending before it votes.
     */
    default void onGameEnd(MHAddon.GameEndCause cause, MHCancelInterface i) {}
    default void onConfigChanged(String operation, String key, Object value) {}

}
