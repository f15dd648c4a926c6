/*
 * Theme-to-host callbacks: key presses with the selected index, focus released in a direction,
 * item focus changes, and show or hide requests.
 */
package com.galbera.theme;

import android.view.KeyEvent;
import android.view.View;

/**
 * 主题通信监听接口
 *
 */
public interface IHomePageThemeListener {


     boolean onThemeLayoutKeyDown(View v, int keyCode, KeyEvent event, int selectedIndex);


     boolean onThemeLayoutReleaseFocus(int direction);


     void onThemeItemFocusChange(int selectedIndex,boolean gainFocus);

    /**
     * 用来通知theme所在分组显示隐藏
     * @param isShow 是否显示
     */
    void changeNaviShowOrHide(boolean isShow);
}
