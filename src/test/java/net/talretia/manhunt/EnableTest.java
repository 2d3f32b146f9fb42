/*
 * Checks what enabling the plugin does. It writes config.yml with default keys, prints its loading
 * and enabled lines, binds each of the five commands to its executor class and registers an event
 * listener. The second test shows that values already in the file are kept and that absent keys
 * are added with defaults.
 */
package net.talretia.manhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.talretia.manhunt.commands.ConfigCommand;
import net.talretia.manhunt.commands.HunterCommand;
import net.talretia.manhunt.commands.SpeedrunnerCommand;
import net.talretia.manhunt.commands.StartCommand;
import net.talretia.manhunt.commands.StopCommand;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {

    @TempDir
    File directory;

    @Test
    void enableWritesTheDefaultsAndRegistersCommandsAndListener() throws Exception {
        CraftServer server = StandIn.start(directory, false, "join Alex");

        String config = Files.readString(directory.toPath().resolve("plugins/Manhunt/config.yml"));
        assertTrue(config.contains("pointToNetherPortal: true"), config);
        assertTrue(config.contains("powerCommandsPermission: _"), config);
        assertTrue(config.contains("teamCommandsPermission: _"), config);
        assertTrue(server.output.contains("Manhunt by Alderwick > Loading Plugin."));
        assertTrue(server.output.contains("Manhunt by Alderwick > Plugin has been enabled!"));

        assertTrue(server.getPluginCommand("hunter").getExecutor() instanceof HunterCommand);
        assertTrue(server.getPluginCommand("speedrunner").getExecutor() instanceof SpeedrunnerCommand);
        assertTrue(server.getPluginCommand("startmh").getExecutor() instanceof StartCommand);
        assertTrue(server.getPluginCommand("stopmh").getExecutor() instanceof StopCommand);
        assertTrue(server.getPluginCommand("mhconfig").getExecutor() instanceof ConfigCommand);

        // the listener: a hunter who respawns in a game gets the compass
        Main.inGame = true;
        Main.hunters.add(server.player("Alex"));
        StandIn.type(server, "respawn Alex");
        assertTrue(EventAdapter.isCompass(server.player("Alex").getInventory().getItem(0)));
    }

    @Test
    void enableKeepsTheSettingsInTheFileAndAddsTheMissingKeys() throws Exception {
        Path config = directory.toPath().resolve("plugins/Manhunt/config.yml");
        // The file is written before the start and holds a single key.
        Files.createDirectories(config.getParent());
        Files.writeString(config, "pointToNetherPortal: false\n");

        StandIn.start(directory, false);

        // The false from the file is kept, teamCommandPermission gets the "_" default, and the
        // file gains that key.
        assertFalse(Configuration.pointToNetherPortal);
        assertEquals("_", Configuration.teamCommandPermission);
        assertTrue(Files.readString(config).contains("teamCommandsPermission: _"));
    }
}
