/*
 * Runs the bottom menu overlay for an episode list. It creates a MenuMainLayout on first need,
 * registers itself as that layout's tab, episode-list, resolution and ad listener, and passes the
 * relevant events to one OnMuneEventListener set by the host. show marks the menu visible and
 * posts message 0 to PresenterHandler, which calls hide after 15 seconds. The key handlers for
 * tabs, list items, the resolution panel and the ad card restart that countdown, and hide cancels
 * it. Focus moves between the list, the tab bar and the ad card through pendingFocusView, which
 * remembers the list item that was left at a top or bottom edge. getView or setItemData must run
 * before the tab, resolution and list-update paths, because those use mainLayout without a null
 * check.
 */
package com.obvevo.movie.subpage.videolist.menu.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import app.ScreenAdapter;

import com.obvevo.movie.baseview.tab.OnBaseTabEventListener;
import com.obvevo.movie.data.AdInfo;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.videolist.menu.view.MenuMainLayout;
import com.obvevo.movie.subpage.videolist.menu.view.ResolutionLayout;
import com.obvevo.movie.subpage.videolist.menu.view.VideoListLayout;
import com.obvevo.play.sdk.player.bean.VideoDefinition;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 选集view菜单presenter
 */
public class MenuPresenter implements OnBaseTabEventListener, VideoListLayout.OnVideoListEventListener, ResolutionLayout.OnResolutionEventListener, MenuMainLayout.OnAdViewEventListner {

    /**
     * Set by show and cleared by hide; show returns early while it is true.
     */
    public boolean menuVisible = false;//菜单是否展示
    /**
     * Cleared when focus leaves the list at its top or bottom edge, and set again by any other
     * list key; hideAdView only hides the ad while it is true.
     */
    public boolean canHideAd = true;//是否允许隐藏广告view
    /**
     * Holds "left" or "right" from the last horizontal list key, and is null until the first one;
     * it is handed to onMenuVideoScrollEnd.
     */
    public String lastDirection;//滑动方向
    public Context context;
    public List<ItemData> itemDatas;
    /**
     * Message what 0 on this handler means "auto-hide the menu".
     */
    public PresenterHandler handler;
    public MenuMainLayout mainLayout;
    public OnMuneEventListener eventListener;
    /**
     * Stored by onVideoItemBoundEvent; DPAD_UP on tab 0 and DPAD_DOWN on the ad card give focus
     * back to it.
     */
    public View pendingFocusView;//待跳转的焦点View


    /**
     * 接收菜单相关事件监听
     */
    public interface OnMuneEventListener {
        //菜单隐藏
        void onMenuHide();

        //播放列表Item按键事件
        void onMenuVideoItemOnkeyEvent(View item, int position, int keyEvent);

        //播放列表条目点击
        void onMenuVideoItemClick(int position, ItemData data);

        //加载更多数据
        void onMenuVideoLoadMore(int pageIndex, int tabIndex);

        //播放列表Item焦点移动
        void onMenuVideoItemSelect(View item, int position, ItemData data, boolean hasFoucs);

        /**
         * Called from onVideoListScrollEnd with lastDirection, the list position and the tabIndex
         * that the list reports.
         */
        void onMenuVideoScrollEnd(String direction, int position, int pageSize);

        //清晰度条目点击
        void onMenuResolutionItemClick(VideoDefinition clearity, VideoDefinition newClarity);

        /**
         * 广告卡片点击
         */
        void onMenuAdClick(AdInfo adInfo);

    }

    /**
     * Holds the presenter only weakly, so a queued delayed message does not keep the presenter
     * reachable.
     */
    public static class PresenterHandler extends Handler {
        public WeakReference<MenuPresenter> presenterRef;

