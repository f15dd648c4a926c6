/*
 * Root frame of the home page holding the shared views: main content, status bar, navigation, a
 * common background image and a small focus-holding view. It sizes itself to the scaled design
 * screen plus extra height and lets children draw past its bounds. Key events pass a drop switch
 * and, on key-down, go to MonitorKeysManager before normal dispatch. The focus holder parks focus
 * and, for five seconds after gaining it, swallows direction and back keys; on losing focus it
 * turns itself unfocusable until holdFocus or forceHoldFocus runs. changeBg loads a host-rewritten
 * background URL into a lazily added image view.
 */
package com.obvevo.home.ui;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.cheese.base.CheeseLog;
import app.cheese.base.device.DeviceInfo;
import home.helper.MainThreadRunner;
import app.setting.server.ServerAddressManager;
import model.registry.TouchModeConfig;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.home.MonitorKeysManager;
import com.galbera.theme.view.IForegroundView;

/**
 * HomePage的根布局，主要维护公共View对象
 */
public class HomePageLayout extends FrameLayout {
    public final String TAG = "HomeBaseUI";
    public static final int CONTENT_PADDING = ScreenAdapter.scaleDesignPx(40);     // 主页中浏览间距
    /**
     * With a scale of 1 this is 80 - 40 = 40 px.
     */
    public static int MAJOR_LAYOUT_LEFT_MARGIN_H =ScreenAdapter.scaleDesignPx(80) - CONTENT_PADDING; // 主页背视显示的间距
    public static int MAJOR_LAYOUT_LEFT_MARGIN = ScreenAdapter.scaleDesignPx(214);     // 主页中内容显示的左边距
    public static final int SCREEN_WIDTH = ScreenAdapter.scaleDesignPx(1920);          // 主页中的宽度
    public static final int SCREEN_HEIGHT = ScreenAdapter.scaleDesignPx(1080);         // 主页中的高度

    public boolean isVideoFullScreen = false;                             // 是否是视频的全屏播放

    public boolean activeWindowFlag = false;

    public ViewGroup majorLayout;         // 主要布局
    public ViewGroup statusBarLayout;    // 状态栏布局
    public View naviView;                // 导航栏布局
    public View mCommonBgView;           // 公共的页面背景


    public HomePageLayout(Context context) {
        super(context);

        setClipChildren(false);         // 子视图在边界之外可见(不裁剪)
        setClipToPadding(false);        // 子节点依赖边框
        // Height adds 261 scaled px below the screen, e.g. 1080 + 261 = 1341 px at a scale of 1.
        setLayoutParams(new FrameLayout.LayoutParams(SCREEN_WIDTH, (SCREEN_HEIGHT + ScreenAdapter.scaleDesignPx(261))));

        // Added first, at index 0; changeBg later inserts the background at index 1, right above
        // it and below views added after.
        holdFocusView = new View(context);
        holdFocusView.setLayoutParams(new FrameLayout.LayoutParams(5, 5));
        holdFocusView.setFocusable(true);
        holdFocusView.setFocusableInTouchMode(true);
        holdFocusView.setOnFocusChangeListener(holdFocusListener);
        holdFocusView.setOnKeyListener(holdFocusOnKeyListener);
        holdFocusView.setTag("holdFocusView");
        addView(holdFocusView);

        // In touch mode children cannot take focus, except when DeviceInfo.isSpecial8S34G returns
        // true.
        if (TouchModeConfig.touchMode) {
            if (!DeviceInfo.isSpecial8S34G()) {
                setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            }
        }
    }

    /**
     * 调整裁剪的padding
     */
    public void changeClipPadding(boolean clipEnable) {
        // Switches clipping for both this layout and majorLayout; addMajorView must run first, or
        // majorLayout is null here.
        setClipToPadding(clipEnable);            // 子节点依赖边界
        setClipChildren(clipEnable);             // 子视图在边界之后不可见(剪切)
        majorLayout.setClipToPadding(clipEnable);
        majorLayout.setClipChildren(clipEnable);
    }

    /**
     * 首页中主要内容布局
     */
    public void addMajorView(View majorView) {
        // The cast fails if majorView is not a ViewGroup; the two addMajorView overloads are where
        // this class sets majorLayout.
        majorLayout = (ViewGroup) majorView;
        this.addView(majorView);
    }

