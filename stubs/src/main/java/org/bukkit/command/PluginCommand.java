// Stand-in for the Spigot 1.16.5 API, not the real server: only what Manhunt calls (see README).
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command implements PluginIdentifiableCommand {

    private CommandExecutor executor;

    public PluginCommand(String name, String usage, Plugin owner) {
        super(name, usage);
        this.executor = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        // Null stays; Bukkit's falls back to the owner.
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
