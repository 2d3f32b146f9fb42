/*
 * Makes item stacks with a custom display name by taking fresh item meta for the material from the
 * server's item factory, setting the name, and attaching it. The short form makes one item.
 */
package net.talretia.manhunt.util;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

    public static ItemStack named(Material material, int amt, String name) {
        ItemStack stack = new ItemStack(material, amt);
        ItemMeta meta = Bukkit.getItemFactory().getItemMeta(material);
        meta.setDisplayName(name);
        stack.setItemMeta(meta);
        return stack;
    }

    public static ItemStack named(Material material, String name) {
        return named(material, 1, name);
    }

}