    /**
     * 首页中主要内容布局
     */
    public void addMajorView(View majorView, FrameLayout.LayoutParams params) {
        majorLayout = (ViewGroup) majorView;
        this.addView(majorView, params);
    }

    public void addStatusBarView(View statusBarLayout) {
        // A null view clears the field and adds nothing.
        this.statusBarLayout = (ViewGroup) statusBarLayout;
        if (statusBarLayout != null) {
            CheeseLog.error("devtag", "addStatusBarView-view.getParent()-->" + statusBarLayout.getParent());
            // The view is detached from any previous parent first, since addView throws for a view
            // that already has one.
            if ((statusBarLayout.getParent() != null)) {
                ((ViewGroup) (statusBarLayout.getParent())).removeView(statusBarLayout);
            }
            this.addView(statusBarLayout);
        }
    }

    public void addNavi(View naviView) {
        this.naviView = naviView;
        // naviView must be a ViewGroup, as onEnjoyVideoSizeChanged casts it.
        this.addView(naviView);
    }

    public void updateSecondBackground(View secondBackLayout) {
    }

    public void updateBackground() {
        CheeseLog.debug(TAG, "updateBackground.");
        setBackground(null);
    }

    public void updateForegroundView(IForegroundView foregroundView) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While dropKey is set every key is consumed here, before MonitorKeysManager or any child
        // sees it.
        if (dropKey) {
            CheeseLog.debug(TAG, "drop key " + event.getKeyCode());
            return true;
        }

