/*
 * Checks the hunter and speedrunner console commands: add, remove, reset, get and addall; adding
 * the sender when run as a player without a name; the -s flag; and refusals for unknown players,
 * the console adding itself, and a missing permission. names turns a team list into player names
 * so teams can be compared as plain lists.
 */
package net.talretia.manhunt;

import static net.talretia.manhunt.StandIn.got;
import static net.talretia.manhunt.StandIn.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TeamCommandTest {

    @TempDir
    File directory;

    /**
     * Stream order is kept, so assertions also check that a team keeps players in the order they
     * were added.
     */
    static List<String> names(List<Player> players) {
        return players.stream().map(Player::getName).collect(Collectors.toList());
    }

    @Test
    void hunterCommandChangesTheHunterTeam() throws Exception {
        CraftServer server = StandIn.start(directory, false, "join Alex", "join Bea", "join Steve",
                "hunter add Alex", "as Bea hunter add", "hunter get");
        assertEquals(List.of("Alex", "Bea"), names(Main.hunters));
        assertTrue(server.output.contains("The hunter team: Alex, Bea."));

        type(server, "hunter remove Alex");
        assertEquals(List.of("Bea"), names(Main.hunters));
        // After reset, addall adds every online player in join order.
        type(server, "hunter reset", "hunter addall");
        assertEquals(List.of("Alex", "Bea", "Steve"), names(Main.hunters));
        assertFalse(server.output.stream().anyMatch(line -> line.contains("/hunter <")), "no usage after a success");
    }

    @Test
    void speedrunnerCommandChangesTheSpeedrunnerTeam() throws Exception {
        CraftServer server = StandIn.start(directory, false, "join Steve", "join Sam", "join Alex",
                "speedrunner add Steve", "as Sam speedrunner add", "speedrunner get");
        assertEquals(List.of("Steve", "Sam"), names(Main.speedrunners));
        assertTrue(server.output.contains("The speedrunner team: Steve, Sam."));

        type(server, "speedrunner remove Steve");
        assertEquals(List.of("Sam"), names(Main.speedrunners));
        type(server, "speedrunner reset", "speedrunner get");
        assertTrue(server.output.contains("No speedrunners set."));
        type(server, "speedrunner addall");
        assertEquals(List.of("Steve", "Sam", "Alex"), names(Main.speedrunners));
        assertFalse(server.output.stream().anyMatch(line -> line.contains("/speedrunner <")), "no usage after a success");
    }

    @Test
    void dashSTakesThePlayerOutOfTheOtherTeam() throws Exception {
        // Alex is added as a hunter, then -s on the speedrunner add takes Alex out of the hunters.
        StandIn.start(directory, false, "join Alex", "hunter add Alex", "speedrunner add Alex -s");
        assertEquals(List.of(), names(Main.hunters));
        assertEquals(List.of("Alex"), names(Main.speedrunners));

        // The server is reached through Main.main because start's result was not kept. -s works
        // the same way in the other direction.
        type((CraftServer) Main.main.getServer(), "hunter add Alex -s");
        assertEquals(List.of("Alex"), names(Main.hunters));
        assertEquals(List.of(), names(Main.speedrunners));
    }

    @Test
    void teamCommandsRefuseWhatTheyCannotDo() throws Exception {
        // Nobody has not joined, and the console cannot add or remove itself. The three refusals
        // leave these seven lines at the end of the output.
        CraftServer server = StandIn.start(directory, false, "join Alex", "speedrunner add Nobody", "speedrunner add", "hunter remove");
        assertEquals(List.of("Player does not exist.", "/speedrunner <add|remove|reset|get|addall> [player (none = yourself)]",
                "Can't set you as speedrunner as you are not a player.", "Player does not exist.",
                "/speedrunner <add|remove|reset|get|addall> [player (none = yourself)]",
                "Can't unset you as hunter as you are not a player.", "/hunter <add|remove|reset|get> [player (none = yourself)]"),
                server.output.subList(server.output.size() - 7, server.output.size()));

        // Once the permission is set, Alex is refused until made op.
        Configuration.teamCommandPermission = "manhunt.team";
        type(server, "as Alex hunter add");
        assertTrue(got(server, "Alex").contains("You don't have permission."));
        type(server, "op Alex", "as Alex speedrunner add");
        assertEquals(List.of("Alex"), names(Main.speedrunners));
    }
}
