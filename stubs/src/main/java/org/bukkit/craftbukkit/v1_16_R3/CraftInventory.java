// Stand-in for the server, not CraftBukkit or Minecraft: only what Manhunt and the console verbs need (see README).
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

// a player's inventory (slot 0 is the main hand) or a chest-like one with a title
public class CraftInventory implements PlayerInventory {

    private final ItemStack[] items;
    final String title;

    public CraftInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // Each stack takes a whole empty slot; Bukkit merges into similar stacks first.
            int slot = Arrays.asList(items).indexOf(null);
            if (slot < 0) leftover.put(i, stacks[i]);
            else items[slot] = stacks[i].clone();
        }
        return leftover;
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public ItemStack getItemInMainHand() {
        return items[0] != null ? items[0] : new ItemStack(Material.AIR);
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(items).iterator();
    }
}
