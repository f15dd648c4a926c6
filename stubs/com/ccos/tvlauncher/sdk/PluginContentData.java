// Stand-in for the host TV launcher plugin SDK (com.ccos.tvlauncher.sdk.PluginContentData).
package com.ccos.tvlauncher.sdk;

/** Data the host hands a plugin page about the tab it is shown in. */
public class PluginContentData {
    public String tabId;
    public String extra;

    @Override
    public String toString() {
        return "PluginContentData{tabId=" + tabId + ", extra=" + extra + "}";
    }
}
