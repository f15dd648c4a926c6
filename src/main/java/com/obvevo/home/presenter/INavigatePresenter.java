/*
 * Declares the navigation bar presenter. It is initialized with a page theme plugin and takes tab
 * items to lay out. It handles focus, selection moves, sub-navigation scrolling, fonts, icons and
 * a tab guide drawable, and it reports back through the INavigateCallback it is given.
 */
package com.obvevo.home.presenter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.theme.IHomePageTheme;
import com.galbera.theme.ThemeIconData;

import java.util.List;

public interface INavigatePresenter {
    void changeFonts(Typeface typeface);

    IHomePageTheme getNaviPlugin();

    int getRememberFocusIndex();

    int getThemeWidthByIndex(int index);

    View getView();

    void initNaviPlugin(IHomePageTheme iHomePageTheme);

    void moveSelectIndex(int i, int i2);

    void obtainFocus(int index);

    /**
     * Refreshes after a theme change, selecting the given tab index.
     */
    void refreshOnThemeChanged(int index);

    void removeAll();

    void scrollSubNavi(int index);

    /**
     * The callback set here is the receiver of the focus, menu-key, show/hide and top-boundary
     * events that INavigateCallback declares.
     */
    void setINavigateCallback(INavigateCallback iNavigateCallback);

    void showTabGuide(int destTabIndex, Drawable drawable);

    void updateNavigateIcon(ThemeIconData themeIconData);

    void updateNavigateLayout(List<TabItemData> list);
}
