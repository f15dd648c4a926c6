/*
 * Hosts the left navigation bar by adding a single theme plugin's view as its only child and
 * passing navigation calls on to that plugin. It also listens to the plugin for focus, key and
 * show/hide events and passes them on to the INavigateCallback listener. initNaviPlugin must run
 * before the plugin-forwarding methods do anything; until then they are silently skipped. The item
 * count, stored by updateNavigateLayout, limits which indexes obtainFocus accepts. The focus
 * callbacks keep the index of the focused item, or -1 once focus leaves.
 */
package com.obvevo.home.ui.navigate;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.cheese.base.AppConfig;
import app.cheese.base.CheeseLog;
import app.home.ui.UiStyleHelper;
import model.registry.TouchModeConfig;

import com.obvevo.home.HomePageActivity;
import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.presenter.INavigateCallback;
import com.galbera.theme.IHomePageTheme;
import com.galbera.theme.IHomePageThemeListener;
import com.galbera.theme.ThemeIconData;
import com.galbera.theme.view.BaseNaviItemView;

import java.util.List;

/**
 * 导航 layout
 */
public class NavigateLayout extends FrameLayout implements IHomePageThemeListener {

    public static final String TAG = "HomeNaviUI";

    /**
     * Item count from the last updateNavigateLayout call; stays 0 until then, so obtainFocus
     * ignores every index before the first update.
     */
    public int size = 0;

    // 导航焦点
    public int rememberFocusIndex;

    // 大窗，大窗内容是否位移
    public boolean isMajorContentPushedAway = false;

    public INavigateCallback listener;

    public IHomePageTheme naviPlugin;

    public NavigateLayout(Context context) {
        super(context);

    }

    /**
     * 改变字体
     */
    public void changeFonts(Typeface typeface) {
        Log.d("theme_font", "naviPlugin refreshNavigateFonts:" + naviPlugin);
        if (naviPlugin != null) {
            naviPlugin.changeFonts(typeface);
        }
    }

    /**
     * 左侧导航的显示和隐藏的状态回调
     */
    @Override
    public void changeNaviShowOrHide(boolean isShowing) {
        // The show/hide state reaches the callback only while the global touch-mode flag is on;
        // otherwise it is dropped.
        if (listener != null && TouchModeConfig.touchMode) {
            listener.onNavigateLayoutShowOrHide(isShowing);
        }
    }

    /**
     * 获得导航尺寸
     */
    public int getSize() {
        return size;
    }

    /**
     * 隐藏导航tab角标
     */
    public void hideTabGuide() {
        if (naviPlugin != null) {
            naviPlugin.hideTabGuide();
        }
    }

    /**
     * 导航插件初始化
     */
    public void initNaviPlugin(IHomePageTheme plugin) {
        CheeseLog.debug(TAG, "initNaviPlugin");
        naviPlugin = plugin;

        // Clearing old children first keeps exactly one plugin view in the layout when a plugin is
        // replaced.
        if (getChildCount() > 0) {
            removeAllChild();
        }

        // The listener is set before init, so any callback the plugin raises during init already
        // reaches this layout.
        naviPlugin.setListener(this);
        BaseNaviItemView.clearStaticCaches();
        naviPlugin.init();
        addView(plugin.getView());
        naviPlugin = plugin;
    }

    /**
     * 切换插件
     *
     * @param oldFocus : 上一个item
     * @param newFocus : 当前选中的item
     */
    public void moveSelectIndex(int oldFocus, int newFocus) {
        CheeseLog.debug(TAG, "moveSelectIndex, fromIndex=" + oldFocus + ", toIndex=" + newFocus);
        if (naviPlugin != null) {
            naviPlugin.moveSelectIndex(oldFocus, newFocus);
        }
    }

    public void obtainFocus(int remember) {
        CheeseLog.debug(TAG, "obtainFocus, index=" + remember + ", size=" + size);
        // Accepts only indexes in 0..size-1 and does nothing with no plugin; with size 5,
        // obtainFocus(5) or obtainFocus(-1) is ignored.
        if (remember >= 0 && remember < size && naviPlugin != null) {
            naviPlugin.setItemFocusable(true);
            naviPlugin.obtainFocus(remember);
        }
    }

    /**
     * 主窗发生变化，初始化各组件焦点
     */
    public void onMajorPluginLayoutInitFocus(int isShow, int target) {
        // Both arguments go straight to the plugin's moveSelectIndex as the old and new index.
        CheeseLog.debug(TAG, "onMajorPluginLayoutInitFocus, fromIndex=" + isShow + ", toIndex=" + target);
        if (naviPlugin != null) {
            naviPlugin.moveSelectIndex(isShow, target);
        }
    }

