/*
 * Notifies a listener that major plugin data or a navigate plugin class has loaded.
 */
package com.obvevo.home.plugin;

import app.home.plugin.data.MajorPluginData;

public interface IPluginCallback {
    void onMajorPluginLoaded(MajorPluginData majorPluginData);

    void onNavigatePluginLoaded(Object tag, String classname);
}
