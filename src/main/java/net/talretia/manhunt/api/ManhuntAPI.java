package net.talretia.manhunt.api;

import java.util.List;
import java.util.function.Consumer;

import net.talretia.manhunt.Configuration;
import net.talretia.manhunt.EventAdapter;
import net.talretia.manhunt.Main;
import net.talretia.manhunt.PacketAPI;
import net.talretia.manhunt.Util;
import net.talretia.manhunt.api.build.MHAddon;
import net.talretia.manhunt.api.communication.MHCancelInterface;
import net.talretia.manhunt.api.communication.OddValue;
import net.talretia.manhunt.api.select.PlayerStartCancelInterface;
import net.talretia.manhunt.util.IReflectUtil;
import net.talretia.manhunt.util.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;

/**
 * Utility class mostly mirroring what can be
 * called with the Main class but sometimes with
 * more functional names.
 */
@SuppressWarnings("unused")
public class ManhuntAPI implements IReflectUtil {

    /// PLAYER GROUPS

    // get list of all speedrunners
    public static List<Player> getSpeedrunners() {
        return Main.speedrunners;
    }

    // add a player to the runner list
    public static void addSpeedrunner(Player player) {
        Main.speedrunners.add(player);
    }

    // remove a player from the runner list
    public static void removeSpeedrunner(Player player) {
        Main.speedrunners.remove(player);
    }

    // reset the runner list
    public static void resetSpeedrunners() {
        Main.speedrunners.clear();
    }

    // get list of all hunters
    public static List<Player> getHunters() {
        return Main.hunters;
    }

    // add a player to the hunter list
    public static void addHunter(Player player) {
        Main.hunters.add(player);
    }

    // remove a player from the hunter list
    public static void removeHunter(Player player) {
        Main.hunters.remove(player);
    }

    // reset the hunter list
    public static void resetHunters() {
        Main.hunters.clear();
    }

    /// INFORMATION

    // get the manhunt prefix
    public static String getMHPrefix() {
        return Main.prefix;
    }

    // check if the speedrun is ongoing
    public static boolean inGame() {
        return Main.inGame;
    }

    // get the plugin team commands permission ("_" means none)
    public static String getTeamCommandsPermission() {
        String perm = Configuration.teamCommandPermission;
        // "_" in the configuration disables the permission check, which is returned as null.
        return perm.equals("_") ? null : perm;
    }

    // get the plugin toggle commands permission ("_" means none)
    public static String getToggleCommandsPermission() {
        String perm = Configuration.powerCommandPermission;
        return perm.equals("_") ? null : perm;
    }

    // get whether the tracking compass should point to nether portals
    public static boolean shouldPointToNetherPortal() {
        return Configuration.pointToNetherPortal;
    }

    /// CONFIGURATION

    // reload the plugin configuration
    public static void reloadConfiguration() {
        Configuration.reload();
    }

    // reset the plugin configuration
    public static void resetConfiguration() {
        Configuration.reset();
    }

    // load the plugin configuration from an already resolved
    // configuration object
    public static void readConfiguration(FileConfiguration configuration) {
        Configuration.load(configuration);
    }

    // save the current plugin configuration to file
    public static void saveConfiguration() {
        Configuration.save();
    }

    /// ADDONS

    // get list of all loaded manhunt addons
    public static List<MHAddonLink> getLoadedAddons() {
        return MHAddonRegistry.addons;
    }

    // loads the addon from the plugin provided
    public static MHAddonLink[] loadAddons(Plugin plugin) {
        return MHAddonRegistry.checkAndExtract(plugin);
    }

    // checks if the provided plugin is a manhunt addon
    public static boolean isValidAddon(Plugin plugin) {
        return MHAddonRegistry.isValidAddon(plugin);
    }

    // call a function for all loaded addons
    public static void callForAllAddons(String function, Object... args) {
        MHAddonRegistry.callForAll(function, args);
    }

    // send a title of the specified time in ticks
    public static void sendTitle(Player player, String title, String subtitle,
                                 int fadeIn, int stay, int fadeOut) {
        PacketAPI.sendTitle(player, title, subtitle, fadeIn, stay, fadeOut);
    }

    /* ---------------------------
    Utility : handling packets
    ---------------------------- */

    public static void sendPacket(Player player, Object packet) {
        PacketAPI.sendPacket(player, packet);
    }

    public static Class<?> getNMSClass(String name) {
        return PacketAPI.getNMSClass(name);
    }

