package com.obvevo.home.presenter;

import android.view.View;

import app.home.page.PageShowTracker;
import app.home.plugin.data.MajorPluginData;

import com.obvevo.home.ui.major.LoadErrorLayout;
import com.galbera.tab.IHomeTabPlugin;

import java.util.List;

/**
 * Presenter for the area holding one plugin per tab index.
 */
public interface IMajorPresenter {
    void addMajorPluginLayoutContainer(MajorPluginData majorPluginData, int i);

    boolean addMajorPluginView(int i, MajorPluginData majorPluginData);

    boolean addMajorPluginView(int i, IHomeTabPlugin iHomeTabPlugin);

    void changeStatus(int i, int i2);

    int getCurShowPluginIndex();

    /**
     * May return null, so callers check before use.
     */
    IHomeTabPlugin getMajorPluginAt(int i);

    /**
     * Used to post delayed layout-show work, so it must be available.
     */
    View getView();

    /**
     * Hides every shown index except the given one.
     */
    void hideOtherShowed(int i);

    /**
     * Forwards the boolean to onLayoutHide as isSwitchTab.
     */
    void hidePlugin(int i, boolean z);

    void initMajorPluginLayoutContainer(List<MajorPluginData> list);

    boolean isToLeft();

    void obtainFocus(int i);

    void onLayoutHide(int i, boolean z);

    void onLayoutShow(int i);

    void onResume();

    void onStop();

    boolean rememberFocus();

    void removeAll();

    void resetDefaultScrollState(int i);

    void resetLeftBoundView(int i);

    boolean setCurShowPluginIndex(int i);

    void setIMajorCallback(IMajorCallback iMajorCallback);

    void setIsToLeft(boolean z);

    void setLogHelper(PageShowTracker pageShowTracker);

    void setReloadCallBack(LoadErrorLayout.ReloadCallback reloadCallback);

    void setRememberFocusView(View view);

    /**
     * Records the index as shown. The base version does not change visibility.
     */
    void showPlugin(int i, boolean z);

    void updateContentPadding(int i, int i2, int i3, int i4);
}
