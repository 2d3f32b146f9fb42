// Stand-in for the server, not CraftBukkit or Minecraft: only what Manhunt and the console verbs need (see README).
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.SkullMeta;

// one plain meta for every item: name, enchantments, and what compasses and heads add
public class CraftMetaItem implements CompassMeta, SkullMeta {

    private String displayName;
    private boolean unbreakable;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private Location lodestone;
    private boolean lodestoneTracked;
    private OfflinePlayer owningPlayer;

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Ignores ignoreLevelRestriction and returns false for any enchantment already present;
        // CraftBukkit enforces level limits unless told to ignore them, and returns true when the
        // level changed.
        return enchantments.put(enchantment, level) == null;
    }

    @Override
    public Location getLodestone() {
        return lodestone;
    }

    @Override
    public void setLodestone(Location lodestone) {
        this.lodestone = lodestone;
    }

    @Override
    public void setLodestoneTracked(boolean tracked) {
        lodestoneTracked = tracked;
    }

    @Override
    public OfflinePlayer getOwningPlayer() {
        return owningPlayer;
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        owningPlayer = owner;
        return true;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.enchantments = new LinkedHashMap<>(enchantments);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "\"" + displayName + "\"" + (unbreakable ? " unbreakable" : "") + (enchantments.isEmpty() ? "" : " " + enchantments)
                + (lodestone != null ? " pointing at " + lodestone + " (tracked " + lodestoneTracked + ")" : "");
    }
}
