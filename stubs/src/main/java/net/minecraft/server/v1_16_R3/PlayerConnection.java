// Stand-in for the server, not CraftBukkit or Minecraft: only what Manhunt and the console verbs need (see README).
package net.minecraft.server.v1_16_R3;

import java.util.function.Consumer;

public class PlayerConnection {

    private final Consumer<String> receiver;

    /**
     * Takes a line printer, unlike the server's constructor.
     */
    public PlayerConnection(Consumer<String> receiver) {
        this.receiver = receiver;
    }

    // prints what was sent; nothing goes over a network
    public void sendPacket(Packet packet) {
        receiver.accept(String.valueOf(packet));
    }
}
