/*
 * Holds the state of one compass update: the target location, the tracked player, whether the
 * tracking attempt was valid and whether the compass points to a portal. Every field has a getter
 * and a setter, so whoever receives an instance can read and replace any of the four values. The
 * cancel state itself comes from the MHCancelInterface superclass.
 */
package net.talretia.manhunt.api.select;

import net.talretia.manhunt.api.communication.MHCancelInterface;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CompassInterface extends MHCancelInterface {

    /**
     * Location the compass points to.
     */
    private Location location;

    /**
     * Tracked player.
     */
    private Player tracked;

    /**
     * Was the player tracking attempt valid.
     */
    private boolean validAttempt;

    /**
     * Whether the compass points to a portal.
     */
    private boolean pointToPortal;

    /**
     * Forwards both Runnables unchanged to the MHCancelInterface constructor before storing the
     * four values.
     */
    public CompassInterface(Runnable onChanged, Runnable changeCalled, Location location, Player tracked, boolean validAttempt, boolean pointToPortal) {
        super(onChanged, changeCalled);
        this.location = location;
        this.tracked = tracked;
        this.validAttempt = validAttempt;
        this.pointToPortal = pointToPortal;
    }

    /**
     * Uses the no-argument MHCancelInterface constructor, so no Runnables are supplied.
     */
    public CompassInterface(Location location, Player tracked, boolean validAttempt, boolean pointToPortal) {
        this.location = location;
        this.tracked = tracked;
        this.validAttempt = validAttempt;
        this.pointToPortal = pointToPortal;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Player getTracked() {
        return tracked;
    }

    public void setTracked(Player tracked) {
        this.tracked = tracked;
    }

    public boolean isValidAttempt() {
        return validAttempt;
    }

    public void setValidAttempt(boolean valid) {
        this.validAttempt = valid;
    }

    public boolean isPointToPortal() {
        return pointToPortal;
    }

    public void setPointToPortal(boolean pointToPortal) {
        this.pointToPortal = pointToPortal;
    }

}