    /// TEAM COMMANDS AND PLAYER EVENTS

    // the position a certain player last used a portal on
    public static Location getLatestPortalPosition(Player player) {
        return EventAdapter.lastPortalPosition.get(player.getUniqueId());
    }

    // get the tracking position of a player
    public static Location getLatestCompassPosition(Player player) {
        return EventAdapter.latestCompassPosition.get(player.getUniqueId());
    }

    // check if the last position of a player was pointing to their portal
    public static boolean isPointingToPortal(Player player) {
        // The map returns a Boolean, so unboxing throws if no entry exists for this player.
        return EventAdapter.latestPointingAtPortal.get(player.getUniqueId());
    }

    // eliminate a speedrunner
    public static void eliminate(Player player) {
        // call addons
        MHCancelInterface cancelInterface = new MHCancelInterface();
        // Addons run before any state changes; if one cancels, the player stays in the alive list
        // and keeps their game mode.
        MHAddonRegistry.callForAll("onPlayerEliminated", OddValue.ofPlayer(player), cancelInterface);
        if (cancelInterface.isCancelled()) return;

        // Only the alive list shrinks; the player stays in the speedrunner list, so messages and
        // iteration still include them.
        Main.aliveSpeedrunners.remove(player);
        player.sendMessage(ChatColor.WHITE + "You have been " + ChatColor.DARK_RED + "eliminated");
        PacketAPI.sendTitle(player, ChatColor.WHITE + "You have been " + ChatColor.DARK_RED + "eliminated", "", 20, 20, 20);
        player.setGameMode(GameMode.SPECTATOR);
    }

    // end the manhunt
    public static void endGame(MHAddon.GameEndCause cause) {
        // The flag is cleared before any message is sent, so code reacting to these messages
        // already sees the game as ended.
        Main.inGame = false;
        // iterate all players
        if (cause.wasByCommand()) {
            for (Player player : Main.hunters) {
                player.sendMessage(ChatColor.RED + "The Manhunt has been stopped.");
                PacketAPI.sendTitle(player, ChatColor.RED + "The Manhunt has been stopped.", "", 10, 40, 10);
            }

            for (Player player : Main.speedrunners) {
                player.sendMessage(ChatColor.RED + "The Manhunt has been stopped.");
                PacketAPI.sendTitle(player, ChatColor.RED + "The Manhunt has been stopped.", "", 10, 40, 10);
            }
        } else {
            if (cause.speedrunnersWon()) {
                // speedrunners won
                for (Player player : Main.hunters) {
                    player.sendMessage(ChatColor.WHITE + "The " + ChatColor.GREEN + " speedrunners " + ChatColor.WHITE + "have won the manhunt!");
                    PacketAPI.sendTitle(player, ChatColor.RED + "The Manhunt has ended.", ChatColor.WHITE + "The " + ChatColor.GREEN + "Speedrunners" + ChatColor.WHITE + " have won the Manhunt.",
                            10, 40, 10);
                }

                for (Player player : Main.speedrunners) {
                    player.sendMessage(ChatColor.WHITE + "The " + ChatColor.GREEN + " speedrunners " + ChatColor.WHITE + "have won the manhunt!");
                    PacketAPI.sendTitle(player, ChatColor.RED + "The Manhunt has ended.", ChatColor.WHITE + "The " + ChatColor.GREEN + "Speedrunners" + ChatColor.WHITE + " have won the Manhunt.",
                            10, 40, 10);
                }
            } else {
                // hunters won
                for (Player player : Main.hunters) {
                    player.sendMessage(ChatColor.WHITE + "The" + ChatColor.RED + " hunters " + ChatColor.WHITE + "have won the manhunt!");
                    PacketAPI.sendTitle(player, ChatColor.RED + "The Manhunt has ended.", ChatColor.WHITE + "The " + ChatColor.RED + "Hunters" + ChatColor.WHITE + " have won the Manhunt.",
                            10, 40, 10);
                }

                for (Player player : Main.speedrunners) {
                    player.sendMessage(ChatColor.WHITE + "The" + ChatColor.RED + " hunters " + ChatColor.WHITE + "have won the manhunt!");
                    PacketAPI.sendTitle(player, ChatColor.RED + "The Manhunt has ended.", ChatColor.WHITE + "The " + ChatColor.RED + "Hunters" + ChatColor.WHITE + " have won the Manhunt.",
                            10, 40, 10);
                }
            }
        }
    }

    // get the compass item
    public static ItemStack compass() {
        return Main.compass;
    }

