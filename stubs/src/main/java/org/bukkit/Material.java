// Stand-in for the Spigot 1.16.5 API, not the real server: only what Manhunt calls (see README).
package org.bukkit;

public enum Material implements Keyed {
    /**
     * Only six materials here, unlike Bukkit's full list.
     */
    AIR, COMPASS, PLAYER_HEAD, BLACK_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE
}
