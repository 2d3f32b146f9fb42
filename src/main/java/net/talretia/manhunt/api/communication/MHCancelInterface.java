/*
 * Collects cancel votes from addons: each call records that addon's value in a map, while the
 * overall flag simply takes the latest value.
 */
package net.talretia.manhunt.api.communication;

import java.util.HashMap;
import java.util.Map;

import net.talretia.manhunt.api.build.MHAddon;

public class MHCancelInterface {

    private Runnable changed;
    private Runnable changeCalled;

    private boolean cancelled = false;
    private Map<MHAddon, Boolean> status = new HashMap<>();

    public MHCancelInterface(Runnable onChanged, Runnable changeCalled) {
        this.changed = onChanged;
        this.changeCalled = changeCalled;
    }

    public MHCancelInterface() {
        this(null, null);
    }

    /**
     * Example: addon A sets true, then addon B sets false; isCancelled is now false, changeCalled
     * ran twice and changed ran twice.
     */
    public void setCancelled(MHAddon addon, boolean val) {
        status.put(addon, val);
        boolean old = cancelled;
        cancelled = val;
        if (changeCalled != null)
            changeCalled.run();
        if (changed != null && old != cancelled)
            changed.run();
    }

    public boolean isCancelled() {
        return cancelled;
    }

}
