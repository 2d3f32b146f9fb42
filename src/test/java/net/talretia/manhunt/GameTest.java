/*
 * Checks the startmh and stopmh commands and the ways a game ends, on a server where Alex is the
 * hunter and Steve and Sam are runners. teams sets up those teams, types any extra lines and
 * clears what Alex and Steve received, so later assertions see only new messages. The players
 * console line prints each player's world and position, game mode, health, food and saturation.
 */
package net.talretia.manhunt;

import static net.talretia.manhunt.StandIn.got;
import static net.talretia.manhunt.StandIn.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameTest {

    @TempDir
    File directory;

    CraftServer teams(String... lines) throws Exception {
        CraftServer server = StandIn.start(directory, false, "join Alex", "join Steve", "join Sam",
                "hunter add Alex", "speedrunner add Steve", "speedrunner add Sam");
        type(server, lines);
        // Only Alex and Steve are cleared; Sam's messages are read straight from his received list
        // where needed.
        server.player("Alex").received.clear();
        server.player("Steve").received.clear();
        return server;
    }

    @Test
    void startSetsUpEachPlayerAndTellsThemTheOtherTeam() throws Exception {
        CraftServer server = teams();
        // Both players are put in a worn state before the start. The start resets them to survival
        // with health 20, food 20 and saturation 20, leaves Steve's slot 0 empty and puts the
        // compass in Alex's slot 0.
        server.player("Alex").setGameMode(GameMode.SPECTATOR);
        server.player("Alex").setHealth(3);
        server.player("Steve").setFoodLevel(2);
        server.player("Steve").getInventory().addItem(new ItemStack(Material.PLAYER_HEAD));

        type(server, "startmh", "players");
        assertTrue(Main.inGame);
        // The subList leaves out the last output line, so only Alex's and Steve's lines are
        // compared.
        assertEquals(List.of("Alex: world 0 64 0, SURVIVAL, health 20.0, food 20, saturation 20.0",
                "Steve: world 0 64 0, SURVIVAL, health 20.0, food 20, saturation 20.0"), server.output.subList(server.output.size() - 3, server.output.size() - 1));
        assertTrue(EventAdapter.isCompass(server.player("Alex").getInventory().getItem(0)));
        assertNull(server.player("Steve").getInventory().getItem(0));
        assertEquals("[Alex] The Manhunt has started. You are a Hunter. The speedrunner team: Steve, Sam.\n"
                + "[Alex title] The Manhunt has started. | You are a hunter.", got(server, "Alex"));
        assertEquals("[Steve] The Manhunt has started. You are a Speedrunner. The hunter team: Alex.\n"
                + "[Steve title] The Manhunt has started. | You are a speedrunner.", got(server, "Steve"));

        type(server, "stopmh");
        got(server, "Alex");
        // The stopmh before this lets a game start again, and got drops its messages. With
        // -silent, the new game starts without messages.
        type(server, "startmh -silent");
        assertTrue(Main.inGame);
        assertEquals("", got(server, "Alex"), "a silent start tells nobody");
    }

    @Test
    void startRefusesWithoutTeamsPermissionOrWhenRunning() throws Exception {
        // Only a hunter is set, so startmh is refused for want of teams.
        CraftServer server = StandIn.start(directory, false, "join Alex", "hunter add Alex", "startmh");
        assertTrue(server.output.contains("Hunter and/or speedrunner teams are not set."));

        // Setting the field directly makes startmh from Alex need the permission. Adding Alex as a
        // runner without -s puts Alex on both teams, so only the permission stops the first try.
        // After op, the first start works and the second is refused while the game runs.
        Configuration.powerCommandPermission = "manhunt.power";
        type(server, "speedrunner add Alex", "as Alex startmh");
        assertTrue(got(server, "Alex").contains("[Alex] You don't have permission."));
        assertFalse(Main.inGame);
        type(server, "op Alex", "as Alex startmh", "as Alex startmh");
        assertTrue(Main.inGame);
        assertTrue(got(server, "Alex").contains("[Alex] Manhunt has already been started."));
    }

    @Test
    void stopEndsTheGameForBothTeams() throws Exception {
        // stopmh with no game running reports that it is already stopped.
        CraftServer server = teams("stopmh");
        assertTrue(server.output.contains("Manhunt has already been stopped."));

        type(server, "startmh");
        got(server, "Alex");
        got(server, "Steve");
        type(server, "stopmh");
        assertFalse(Main.inGame);
        assertEquals("[Alex] The Manhunt has been stopped.\n[Alex title] The Manhunt has been stopped. | ", got(server, "Alex"));
        assertEquals("[Steve] The Manhunt has been stopped.\n[Steve title] The Manhunt has been stopped. | ", got(server, "Steve"));
    }

    @Test
    void runnersAreEliminatedAndTheLastDeathLetsTheHuntersWin() throws Exception {
        // Alex's death eliminates nobody. Sam, killed by Alex, becomes a spectator with health 0
        // and leaves the alive list. Steve's later death then ends the game with a hunter win.
        CraftServer server = teams("startmh", "die Alex", "die Sam Alex", "players");
        assertTrue(server.output.contains("Sam: world 0 64 0, SPECTATOR, health 0.0, food 20, saturation 20.0"));
        assertTrue(server.player("Sam").received.contains("[Sam title] You have been eliminated | "));
        assertEquals(List.of("Steve"), TeamCommandTest.names(Main.aliveSpeedrunners));
        assertTrue(Main.inGame, "a runner is still alive");

        type(server, "die Steve");
        assertFalse(Main.inGame);
        assertTrue(got(server, "Alex").endsWith("[Alex] The hunters have won the manhunt!\n"
                + "[Alex title] The Manhunt has ended. | The Hunters have won the Manhunt."));
    }

    @Test
    void theDragonsDeathLetsTheSpeedrunnersWin() throws Exception {
        // The dragon line with no game running sends no one a message.
        CraftServer server = teams("dragon");
        assertEquals("", got(server, "Alex"), "no game, no win");

        type(server, "startmh");
        got(server, "Alex");
        got(server, "Steve");
        // Steve's dragon kill ends the game. Each team gets its own chat line, but both get the
        // same title.
        type(server, "dragon Steve");
        assertFalse(Main.inGame);
        assertEquals("[Alex] The speedrunners have won the manhunt!\n"
                + "[Alex title] The Manhunt has ended. | The Speedrunners have won the Manhunt.", got(server, "Alex"));
        assertEquals("[Steve] The speedrunners have won the manhunt.\n"
                + "[Steve title] The Manhunt has ended. | The Speedrunners have won the Manhunt.", got(server, "Steve"));
    }
}
