// Stand-in for the Spigot 1.16.5 API, not the real server: only what Manhunt calls (see README).
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final int slot;

    public InventoryClickEvent(InventoryView view, int slot) {
        super(view);
        this.slot = slot;
    }

    public ItemStack getCurrentItem() {
        // Bottom-inventory slots give null here, unlike Bukkit.
        return slot < getView().getTopInventory().getSize() ? getView().getTopInventory().getItem(slot) : null;
    }
}
