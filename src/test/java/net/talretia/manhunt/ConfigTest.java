/*
 * Checks the mhconfig console command. set writes the value to plugins/Manhunt/config.yml, and a
 * new server start reads it back. reload picks up edits made to the file while the server runs.
 * Bad keys and missing arguments print error and usage lines. Results are read from the console
 * output that the server collects, usually its last line.
 */
package net.talretia.manhunt;

import static net.talretia.manhunt.StandIn.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {

    @TempDir
    File directory;

    @Test
    void setIsSavedToTheFileAndKeptAtTheNextStart() throws Exception {
        Path file = directory.toPath().resolve("plugins/Manhunt/config.yml");
        CraftServer server = StandIn.start(directory, false, "mhconfig set pointToNetherPortal false", "mhconfig get pointToNetherPortal");
        assertEquals("Configuration[pointToNetherPortal] = false", server.output.get(server.output.size() - 1));
        assertTrue(Files.readString(file).contains("pointToNetherPortal: false"));

        // A second start on the same directory reads the file that the first start wrote.
        server = StandIn.start(directory, false, "mhconfig get pointToNetherPortal");
        assertEquals("Configuration[pointToNetherPortal] = false", server.output.get(server.output.size() - 1));
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception {
        CraftServer server = StandIn.start(directory, false, "join Alex");
        Path file = directory.toPath().resolve("plugins/Manhunt/config.yml");
        // The file is edited while the server runs. Only after mhconfig reload is Alex, who lacks
        // the permission, refused, and becoming op lets the add through.
        Files.writeString(file, Files.readString(file).replace("teamCommandsPermission: _", "teamCommandsPermission: manhunt.team"));

        type(server, "mhconfig reload", "mhconfig get teamCommandPermission", "as Alex hunter add");
        assertTrue(server.output.contains("Configuration[teamCommandPermission] = manhunt.team"));
        assertTrue(server.player("Alex").received.contains("[Alex] You don't have permission."));
        type(server, "op Alex", "as Alex hunter add");
        assertEquals(List.of("Alex"), TeamCommandTest.names(Main.hunters));
    }

    @Test
    void badKeysAndMissingArgumentsAreRefused() throws Exception {
        // Together the three commands leave these five lines at the end of the output.
        CraftServer server = StandIn.start(directory, false, "mhconfig get nothing", "mhconfig set nothing 1", "mhconfig get");
        assertEquals(List.of(" - Not a valid configuration key.", " - Not a valid configuration key.",
                " - Usage: /mhconfig <set|get|reload> [key] [value]", " - Usage: /mhconfig get <key>", "/mhconfig <set|get|reload> [key] [value]"),
                server.output.subList(server.output.size() - 5, server.output.size()));
    }
}
