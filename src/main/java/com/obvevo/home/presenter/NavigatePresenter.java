/*
 * Forwards navigation-bar calls to a NavigateLayout it creates, and keeps the IHomePageTheme given
 * to initNaviPlugin for width lookups. Showing a tab guide registers this presenter with
 * MonitorKeysManager; the next monitored key hides the guide and unregisters the presenter 300 ms
 * later.
 */
package com.obvevo.home.presenter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import app.cheese.base.CheeseLog;

import com.obvevo.home.MonitorKeysManager;
import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.ui.navigate.NavigateLayout;
import com.galbera.NavigateDataHelper;
import com.galbera.theme.IHomePageTheme;
import com.galbera.theme.ThemeIconData;

import java.util.List;

public class NavigatePresenter implements INavigatePresenter, MonitorKeysManager.MonitorKeyCallback {
    public NavigateLayout navigateLayout;
    /**
     * Null until initNaviPlugin runs; getNaviPlugin and getThemeWidthByIndex read it.
     */
    public IHomePageTheme homeTheme;

    public NavigatePresenter(Context context) {
        navigateLayout = new NavigateLayout(context);
    }

    @Override
    public void updateNavigateLayout(List<TabItemData> list) {
        CheeseLog.debug("HomeNavi", "updateNavigateLayout, dataList.size=" + (list == null ? null : list.size()));
        navigateLayout.updateNavigateLayout(list);
    }

    @Override
    public void refreshOnThemeChanged(int index) {
        navigateLayout.refreshOnThemeChanged(index);
    }

    @Override
    public void updateNavigateIcon(ThemeIconData iconData) {
        navigateLayout.updateNavigateIcon(iconData);
    }

    @Override
    public IHomePageTheme getNaviPlugin() {
        return homeTheme;
    }

    @Override
    public void changeFonts(Typeface typeface) {
        navigateLayout.changeFonts(typeface);
    }

    @Override
    public void removeAll() {
        // The first child is cast to ViewGroup and emptied before the layout itself, so the views
        // nested inside it are detached as well.
        if (navigateLayout.getChildCount() > 0) {
            ((ViewGroup) navigateLayout.getChildAt(0)).removeAllViews();
        }
        navigateLayout.removeAllViews();
    }

    @Override
    public int getRememberFocusIndex() {
        return navigateLayout.getRememberFocusIndex();
    }

    @Override
    public void showTabGuide(int destTabIndex, Drawable headIcon) {
        navigateLayout.showTabGuide(headIcon, destTabIndex);
        // This registration is undone only in onKeyListener, so each shown guide stays until a
        // monitored key arrives.
        MonitorKeysManager.getInstance().addCallback(this);
        CheeseLog.debug("onKeyCallback", "onKeyCallback showTabGuide id:" +
                NavigateDataHelper.getTagIdtIndex(destTabIndex) + "; name:" +
                NavigateDataHelper.getTagNameAtIndex(destTabIndex));

    }

    @Override
    public void scrollSubNavi(final int index) {
        // Posted so the sub-navigation scrolls after pending layout; any exception it throws is
        // caught and printed.
        this.navigateLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    navigateLayout.scrollSubNavi(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void moveSelectIndex(int index, int preIndex) {
        navigateLayout.moveSelectIndex(index, preIndex);
    }

    @Override
    public void onKeyListener(int keyCode) {
        CheeseLog.debug("onKeyCallback", "onKeyCallback onKeyListener:" + keyCode);
        // The guide hides at once, but unregistering is posted 300 ms later, so the callback stays
        // registered during that window.
        navigateLayout.hideTabGuide();
        navigateLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                MonitorKeysManager.getInstance().removeCallback(NavigatePresenter.this);
            }
        }, 300);

    }

    @Override
    public View getView() {
        return navigateLayout;
    }

    @Override
    public int getThemeWidthByIndex(int index) {
        int ret = 0;
        // Returns 0 when no theme has been set.
        if (homeTheme != null) ret = homeTheme.getThemeWidthByIndex(index);
        CheeseLog.debug("HomeNaviUI", "getThemeWidthByIndex, index=" + index + ", ret=" + ret);
        return ret;
    }

    @Override
    public void initNaviPlugin(IHomePageTheme plugin) {
        // The theme is kept here as well as passed to the layout, so getNaviPlugin and width
        // queries read it directly.
        this.homeTheme = plugin;
        navigateLayout.initNaviPlugin(plugin);
    }

    @Override
    public void obtainFocus(int index) {
        navigateLayout.obtainFocus(index);
    }

    @Override
    public void setINavigateCallback(INavigateCallback navigateCallback) {
        navigateLayout.setINavigateCallback(navigateCallback);
    }
}
