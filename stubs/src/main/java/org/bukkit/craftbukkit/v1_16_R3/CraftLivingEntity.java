// Stand-in for the server, not CraftBukkit or Minecraft: only what Manhunt and the console verbs need (see README).
package org.bukkit.craftbukkit.v1_16_R3;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class CraftLivingEntity implements LivingEntity {

    // every line this entity received, as printed
    public final List<String> received = new CopyOnWriteArrayList<>();

    protected final CraftServer server;
    private final EntityType type;
    private final String name;
    private final UUID uniqueId;
    Location location;
    double health = 20;
    Player killer;

    public CraftLivingEntity(CraftServer server, EntityType type, String name, Location location) {
        this.server = server;
        this.type = type;
        this.name = name;
        // Derived from the name, so equal names give equal ids; CraftBukkit uses the entity's own
        // id.
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    void receive(String tag, String text) {
        String line = "[" + name + tag + "] " + ChatColor.stripColor(text);
        received.add(line);
        server.print(line);
    }

    @Override
    public void sendMessage(String message) {
        receive("", message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    /**
     * No range check here, unlike CraftBukkit, which rejects health outside zero to the maximum.
     */
    @Override
    public void setHealth(double health) {
        this.health = health;
    }

    @Override
    public Player getKiller() {
        return killer;
    }
}
