// Stand-in for the server, not CraftBukkit or Minecraft: only what Manhunt and the console verbs need (see README).
package org.bukkit.craftbukkit.v1_16_R3;

import org.bukkit.World;

public class CraftWorld implements World {

    private final String name;
    private final Environment environment;

    public CraftWorld(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }
}
