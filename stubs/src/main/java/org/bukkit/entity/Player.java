// Stand-in for the Spigot 1.16.5 API, not the real server: only what Manhunt calls (see README).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.conversations.Conversable;
import org.bukkit.plugin.messaging.PluginMessageRecipient;

public interface Player extends HumanEntity, Conversable, OfflinePlayer, PluginMessageRecipient {

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void setGameMode(GameMode mode);

    void setFoodLevel(int value);

    void setSaturation(float value);

    void updateInventory();
}