    // prepare the gui for the tracking ui using the current
    // speedrunner group
    // NOTE: This returns null if an addon cancelled it
    public static Inventory prepareSelectorInventory(Player player, int page) {
        // One extra row of 9 slots is added below the player area for the filler and page
        // navigation panes.
        Inventory inventory = Bukkit.createInventory(player, EventAdapter.selectoruisize + 9,
                "✧ " + ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Select tracked. " + ChatColor.GRAY + "(Page " + page + ")");

        int bottomOffset = EventAdapter.selectoruisize;

        // Slots from selectoruisize to selectoruisize + 8 form the bottom row; they are filled
        // first so the page buttons below overwrite slots 2 and 6.
        ItemStack fill = ItemBuilder.named(Material.BLACK_STAINED_GLASS_PANE, "");
        for (int i = 0; i < 9; i++) {
            inventory.setItem(bottomOffset + i, fill);
        }

        // Page numbering starts at 1, so the previous-page button is shown on every page but the
        // first.
        if (page != 1)
            inventory.setItem(bottomOffset + 2, ItemBuilder.named(Material.RED_STAINED_GLASS_PANE, ChatColor.RED + "Page " + (page - 1)));

        // The next-page button is hidden only on the last page as counted by trackSelectorPages;
        // keep it recalculated when the runner list changes.
        if (page != EventAdapter.trackSelectorPages) {
            inventory.setItem(bottomOffset + 6, ItemBuilder.named(Material.LIME_STAINED_GLASS_PANE, ChatColor.GREEN + "Page " + (page + 1)));
        }

        // One SkullMeta is reused for every head; each iteration overwrites owner and name before
        // copying it onto a new stack with setItemMeta.
        SkullMeta meta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.PLAYER_HEAD);

        // Players shown on this page, capped at one page's worth. Example: 20 runners, 9 slots per
        // page, page 3 gives min(20 - 18, 9) = 2. A page past the end yields zero or a negative
        // count, so the loop below adds no heads.
        int amountOnPage = Math.min(Main.speedrunners.size() - ((page - 1) * EventAdapter.selectoruisize), EventAdapter.selectoruisize);

        // call addons
        MHCancelInterface cancelInterface = new MHCancelInterface();
        // Addons see the inventory after the bottom navigation row is filled but before any heads
        // are placed; cancelling returns null instead of an inventory.
        MHAddonRegistry.callForAll("onTrackingSelectorPrepared", OddValue.ofPlayer(player), new OddValue(inventory, Inventory.class), OddValue.ofInt(page), cancelInterface);
        if (cancelInterface.isCancelled()) return null;

        for (int i = 0; i < amountOnPage; i++) {
            try {
                // Index into the full runner list: page offset plus slot; the slot index i is also
                // the inventory slot, so heads fill from slot 0.
                int pIndex = ((page - 1) * EventAdapter.selectoruisize) + i;
                if (pIndex == Main.speedrunners.size()) break;
                Player plr = Main.speedrunners.get(pIndex);

                ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
                meta.setOwningPlayer(plr);
                meta.setDisplayName("✧ " + ChatColor.GOLD + plr.getName());
                skull.setItemMeta(meta);

                inventory.setItem(i, skull);
            } catch (Exception ignored) {
                // Any failure while building a head stops placing further heads and still returns
                // the partly filled inventory.
                break;
            }
        }

        return inventory;
    }

    // force the target of a player
    public static void forceTrack(Player player, Player to, ItemStack compass) {
        EventAdapter.track(player, to, compass);
    }

    // force the target of a player
    // uses item in main hand to track to the provided player,
    // does nothing if that item is not a hunter compass
    public static void forceTrack(Player player, Player to) {
        ItemStack compass = player.getInventory().getItemInMainHand();
        if (!EventAdapter.isCompass(compass)) {
            return;
        }

        EventAdapter.track(player, to, compass);
    }

    // check if a certain itemstack qualifies as a hunter compass
    public static boolean isHunterCompass(ItemStack stack) {
        return EventAdapter.isCompass(stack);
    }

    // the amount of pages the tracking ui has
    public static int getTrackSelectorPages() {
        return EventAdapter.trackSelectorPages;
    }

    // recalculate the amount of pages on the tracking selector
    public static void recalculateTrackSelectorPages() {
        EventAdapter.calculateSelectorPages();
    }

    // prepare the event handler class for the next instance of the Manhunt
    @Deprecated
    public static void prepareEventHandlerClass() {
        EventAdapter.prepare();
    }

