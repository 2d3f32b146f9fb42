/*
 * Holds a cancel flag that addons set. Each addon's latest value is recorded separately, but
 * isCancelled returns whichever value was set last by any addon.
 */
package net.talretia.manhunt.api.communication;

import java.util.HashMap;
import java.util.Map;

import net.talretia.manhunt.api.build.MHAddon;

public class CancelInterface {

    private Runnable changed;
    private Runnable changeCalled;
    private boolean cancelled = false;
    private Map<MHAddon, Boolean> status = new HashMap<>();

    public CancelInterface(Runnable onChanged, Runnable changeCalled) {
        this.changed = onChanged;
        this.changeCalled = changeCalled;
    }

    public CancelInterface() {
        this(null, null);
    }

    /**
     * changeCalled runs on every call, while changed runs only when the flag flips; starting from
     * false, setting true and then false runs changed twice.
     */
    public void setCancelled(MHAddon addon, boolean val) {
        status.put(addon, val);
        boolean old = cancelled;
        cancelled = val;
        if (changeCalled != null) {
            changeCalled.run();
        }
        if (changed != null) {
            if (old != cancelled) {
                changed.run();
            }
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