        public PresenterHandler(MenuPresenter menuPresenter) {
            presenterRef = new WeakReference<MenuPresenter>(menuPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            MenuPresenter menuPresenter = presenterRef.get();
            // The presenter is already collected, so the message is dropped.
            if (menuPresenter == null) {
                return;
            }
            if (msg.what == 0) {
                menuPresenter.hide();
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so the presenter
     * must be built on a thread that has one, normally the UI thread.
     */
    public MenuPresenter(Context context) {
        this.context = context;
        handler = new PresenterHandler(this);
    }

    /**
     * 设置菜单事件监听
     */
    public void setEventListener(OnMuneEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 展示默认菜单界面
     *
     * @param currentIndex 当前选取的position
     */
    public void show(int currentIndex) {
        // A repeated show while the menu is visible is ignored, so the timer is not reset and
        // currentIndex is not applied again.
        if (menuVisible) {
            return;
        }
        resetHideTimer();
        menuVisible = true;
        // With no layout created yet, only the flag and the timer change, and the auto-hide still
        // fires.
        if (mainLayout != null) {
            mainLayout.showMainLayout(currentIndex);
            mainLayout.bringToFront();
        }
    }

    /**
     * 隐藏广告view
     */
    public void hideAdView() {
        // While focus is parked on the ad card or the tab bar (canHideAd false), the ad stays
        // visible.
        if (mainLayout != null && canHideAd)
            mainLayout.hideImgAdView();
    }

    /**
     * 隐藏菜单界面
     */
    public void hide() {
        // There is no visibility guard, so every call, including the timer one, notifies
        // onMenuHide.
        menuVisible = false;
        if (eventListener != null) {
            eventListener.onMenuHide();
        }
        // Cancels a pending auto-hide so it cannot fire again after a manual hide.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        // The layout's setVisibility override also fades out an open resolution panel.
        if (mainLayout != null)
            mainLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 菜单是否显示
     *
     * @return ture为显示
     */
    public boolean isShowing() {
        return menuVisible;
    }

    public void release() {
        if (mainLayout != null) {
            mainLayout.onDestroy();
            mainLayout.initData(null);
            mainLayout.setOnAdViewEventListner(null);
            mainLayout.setOnBaseTabEventListener(null);
            mainLayout.setOnResolutionEventListener(null);
            mainLayout.setOnVideoListEventListener(null);
        }
        if (handler != null) {
            // A null token removes every pending message, including the auto-hide.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 防止用户健操作间隔太长，延时隐藏时间
     */
    public void resetHideTimer() {
        // Removing before posting keeps exactly one auto-hide pending, due 15000 ms after the
        // latest call.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(0, 15 * 1000);
    }

    @Override
    public void onTabItemClick(int pos) {
    }

    /**
     * Tab 0 shows episodes and tab 1 shows resolutions; the ad is hidden while resolutions show,
     * and other positions are ignored.
     */
    @Override
    public void onTabSelectEvent(int pos) {
        if (pos == 0) {
            mainLayout.showVideoList();
        } else if (pos == 1) {
            mainLayout.showResolution();
            mainLayout.hideImgAdView();
        }
    }

    @Override
    public boolean onTabItemOnKeyEvent(View item, int keyEvent, int pos) {
        resetHideTimer();
        if (keyEvent == KeyEvent.KEYCODE_DPAD_UP) {
            // UP is consumed even when nothing takes focus, so focus does not move by default from
            // the tab bar.
            if (pos == 0 && pendingFocusView != null) {
                pendingFocusView.requestFocus();
            } else {
                if (pos == 1) {
                    mainLayout.setResolutionFocus();
                }
            }
            return true;
        } else if (keyEvent == KeyEvent.KEYCODE_BACK) {
            // Back closes the resolution panel before hiding the whole menu.
            mainLayout.hideResolution();
            hide();
            return true;
        } else if (keyEvent == KeyEvent.KEYCODE_DPAD_LEFT) {
            // LEFT on the first tab and RIGHT on the second are consumed so focus cannot leave the
            // two-tab bar at its ends.
            if (pos == 0) {
                return true;
            }
        } else if (keyEvent == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (pos == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onVideoItemClick(View item, int position, ItemData data) {
        // Hides first, so the listener sees onMenuHide before onMenuVideoItemClick.
        hide();
        if (eventListener != null) {
            eventListener.onMenuVideoItemClick(position, data);
        }
    }

    @Override
    public void onVideoItemSelect(View item, int position, ItemData data, boolean hasFocus) {
        if (eventListener != null) {
            eventListener.onMenuVideoItemSelect(item, position, data, hasFocus);
        }
    }

    @Override
    public boolean onVideoItemOtherKeyEvent(View item, int position, int keyEvent) {
        // Any key inside the list counts as activity, and canHideAd returns to true because focus
        // is back in the list.
        resetHideTimer();
        //视频列表内按键时
        canHideAd = true;
        if (eventListener != null) {
            // The listener is told of every key, BACK included, before the switch runs.
            eventListener.onMenuVideoItemOnkeyEvent(item, position, keyEvent);
        }

        switch (keyEvent) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // LEFT and RIGHT are only recorded and return false, so the list still performs
                // the move.
                lastDirection = "left";
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                lastDirection = "right";
                break;
            case KeyEvent.KEYCODE_BACK:
                hide();
                return true;
        }
        return false;
    }

    @Override
    public boolean onVideoItemBoundEvent(View view, int position, int keyCode) {
        // UP moves to the ad card (focus only changes if the ad is visible, yet the key is still
        // consumed), and DOWN moves to the tab bar; both remember the item and stop the ad from
        // hiding.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                canHideAd = false;
                pendingFocusView = view;
                mainLayout.setAdViewFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                canHideAd = false;
                pendingFocusView = view;
                mainLayout.setTabItemFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // At a left or right edge the item shakes and the key is not consumed.
                ScreenAdapter.getInstance().shakeHorizontal(view).start();
                break;
        }
        return false;
    }

    @Override
    public void onVideoListScrollEnd(int position, int tabIndex) {
        if (eventListener != null) {
            eventListener.onMenuVideoScrollEnd(lastDirection, position, tabIndex);
        }
    }

    @Override
    public void onVideoListLoadMore(int pageIndex, int tabIndex) {
        if (eventListener != null) {
            eventListener.onMenuVideoLoadMore(pageIndex, tabIndex);
        }
    }

    @Override
    public void onResolutionItemClick(VideoDefinition curDeinition, VideoDefinition newDefinition) {
        // The panel and menu close before the listener learns of the new definition.
        mainLayout.hideResolution();
        hide();
        if (eventListener != null) {
            eventListener.onMenuResolutionItemClick(curDeinition, newDefinition);
        }
    }

    @Override
    public boolean onResolutionKeyEvent(View item, int keyEvnet) {
        resetHideTimer();
        if (keyEvnet == KeyEvent.KEYCODE_BACK) {
            hide();
            return true;
        } else if (keyEvnet == KeyEvent.KEYCODE_DPAD_DOWN) {
            mainLayout.setTabItemFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onAdViewClick(AdInfo adInfo) {
        // Only ads with ad_type 1 are forwarded; clicks on other types are ignored.
        if (adInfo != null && adInfo.ad_type == 1 && eventListener != null) {
            eventListener.onMenuAdClick(adInfo);
        }
    }

    @Override
    public boolean onAdViewOnKeyEvent(View view, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN is handled, so key-up events return false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            resetHideTimer();
            switch (keyCode) {
                // The ad card is the top edge, so UP, LEFT and RIGHT only shake it and are
                // consumed.
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    ScreenAdapter.getInstance().shakeHorizontal(view).start();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Without a remembered list item, DOWN falls through to false and default
                    // focus search applies.
                    if (pendingFocusView != null) {
                        pendingFocusView.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    hide();
                    return true;
            }
        }
        return false;
    }

    /**
     * 获取菜单栏主view
     */
    public View getView() {
        // Same creation and wiring as setItemData, so whichever runs first builds the layout.
        if (mainLayout == null) {
            mainLayout = new MenuMainLayout(context);
            mainLayout.setOnAdViewEventListner(this);
            mainLayout.setOnBaseTabEventListener(this);
            mainLayout.setOnResolutionEventListener(this);
            mainLayout.setOnVideoListEventListener(this);
        }
        return mainLayout;
    }

    /**
     * 初始化列表数据
     *
     * @param videoListinfo
     */
    public void setItemData(List<ItemData> videoListinfo) {
        // Keeps the caller's list reference, and the layout receives the same list.
        itemDatas = videoListinfo;
        if (mainLayout == null) {
            mainLayout = new MenuMainLayout(context);
            mainLayout.setOnAdViewEventListner(this);
            mainLayout.setOnBaseTabEventListener(this);
            mainLayout.setOnResolutionEventListener(this);
            mainLayout.setOnVideoListEventListener(this);
        }
        mainLayout.initData(itemDatas);
    }

    public void updateListData(int itemSize, int position) {
        // Requires mainLayout to exist.
        mainLayout.updataListData(itemSize, position);
    }

    /**
     * 设置清晰度数据
     *
     * @param curClarity 当前正在播放的清晰度
     */
    public void setResolutionData(List<VideoDefinition> datas, VideoDefinition curClarity) {
        // Requires mainLayout; a null list disables the resolution tab.
        mainLayout.initResolutionDatas(datas, curClarity);
    }

    /**
     * 显示图片广告view
     */
    public void showAdView(AdInfo adInfo, int leftMargin) {
        // Ignored before the layout exists; leftMargin is in pixels and sets the card's horizontal
        // position.
        if (mainLayout != null) {
            mainLayout.showImgAdView(adInfo, leftMargin);
        }
    }

}