        // Only key-down events are reported to MonitorKeysManager; up events still dispatch
        // normally.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            CheeseLog.debug(TAG, "dispatch key : " + event.getKeyCode());
            MonitorKeysManager.getInstance().dispatchKey(event.getKeyCode());
        }

        // Reporting does not consume the key, so children still receive it.
        return super.dispatchKeyEvent(event);
    }

    public boolean dropKey = false;

    /**
     * 是否丢弃这些Key
     */
    public void dropKey(boolean b) {
        this.dropKey = b;
    }

    /**
     * 视频全屏状态变化时切换导航栏和状态栏的显示与焦点
     */
    public void onEnjoyVideoSizeChanged(boolean fullScreen) {
        // On entering full screen the status bar is hidden only when naviView is set; on leaving,
        // each view is restored on its own.
        if (fullScreen) {
            if (naviView != null) {
                naviView.clearAnimation();
                naviView.setVisibility(View.GONE);
                ((ViewGroup) naviView).setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
                if (statusBarLayout != null) {
                    statusBarLayout.clearAnimation();
                    statusBarLayout.setVisibility(View.GONE);
                    // Blocking descendant focus keeps key navigation from landing in the hidden
                    // views.
                    statusBarLayout.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
                }
            }
        } else {
            if (naviView != null) {
                naviView.setVisibility(View.VISIBLE);
                ((ViewGroup) naviView).setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
            }
            if (statusBarLayout != null) {
                statusBarLayout.setVisibility(View.VISIBLE);
                statusBarLayout.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
            }
        }
    }

    /**
     * 用于保持焦点的视图
     */
    public View holdFocusView;

    /**
     * 强制保持焦点
     */
    public void forceHoldFocus() {
        CheeseLog.debug(TAG, "forceHoldFocus");
        // Focusable is set again first because losing focus makes the holder unfocusable, and
        // requestFocus fails on an unfocusable view.
        holdFocusView.setFocusable(true);
        holdFocusView.setFocusableInTouchMode(true);
        holdFocusView.requestFocus();
    }

    /**
     * 让holdFocusView获取焦点
     *
     * @see #forceHoldFocus()
     */
    public void holdFocus() {
        // Same steps as forceHoldFocus; only the log text differs.
        CheeseLog.debug(TAG, "holdFocusView requestFocus ");
        holdFocusView.setFocusable(true);
        holdFocusView.setFocusableInTouchMode(true);
        holdFocusView.requestFocus();
    }

    /**
     * Uptime when the holder last gained focus; zero until the first gain.
     */
    public long holdFocusStartTime = 0L;

    // 获取焦点后5秒内拦截方向键和返回键
    public View.OnKeyListener holdFocusOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_BACK:
                    // E.g. focus gained at uptime 100000 ms and DPAD_UP at 103000 gives 3000 <
                    // 5000, so the key is blocked; at 106000 it passes on.
                    boolean block = SystemClock.uptimeMillis() - holdFocusStartTime < 5000;
                    if (block) {
                        CheeseLog.debug(TAG, "holdFocusView block dpad key : " + keyCode);
                    }
                    return block;
            }
            // Other keys are never consumed by the holder.
            return false;
        }
    };

    public View.OnFocusChangeListener holdFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            CheeseLog.debug(TAG, "holdFocusView hasFocus = " + hasFocus);
            if (hasFocus) {
                // Starts the five-second key-blocking window.
                holdFocusStartTime = SystemClock.uptimeMillis();

                // The release check runs ten seconds later and only logs if focus is still held.
                holdFocusView.postDelayed(releaseHoldFocusRunnable, 10000);
            } else {
                // Cancels the pending check so it does not run after focus has moved away.
                holdFocusView.removeCallbacks(releaseHoldFocusRunnable);

                // Making the holder unfocusable keeps normal navigation from landing back on it;
                // holdFocus and forceHoldFocus turn it back on.
                holdFocusView.setFocusable(false);
                holdFocusView.setFocusableInTouchMode(false);
            }
        }
    };

    public boolean isVideoFullScreen() {
        return isVideoFullScreen;
    }

    /**
     * 重置是否是视频全屏的标志
     */
    public void resetVideoFullScreenFlag() {
        // Nothing in this class sets the flag to true; onEnjoyVideoSizeChanged leaves it
        // unchanged.
        this.isVideoFullScreen = false;
    }

    public Runnable releaseHoldFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (holdFocusView.hasFocus()) {
                CheeseLog.debug(TAG, "holdFocusView still hasfocus.");
            }
        }
    };

    public void changeBg(String bgUrl) {
        // An empty URL clears the shown image and its memory cache entry and sets mBgUrl to empty,
        // so the next non-empty URL always loads.
        if (TextUtils.isEmpty(bgUrl)) {
            if (mCommonBgView != null && !TextUtils.isEmpty(mBgUrl)) {
                ImageLoaderManager.getImageLoader().clearCacheFromMemory(mBgUrl);
                ImageLoaderManager.getImageLoader().reset(mCommonBgView);
                mBgUrl = "";
            }
            return;
        }
        // Created on first use at index 1, just above holdFocusView, filling the whole layout.
        if (mCommonBgView == null) {
            mCommonBgView = ImageLoaderManager.getImageLoader().getView(getContext(), true);
            addView(mCommonBgView, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        String targetUrl = bgUrl;
        if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            targetUrl = ServerAddressManager.getInstance().replaceImgHost(bgUrl, ServerAddressManager.getInstance().getImageServerUrl());
        }
        // A different earlier image is dropped from the memory cache and the view reset before the
        // new load starts.
        if (!TextUtils.isEmpty(mBgUrl) && !(mBgUrl.equals(targetUrl))) {
            CheeseLog.debug("clear ui_sdk_main_page_bg_theme_2 first..");
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(mBgUrl);
            ImageLoaderManager.getImageLoader().reset(mCommonBgView);
        }
        // The stored URL holds the host-rewritten form when an image host is configured, so it is
        // compared with targetUrl.
        if (TextUtils.isEmpty(mBgUrl) || !(mBgUrl.equals(targetUrl))) {
            mBgUrl = bgUrl;
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                mBgUrl = ServerAddressManager.getInstance().replaceImgHost(mBgUrl, ServerAddressManager.getInstance().getImageServerUrl());
            }
            // Loads at the scaled 1920x1080 design size with a fade; an unchanged URL skips this
            // reload.
            ImageLoaderManager.getImageLoader().with(getContext()).load(mBgUrl).showFade(true).resize(
                    ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080)).into(mCommonBgView);
        }
    }

    public String mBgUrl = null;

    public void destroy() {
    }

    /**
     * 移除主页中的背景
     */
    public void removeCommonBg() {
        // The view work is posted to the main thread, so the caller's thread does not matter.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mCommonBgView != null && !TextUtils.isEmpty(mBgUrl)) {
                    ImageLoaderManager.getImageLoader().clearCacheFromMemory(mBgUrl);
                    ImageLoaderManager.getImageLoader().reset(mCommonBgView);
                    // Empty rather than null, matching the cleared state changeBg sets.
                    mBgUrl = "";
                }
            }
        });
    }
}
