/*
 * Checks the hunter's compass in a running game: right clicks point it at the tracked runner or at
 * that runner's last overworld portal, left clicks open a paged selector of runner heads, and a
 * respawn gives it back. Each test calls game, which makes Alex the only hunter, adds each named
 * runner, starts the game and drops Alex's start messages. Where the compass points is read from
 * the lodestone in the item's CompassMeta.
 */
package net.talretia.manhunt;

import static net.talretia.manhunt.StandIn.got;
import static net.talretia.manhunt.StandIn.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.talretia.manhunt.api.ManhuntAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompassTest {

    @TempDir
    File directory;

    CraftServer game(String... runners) throws Exception {
        CraftServer server = StandIn.start(directory, false, "join Alex", "hunter add Alex");
        for (String runner : runners) type(server, "join " + runner, "speedrunner add " + runner);
        type(server, "startmh");
        // Clearing the start messages means later got calls see only what follows.
        got(server, "Alex");
        return server;
    }

    static String pointsAt(CraftServer server, String hunter) {
        // Only the main hand is read, so tests that move the compass to the off hand swap it back
        // before calling this. A missing lodestone prints as null.
        return String.valueOf(((CompassMeta) server.player(hunter).getInventory().getItemInMainHand().getItemMeta()).getLodestone());
    }

    @Test
    void rightClickPointsTheCompassAtTheTrackedRunner() throws Exception {
        CraftServer server = game("Steve", "Sam");
        // Nothing is tracked right after the start, so the right click only reports that.
        type(server, "right Alex");
        assertEquals("[Alex] ✧ You are not tracking anyone.", got(server, "Alex"));

        ManhuntAPI.forceSetTracked(server.player("Alex"), server.player("Steve"));
        type(server, "tp Steve world 100 64 -20", "right Alex");
        assertEquals("world 100 64 -20", pointsAt(server, "Alex"));
        assertEquals("[Alex] Compass is now pointing to Steve!", got(server, "Alex"));

        // the compass held in the off hand, the main hand empty
        type(server, "tp Steve world 30 64 30", "swap Alex", "right Alex", "swap Alex");
        assertEquals("world 30 64 30", pointsAt(server, "Alex"));
        assertEquals("[Alex] Compass is now pointing to Steve!", got(server, "Alex"));

        // Steve enters the nether from 100 64 -20 and then moves. With pointToNetherPortal on, the
        // compass points at the recorded portal spot instead of his nether position.
        type(server, "tp Steve world 100 64 -20", "portal Steve world_nether", "tp Steve world_nether 5 40 5", "right Alex");
        assertEquals("world 100 64 -20", pointsAt(server, "Alex"));
        assertEquals("[Alex] Compass is now pointing to Steve's portal!", got(server, "Alex"));

        // With the setting off, a runner in another world than the hunter is reported as
        // untrackable, both in the nether and in the end.
        Configuration.pointToNetherPortal = false;
        type(server, "right Alex");
        assertEquals("[Alex] Steve is currently untrackable.", got(server, "Alex"));
        type(server, "tp Steve world_the_end 0 64 0", "right Alex");
        assertEquals("[Alex] Steve is currently untrackable.", got(server, "Alex"));
    }

    @Test
    void leftClickOpensTheSelectorInPagesOf45() throws Exception {
        // 46 runners fill the 45 head slots of page 1 (slots 0 to 44), which leaves Runner45 alone
        // on page 2.
        String[] runners = new String[46];
        for (int i = 0; i < runners.length; i++) runners[i] = "Runner" + i;
        CraftServer server = game(runners);

        type(server, "left Alex");
        Inventory page1 = server.player("Alex").getOpenInventory().getTopInventory();
        assertTrue(server.player("Alex").getOpenInventory().getTitle().endsWith("(Page 1)"));
        assertEquals(Material.PLAYER_HEAD, page1.getItem(44).getType());
        // On page 1, slot 51 is lime because a next page exists, and slot 47 is black because
        // there is no page before. Page 2 turns these into red at 47 and black at 51.
        assertEquals(Material.LIME_STAINED_GLASS_PANE, page1.getItem(51).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, page1.getItem(47).getType());

        // Clicking slot 51 moves to page 2, and clicking slot 47 there goes back to page 1.
        type(server, "click Alex 51");
        Inventory page2 = server.player("Alex").getOpenInventory().getTopInventory();
        assertTrue(server.player("Alex").getOpenInventory().getTitle().endsWith("(Page 2)"));
        assertEquals("✧ Runner45", ChatColor.stripColor(page2.getItem(0).getItemMeta().getDisplayName()));
        assertNull(page2.getItem(1));
        assertEquals(Material.RED_STAINED_GLASS_PANE, page2.getItem(47).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, page2.getItem(51).getType());

        type(server, "click Alex 47");
        assertTrue(server.player("Alex").getOpenInventory().getTitle().endsWith("(Page 1)"));
    }

    @Test
    void withOneRunnerALeftClickTracksIt() throws Exception {
        CraftServer server = game("Steve");
        // With a single runner, the left click opens no inventory and points the compass straight
        // at Steve.
        type(server, "tp Steve world 7 64 7", "left Alex");
        assertNull(server.player("Alex").getOpenInventory());
        assertEquals("world 7 64 7", pointsAt(server, "Alex"));
    }

    @Test
    void aHeadInTheSelectorSetsTheTargetAndNothingIsTaken() throws Exception {
        CraftServer server = game("Steve", "Sam");
        // Slot 1 holds Sam, the second runner added. Clicking it tracks Sam and points the compass
        // at him, while the head stays in the selector.
        type(server, "tp Sam world 3 70 9", "left Alex", "click Alex 1");
        assertEquals("Sam", ManhuntAPI.getTrackedBy(server.player("Alex")).getName());
        assertEquals("world 3 70 9", pointsAt(server, "Alex"));
        assertEquals(Material.PLAYER_HEAD, server.player("Alex").getOpenInventory().getTopInventory().getItem(1).getType());

        // another inventory is left alone: its item can be taken
        Inventory chest = Bukkit.createInventory(null, 9, "Chest");
        chest.setItem(0, new ItemStack(Material.COMPASS));
        server.player("Alex").openInventory(chest);
        type(server, "click Alex 0");
        assertNull(chest.getItem(0));
    }

    @Test
    void onlyARunnersPortalFromTheOverworldIsRecorded() throws Exception {
        CraftServer server = game("Steve");
        // Only Steve's trip from the overworld to the nether is kept. His return to the overworld
        // leaves the position unchanged, and Alex, a hunter, gets no position at all.
        type(server, "tp Steve world 10 64 10", "portal Steve world_nether", "portal Steve world", "portal Alex world_nether");
        assertEquals("world 10 64 10", String.valueOf(ManhuntAPI.getLatestPortalPosition(server.player("Steve"))));
        assertNull(ManhuntAPI.getLatestPortalPosition(server.player("Alex")));
    }

    @Test
    void aHunterGetsTheCompassBackOnRespawn() throws Exception {
        CraftServer server = game("Steve");
        // Dying empties Alex's inventory. On respawn only the hunter gets the compass back; Steve
        // does not.
        type(server, "die Alex");
        assertNull(server.player("Alex").getInventory().getItem(0));
        type(server, "respawn Alex", "respawn Steve");
        assertTrue(EventAdapter.isCompass(server.player("Alex").getInventory().getItem(0)));
        assertNull(server.player("Steve").getInventory().getItem(0));
    }
}
