/*
 * Controls an ad overlay (AdLayout) shown over a video list and the countdown that hides it.
 * getAdView builds the layout once and registers this presenter as its key listener. show makes
 * the layout visible and, when the ad is not full screen and auto-hide is on, starts a one-second
 * tick on AdCountdownHandler. Each tick lowers countdown, shows it on the layout and, at zero,
 * calls dismiss(true) so the listener takes focus back. onKey decides, per mode and ad_type, which
 * remote keys shake, click, expand or are swallowed, and release stops the ticks.
 */
package com.obvevo.movie.subpage.videolist.ad.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.obvevo.movie.data.AdInfo;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.videolist.ad.view.AdLayout;

import java.lang.ref.WeakReference;

public class AdPresenter implements View.OnKeyListener {

    // 自动隐藏前剩余的秒数
    public int countdown = 10;

    public Context context;
    /**
     * description:参数说明
     * isFullScreen是否在全屏下
     * autoHide是否自动隐藏
     */
    public boolean isFullScreen = true;
    /**
     * Only when this is true does show() start the countdown and onKey act on key-down events.
     */
    public boolean autoHideEnabled = false;
    //是否显示广告
    public boolean isShowing = false;

    /**
     * Holds the presenter weakly so that pending ticks do not keep it alive; message what 0 is the
     * only tick message used.
     */
    public AdCountdownHandler countdownHandler;

    public AdLayout adLayout;

