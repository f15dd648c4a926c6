/*
 * Abstract theme that forwards nearly every call to a BaseNaviLayout built in initUI, which
 * IHomePageTheme.init calls after setContext; any delegating method used before that hits a null
 * layout. Theme width and margin come from static fields on BaseNaviLayout, so they are readable
 * before the layout exists. Push-away width, scroll offset, sub navigation, focus, fonts and icons
 * go through the instance.
 */
package com.galbera.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.ViewGroup;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.theme.view.BaseNaviLayout;
import com.galbera.theme.view.subnavi.ISubNavi;

import java.util.List;

public abstract class BaseThemeImpl extends IHomePageTheme {

    public BaseNaviLayout layout;


    /**
     * Resolves a string by resource name in mContext's own package; getIdentifier returns 0 for an
     * unknown name, which yields def. Requires mContext to be set first.
     */
    private String getString(String key, String def) {
        int id = mContext.getResources().getIdentifier(key,"string",mContext.getPackageName());
        return id == 0 ? def : mContext.getResources().getString(id);
    }
    private int getDimension(String key, int def) {

      int  id = mContext.getResources().getIdentifier(key,"dimen",mContext.getPackageName());
        // The float pixel dimension is truncated, so 12.7 becomes 12.
        return id == 0 ? def : (int) mContext.getResources().getDimension(id);
    }

    @Override
    public String version() {
        // Without a theme_version string resource, the reported version is "0".
        return  getString("theme_version","0");
    }

    @Override
    public int getThemeWidth() {
        return  BaseNaviLayout.widthNormal;
    }

    @Override
    public int getThemeMargin() {
        return  BaseNaviLayout.themeMarginRight;
    }

    @Override
    public ViewGroup getView() {
        return layout;
    }

    @Override
    public ISubNavi getSubNavi() {
        return layout.getSubNavi();
    }

    @Override
    public int getThemePushAwayWidth() {
        return layout.getThemeFocusPushAwayWidth();
    }

    @Override
    public int getnaviScrollViewOffset() {
       return layout.getNaviScrollViewOffset();
    }

    @Override
    public void updateThemeItems(List<TabItemData> items) {
        //根据tabItems重新生成显示item
        layout.updateThemeItems(items);
    }

    /**
     * 初始化UI
     */
    @Override
    public void initUI(Context context, IHomePageThemeListener listener ,String themeId) {

        // Each call builds a new layout and replaces the reference; getView then returns the new
        // one.
        layout = new BaseNaviLayout(context,listener,themeId);

    }

    @Override
    public void obtainFocus(int position) {
        layout.obtainFocus(position);
    }

    @Override
    public void setItemFocusable(boolean focusable) {
        layout.setItemFocusable(focusable);
    }

    @Override
    public void moveSelectIndex(int position, int type) {
        layout.moveSelectIndex(position,type);
    }

    @Override
    public void scrollRememberSubNavi(int position) {
        layout.scrollSubNavi(position);
    }

    @Override
    public void changeFonts(Typeface typeface) {
        Log.d("theme_font","layout refreshNavigateFonts:"+typeface);
        layout.changeFonts(typeface);
    }

    @Override
    public void updateThemeIcons(ThemeIconData iconData) {
        layout.updateThemeIcons(iconData);

    }
}
