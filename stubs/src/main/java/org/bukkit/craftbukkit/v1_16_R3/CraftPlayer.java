// Stand-in for the server, not CraftBukkit or Minecraft: only what Manhunt and the console verbs need (see README).
package org.bukkit.craftbukkit.v1_16_R3;

import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.PlayerConnection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class CraftPlayer extends CraftLivingEntity implements Player {

    // slot 0 is the main hand, slot 40 the off hand
    final CraftInventory inventory = new CraftInventory(41, null);
    final EntityPlayer handle = new EntityPlayer(new PlayerConnection(packet -> receive(" packet", packet)));
    GameMode gameMode = GameMode.SURVIVAL;
    int foodLevel = 20;
    float saturation = 5;
    boolean op;
    private InventoryView view;

    public CraftPlayer(CraftServer server, String name, Location location) {
        super(server, EntityType.PLAYER, name, location);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Operators get every permission and others none, unlike Bukkit, where permissions and
        // their defaults decide.
        return op;
    }

    @Override
    public CraftInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return inventory;
            }

            @Override
            public HumanEntity getPlayer() {
                return CraftPlayer.this;
            }

            @Override
            public String getTitle() {
                return ((CraftInventory) inventory).title;
            }
        };
        return view;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Fade and stay times are ignored; only the title and subtitle are recorded.
        receive(" title", title + " | " + subtitle);
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    @Override
    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    @Override
    public void setSaturation(float value) {
        saturation = value;
    }

    /**
     * Does nothing; CraftBukkit resends the inventory to the client.
     */
    @Override
    public void updateInventory() {
    }
}