    // start the game
    // this ONLY starts the game and sets-up each player for that
    // instance
    public static void startGame(boolean silent) {
        // inGame is set and addons are notified before the alive list is rebuilt and players are
        // set up.
        Main.inGame = true;

        MHAddonRegistry.callForAll("onGameStart");

        // The alive list is refilled from the full runner list, so eliminations from an earlier
        // game do not carry over.
        Main.aliveSpeedrunners.clear();
        Main.aliveSpeedrunners.addAll(Main.speedrunners);

        // prepare the event adapter
        EventAdapter.prepare();

        // create team strings
        StringBuilder builder = new StringBuilder(ChatColor.WHITE + " The hunter team: " + ChatColor.DARK_AQUA);
        for (Player player : Main.hunters) {
            builder.append(player.getName()).append(ChatColor.WHITE).append(", ").append(ChatColor.DARK_AQUA);
        }
        // Each player appends a white code, ", " and an aqua code (a code is 2 chars: section sign
        // plus letter). Removing the last 4 chars drops the trailing ", " and aqua code; the white
        // code stays. With an empty hunter list it cuts into the header text instead.
        builder.delete(builder.length() - 4, builder.length());
        builder.append(ChatColor.WHITE).append(".");
        String hunterTeam = builder.toString();

        // create speedrunner team string
        StringBuilder speedrunnerBuilder = new StringBuilder(ChatColor.WHITE + " The speedrunner team: " + ChatColor.DARK_AQUA);
        for (Player player : Main.speedrunners) {
            speedrunnerBuilder.append(player.getName()).append(ChatColor.WHITE).append(", ").append(ChatColor.DARK_AQUA);
        }
        // Same trailing-separator trim as the hunter string; with no speedrunners it removes the
        // last 4 chars of the header.
        speedrunnerBuilder.delete(speedrunnerBuilder.length() - 4, speedrunnerBuilder.length());
        speedrunnerBuilder.append(ChatColor.WHITE).append(".");
        String speedrunnerTeam = speedrunnerBuilder.toString();

        for (Player player : Main.hunters) {
            // cancel if manually canceled by an addon
            PlayerStartCancelInterface cancelInterface = new PlayerStartCancelInterface();
            // The boolean tells addons the role: false for hunters, true for speedrunners below.
            // Each player gets a fresh cancel interface so one player's choices don't carry over.
            MHAddonRegistry.callForAll("onPlayerStart", OddValue.ofPlayer(player), OddValue.ofBool(false), cancelInterface);
            // A full cancel skips every setup step and message for this player; the partial flags
            // below skip single steps.
            if (cancelInterface.isCancelled()) continue;

            // setup player
            // hunters
            // set player game mode to survival
            if (!cancelInterface.isCancelSetGm())
                player.setGameMode(GameMode.SURVIVAL);
            // clear inventory
            if (!cancelInterface.isCancelClearInv())
                player.getInventory().clear();
            // add compass;
            if (!cancelInterface.isCancelGiveCompass())
                player.getInventory().addItem(Main.compass);
            // reset health
            if (!cancelInterface.isCancelResetHealth())
                player.setHealth(20);
            // reset hunger
            if (!cancelInterface.isCancelResetFood())
                player.setFoodLevel(20);
            if (!cancelInterface.isCancelResetSaturation())
                player.setSaturation(20.0f);

            // silent suppresses both chat and title messages regardless of the addon flags;
            // hunters are told the speedrunner team and vice versa.
            if (!cancelInterface.isCancelInfoChat() && !silent)
                player.sendMessage(ChatColor.WHITE + "The Manhunt has started. You are a " + ChatColor.RED + "Hunter" + ChatColor.WHITE + "." + speedrunnerTeam);
            if (!cancelInterface.isCancelInfoTitle() && !silent)
                PacketAPI.sendTitle(player, ChatColor.GREEN + "The Manhunt has started.", ChatColor.WHITE + "You are a " + ChatColor.RED + "hunter" + ChatColor.WHITE + ".", 10, 40, 10);
        }

        for (Player player : Main.speedrunners) {
            // cancel if manually canceled by an addon
            PlayerStartCancelInterface cancelInterface = new PlayerStartCancelInterface();
            MHAddonRegistry.callForAll("onPlayerStart", OddValue.ofPlayer(player), OddValue.ofBool(true), cancelInterface);
            if (cancelInterface.isCancelled()) continue;

            // setup
            // set player game mode to survival
            if (!cancelInterface.isCancelSetGm())
                player.setGameMode(GameMode.SURVIVAL);
            // clear inventory
            if (!cancelInterface.isCancelClearInv())
                player.getInventory().clear();
            // reset food level
            if (!cancelInterface.isCancelResetFood())
                player.setFoodLevel(20);
            // reset health
            if (!cancelInterface.isCancelResetHealth())
                player.setHealth(20);
            // reset saturation
            if (!cancelInterface.isCancelResetSaturation())
                player.setSaturation(20.0f);

            if (!cancelInterface.isCancelInfoChat() && !silent)
                player.sendMessage(ChatColor.WHITE + "The Manhunt has started. You are a " + ChatColor.GREEN + "Speedrunner" + ChatColor.WHITE + "." + hunterTeam);
            if (!cancelInterface.isCancelInfoTitle() && !silent)
                PacketAPI.sendTitle(player, ChatColor.GREEN + "The Manhunt has started.", ChatColor.WHITE + "You are a " + ChatColor.GREEN + "speedrunner" + ChatColor.WHITE + ".", 10, 40, 10);
        }
    }

