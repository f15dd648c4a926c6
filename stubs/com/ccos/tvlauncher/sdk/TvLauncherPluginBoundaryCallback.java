// Stand-in for the host TV launcher plugin SDK (com.ccos.tvlauncher.sdk.TvLauncherPluginBoundaryCallback).
package com.ccos.tvlauncher.sdk;

/**
 * The host's answer when focus leaves a plugin's content or shortcut area. direction: 0 left,
 * 1 up, 2 right, 3 down, 4 back. Returns true when the host took the key.
 */
public interface TvLauncherPluginBoundaryCallback {
    boolean onPluginContentBoundary(ITvLauncherPlugin plugin, int direction);

    boolean onPluginShortcutBoundary(ITvLauncherPlugin plugin, int direction);
}
