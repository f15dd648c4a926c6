/*
 * Declares the major content presenter. It holds one plugin per index, tracks the shown index,
 * adds containers and plugin views, moves focus, reacts to layout show/hide and lifecycle
 * stop/resume, and reports events through an IMajorCallback. BaseMajorPresenter implements the
 * shared parts and leaves the lookups to subclasses.
 */
package com.obvevo.home.presenter;

import android.view.View;

import app.home.page.PageShowTracker;
import app.home.plugin.data.MajorPluginData;

import com.obvevo.home.ui.major.LoadErrorLayout;
import com.galbera.tab.IHomeTabPlugin;

import java.util.List;

public interface IMajorPresenter {
    void addMajorPluginLayoutContainer(MajorPluginData majorPluginData, int index);

    boolean addMajorPluginView(int index, MajorPluginData majorPluginData);

    boolean addMajorPluginView(int index, IHomeTabPlugin iHomeTabPlugin);

    void changeStatus(int index, int viewType);

    /**
     * BaseMajorPresenter reads this at event time for the throttle check, back handling, top-focus
     * filtering and the delayed show runnable.
     */
    int getCurShowPluginIndex();

    /**
     * Every caller in BaseMajorPresenter tolerates a null result: each one null-checks it or only
     * tests instanceof.
     */
    IHomeTabPlugin getMajorPluginAt(int index);

    /**
     * Host view on which scheduleLayoutShow posts its delayed runnable, so it must be non-null by
     * then.
     */
    View getView();

    void hideOtherShowed(int excludeIndex);

    void hidePlugin(int index, boolean animate);

    void initMajorPluginLayoutContainer(List<MajorPluginData> list);

    boolean isToLeft();

    void obtainFocus(int index);

    void onLayoutHide(int index, boolean isSwitchTab);

    void onLayoutShow(int index);

    void onResume();

    void onStop();

    boolean rememberFocus();

    void removeAll();

    void resetDefaultScrollState(int index);

    void resetLeftBoundView(int index);

    boolean setCurShowPluginIndex(int index);

    void setIMajorCallback(IMajorCallback iMajorCallback);

    void setIsToLeft(boolean toLeft);

    void setLogHelper(PageShowTracker pageShowTracker);

    void setReloadCallBack(LoadErrorLayout.ReloadCallback reloadCallback);

    void setRememberFocusView(View view);

    void showPlugin(int index, boolean animate);

    void updateContentPadding(int left, int top, int right, int bottom);
}
