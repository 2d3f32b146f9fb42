package net.talretia.manhunt;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Titles through the Bukkit API, and packets sent as on a CraftBukkit server, whose internal
 * classes sit in a package named after the running server's version (e.g. v1_16_R3).
 */
public class PacketAPI {

    public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }

    public static Class<?> getNMSClass(String name) {
        // The fourth dot-separated part of the server class's package, e.g. v1_16_R3 from
        // org.bukkit.craftbukkit.v1_16_R3. A shorter package name throws
        // ArrayIndexOutOfBoundsException here, before the try.
        String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
        try {
            return Class.forName("net.minecraft.server." + version + "." + name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void sendPacket(Player player, Object packet) {
        try {
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            Object connection = handle.getClass().getField("playerConnection").get(handle);
            // Any reflection failure is printed and the packet is dropped; the caller gets no sign
            // of it.
            connection.getClass().getMethod("sendPacket", getNMSClass("Packet")).invoke(connection, packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
