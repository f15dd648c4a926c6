/*
 * Builds a full-screen offline page with an icon, a title and one focusable refresh button. It
 * asks the NoNetRefreshListener to retry in two cases: the network handler reports a connection,
 * or the button is clicked while the device is online. The constructor registers the network
 * receiver, so onDestroy must be called to unregister it and drop the listener. The setters post
 * their changes to the main thread, so callers on any thread can use them.
 */
package com.obvevo.home.ui.nonet;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ScreenAdapter;
import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.home.ui.UiStyleHelper;
import home.helper.MainThreadRunner;

import com.obvevo.home.R;
import com.obvevo.home.system.env.HomeNetHandler;
import com.galbera.Android;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.api.widget.CCFocusDrawable;

/**
 * 断网界面
 */
public class NoNetView extends FrameLayout {
    public static final String TAG = "NoNetView";
    public ImageView icon;
    public TextView title;
    public TextView refreshButton;
    public NoNetRefreshListener listener;

    public NoNetView(Context context) {
        super(context);
        // Sized to a 1920x1080 design screen scaled by ScreenAdapter; the container itself takes
        // no focus, so the refresh button is the only focus target.
        setLayoutParams(new ViewGroup.LayoutParams(ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080)));
        setFocusable(false);
        setFocusableInTouchMode(false);
        initView();
        // Registration is paired with removeReceiver in onDestroy; skipping onDestroy leaves the
        // handler holding this view.
        HomeNetHandler.getInstance().addReceiver(netReceiver);
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    public HomeNetHandler.IHomeNetReceiver netReceiver = new HomeNetHandler.IHomeNetReceiver() {
        @Override
        public void onNetChanged(boolean newConnected, boolean oldConnected) {
            CheeseLog.debug(TAG, "new connected... ");
            // Any event that reports connected triggers a refresh, whatever oldConnected was.
            if (newConnected && listener != null) {
                listener.NoNetRefresh();
            }
        }
    };

    private void initView() {
        // 断网图标
        icon = new ImageView(getContext());
        icon.setBackgroundResource(R.drawable.app_ic_nonet);
        LayoutParams paramIcon = new LayoutParams(ScreenAdapter.scaleDesignPx(466), ScreenAdapter.scaleDesignPx(238));
        paramIcon.gravity = Gravity.CENTER_HORIZONTAL;
        // Children are stacked by fixed top margins on the 1080 design height: icon at 316, title
        // at 575, button at 750.
        paramIcon.topMargin = ScreenAdapter.scaleDesignPx(316);
        addView(icon, paramIcon);

        // 标题
        title = new SkyTextView(getContext());
        title.setTextSize(ScreenAdapter.dpToPx(38));
        title.setTextColor(Color.parseColor("#ffffff"));
        title.setText("您的网络无法连接, 断水断电不能断网~");
        title.getPaint().setFakeBoldText(true);
        LayoutParams paramTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramTitle.gravity = Gravity.CENTER_HORIZONTAL;
        paramTitle.topMargin = ScreenAdapter.scaleDesignPx(575);
        addView(title, paramTitle);

        // 刷新按钮
        refreshButton = new TextView(getContext());
        refreshButton.setTextSize(ScreenAdapter.dpToPx(40));
        setFocus(refreshButton);
        refreshButton.setTextColor(Color.parseColor("#FFFFFF"));
        refreshButton.setText("刷新试试");
        refreshButton.getPaint().setFakeBoldText(true);
        refreshButton.setGravity(Gravity.CENTER);
        CCFocusDrawable drawableFocus = new CCFocusDrawable(getContext(), false);
        drawableFocus.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
        drawableFocus.setBorderColor(getResources().getColor(R.color.content_normal_color));
        drawableFocus.setGapWidth(ScreenAdapter.scaleDesignPx(2));
        drawableFocus.setSolidColor(getResources().getColor(R.color.content_normal_color));
        drawableFocus.setRadius(ScreenAdapter.scaleDesignPx(50));
        drawableFocus.setBorderVisible(true);
        drawableFocus.start();
        refreshButton.setBackground(drawableFocus);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click checks connectivity again, so pressing while still offline does
                // nothing.
                if (listener != null && Android.isNetConnected(AppContext.appContext)) {
                    listener.NoNetRefresh();
                }
            }
        });
        refreshButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled. Consuming all four arrows keeps default focus search
                // from moving off the button, and a shake shows the edge. Other keys such as ENTER
                // return false and reach the normal click handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            UiStyleHelper.getTranslateXAnimator(v).start();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            UiStyleHelper.getTranslateYAnimator(v).start();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        LayoutParams paramBtn = new LayoutParams(ScreenAdapter.scaleDesignPx(440), ScreenAdapter.scaleDesignPx(100));
        paramBtn.gravity = Gravity.CENTER_HORIZONTAL;
        paramBtn.topMargin = ScreenAdapter.scaleDesignPx(750);
        addView(refreshButton, paramBtn);
    }

    private void setFocus(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
    }

    /**
     * 清除回调
     */
    public void clearRefreshListener() {
        // After this, neither a network event nor a click can reach the old listener.
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Drops the listener and unregisters from the network handler, so later network changes no
        // longer reach this view.
        clearRefreshListener();
        HomeNetHandler.getInstance().removeReceiver(netReceiver);
    }

    /**
     * 设置按钮文字
     */
    public void setButtonText(final String str) {
        // The null check guards the update, though initView sets the button during construction.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (refreshButton != null) {
                    refreshButton.setText(str);
                }
            }
        });
    }

    /**
     * 设置icon资源
     */
    public void setIcon(final int resId) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (icon != null) {
                    icon.setBackgroundResource(resId);
                }
            }
        });
    }

    /**
     * 设置重试的回调
     */
    public void setRefreshListener(NoNetRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 设置标题
     */
    public void setTitle(final String title) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The qualified field is needed because the parameter title shadows the TextView
                // field.
                if (NoNetView.this.title != null) {
                    NoNetView.this.title.setText(title);
                }
            }
        });
    }
}
