/*
 * Drives the hunters' tracking compass while a game is running, as a Bukkit listener. Static maps
 * keyed by player UUID hold each hunter's chosen target, each speedrunner's last overworld portal
 * and each hunter's latest compass target. prepare must run before play: it sizes the selector
 * and, with a single speedrunner, assigns that runner to every hunter. A left click with the
 * compass opens the selector, and clicking a head there stores the target. A right click calls
 * track, which aims the compass. Every handler returns at once unless Main.inGame is set, and
 * addons hear of events through MHAddonRegistry.callForAll; some of those calls can cancel the
 * action.
 */
package net.talretia.manhunt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.talretia.manhunt.api.MHAddonRegistry;
import net.talretia.manhunt.api.ManhuntAPI;
import net.talretia.manhunt.api.build.MHAddon;
import net.talretia.manhunt.api.communication.MHCancelInterface;
import net.talretia.manhunt.api.communication.OddValue;
import net.talretia.manhunt.api.select.CompassInterface;
import net.talretia.manhunt.util.IReflectUtil;
import net.talretia.manhunt.util.math.Division;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class EventAdapter implements Listener, IReflectUtil {

    /**
     * Keyed by speedrunner UUID. It holds the location a runner left the overworld from through a
     * portal, and track falls back to it when the target is in the nether.
     */
    public static Map<UUID, Location> lastPortalPosition = new HashMap<>();

    /**
     * Keyed by hunter UUID; track updates this map and latestPointingAtPortal only after a
     * successful track.
     */
    public static Map<UUID, Location> latestCompassPosition = new HashMap<>();
    public static Map<UUID, Boolean> latestPointingAtPortal = new HashMap<>();

    /**
     * Divisor for the number of speedrunners when the page count of the selector is computed.
     */
    public static int selectoruisize = 45;
    public static int trackSelectorPages = 0;
    /**
     * Hunter UUID to the speedrunner that hunter's compass follows.
     */
    public static Map<UUID, Player> tracking = new HashMap<>();

    /**
     * With exactly one speedrunner, every hunter is pointed at that runner, so no selection is
     * needed.
     */
    public static void prepare() {
        calculateSelectorPages();

        if (Main.speedrunners.size() == 1) {
            for (Player hunter : Main.hunters) {
                tracking.put(hunter.getUniqueId(), Main.speedrunners.get(0));
            }
        }
    }

    public static void calculateSelectorPages() {
        // One is added to the count returned by Division.divideMod, so the page total is always
        // one more than that count.
        int pages = (int) Division.divideMod(Main.speedrunners.size(), selectoruisize).getCount();

        trackSelectorPages = pages + 1;
    }

    /**
     * The colour-stripped display name of the API's compass; isCompass compares item names against
     * it.
     */
    public static String compassName() {
        return ChatColor.stripColor(ManhuntAPI.compass().getItemMeta().getDisplayName());
    }

    /**
     * Rejects null stacks, stacks without meta and stacks that are not compasses. It then compares
     * the names with colours stripped, so a compass whose name text matches passes whatever its
     * colours.
     */
    public static boolean isCompass(ItemStack stack) {
        if (stack == null) return false;
        if (!stack.hasItemMeta()) return false;
        if (stack.getType() != Material.COMPASS) return false;
        return ChatColor.stripColor(stack.getItemMeta().getDisplayName())
                .equals(compassName());
    }

    /**
     * Picks a target position, lets addons change or cancel it, and on success writes it into the
     * compass as a lodestone. If the target is in the nether and the hunter is in the overworld,
     * it uses the runner's stored portal (only when pointToNetherPortal is on). If both are in a
     * world with the same name, it uses the runner's own location. Any other case leaves done
     * false, and the hunter is told the runner is untrackable.
     */
    public static void track(Player player, Player track, ItemStack compass) {
        boolean done = false;
        boolean pointingAtPortal = false;
        Location pos = null;

        // A null target returns without any message.
        if (track == null) {
            return;
        }

        if (
                track.getWorld().getEnvironment().equals(World.Environment.NETHER) &&
                        player.getWorld().getEnvironment().equals(World.Environment.NORMAL)
        ) {
            if (Configuration.pointToNetherPortal) {
                // This is null if the runner has not gone through a portal from the overworld
                // while a game was running.
                pos = lastPortalPosition.get(track.getUniqueId());
                pointingAtPortal = true;
                done = true;
            }
        } else if (track.getWorld().getName().equals(player.getWorld().getName())) {
            pos = track.getLocation();
            done = true;
        }

        CompassInterface compassInterface = new CompassInterface(pos, track, done, pointingAtPortal);
        MHAddonRegistry.callForAll("onCompassUsed", OddValue.ofPlayer(player), compassInterface, OddValue.ofItem(compass));

        if (compassInterface.isCancelled())
            return;

        // Addons may have replaced every value, including the target. The messages below use the
        // target returned by the interface.
        done = compassInterface.isValidAttempt();
        pointingAtPortal = compassInterface.isPointToPortal();
        pos = compassInterface.getLocation();
        track = compassInterface.getTracked();

        if (done) {
            CompassMeta meta = (CompassMeta) compass.getItemMeta();
            meta.setLodestone(pos);
            // Setting lodestone tracking to false keeps the compass pointing at pos even though no
            // lodestone block stands there.
            meta.setLodestoneTracked(false);
            compass.setItemMeta(meta);

            // Sends the changed item to the client.
            player.updateInventory();

            if (pointingAtPortal) {
                player.sendMessage(ChatColor.WHITE + "Compass is now pointing to " + ChatColor.DARK_PURPLE + track.getName() + "'s portal" + ChatColor.WHITE + "!");
            } else {
                player.sendMessage(ChatColor.WHITE + "Compass is now pointing to " + ChatColor.GOLD + track.getName() + ChatColor.WHITE + "!");
            }

            latestCompassPosition.put(player.getUniqueId(), pos);
            latestPointingAtPortal.put(player.getUniqueId(), pointingAtPortal);
        } else {
            player.sendMessage(ChatColor.RED + track.getName() + " is currently untrackable.");
        }
    }

    public static void openSelectorUI(Player player) {
        // The selector always opens on page 1. A null inventory means nothing is shown.
        Inventory inventory = ManhuntAPI.prepareSelectorInventory(player, 1);
        if (inventory != null) {
            player.openInventory(inventory);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!Main.inGame) return;

        // The selector view is recognised by a fragment of its title, and any other inventory is
        // left alone.
        if (!event.getView().getTitle().contains("✧ " + ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Select tracked.")) {
            return;
        }

        if (event.getCurrentItem() == null) {
            return;
        }

        // Cancelling the click keeps items from being taken out of the selector.
        event.setCancelled(true);
        Player clicked = (Player) event.getWhoClicked();
        ItemStack stack = event.getCurrentItem();

        if (!stack.hasItemMeta()) return;
        ItemMeta meta = stack.getItemMeta();

        // Red and lime panes both turn pages. The page number comes from the pane name, for
        // example "Page 2" becomes 2. Either pane then falls through to the head check below,
        // which returns.
        if (stack.getType() == Material.RED_STAINED_GLASS_PANE) {
            String pageText = ChatColor.stripColor(meta.getDisplayName());

            pageText = pageText.replace("Page ", "");
            int page = Integer.parseInt(pageText);

            Inventory inventory = ManhuntAPI.prepareSelectorInventory(clicked, page);
            clicked.openInventory(inventory);
        }

        if (stack.getType() == Material.LIME_STAINED_GLASS_PANE) {
            String pageText = ChatColor.stripColor(meta.getDisplayName());

            pageText = pageText.replace("Page ", "");
            int page = Integer.parseInt(pageText);

            Inventory inventory = ManhuntAPI.prepareSelectorInventory(clicked, page);
            clicked.openInventory(inventory);
        }

        if (!(stack.getType() == Material.PLAYER_HEAD)) {
            return;
        }

        SkullMeta skullMeta = (SkullMeta) stack.getItemMeta();
        Player player = (Player) skullMeta.getOwningPlayer();

        // Addons get the chance to veto the selection before it is stored.
        MHCancelInterface cancelInterface = new MHCancelInterface();
        MHAddonRegistry.callForAll("onSelectTracked", O_PLR(clicked), event, O_PLR(player), cancelInterface);

        if (cancelInterface.isCancelled()) {
            clicked.sendMessage(ChatColor.RED + "[!] The event was cancelled. ");
            return;
        }

        // The target is stored before track runs, so later right clicks reuse it even if this
        // first track fails.
        tracking.put(clicked.getUniqueId(), player);
        track(clicked, player, clicked.getInventory().getItemInMainHand());
        clicked.sendMessage("✧ You are now tracking " + ChatColor.AQUA + player.getName() + ChatColor.WHITE + "!");
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!Main.inGame) return;

        if (!Main.hunters.contains(event.getPlayer())) {
            return;
        }

        if (!isCompass(event.getItem())) {
            return;
        }

        // With a single speedrunner there is no choice to make, so the click rules below change.
        boolean srAlone = (Main.speedrunners.size() == 1);

        // with a single speedrunner there is nothing to select, so left clicks fall through to tracking
        if ((event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) && !srAlone) {
            openSelectorUI(event.getPlayer());
            return;
        }

        // Right clicks always track. When there is a single runner, any non-physical action tracks
        // too; for example, a left click in the air with one runner passes this check.
        if (!(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR || srAlone && event.getAction() != Action.PHYSICAL)) {
            return;
        }

        Player player = event.getPlayer();
        Player track = tracking.get(event.getPlayer().getUniqueId());

        if (track == null) {
            player.sendMessage(ChatColor.RED + "✧ You are not tracking anyone.");
            return;
        }

        track(player, track, event.getItem());
    }

    @EventHandler
    public void onPlayerPortal(PlayerPortalEvent event) {
        if (!Main.inGame) return;

        // Addons are told about every portal use during a game, including by hunters, before the
        // speedrunner filter.
        MHAddonRegistry.callForAll(this, "onPlayerPassThroughNetherPortal", event);

        if (Main.speedrunners.contains(event.getPlayer())) {
            // Only trips that start in the overworld are stored. The saved point is therefore the
            // overworld side of the portal, which is where a hunter in the overworld needs to go.
            if (!event.getFrom().getWorld().getEnvironment().equals(World.Environment.NORMAL)) return;
            lastPortalPosition.put(event.getPlayer().getUniqueId(), event.getFrom());
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (!Main.inGame) return;

        if (!Main.speedrunners.contains(event.getEntity())) {
            return;
        }

        Player player = event.getEntity();

        // Addons are notified before the runner is eliminated.
        MHAddonRegistry.callForAll("onPlayerDeath", OddValue.ofPlayer(player), OddValue.ofBool(true));

        ManhuntAPI.eliminate(player);

        // This reads aliveSpeedrunners after ManhuntAPI.eliminate has run. The game ends once no
        // runner is left.
        if (Main.aliveSpeedrunners.size() == 0) {
            ManhuntAPI.endGame(new MHAddon.GameEndCause(false, false, event.getEntity(), event, event.getEntity().getKiller()));
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        if (!Main.inGame) return;

        if (Main.hunters.contains(event.getPlayer())) {
            // A hunter who respawns gets Main.compass added back to the inventory.
            event.getPlayer().getInventory().addItem(Main.compass);
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        if (!Main.inGame) return;

        if (event.getEntity().getType().equals(EntityType.ENDER_DRAGON)) {
            MHCancelInterface cancelInterface = new MHCancelInterface();
            // A dragon kill means the speedrunners win. Addons can cancel the end through the
            // onGameEnd call, and then the game continues.
            MHAddonRegistry.callForAll("onGameEnd", new MHAddon.GameEndCause(false, true, null, event, event.getEntity().getKiller()), cancelInterface);
            if (cancelInterface.isCancelled()) {
                return;
            }

            // Clearing the flag makes every handler in this class return early from now on.
            Main.inGame = false;

            for (Player player : Main.hunters) {
                player.sendMessage(ChatColor.RED + "The speedrunners have won the manhunt!");
                PacketAPI.sendTitle(
                        player,
                        ChatColor.RED + "The Manhunt has ended.",
                        ChatColor.WHITE + "The " + ChatColor.GREEN + "Speedrunners" + ChatColor.WHITE + " have won the Manhunt.",
                        10, 40, 10
                );
            }

            for (Player player : Main.speedrunners) {
                player.sendMessage(ChatColor.GREEN + "The speedrunners have won the manhunt.");
                PacketAPI.sendTitle(
                        player,
                        ChatColor.GREEN + "The Manhunt has ended.",
                        ChatColor.WHITE + "The " + ChatColor.GREEN + "Speedrunners" + ChatColor.WHITE + " have won the Manhunt.",
                        10, 40, 10
                );
            }
        }
    }

}