    /**
     * 左侧导航item获取焦点或失去焦点的状态回调
     */
    @Override
    public void onThemeItemFocusChange(int index, boolean hasFocus) {
        // The callback is told only about gained focus; losing focus just resets the stored index
        // to -1.
        if (hasFocus) {
            if (listener != null) {
                listener.onNavigateLayoutGetFocus(index);
            }
            rememberFocusIndex = index;
        } else {
            rememberFocusIndex = -1;
        }
    }

    /**
     * 左侧焦点的按键事件
     */
    @Override
    public boolean onThemeLayoutKeyDown(View view, int keyCode, KeyEvent event, int index) {
        CheeseLog.debug(TAG, "onThemeLayoutKeyDown : keyCode=" + keyCode + ", fromIndex=" + index);

        // Returning true consumes the key. ENTER, BACK, the four arrows and any other key each
        // reach one case below; only MENU and unlisted keys return false.
        switch (keyCode) {
            // 选中
            case KeyEvent.KEYCODE_ENTER:
                return onKeyEnter(index);
            // 返回
            case KeyEvent.KEYCODE_BACK:
                return onKeyBack(index);

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right plays the horizontal shake only on the first press, not on auto-repeats,
                // but every repeat is still consumed.
                if (event.getRepeatCount() == 0) {
                    UiStyleHelper.getTranslateXAnimator(view).start();
                }
                return true;

            // Left shakes on every event, repeats included.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                UiStyleHelper.getTranslateXAnimator(view).start();
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                CheeseLog.debug(TAG, "onThemeLayoutKeyDown : keyCode=" + keyCode + ", fromIndex=" + index + " ;" + event.getRepeatCount());
                // Up is consumed even when there is no listener, so focus never moves up on its
                // own from here.
                if (listener != null) {
                    listener.onNavigateLayoutTopBoundray(view);
                } else {
                    CheeseLog.debug(TAG, "navigatelayout listener is null....");
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                UiStyleHelper.getTranslateYAnimator(view).start();
                return true;

            // Menu notifies the listener but still returns false, so the key goes on to other
            // handlers.
            case KeyEvent.KEYCODE_MENU:
                if (listener != null) {
                    listener.onNavigateLayoutMenuKey(view, index);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * @param index : index of the item which will to be released focused
     */
    @Override
    public boolean onThemeLayoutReleaseFocus(int index) {
        CheeseLog.debug(TAG, "onThemeLayoutReleaseFocus : fromIndex=" + index);
        // Without a listener the release is refused (false).
        return listener != null && listener.onNavigateLayoutLoseFocus(index);
    }

    public void refreshOnThemeChanged(int index) {
        if (naviPlugin != null) {
            // Always moves the selection from index 0 to the given index.
            naviPlugin.moveSelectIndex(0, index);
        }
    }

    /**
     * 子导航滑到上次遮盖的位置
     */
    public void scrollSubNavi(int rememberPosition) {
        if (naviPlugin != null) {
            naviPlugin.scrollRememberSubNavi(rememberPosition);
        }
    }

    /**
     * @param callback INavigateCallback
     */
    public void setINavigateCallback(INavigateCallback callback) {
        this.listener = callback;
        CheeseLog.debug(TAG, "setINavigateCallback : " + callback);
    }

    /**
     * 显示tab角标
     */
    public void showTabGuide(Drawable icon, int selectIndex) {
        if (naviPlugin != null) {
            naviPlugin.showTabGuide(icon, selectIndex);
        }
    }

    public void updateNavigateIcon(ThemeIconData iconData) {
        if (naviPlugin != null) {
            naviPlugin.updateThemeIcons(iconData);
        }
    }

    public void updateNavigateLayout(List<TabItemData> itemData) {
        if (naviPlugin == null || itemData == null) {
            return;
        }
        // size changes only when both the plugin and the list are present, so a null list keeps
        // the old count.
        size = itemData.size();
        naviPlugin.updateThemeItems(itemData);
    }

    public void updateOccupyScreenADTab(List<String> appNames) {
        if (naviPlugin != null) {
            naviPlugin.updateOccupyScreenADTab(appNames);
        }
    }

    // 确认键直接消费，不做其他处理
    private boolean onKeyEnter(int index) {
        return true;
    }

    /**
     * If the key came from another item, focus first jumps to the index held in
     * AppConfig.pollInterval, which obtainFocus checks against size. Only when the back key comes
     * from that index does it go to the activity. In both cases the key is consumed.
     */
    private boolean onKeyBack(int index) {
        if (index != AppConfig.pollInterval) {

            CheeseLog.debug(TAG, "let high priority index request focus");
            obtainFocus(AppConfig.pollInterval);
        } else {
            // Outside a HomePageActivity context the back key is swallowed with no further action.
            if (getContext() instanceof HomePageActivity) {
                ((HomePageActivity) getContext()).onBackKey();
            }
        }
        return true;
    }

    /**
     * Returns 0 before any focus event and -1 after focus was lost.
     */
    public int getRememberFocusIndex() {
        return rememberFocusIndex;
    }

    private void removeAllChild() {
        removeAllViews();

    }

}
