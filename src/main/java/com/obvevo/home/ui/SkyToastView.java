/*
 * Shows a short message as a toast-like dialog at the bottom of the screen. The constructor sets
 * up the window and builds a root FrameLayout holding a bubble FrameLayout around one single-line
 * TextView. Callers call setMessage and then showFor, which lays out the bubble, shows the dialog
 * and posts message 0 to a ToastHandler after the duration. When that message arrives, dismiss
 * plays an exit animation and only then closes the dialog. onStart attaches the root layout at
 * full screen size and plays the bounce-in each time the dialog starts.
 */
package com.obvevo.home.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvevo.home.R;

import c.g.d.animation.AnimationHelper;
import app.AnimationEndListener;
import app.ScreenAdapter;

import java.lang.ref.WeakReference;

public class SkyToastView  extends Dialog {
    public ShowTime showTime;
    public FrameLayout rootLayout;
    public FrameLayout bubbleLayout;
    public TextView messageView;
    public int duration;
    public AnimationHelper animHelper;
    public Context context;
    public FrameLayout.LayoutParams bubbleParams;
    public ToastHandler handler;

    /**
     * The window setup runs before initViews, so the views are built for an already configured
     * bottom-anchored window.
     */
    public SkyToastView(Context context) {
        super(context, R.style.transparent_dialog);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setWindowAnimations(R.style.toast_animation);

        initViews(context);
    }

    @Override
    public void dismiss() {
        // Dropping the pending timeout means a manual dismiss is not followed by a second one from
        // the handler.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }

        // The real close waits for the exit animation to end; SkyToastView.super.dismiss calls
        // Dialog.dismiss directly, because calling this override again would loop. The isShowing
        // check keeps overlapping animations from closing the dialog twice.
        animHelper.animateToastOut(bubbleLayout).setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (isShowing()) {
                    SkyToastView.super.dismiss();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        ScreenAdapter.getInstance();
        int width = ScreenAdapter.getScreenWidth();
        ScreenAdapter.getInstance();
        int height = ScreenAdapter.getScreenHeight();
        // The content view is set on every start, sized to the full screen width and height from
        // ScreenAdapter, so the bubble is positioned inside a screen-sized root.
        setContentView(rootLayout, new ViewGroup.LayoutParams(width, height));
        messageView.setVisibility(View.VISIBLE);
        animHelper.animateBounceIn(bubbleLayout);
    }

    @Override
    public void show() {
        super.show();
    }

    public final void initViews(Context ctx) {
        // The handler is created only once, so one view never ends up with two timers.
        if (handler == null)
            handler = new ToastHandler(this);

        this.context = ctx;
        animHelper = new AnimationHelper();
        /**根布局**/
        rootLayout = new FrameLayout(context);
        rootLayout.setFocusable(false);
        {
            /**toast布局**/
            bubbleLayout = new FrameLayout(context);
            // These first params have no gravity; showFor replaces them with bottom-centred ones
            // when it is called without params.
            bubbleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            {
                /**真实内容**/
                messageView = new TextView(context);
                messageView.setBackground(context.getResources().getDrawable(R.drawable.bg_toast));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);


                { //内容布局
                    messageView.setSingleLine(true);
                    messageView.setFocusable(false);
                    // Sizes go through ScreenAdapter.scaleDesignPx, so 600, 80 and 20 are design
                    // pixels that scale with the screen.
                    messageView.setMinWidth(ScreenAdapter.scaleDesignPx(600));
                    messageView.setGravity(Gravity.CENTER);
                    messageView.setPadding(
                             ScreenAdapter.scaleDesignPx(80),
                            ScreenAdapter.scaleDesignPx(20),
                            ScreenAdapter.scaleDesignPx(80),
                            ScreenAdapter.scaleDesignPx(20));
                    messageView.setTextSize(ScreenAdapter.dpToPx(32));
                    messageView.setTextColor(context.getResources().getColor(R.color.white_85_percent));


                }
                bubbleLayout.addView(messageView, params);
            }

            {
                bubbleParams.bottomMargin = ScreenAdapter.scaleDesignPx(20);

            }
            rootLayout.addView(bubbleLayout, bubbleParams);
        }
    }

    @SuppressLint("RtlHardcoded")
    public void showFor(ShowTime st, FrameLayout.LayoutParams params) {
        showTime = st;

        // Caller params replace the default placement completely, including gravity and margin.
        if (params != null) {
            bubbleParams = params;
        } else {
            bubbleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            bubbleParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            bubbleParams.bottomMargin =  ScreenAdapter.scaleDesignPx(20);

        }
        bubbleLayout.setLayoutParams(bubbleParams);
        // The dialog is shown before the timer starts, so the duration counts from the moment it
        // appears.
        show();
        // st must not be null, since equals is called on it; both enum values give 2500 ms.
        if (this.showTime.equals(ShowTime.LONGTIME)) {
            duration = 2500;
        } else if (this.showTime.equals(ShowTime.SHOTTIME)) {
            duration = 2500;
        }

        // Clearing any earlier timeout restarts the countdown, so showing again within 2500 ms
        // keeps the toast up for a full 2500 ms from the latest call.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(0, duration);

    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    public enum ShowTime {
        LONGTIME,
        SHOTTIME
    }

    /**
     * A weak reference means a pending delayed message does not keep a discarded toast alive; once
     * it is collected, the message does nothing.
     */
    public static class ToastHandler extends Handler {
        public final WeakReference<SkyToastView> viewRef;

        public ToastHandler(SkyToastView view) {
            viewRef = new WeakReference<SkyToastView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                SkyToastView toastView = viewRef.get();
                // Only what == 0 is acted on, and only when the toast is still showing.
                if (null != toastView && msg.what == 0) {
                    if (toastView.isShowing()) {
                        toastView.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
