// Stand-in for the Spigot 1.16.5 API, not the real server: only what Manhunt calls (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No respawn location, unlike Bukkit.
 */
public class PlayerRespawnEvent extends PlayerEvent {

    public PlayerRespawnEvent(Player respawnPlayer) {
        super(respawnPlayer);
    }
}
