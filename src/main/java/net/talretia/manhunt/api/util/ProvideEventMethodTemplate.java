/*
 * Declares a single method, mh_provide, which takes an MHPluginAddonManager.
 */
package net.talretia.manhunt.api.util;

import net.talretia.manhunt.api.MHPluginAddonManager;

public interface ProvideEventMethodTemplate {

    void mh_provide(MHPluginAddonManager pm);

}
