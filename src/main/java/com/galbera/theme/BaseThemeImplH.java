/*
 * Horizontal theme that delegates to a BaseNaviLayoutH created in initUI, so init must run before
 * the other calls. Beyond the base defaults, it forwards lifecycle events, show and hide, tab
 * guides, new intents, the main background, occupy-screen ad tabs and release on theme change. It
 * reports a zero margin and no background view, and it takes no action on icon updates.
 */
package com.galbera.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.theme.view.horizontal.BaseNaviLayoutH;
import com.galbera.theme.view.subnavi.ISubNavi;

import java.util.List;

public class BaseThemeImplH extends IHomePageTheme {

    public BaseNaviLayoutH layout;

    /**
     * Same lookup as in BaseThemeImpl: id 0 means the string resource is missing and def is
     * returned.
     */
    private String getString(String key, String def) {
        int id = mContext.getResources().getIdentifier(key,"string",mContext.getPackageName());
        return id == 0 ? def : mContext.getResources().getString(id);
    }

    @Override
    public String version() {
        return  getString("theme_version","0");
    }

    @Override
    public int getThemeWidth() {
        // Reports the static BaseNaviLayoutH.heightNormal value as the theme width; being static,
        // it is available before initUI runs.
        return BaseNaviLayoutH.heightNormal;
    }

    @Override
    public int getThemeMargin() {
        // No margin is reserved for this theme.
        return 0;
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
        // BaseThemeImpl asks its layout for the focus push-away width; this asks the horizontal
        // layout for getThemePushAwayWidth.
        return layout.getThemePushAwayWidth();
    }

    @Override
    public void releaseOnThemeChanged() {
        // Frees the layout's resources when another theme takes over; the layout field still
        // points at it afterwards.
        layout.release();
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

        // Creates the layout with the listener and themeId that init passes in; calling this again
        // replaces the previous layout reference.
        layout = new BaseNaviLayoutH(context,listener,themeId);
    }


    @Override
    public void onDestory() {
        layout.onDestory();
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
    public View getBackgroundView() {
        // This theme supplies no separate background view.
        return null;
    }

    @Override
    public void onPause() {
        layout.onPause();
    }

    @Override
    public void onResume() {
        layout.onResume();
    }

    @Override
    public void onStop() {
        layout.onStop();
    }

    @Override
    public void changeFonts(Typeface typeFace) {
        layout.changeFonts(typeFace);
    }

    @Override
    public void updateOccupyScreenADTab(List<String> tabIds) {
       layout.updateOccupyScreenADTab(tabIds);
    }

    @Override
    public void show(boolean noAnim) {
        layout.show(noAnim);
    }

    @Override
    public void hide(boolean noAnim,boolean handlerDown) {
        // Both flags go straight to the layout, which decides how animation and handlerDown affect
        // hiding.
        layout.hide(noAnim,handlerDown);
    }

    @Override
    public void showTabGuide(Drawable drawable,int tabId) {
        layout.showTabGuide(drawable,tabId);
    }

    @Override
    public void hideTabGuide() {
        layout.hideTabGuide();
    }

    @Override
    public void onNewIntent(Intent intent) {
        layout.onNewIntent(intent);
    }

    @Override
    public void setMainBackground(Drawable drawable) {
        layout.setMainBackground(drawable);
    }

    /**
     * Icon data is accepted, but nothing is done with it here.
     */
    @Override
    public void updateThemeIcons(ThemeIconData iconData) {

    }
}
