// Stand-in for the Spigot 1.16.5 API, not the real server: only what Manhunt calls (see README).
package org.bukkit;

import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.messaging.PluginMessageRecipient;

public interface World extends PluginMessageRecipient, Metadatable {

    String getName();

    Environment getEnvironment();

    enum Environment {
        NORMAL, NETHER, THE_END
    }
}
