/*
 * Second step of page focusing: it re-checks that the plugin view is still attached, then focuses
 * the plugin's top view, reports the result and the page change to the presenter's callback, and
 * jumps the scroll to the page.
 */
package com.obvevo.home.presenter;

import android.text.TextUtils;

import app.cheese.base.CheeseLog;

public class TopViewFocusTask implements Runnable {

    public final ObtainFocusTask task;

    public TopViewFocusTask(ObtainFocusTask obtainFocusTask) {
        task = obtainFocusTask;
    }

    @Override
    public void run() {

        if (null != task.view && null == task.view.getParent()) {
            CheeseLog.debug("UMajorUI", "pluginView 2 already removed, cannot obtainFocus.");
            return;
        }
        task.presenter.onLayoutShow(task.index);

        task.presenter.curShowIndex = task.index;
        boolean hasFocus = false;
        CheeseLog.debug("UMajorUI", "obtainFocus--getTopFirstView--> " + task.plugin.getTopFirstView());
        // Focus is requested only when the top view exists and is not already focused; an already
        // focused view counts as success, and a missing top view reports false when a callback
        // exists.
        if (task.plugin != null && task.plugin.getTopFirstView() != null && !task.plugin.getTopFirstView().isFocused()) {
            try {
                // A page whose tag_name equals this literal keeps focus off its top view; if the
                // lookup throws, focus is requested anyway.
                boolean isSuikanPlugin = TextUtils.equals(task.presenter.plugins.get(task.presenter.curShowIndex).getParams().tag_name, "随心看");
                if (isSuikanPlugin) {
                    hasFocus = false;
                } else {
                    hasFocus = task.plugin.getTopFirstView().requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasFocus = task.plugin.getTopFirstView().requestFocus();
            }
            CheeseLog.debug("UMajorUI", "initPluginViewFocus.getmTopFirstView focus---> " + hasFocus);
        } else if (task.plugin.getTopFirstView() == null && task.presenter.callback != null) {
            hasFocus = false;
        } else {
            hasFocus = true;
        }

        if (task.presenter.callback != null) {
            task.presenter.callback.onMajorObtainFocusResult(task.index, hasFocus);
            task.presenter.callback.onMajorPageChanged(0, task.index);
        }
        // The scroll jumps without animation to the page's offset from computeScrollX.
        task.presenter.scrollView.scrollTo(task.presenter.computeScrollX(task.index), 0);
    }
}
