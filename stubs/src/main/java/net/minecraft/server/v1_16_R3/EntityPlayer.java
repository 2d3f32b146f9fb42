// Stand-in for the server, not CraftBukkit or Minecraft: only what Manhunt and the console verbs need (see README).
package net.minecraft.server.v1_16_R3;

public class EntityPlayer {

    public final PlayerConnection playerConnection;

    /**
     * Built from a connection alone, unlike the server's constructor.
     */
    public EntityPlayer(PlayerConnection playerConnection) {
        this.playerConnection = playerConnection;
    }
}
