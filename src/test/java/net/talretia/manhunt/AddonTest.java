/*
 * Checks, through console lines typed into a server started with the test addon loaded, that each
 * plugin hook reaches the addon in the order its action happens, and that a hook the addon cancels
 * stops its action. TestAddon.calls records each hook as a string, and TestAddon.cancel names the
 * hooks to cancel. Both are static, so the full list is checked before any cancel is set.
 */
package net.talretia.manhunt;

import static net.talretia.manhunt.StandIn.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.talretia.manhunt.api.ManhuntAPI;
import net.talretia.manhunt.testaddon.TestAddon;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AddonTest {

    /**
     * JUnit gives each test a fresh empty directory, which StandIn.start uses as the server's
     * folder.
     */
    @TempDir
    File directory;

    @Test
    void everyHookReachesTheAddonAndItsCancelStopsTheAction() throws Exception {
        CraftServer server = StandIn.start(directory, true, "join Alex", "join Steve", "join Sam",
                "hunter add Alex", "speedrunner add Steve", "speedrunner add Sam", "startmh", "left Alex", "click Alex 0", "right Alex",
                "portal Steve world_nether", "die Sam Alex", "mhconfig set pointToNetherPortal false", "mhconfig reload", "stopmh");
        server.awaitAsync();
        // onEnabled is taken out first because the list below leaves it out; assertTrue also fails
        // if it was never recorded.
        assertTrue(TestAddon.calls.remove("onEnabled"));
        assertEquals(List.of("onLoad", "onLoaded", "onHuntersModified add Alex", "onSpeedrunnersModified add Steve",
                "onSpeedrunnersModified add Sam", "onGameStart", "responder onGameStart",
                "onPlayerStart Alex false", "onPlayerStart Steve true", "onPlayerStart Sam true",
                "onTrackingSelectorPrepared Alex 1", "onSelectTracked Alex Steve", "onCompassUsed Alex Steve world 0 64 0",
                "onCompassUsed Alex Steve world 0 64 0", "onPlayerPassThroughNetherPortal Steve world 0 64 0",
                "onPlayerDeath Sam true", "onPlayerEliminated Sam", "onConfigChanged set pointToNetherPortal false",
                "onConfigChanged reload null null", "onGameEnd true false"), TestAddon.calls);

        // With these two hooks cancelled, adding Steve as a hunter and picking slot 1 in the
        // selector both do nothing. Alex stays the only hunter, Steve stays a runner despite -s,
        // and Alex still tracks Steve.
        TestAddon.cancel.add("onHuntersModified");
        TestAddon.cancel.add("onSelectTracked");
        type(server, "hunter add Steve -s", "startmh", "left Alex", "click Alex 1");
        assertEquals(List.of("Alex"), TeamCommandTest.names(Main.hunters));
        assertTrue(Main.speedrunners.contains(server.player("Steve")), "-s takes no runner out of a cancelled add");
        assertEquals("Steve", ManhuntAPI.getTrackedBy(server.player("Alex")).getName());
        // The cancel notice reaches Alex in chat and also appears in the console output.
        assertTrue(server.player("Alex").received.contains("[Alex] [!] The event was cancelled. "));
        assertTrue(server.output.contains("The event was cancelled."));
    }
}
