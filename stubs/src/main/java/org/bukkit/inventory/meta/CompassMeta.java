// Stand-in for the Spigot 1.16.5 API, not the real server: only what Manhunt calls (see README).
package org.bukkit.inventory.meta;

import org.bukkit.Location;

public interface CompassMeta extends ItemMeta {

    Location getLodestone();

    void setLodestone(Location lodestone);

    void setLodestoneTracked(boolean tracked);
}
