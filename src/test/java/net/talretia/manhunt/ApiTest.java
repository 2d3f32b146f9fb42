/*
 * Drives the public ManhuntAPI methods from test code against a server with three joined players.
 * It checks team lists, game start and end, reading and saving the configuration, compass tracking
 * and the selector, messages and packets, and the sync and async task helpers. Each test first
 * calls start, which uses the API to make Alex a hunter and Steve a runner and then types any
 * extra console lines. Sam joins but is put on no team. Player messages are read back with got,
 * which also empties that player's received list.
 */
package net.talretia.manhunt;

import static net.talretia.manhunt.StandIn.got;
import static net.talretia.manhunt.StandIn.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.talretia.manhunt.api.ManhuntAPI;
import net.talretia.manhunt.api.build.MHAddon;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApiTest {

    @TempDir
    File directory;

    CraftServer server;
    Player alex;
    Player steve;

    /**
     * start sets the alex and steve fields, so every test must call it before using them.
     */
    void start(String... lines) throws Exception {
        server = StandIn.start(directory, false, "join Alex", "join Steve", "join Sam");
        alex = server.player("Alex");
        steve = server.player("Steve");
        ManhuntAPI.addHunter(alex);
        ManhuntAPI.addSpeedrunner(steve);
        type(server, lines);
    }

    @Test
    void teamsAndGameControl() throws Exception {
        start();
        // Adding and then removing Sam leaves Steve as the only runner, which is what
        // isSoloSpeedrunner reports.
        ManhuntAPI.addSpeedrunner(server.player("Sam"));
        ManhuntAPI.removeSpeedrunner(server.player("Sam"));
        assertEquals(List.of(alex), ManhuntAPI.getHunters());
        assertTrue(ManhuntAPI.isSoloSpeedrunner());

        ManhuntAPI.startGame(false);
        assertTrue(ManhuntAPI.inGame());
        assertEquals(List.of(steve), ManhuntAPI.getAliveSpeedrunners());

        // eliminate takes Steve out of the alive list and shows him a title. The game is then
        // ended through endGame with a cause, which gives Alex the hunters' win title.
        ManhuntAPI.eliminate(steve);
        assertEquals(List.of(), ManhuntAPI.getAliveSpeedrunners());
        assertTrue(got(server, "Steve").endsWith("[Steve title] You have been eliminated | "));
        ManhuntAPI.endGame(new MHAddon.GameEndCause(false, false, steve, null, alex));
        assertFalse(ManhuntAPI.inGame());
        assertTrue(got(server, "Alex").endsWith("[Alex title] The Manhunt has ended. | The Hunters have won the Manhunt."));
        ManhuntAPI.resetHunters();
        ManhuntAPI.resetSpeedrunners();
        assertEquals(List.of(), ManhuntAPI.getSpeedrunners());
    }

    @Test
    void configurationIsReadResetSavedAndReloaded() throws Exception {
        start();
        // The defaults written at enable leave the team permission unset.
        assertNull(ManhuntAPI.getTeamCommandsPermission(), "\"_\" means none");
        YamlConfiguration configuration = new YamlConfiguration();
        configuration.loadFromString("pointToNetherPortal: false\nteamCommandsPermission: manhunt.team\n");

        // readConfiguration takes values from a configuration built in memory, not from the file.
        // The toggle permission, which is absent from this text, reads as null.
        ManhuntAPI.readConfiguration(configuration);
        assertFalse(ManhuntAPI.shouldPointToNetherPortal());
        assertEquals("manhunt.team", ManhuntAPI.getTeamCommandsPermission());
        assertNull(ManhuntAPI.getToggleCommandsPermission());

        // The file saved after resetConfiguration holds true for pointToNetherPortal but still
        // holds the team permission read above, so the reset does not touch that key.
        ManhuntAPI.resetConfiguration();
        assertTrue(ManhuntAPI.shouldPointToNetherPortal());
        ManhuntAPI.saveConfiguration();
        String file = Files.readString(directory.toPath().resolve("plugins/Manhunt/config.yml"));
        assertTrue(file.contains("pointToNetherPortal: true") && file.contains("teamCommandsPermission: manhunt.team"), file);

        ManhuntAPI.reloadConfiguration();
        assertFalse(ManhuntAPI.shouldPointToNetherPortal());
    }

    @Test
    void trackingAndTheSelector() throws Exception {
        // Steve is moved to 20 64 20 in the overworld before any tracking. Both the compass
        // position and the portal position recorded later read that point.
        start("startmh", "tp Steve world 20 64 20");
        // forceSetTracked picks the target, and forceTrack points the compass Alex holds at it.
        ManhuntAPI.forceSetTracked(alex, steve);
        ManhuntAPI.forceTrack(alex, steve);
        assertEquals(steve, ManhuntAPI.getTrackedBy(alex));
        assertEquals("world 20 64 20", String.valueOf(ManhuntAPI.getLatestCompassPosition(alex)));
        assertFalse(ManhuntAPI.isPointingToPortal(alex));
        assertTrue(ManhuntAPI.isHunterCompass(alex.getInventory().getItemInMainHand()));

        // a hand without the compass tracks nothing
        ManhuntAPI.forceTrack(steve, alex);
        assertNull(ManhuntAPI.getLatestCompassPosition(steve));

        // Steve going through a portal to the nether records his overworld spot as his latest
        // portal position.
        type(server, "portal Steve world_nether");
        assertEquals("world 20 64 20", String.valueOf(ManhuntAPI.getLatestPortalPosition(steve)));
        // With one runner the selector has a single page. Slot 0 holds Steve's head, and slot 51,
        // which leads to a next page, is a black pane because there is none.
        assertEquals(1, ManhuntAPI.getTrackSelectorPages());
        Inventory selector = ManhuntAPI.prepareSelectorInventory(alex, 1);
        assertEquals("✧ Steve", ChatColor.stripColor(selector.getItem(0).getItemMeta().getDisplayName()));
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, selector.getItem(51).getType());
        // forceOpenSelectorUI opens that same layout as Alex's open inventory.
        ManhuntAPI.forceOpenSelectorUI(alex);
        assertEquals(Material.PLAYER_HEAD, alex.getOpenInventory().getTopInventory().getItem(0).getType());
    }

    @Test
    void messagesPacketsAndTasks() throws Exception {
        start();
        // broadcast reaches every online player, and broadcastExcl reaches all but the player
        // given. So Steve gets both lines and Alex only the first.
        ManhuntAPI.broadcast("hello");
        ManhuntAPI.broadcastExcl("not for Alex", alex);
        ManhuntAPI.sendTitle(alex, "Big", "small", 10, 40, 10);
        // The packet is a dynamic proxy over the server's Packet interface. Its toString gives the
        // text that the player's received list records after sendPacket.
        Class<?> packet = ManhuntAPI.getNMSClass("Packet");
        ManhuntAPI.sendPacket(alex, Proxy.newProxyInstance(packet.getClassLoader(), new Class<?>[] {packet},
                (proxy, method, args) -> method.getName().equals("toString") ? "a packet" : null));
        assertEquals("[Alex] hello\n[Alex title] Big | small\n[Alex packet] a packet", got(server, "Alex"));
        assertEquals("[Steve] hello\n[Steve] not for Alex", got(server, "Steve"));

        // Each future records the thread its task ran on. The async task runs off the test thread.
        // The sync task waits until the next typed line, an empty one here, lets the server run it
        // on the test thread.
        CompletableFuture<Thread> sync = new CompletableFuture<>();
        CompletableFuture<Thread> async = new CompletableFuture<>();
        ManhuntAPI.callsync(() -> sync.complete(Thread.currentThread()));
        ManhuntAPI.callasync(() -> async.complete(Thread.currentThread()));
        assertNotEquals(Thread.currentThread(), async.get(5, TimeUnit.SECONDS));
        assertFalse(sync.isDone(), "a sync task waits for the server's next turn");
        type(server, "");
        assertEquals(Thread.currentThread(), sync.getNow(null));
    }
}