    public AdPresenter(Context context) {
        this.context = context;
        countdownHandler = new AdCountdownHandler(this);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Optional; every call on it is guarded by a null check.
     */
    public OnAdEventListener listener;

    public interface OnAdEventListener {
        void onAdNeedBackFocus();

        void onAdClick(AdInfo adData, String clickType);

    }

    public void setOnAdEventListener(OnAdEventListener listener) {
        this.listener = listener;
    }

    public void setFullScreen(boolean isFullScreen) {
        if (adLayout != null) {
            adLayout.isFullScreen(isFullScreen);
        }
    }

    /**
     * The layout is created only on the first call; later calls update the stored flags but do not
     * change the existing layout's mode.
     */
    public View getAdView(boolean isFullScreen, boolean autoHide) {
        this.isFullScreen = isFullScreen;
        this.autoHideEnabled = autoHide;
        if (adLayout == null) {
            adLayout = new AdLayout(context, isFullScreen, autoHide);
            adLayout.setAdOnKeyListener(this);
        }
        return adLayout;
    }

    /**
     * 显示广告
     */
    public void show() {
        isShowing = true;
        if (adLayout != null) {
            adLayout.bringToFront();
            adLayout.setVisibility(View.VISIBLE);

        }
        // The countdown runs only in the small auto-hide mode, and is reset to 10 so that every
        // show starts a full count.
        if (!isFullScreen && autoHideEnabled) {
            countdown = 10;
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void hide() {
        // Works like dismiss(false); the pending tick is cancelled only when the layout exists.
        isShowing = false;
        if (adLayout != null) {
            if (countdownHandler.hasMessages(0)) {
                countdownHandler.removeMessages(0);
            }
            adLayout.setVisibility(View.GONE);
        }
    }
    /**
     * isBackFocus lets the caller choose whether the listener gets focus back; the countdown
     * always passes true.
     */
    public void dismiss(boolean isBackFocus) {
        if (isBackFocus&&listener != null) {
            listener.onAdNeedBackFocus();
        }
        isShowing = false;
        if (adLayout != null) {
            if(countdownHandler.hasMessages(0)){
                countdownHandler.removeMessages(0);
            }
            adLayout.setVisibility(View.GONE);
        }
    }
    /**
     * description:设置广告数据
     */
    public void setData(ItemData adData) {
        if (adLayout != null) {
            adLayout.setData(adData);
        }
    }

    /**
     * 更新布局状态
     */
    public void updateLayoutState(boolean isFullScreen, boolean autoHide, boolean hasFocus) {
        // The stored flags change how onKey reads later keys, even if no layout exists yet.
        this.isFullScreen = isFullScreen;
        this.autoHideEnabled = autoHide;

        if (adLayout != null) {
            adLayout.setLayoutState(isFullScreen, autoHide, hasFocus);
        }
    }

    public void release() {
        // Cancels every pending tick and drops the handler; the layout is kept but no longer sends
        // its keys here.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }

        if(adLayout != null) {
            adLayout.setAdOnKeyListener(null);
        }
    }
    public static class AdCountdownHandler extends Handler {

        public WeakReference<AdPresenter> presenterRef;

        public AdCountdownHandler(AdPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops quietly if the presenter has already been garbage collected.
            if (presenterRef.get() == null) {
                return;
            }
            if (getAdLayout(presenterRef.get()) != null) {
                // Trace from show(): 10 becomes 9 after one second, and after the tenth tick it
                // reads 0, so the ad hides about ten seconds after it appears.
                decrementCountdown(presenterRef.get());
                getAdLayout(presenterRef.get()).autoHideTime(getCountdown(presenterRef.get()) + "");
                // The next tick is posted before the zero check; dismiss then removes it through
                // removeMessages, which ends the loop.
                sendEmptyMessageDelayed(0, 1000);
                if (getCountdown(presenterRef.get())== 0) {
                    // Reset to 10 so the next show starts from a full count.
                    setCountdown(presenterRef.get(), 10);
                    presenterRef.get().dismiss(true);
                }

            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Key-down events are ignored entirely unless auto-hide is on.
            if (autoHideEnabled) {
                if (isFullScreen) {
                    // Full screen: navigation, menu and confirm keys only shake the ad and are
                    // consumed; back closes the ad and returns focus.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            adLayout.nope_X();
                            return true;
                        case KeyEvent.KEYCODE_BACK:
                            dismiss(true);
                            return true;
                    }
                } else {
                    // Small mode with ad_type 1: confirm stops the countdown, reports a click of
                    // type auto_show and closes the ad, while menu and back are swallowed.
                    if (adLayout.getAdInfo() != null && adLayout.getAdInfo().ad_type == 1) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                try {
                                    if (adLayout.getAdInfo() != null) {
                                        if (countdownHandler.hasMessages(0)) {
                                            countdownHandler.removeMessages(0);
                                        }
                                        if (listener != null) {
                                            listener.onAdClick(adLayout.getAdInfo(), "auto_show");
                                        }
                                    }
                                    dismiss(true);
                                    return true;
                                } catch (Exception e) {
                                    // If the click path throws, the stack trace is printed and the
                                    // key ends up reported as not handled.
                                    e.printStackTrace();
                                }
                                break;
                            case KeyEvent.KEYCODE_MENU:
                            case KeyEvent.KEYCODE_BACK:
                                return true;
                        }
                    } else if (adLayout.getAdInfo() != null && adLayout.getAdInfo().ad_type == 0) {
                        // Small mode with ad_type 0: menu stops the countdown, switches the layout
                        // to full screen with auto-hide still on and moves focus onto the ad,
                        // after which the full-screen rules above apply.
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_MENU:
                                if (countdownHandler.hasMessages(0)) {
                                    countdownHandler.removeMessages(0);
                                }
                                updateLayoutState(true, true, false);
                                adLayout.setAdFocus();
                                return true;

                        }
                    }

                }
            }

        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Key-up of back, menu and confirm is consumed in every mode, so the release never
            // reaches the view's default handling.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    return true;

            }
        }
        // Any other key or action is left to the view's default handling.
        return false;
    }


    /**
     * Static accessors that AdCountdownHandler uses to read and change the presenter's state.
     */
    public static AdLayout getAdLayout(AdPresenter presenter) {
        return presenter.adLayout;
    }

    public static int getCountdown(AdPresenter presenter) {
        return presenter.countdown;
    }


    public static int decrementCountdown(AdPresenter presenter) {
        // Post-decrement: returns the value before it is lowered, and the handler ignores this
        // return value.
        return presenter.countdown--;
    }

    public static int setCountdown(AdPresenter presenter, int time) {
        return presenter.countdown = time;

    }




}
