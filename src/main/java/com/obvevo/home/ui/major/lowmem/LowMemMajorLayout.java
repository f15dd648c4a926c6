/*
 * Hosts one full-screen content view at a time and swaps it through changeView, parking focus on a
 * small focusable placeholder so focus is not left unplaced while the old view is removed. The
 * placeholder is added in the constructor, re-added by removeAll, and takes focus in holdFocus.
 * Its focus listener records when focus arrived and hides it again once focus moves on, while its
 * key listener swallows D-pad and Back keys for five seconds after that. Key events go first to
 * the IMajorUICallback, if one is set, and reach the normal view dispatch only when the callback
 * does not consume them.
 */
package com.obvevo.home.ui.major.lowmem;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.cheese.base.CheeseLog;

import com.obvevo.home.ui.HomePageLayout;
import com.obvevo.home.ui.major.IMajorUICallback;

/**
 * 使用holdFocusView在切换View时暂存焦点
 */
public class LowMemMajorLayout extends FrameLayout {

    public final String TAG = "UMajorUI";

    public IMajorUICallback listener;

    /**
     * The content view now shown. It is null before the first changeView and after removeAll,
     * which is how changeView knows it must add a view rather than swap one.
     */
    public View curView;
    public long holdFocusStartTime = 0;//holdFocus的时间戳
    public View holdFocusView;

    public LowMemMajorLayout(Context context) {
        super(context);
        setClipChildren(false);
        setClipToPadding(false);
        setPadding(HomePageLayout.CONTENT_PADDING, HomePageLayout.CONTENT_PADDING, 0, 0);
        // The placeholder is a 5x5 design-pixel view, focusable in touch mode too, so requestFocus
        // can take it in either input mode.
        holdFocusView = new View(context);
        holdFocusView.setLayoutParams(new LayoutParams(
                ScreenAdapter.scaleDesignPx(5), ScreenAdapter.scaleDesignPx(5)));
        holdFocusView.setFocusable(true);
        holdFocusView.setFocusableInTouchMode(true);
        holdFocusView.setOnFocusChangeListener(holdFocusListener);
        holdFocusView.setOnKeyListener(holdFocusOnKeyListener);
        addView(holdFocusView);
    }

    /**
     * 切换新的显示View，并接管焦点
     *
     * @param newView 要显示的View
     */
    public void changeView(final View newView) {
        if (newView == null) {
            return;
        }
        CheeseLog.debug(TAG, "oldView = " + curView);
        CheeseLog.debug(TAG, "newView = " + newView);
        // First view: adopt it, detaching it from any other parent first because addView rejects a
        // child that already has a parent.
        if (curView == null) {
            this.curView = newView;
            if (newView.getParent() != null) {
                CheeseLog.warn(TAG, "v's parent is not null, remove it first.");
                ((ViewGroup) newView.getParent()).removeView(newView);
            }
            CheeseLog.warn(TAG, "add v now.");
            addView(newView, new LayoutParams(
                    ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080)));
        } else if (curView == newView) {
            if (curView.getParent() != null) {
                CheeseLog.debug(TAG, "already this view, not changeView.");
            } else {
                CheeseLog.warn(TAG, "add v now2.");
                addView(newView, new LayoutParams(
                        ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080)));
            }
        } else {
            CheeseLog.debug(TAG, "curView is not this view, change new now.");
            // Park focus on the placeholder before the focused old view leaves the hierarchy, so
            // focus lands on a known view rather than wherever the framework moves it.
            if (curView.hasFocus()) {
                CheeseLog.debug(TAG, "curView hasFocus, holdFocus first.");
                holdFocus();
            }
            if (newView.getParent() != null) {
                CheeseLog.warn(TAG, "v's parent is not null, remove it first2.");
                ((ViewGroup) newView.getParent()).removeView(newView);
            }
            // The new view is added before the old one is removed, so the layout always has a
            // content child during the swap.
            addView(newView, new LayoutParams(
                    ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080)));
            removeView(curView);
            curView = newView;
        }
    }

    public void holdFocus() {
        CheeseLog.debug(TAG, "holdFocusView requestFocus ");
        // The focus listener sets the placeholder GONE when it loses focus, and a GONE view cannot
        // take focus, so it must be made visible again first.
        if (holdFocusView.getVisibility() == GONE) {
            holdFocusView.setVisibility(VISIBLE);
        }
        holdFocusView.requestFocus();
    }

    public Runnable releaseHoldFocusRunnable = new Runnable() {
        @Override
        public void run() {
            holdFocusView.hasFocus();
        }
    };

    public OnFocusChangeListener holdFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            CheeseLog.debug(TAG, "holdFocusView hasFocus = " + hasFocus);
            if (hasFocus) {
                // This timestamp starts the 5-second key block. For example, focus at 1000 ms
                // blocks D-pad and Back presses until 6000 ms.
                holdFocusStartTime = SystemClock.uptimeMillis();

                holdFocusView.postDelayed(releaseHoldFocusRunnable, 10000);
            } else {
                // Losing focus cancels the pending 10-second runnable and hides the placeholder
                // until the next holdFocus.
                holdFocusView.removeCallbacks(releaseHoldFocusRunnable);
                holdFocusView.setVisibility(GONE);
            }
        }
    };

    public OnKeyListener holdFocusOnKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so direction and Back presses within 5 seconds
                // of the hold go nowhere. After that, and for every other key, false lets normal
                // handling go on.
                if ((SystemClock.uptimeMillis() - holdFocusStartTime) < 5000) {
                    CheeseLog.debug(TAG, "holdFocusView block dpad key : " + keyCode);
                    return true;
                }
                break;
            }
            return false;
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean processed = false;
        if (listener != null) {
            processed = listener.dispatchKeyEvent(this, event);
        }
        if (!processed) {
            processed = super.dispatchKeyEvent(event);
        }
        return processed;
    }

    public void setIMajorUICallback(IMajorUICallback listener) {
        this.listener = listener;
    }

    public void removeAll() {
        // Clearing every child also drops the placeholder, so it is re-added at once. Resetting
        // curView makes the next changeView take the first-view path.
        removeAllViews();
        addView(holdFocusView);
        curView = null;
    }
}
