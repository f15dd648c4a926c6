/*
 * Builds a fixed dialog layout in code: a shadow frame, a centered content panel, a text area for
 * tips, and one focusable button wrapped in a focus frame. Every size passes through
 * SystemUtils.scaleWidth or scaleDpi. Callers set the text with setShowTips and the click handler
 * with setButtonClickListener. Both of these write into views that initContentLayout creates, so
 * they rely on the constructor having run it.
 */
package com.selsarix.libs.upgrader.app.upgrader.client;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.upgrade.install.SystemUtils;

import com.selsarix.libs.upgrader.R;

public class CommonDialogView extends BaseDialogView {
    /**
     * setLines fixes the tip area's height at exactly this many lines; it is not a maximum, so
     * short text still reserves six lines.
     */
    public final int LINES_MAX = 6;
    public FrameLayout mLayout = null;
    public Context mContext;
    public FrameLayout contentLayout, focusLayout;
    public Button buttonView;
    public TextView contentTextView;

    public View.OnClickListener buttonClickListener;

    public CommonDialogView(Context context) {
        super(context);
        mContext = context;
        mLayout = new FrameLayout(context);
        addView(mLayout);
        // Called before initContentLayout, which sizes every view through the SystemUtils scale
        // helpers.
        SystemUtils.initResolution(mContext);
        initContentLayout();
    }

    private void initContentLayout() {
        FrameLayout.LayoutParams contentLayout_params;
        FrameLayout.LayoutParams tips_params;
        FrameLayout.LayoutParams button_params;
        // The shadow frame (902 by 588) is added first, so it draws beneath the 714 by 400 content
        // panel. Both are centered, leaving a 94-unit shadow margin on each side: (902-714)/2 = 94
        // and (588-400)/2 = 94.
        FrameLayout shadowLayout = new FrameLayout(mContext);
        shadowLayout.setBackgroundResource(R.drawable.upgrade_dialog_bg_shadow);
        contentLayout_params = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(902), SystemUtils.scaleWidth(588), Gravity.CENTER);
        mLayout.addView(shadowLayout, contentLayout_params);

        contentLayout = new FrameLayout(mContext);
        contentLayout.setBackgroundResource(R.drawable.update_dialog_bg);
        contentLayout_params = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(714), SystemUtils.scaleWidth(400), Gravity.CENTER);
        mLayout.addView(contentLayout, contentLayout_params);

        contentTextView = new TextView(mContext);
        contentTextView.setFocusable(false);
        contentTextView.setClickable(false);
        contentTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        contentTextView.setTextSize(SystemUtils.scaleDpi(36));
        contentTextView.setPadding(0, 0, 0, 0);
        contentTextView.setLines(LINES_MAX);
        contentTextView.setLineSpacing(0.0f, 1.2f);
        // The tip area is 614 wide with 50-unit margins on the left and right, so it fills the
        // 714-wide panel exactly: 614+50+50 = 714. It sits 35 units below the panel's top.
        tips_params = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(614), SystemUtils.scaleWidth(115));
        tips_params.leftMargin = SystemUtils.scaleWidth(50);
        tips_params.rightMargin = SystemUtils.scaleWidth(50);
        tips_params.topMargin = SystemUtils.scaleWidth(35);
        contentLayout.addView(contentTextView, tips_params);

        focusLayout = new FrameLayout(mContext);
        // The focus frame is 626 by 102 and sits 50 units above the panel's bottom. It wraps a
        // centered 614 by 90 button, so its background shows a 6-unit border on every side:
        // (626-614)/2 = 6 and (102-90)/2 = 6.
        button_params = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(626), SystemUtils.scaleWidth(102));
        button_params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        button_params.bottomMargin = SystemUtils.scaleWidth(50);
        focusLayout.setBackgroundResource(R.drawable.update_button_focus_bg);
        contentLayout.addView(focusLayout, button_params);

        buttonView = new Button(mContext);
        buttonView.setFocusable(true);
        buttonView.setClickable(true);
        buttonView.setTextColor(mContext.getResources().getColor(R.color.black));
        buttonView.setTextSize(SystemUtils.scaleDpi(32));
        buttonView.setBackgroundResource(R.drawable.update_button_bg);
        button_params = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(614), SystemUtils.scaleWidth(90));
        button_params.gravity = Gravity.CENTER;
        focusLayout.addView(buttonView, button_params);
    }

    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        // A null listener is stored but not passed to the button, so any handler set earlier stays
        // attached.
        if (buttonClickListener != null) {
            buttonView.setOnClickListener(buttonClickListener);
        }
    }

    public void setShowTips(String content, String btnText) {
        buttonView.setText(btnText);
        contentTextView.setText(content);
        // The button is the only focusable view built here, and focus is requested 100 ms later
        // through this view's message queue rather than at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonView.requestFocus();
            }
        }, 100);
    }
}
