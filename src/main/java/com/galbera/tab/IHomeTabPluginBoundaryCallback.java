/*
 * Plugin-to-host callbacks fired when focus reaches an edge of the plugin's content in any of four
 * directions, or when its top item gains or loses focus.
 */
package com.galbera.tab;

import android.view.View;

/**
 * boundary callback from plugin to host
 */

public interface IHomeTabPluginBoundaryCallback {


    boolean onTopBoundary(IHomeTabPlugin plugin, View view);

    boolean onDownBoundary(IHomeTabPlugin plugin, View view);

    boolean onLeftBoundary(IHomeTabPlugin plugin, View view);

    boolean onRightBoundary(IHomeTabPlugin plugin, View view);

    boolean onTopItemFocus(IHomeTabPlugin plugin, boolean gained);
}
