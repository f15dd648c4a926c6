/*
 * Declares the top-level home page presenter. It builds the navigation layout from a page theme
 * and tab items, fills the major content container with plugins by index, and moves focus between
 * navigation and major content. It also takes activity lifecycle events, new intents, user and
 * theme changes, and video size and info-layout changes.
 */
package com.obvevo.home.presenter;

import android.content.Intent;
import android.view.View;

import app.home.plugin.data.MajorPluginData;

import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.ui.major.LoadErrorLayout;
import com.galbera.tab.IHomeTabPlugin;
import com.galbera.theme.IHomePageTheme;
import com.galbera.theme.ThemeIconData;

import java.util.List;

public interface IHomePresenter {
    /**
     * These two overloads match the same-signature pair declared by IMajorPresenter: one takes
     * plugin data and the other an already-built plugin. Both return a boolean.
     */
    boolean addMajorPluginView(int index, MajorPluginData majorPluginData);

    boolean addMajorPluginView(int index, IHomeTabPlugin iHomeTabPlugin);

    void addNavigateLayout(IHomePageTheme iHomePageTheme);

    void beforeRefreshMajorPluginLayout(IHomeTabPlugin iHomeTabPlugin, int layoutId);

    void changeMajorStatus(int index, int status);

    void dropAllKey(boolean drop);

    int getCurShowMajorPluginLayoutIndex();

    View getHomeView();

    void initMajorContainer(List<MajorPluginData> list);

    void initStatusbar();

    boolean isFocusInMajorContent();

    boolean isVideoFullScreen();

    void jumpToPage(int index);

    void majorObtainFocus(int index);

    void naviObtainFocus(int index);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onResume();

    void onStop();

    void onUserChanged();

    void onVideoInfoLayoutChanged(boolean showState);

    void onVideoSizeChanged(boolean isFullScreen);

    void removeAllView();

    void scrollToTop();

    /**
     * Takes the same reload callback type that IMajorPresenter.setReloadCallBack accepts.
     */
    void setReloadCallBack(LoadErrorLayout.ReloadCallback reloadCallback);

    void showMajorAfterRefresh();

    void updateNavigateIcon(ThemeIconData themeIconData);

    void updateNavigateLayout(List<TabItemData> list, boolean isRefresh);

    void updateOccuplyScreenAD();

    void updateOnThemeChanged();
}
