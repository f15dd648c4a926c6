/*
 * First step of focusing a plugin page, posted by MajorPresenter.obtainFocus: unless the plugin
 * view has been detached, it marks the page shown and posts TopViewFocusTask on the plugin's top
 * view, which reads this task's fields.
 */
package com.obvevo.home.presenter;

import android.view.View;

import app.cheese.base.CheeseLog;

import com.galbera.tab.IHomeTabPlugin;

public class ObtainFocusTask implements Runnable {

    public final MajorPresenter presenter;
    public final View view;
    public final int index;
    public final IHomeTabPlugin plugin;

    public ObtainFocusTask(MajorPresenter presenter, View view, int i, IHomeTabPlugin
            plugin) {
        this.presenter = presenter;
        this.view = view;
        index = i;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // A view with no parent has been swapped out of its container since this task was posted,
        // so focusing stops.
        if (null != view && null == view.getParent()) {
            CheeseLog.debug("UMajorUI", "pluginView already removed, cannot obtainFocus.");
            return;
        }

        presenter.setCurShowPluginIndex(index);
        View topRecommendView = plugin.getTopFirstView();
        if (null == topRecommendView)
            CheeseLog.warn("UMajorUI", "topView is null, cannot initFocus.");
        else
            topRecommendView.post(new TopViewFocusTask(this));
    }
}
