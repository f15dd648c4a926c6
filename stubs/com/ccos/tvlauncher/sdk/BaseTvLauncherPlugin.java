// Stand-in for the host TV launcher plugin SDK (com.ccos.tvlauncher.sdk.BaseTvLauncherPlugin).
package com.ccos.tvlauncher.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Base of a plugin page the host launcher loads by class name. The host fills the protected
 * fields through attach() before onInit(), then drives the page's life cycle.
 */
public abstract class BaseTvLauncherPlugin implements ITvLauncherPlugin {

    /** Where the plugin hands its views back to the host. */
    public interface PluginCallback {
        void onContentViewCreated(ITvLauncherPlugin plugin, View view);

        void onShortcutViewCreated(ITvLauncherPlugin plugin, View view);
    }

    protected Context pluginContext;
    protected IPluginConnector connector;
    protected PluginCallback callback;
    protected TvLauncherPluginBoundaryCallback boundaryCallback;
    /** Whether the host shows the upper content area as well as the shortcut row. */
    protected boolean needContentView;
    protected PluginContentData contentData;
    protected int pageChangeDirection;
    protected int shortcutState;

    /** Called by the host before onInit. */
    public void attach(Context pluginContext, IPluginConnector connector, PluginCallback callback,
                       TvLauncherPluginBoundaryCallback boundaryCallback, boolean needContentView) {
        this.pluginContext = pluginContext;
        this.connector = connector;
        this.callback = callback;
        this.boundaryCallback = boundaryCallback;
        this.needContentView = needContentView;
    }

    public abstract void onInit();

    public void onShow() {
    }

    public void onHide() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public boolean contentObtainFocus() {
        return false;
    }

    public boolean shortcutObtainFocus() {
        return false;
    }

    public void resetContentScrollState() {
    }

    public void resetShortcutScrollState() {
    }

    public void setPageChangeDirection(int direction) {
        pageChangeDirection = direction;
    }

    public void setContentData(PluginContentData data) {
        contentData = data;
    }

    public void onShortcutStateChanged(int state) {
        shortcutState = state;
    }
}
