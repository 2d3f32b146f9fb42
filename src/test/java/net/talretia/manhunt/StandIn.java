package net.talretia.manhunt;

import java.io.File;
import java.util.List;

import net.talretia.manhunt.api.MHAddonRegistry;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

/**
 * Starts the stand-in server on the built plug-in (and the test addon when asked), after clearing
 * the static state that an earlier server in this JVM left, then types the given console lines.
 */
public class StandIn {

    public static CraftServer start(File directory, boolean withAddon, String... lines) throws Exception {
        CraftServer server = new CraftServer(directory);
        // Teams, tracking and addons live in static fields that outlive a server in the same JVM;
        // without clearing, one test's players and addons would carry into the next.
        Main.hunters.clear();
        Main.speedrunners.clear();
        Main.aliveSpeedrunners.clear();
        Main.inGame = false;
        EventAdapter.tracking.clear();
        EventAdapter.lastPortalPosition.clear();
        MHAddonRegistry.addons.clear();
        // The build's compiled classes; target/test-classes adds the test addon.
        File plugin = new File("target/classes");
        server.load(withAddon ? List.of(plugin, new File("target/test-classes")) : List.of(plugin));
        type(server, lines);
        return server;
    }

    public static void type(CraftServer server, String... lines) {
        for (String line : lines) server.line(line);
    }

    // the lines that the player received since the last call, as printed
    public static String got(CraftServer server, String player) {
        List<String> received = server.player(player).received;
        String text = String.join("\n", received);
        // Cleared so the next call returns only newer lines.
        received.clear();
        return text;
    }
}
