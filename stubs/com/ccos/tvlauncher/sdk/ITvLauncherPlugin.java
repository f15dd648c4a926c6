// Stand-in for the host TV launcher plugin SDK (com.ccos.tvlauncher.sdk.ITvLauncherPlugin).
package com.ccos.tvlauncher.sdk;

/**
 * A plugin page shown by the host launcher; handed back to the host in boundary callbacks.
 */
public interface ITvLauncherPlugin {
}
