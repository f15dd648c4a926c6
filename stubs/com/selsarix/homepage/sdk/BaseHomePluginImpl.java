// Stand-in for the host home app's plugin SDK (com.selsarix.homepage.sdk.BaseHomePluginImpl).
package com.selsarix.homepage.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.galbera.IHomeTabPluginVideoCallback;
import com.galbera.tab.HomeTabPluginParams;
import com.galbera.tab.IHomeTabPlugin;
import com.galbera.tab.IHomeTabPluginBoundaryCallback;
import com.galbera.tab.IHomeTabPluginCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a home-tab plugin: keeps what the host hands over (contexts, callbacks, params,
 * headers) and the shown/valid state; the plugin builds its own view and data.
 */
public abstract class BaseHomePluginImpl implements IHomeTabPlugin {
    protected Context hostContext;
    protected Context pluginContext;
    protected IHomeTabPluginCallback mCallback;
    protected IHomeTabPluginBoundaryCallback mBoundaryListener;
    protected IHomeTabPluginVideoCallback mVideoCallback;
    protected HomeTabPluginParams mParams;
    protected Map<String, String> mHeaders = new HashMap<>();
    protected boolean mShow;
    protected boolean mValid = true;

    @Override
    public int minHostVersion() {
        return 1;
    }

    @Override
    public int pluginVersion() {
        return 1;
    }

    @Override
    public Context getPluginContext() {
        return pluginContext;
    }

    @Override
    public IHomeTabPlugin setContext(Context hostContext, Context pluginContext) {
        this.hostContext = hostContext;
        this.pluginContext = pluginContext;
        return this;
    }

    @Override
    public IHomeTabPlugin setPluginBoundaryCallback(IHomeTabPluginBoundaryCallback callback) {
        mBoundaryListener = callback;
        return this;
    }

    @Override
    public IHomeTabPlugin setPluginCallback(IHomeTabPluginCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public IHomeTabPlugin setPluginVideoCallback(IHomeTabPluginVideoCallback callback) {
        mVideoCallback = callback;
        return this;
    }

    @Override
    public IHomeTabPlugin setParams(HomeTabPluginParams params) {
        mParams = params;
        return this;
    }

    @Override
    public HomeTabPluginParams getParams() {
        return mParams;
    }

    @Override
    public IHomeTabPlugin setHeader(Map<String, String> headers) {
        mHeaders.clear();
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        return this;
    }

    @Override
    public void onLayoutShow() {
        mShow = true;
    }

    @Override
    public void onLayoutHide(boolean immediately) {
        mShow = false;
    }

    @Override
    public boolean isShow() {
        return mShow;
    }

    @Override
    public boolean onLayoutBack() {
        return false;
    }

    @Override
    public boolean obtainFocus() {
        return false;
    }

    @Override
    public boolean resetDefaultScrollState() {
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean isPluginValid() {
        return mValid;
    }

    @Override
    public void setPluginValidState(boolean validState) {
        mValid = validState;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public void onSystemTimeChanged() {
    }

    @Override
    public void onResume(String fromFragmentId) {
    }

    @Override
    public void onPause(String toFragmentId) {
    }

    @Override
    public void onEvent(String eventID, Map<String, String> map) {
    }

    @Override
    public String productId() {
        return pluginContext == null ? null : pluginContext.getPackageName();
    }
}