    // prepares the compass ItemStack and stores it in
    // Main, then returns it too
    public static ItemStack prepareCompass() {
        // Replaces the shared compass stack in Main, so later calls to compass() return this new
        // stack.
        Main.compass = new ItemStack(Material.COMPASS);
        ItemMeta cMeta = Main.compass.getItemMeta();
        cMeta.setDisplayName(Util.combine(ChatColor.RED, ChatColor.BOLD) + "✧ Compass");
        cMeta.setUnbreakable(true);
        // The curse is added through the meta with level restrictions ignored, then once more on
        // the stack after the meta is set.
        cMeta.addEnchant(Enchantment.VANISHING_CURSE, 1, true);
        Main.compass.setItemMeta(cMeta);
        Main.compass.addEnchantment(Enchantment.VANISHING_CURSE, 1);
        return Main.compass;
    }

    // iterate over all speedrunners with the provided
    // function
    public static void iterSpeedrunners(Consumer<Player> consumer) {
        for (Player player : Main.speedrunners) {
            consumer.accept(player);
        }
    }

    // iterate over all hunters with the provided
    // function
    public static void iterHunters(Consumer<Player> consumer) {
        for (Player player : Main.hunters) {
            consumer.accept(player);
        }
    }

    // iterate over all players in the game with the
    // provided function
    public static void iterAll(Consumer<Player> consumer) {
        // Speedrunners are visited before hunters; a player in both lists is visited twice.
        iterSpeedrunners(consumer);
        iterHunters(consumer);
    }

    // force the provided player to open the selector UI
    public static void forceOpenSelectorUI(Player player) {
        EventAdapter.openSelectorUI(player);
    }

    // broadcast a message to all hunters and speedrunners
    public static void broadcast(String string) {
        ManhuntAPI.iterAll(player -> {
            player.sendMessage(string);
        });
    }

    // broadcast a message to all hunters and speedrunners except for the
    // provided player
    public static void broadcastExcl(String string, Player excl) {
        ManhuntAPI.iterAll(player -> {
            // Exclusion uses equals, so only the given player is skipped; a player in both groups
            // still gets two copies otherwise.
            if (!player.equals(excl)) {
                player.sendMessage(string);
            }
        });
    }

    // run the provided function in the main thread
    public static void callsync(Runnable runnable) {
        // runTask runs on the next server tick, not immediately, even when called from the main
        // thread.
        Bukkit.getScheduler().runTask(Main.main, runnable);
    }

    // run the provided function asynchronously
    public static void callasync(Runnable runnable) {
        Bukkit.getScheduler().runTaskAsynchronously(Main.main, runnable);
    }

    // check if there is 1 player in the speedrunner group
    public static boolean isSoloSpeedrunner() {
        // Counts the full runner list, including eliminated runners.
        return Main.speedrunners.size() == 1;
    }

    // get a list of all the alive speedrunners (not eliminated)
    public static List<Player> getAliveSpeedrunners() {
        return Main.aliveSpeedrunners;
    }

    // force set the target for the provided player
    public static void forceSetTracked(Player forWho, Player track) {
        EventAdapter.tracking.put(forWho.getUniqueId(), track);
    }

    // get the target for the provided player
    public static Player getTrackedBy(Player forWho) {
        return EventAdapter.tracking.get(forWho.getUniqueId());
    }
}
