/*
 * Base type for addons: it holds an addon link, three empty lifecycle hooks and, through
 * MHDefaultCalls, empty defaults for every game event callback, so a subclass overrides only what
 * it needs. The nested GameEndCause bundles how a game ended and can check whether that ending is
 * consistent with the game state.
 */
package net.talretia.manhunt.api.build;

import net.talretia.manhunt.Main;
import net.talretia.manhunt.api.MHAddonLink;
import net.talretia.manhunt.api.communication.MHDefaultCalls;
import net.talretia.manhunt.util.IReflectUtil;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;

public abstract class MHAddon implements IReflectUtil, MHDefaultCalls {

    /**
     * Stays null until something assigns it, since no code in this class sets it; getLink returns
     * whatever is there.
     */
    protected MHAddonLink link;

    public MHAddonLink getLink() {
        return link;
    }

    public void onLoad()        {}
    public void onEnabled()     {}
    public void onLoaded()      {}

    /**
     * Has private fields and no setters, so a cause cannot change once built; the constructor
     * checks none of its references, so died, event or attacker can be null.
     */
    public static class GameEndCause {

        private boolean wasByCommand;
        private boolean speedrunnersWon;
        private Entity died;
        private EntityDeathEvent event;
        private Player attacker;

        public GameEndCause(boolean wasByCommand, boolean speedrunnersWon, Entity died, EntityDeathEvent event, Player attacker) {
            this.wasByCommand = wasByCommand;
            this.speedrunnersWon = speedrunnersWon;
            this.died = died;
            this.event = event;
            this.attacker = attacker;
        }

        public boolean speedrunnersWon() {
            return speedrunnersWon;
        }

        public Entity getDied() {
            return died;
        }

        public EntityDeathEvent getEvent() {
            return event;
        }

        public Player getAttacker() {
            return attacker;
        }

        public boolean wasByCommand() {
            return wasByCommand;
        }

        /**
         * Checks if this game end is valid.
         * Always valid when ended by command; a speedrunner
         * win needs the ender dragon to have died, a hunter
         * win needs no speedrunners left alive.
         *
         * @return Validity.
         */
        public boolean isValid() {
            if (wasByCommand) return true;
            if (speedrunnersWon) {
                // Example: a speedrunner win where a zombie died gives false, and a null died also
                // gives false instead of throwing; a hunter win reads the shared
                // Main.aliveSpeedrunners collection at the moment of the call.
                return died != null && died.getType() == EntityType.ENDER_DRAGON;
            } else return Main.aliveSpeedrunners.isEmpty();
        }

    }

}
