/*
 * Shows a login QR code with a hint text and keeps it fresh. refresh fetches QR data from the
 * account manager, stores it, starts a one-second countdown from its expiry value, draws the URL
 * into a bitmap with a logo, and on the UI thread shows the bitmap and starts the account
 * manager's login check with the QR id, expiry and interval. WxLoginHandler counts validTime down
 * once per second and calls refresh when it reaches zero. Attaching to a window resumes the
 * countdown and detaching stops it. Becoming visible refreshes when there is no data or the code
 * has expired, and isRefreshing stops fetches from overlapping.
 */
package com.obvevo.movie.account.ui.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.account.manager.AccountManager;
import app.account.qrcode.QrCodeUtil;
import app.analytics.EventTracker;

import com.obvevo.movie.R;
import com.obvevo.movie.account.model.LoginQrCodeData;
import com.galbera.http.core.HttpCallback;

import java.lang.ref.WeakReference;

/**
 * 登录界面: 微信登录子页
 */
public class WxLoginView extends LinearLayout {

    public ImageView qrCodeView;
    public LoginQrCodeData curQrCodeData;
    public static final int UPDATE_VALID_TIME = 1;
    /**
     * Ticks left before the code expires; the handler removes one per message sent with a 1000 ms
     * delay, so it tracks seconds.
     */
    public int validTime = 0;
    public boolean isRefreshing = false;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * view; the handler holds the view only weakly, so queued ticks do not keep it in memory.
     */
    public WxLoginHandler mHandler = new WxLoginHandler(this);

    public WxLoginView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        qrCodeView = new ImageView(context);
        qrCodeView.setBackgroundResource(R.drawable.qr_code_bg);
        qrCodeView.setPadding(ScreenAdapter.scaleDesignPx(20), ScreenAdapter.scaleDesignPx(20),
                ScreenAdapter.scaleDesignPx(20), ScreenAdapter.scaleDesignPx(20));
        ViewGroup.LayoutParams qrParams = new ViewGroup.LayoutParams(ScreenAdapter.scaleDesignPx(450),
                ScreenAdapter.scaleDesignPx(450));
        addView(qrCodeView, qrParams);

        TextView hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER);
        hintText.setPadding(0, ScreenAdapter.scaleDesignPx(20), 0, 0);
        hintText.setText("请使用微信扫码验证账户");
        hintText.setTextSize(ScreenAdapter.dpToPx(28));
        hintText.setTextColor(Color.parseColor("#C9FFFFFF"));
        addView(hintText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first fetch starts during construction, before the view is attached or shown.
        refresh();
    }

    private void refresh() {
        // Drops calls while a fetch is in flight; the flag is reset on every return path of both
        // callbacks.
        if(isRefreshing) return;
        isRefreshing = true;
        AccountManager.getInstance().fetchWxLoginData(new HttpCallback<LoginQrCodeData>() {
            @Override
            public void callback(LoginQrCodeData loginQrCodeData) {
                String tag = "Sea-account";
                Log.i(tag, "WxLogin getWxLoginData success");
                // With no data the previous QR code and countdown stay as they were.
                if(loginQrCodeData == null) {
                    isRefreshing = false;
                    return;
                }
                curQrCodeData = loginQrCodeData;
                // For example, an expiry of 120 gives 120 ticks and a refresh after about two
                // minutes.
                validTime = loginQrCodeData.getExpireIn();
                mHandler.sendEmptyMessageDelayed(UPDATE_VALID_TIME, 1000);

                String qrCodeUrl = loginQrCodeData.getUrl();
                // With an empty URL the countdown still runs, but the image is not replaced and no
                // login check is started.
                if(!TextUtils.isEmpty(qrCodeUrl)) {
                    // The 410-pixel bitmap fills the 450-pixel view exactly inside its 20-pixel
                    // padding on each side: 450 - 2 × 20 = 410.
                    Bitmap qrcode = QrCodeUtil.createQrCodeWithLogo(qrCodeUrl,
                            ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(410),
                            BitmapFactory.decodeResource(getResources(), R.drawable.wx_logo), false);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeView.setImageBitmap(qrcode);
                            AccountManager.getInstance().startWxLoginCheck(curQrCodeData.getQrId(),
                                    curQrCodeData.getExpireIn(), curQrCodeData.getIntervalTime());
                        }
                    });
                }
                // Reset before the posted Runnable runs, so a new fetch may begin before the image
                // is set.
                isRefreshing = false;
            }

            @Override
            public void error(Throwable e) {
                String tag = "Sea-account";
                Log.i(tag, "WxLogin getWxLoginData failed ");
                isRefreshing = false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only with data, time left and no tick already queued, so two countdowns never
        // run at once.
        if(curQrCodeData != null && validTime > 0 && !mHandler.hasMessages(UPDATE_VALID_TIME)) {
            mHandler.sendEmptyMessageDelayed(UPDATE_VALID_TIME, 1000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are dropped while detached; validTime keeps its value and counting resumes
        // on the next attach.
        mHandler.removeMessages(UPDATE_VALID_TIME);
    }

    @Override
    public void setVisibility(int visibility) {
        if(getVisibility() != VISIBLE && visibility == VISIBLE) {
            try {
                EventTracker.getInstance().loginModeSwitch("wechat");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A still-valid code is kept; only missing or expired data triggers a new fetch.
            if(curQrCodeData == null || validTime <= 0) refresh();
        }
        super.setVisibility(visibility);
    }

    /**
     * 用弱引用包裹
     */
    public static class WxLoginHandler extends Handler {
        public WeakReference<WxLoginView> viewRef;
        public WxLoginHandler(WxLoginView view) {
            viewRef = new WeakReference<>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            WxLoginView view = viewRef.get();
            // If the view has been garbage-collected, the message is ignored and the countdown
            // ends.
            if(view == null) return;
            if(msg.what == UPDATE_VALID_TIME) {
                // For example, validTime 1 becomes 0 and the expired code is refreshed, and the
                // new data starts a fresh countdown.
                --view.validTime;
                if(view.validTime > 0) {
                    sendEmptyMessageDelayed(UPDATE_VALID_TIME, 1000);
                } else {
                    //二维码过期
                    view.refresh();
                }
            }
        }
    }
}
