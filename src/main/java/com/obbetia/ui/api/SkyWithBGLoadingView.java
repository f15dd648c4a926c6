/*
 * Loading spinner centred in a frame whose visibility changes only through delayed main-thread
 * messages, so a show quickly followed by a dismiss never flashes, and a show arriving during a
 * pending hide cancels that hide. showLoading queues a SHOW after the given delay, dismissLoading
 * drops any pending SHOW and queues a HIDE 200 ms out, and the handler switches both the frame's
 * visibility and the spinner animation. Both entry points lock on the handler while they inspect
 * and change its queue.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.ScreenAdapter;

/**
 * 实现延迟显示与防抖功能的加载转圈控件
 */
public class SkyWithBGLoadingView extends FrameLayout {
    private static final String TAG = "LOADING";
    public NewSkyLoadingView loadingView;
    public FrameLayout.LayoutParams mLoadP = new FrameLayout.LayoutParams(
            ScreenAdapter.scaleDesignPx(330),
            ScreenAdapter.scaleDesignPx(30),
            Gravity.CENTER);

    public static final int MSG_LOADING_SHOW = 1;
    public static final int MSG_LOADING_HIDE = 2;
    /**
     * Bound to the main looper, so shows and hides run on the UI thread whatever thread called
     * showLoading or dismissLoading.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage:" + msg.what);
            switch (msg.what) {
                case MSG_LOADING_SHOW:
                    // Goes through super because this class's own setVisibility only logs.
                    SkyWithBGLoadingView.super.setVisibility(VISIBLE);
                    loadingView.startAnimation();
                    break;
                case MSG_LOADING_HIDE:
                    loadingView.stopAnimation();
                    SkyWithBGLoadingView.super.setVisibility(GONE);
                    break;
            }
        }
    };

    public SkyWithBGLoadingView(Context context) {
        this(context, null);
    }

    public SkyWithBGLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkyWithBGLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = new NewSkyLoadingView(context);
        addView(loadingView, mLoadP);
        // Starts invisible, not gone, so the frame still takes part in layout before the first
        // show.
        super.setVisibility(INVISIBLE);
    }

    /**
     * 保留接口，不做处理
     *
     * @param width  px
     * @param height px
     */
    public void setScaleW_H(int width, int height) {
    }

    /**
     * 释放加载框
     */
    public void destroy() {
        handler.removeMessages(MSG_LOADING_SHOW);
        loadingView.hide();
    }

    /**
     * 保留接口，不做处理
     */
    public void setStrokeWidth(int width) {
    }


    /**
     * 开始加载框显示，延迟delay毫秒显示，适用于长时间加载
     *
     * @param delay 延迟毫秒数
     */
    public void showLoading(long delay) {
        Log.d(TAG, "call showLoading delay:" + delay);
        synchronized (handler) {
            // Spinner state is sampled before the pending hide is removed: if it is still
            // spinning, the frame is already shown and cancelling the hide is enough; if not, a
            // new SHOW is queued.
            boolean bSpinning = isSpinning();
            boolean handl = true;
            if (handler.hasMessages(MSG_LOADING_HIDE)) {
                Log.d(TAG, "call showLoading hasHide continue show!");
                handler.removeMessages(MSG_LOADING_HIDE);
                if (bSpinning) {
                    handl = false;
                }
            }
            if (handl) {
                boolean hasShow = handler.hasMessages(MSG_LOADING_SHOW);
                Log.d(TAG, "call showLoading bSpinning:" + bSpinning + "  hasShow:" + hasShow);
                // At most one SHOW is pending, so a later call with a shorter delay does not bring
                // it forward.
                if (!hasShow) {
                    handler.sendEmptyMessageDelayed(MSG_LOADING_SHOW, delay);
                }
            }
        }
    }

    /**
     * 开始加载框显示，立即显示
     */
    public void showLoading() {
        showLoading(0);
    }

    /**
     * 开始加载框显示，延迟1.5秒显示，适用于长时间加载
     */
    public void showLoadingWithDelay() {
        showLoading(1500);
    }

    /**
     * 取消加载框显示，延迟200毫秒隐藏
     */
    public void dismissLoading() {
        Log.d(TAG, "call dismissLoading");
        synchronized (handler) {
            // For example, showLoadingWithDelay followed by this call one second later removes the
            // SHOW due at 1.5 s, so the spinner never appears.
            handler.removeMessages(MSG_LOADING_SHOW);
            boolean hasHide = handler.hasMessages(MSG_LOADING_HIDE);
            Log.d(TAG, "call dismissLoading hasHide:" + hasHide);
            if (!hasHide) {
                handler.sendEmptyMessageDelayed(MSG_LOADING_HIDE, 200);
            }
        }
    }

    /**
     * 判断加载框是否正在转动
     *
     * @return boolean
     */
    public boolean isSpinning() {
        return loadingView.isAnimating();
    }

    @Override
    public void setVisibility(int visibility) {
        Log.e("LOADING", "stupid call setVisibility " + visibility);
    }

    /**
     * 获取布局的宽
     */
    public int getLoadingViewWidth() {
        return mLoadP.width;
    }

    /**
     * 获取布局的高
     */
    public int getLoadingViewHeight() {
        return mLoadP.height;
    }
}
