/*
 * Builds a confirmation panel with a title and two focusable buttons, submit at bottom-left and
 * cancel at bottom-right. Clicks and back keys become one int code passed to an OnKeyListener.
 * Focus changes restyle the focused button. Left or right at the outer edge plays a horizontal
 * translate animation and consumes the key. A listener must be set through setListener, because
 * every path checks it for null and does nothing without one.
 */
package com.obvevo.home.ui.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.home.ui.UiStyleHelper;
import com.obvevo.home.R;

public class HomeLogoutLayout extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Codes passed to OnKeyListener.onKeyDown; no method here produces OTHER.
     */
    public static final int QUIT = 0;
    public static final int CANCEL = 1;
    public static final int KEY_BACK = 2;
    public static final int OTHER = 3;
    public TextView mTitleTextView, mSubmitBtn, mCancleBtn;

    public OnKeyListener mListener;

    public HomeLogoutLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        if (mTitleTextView == null) {
            mTitleTextView = new TextView(getContext());
            mTitleTextView.setText("确定要退出吗？");
            mTitleTextView.setIncludeFontPadding(false);
            mTitleTextView.setTextSize(ScreenAdapter.dpToPx(36));
            mTitleTextView.setTextColor(0xFFFFFFFF);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Sizes and margins here go through ScreenAdapter.scaleDesignPx. The title is horizontally
        // centred, with a top margin of 99 of those units.
        params.topMargin = ScreenAdapter.scaleDesignPx(99);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTitleTextView, params);

        if (mSubmitBtn == null) {
            mSubmitBtn = new TextView(getContext());
            mSubmitBtn.setFocusable(true);
            mSubmitBtn.setFocusableInTouchMode(true);
            mSubmitBtn.setText("确定退出");
            mSubmitBtn.setGravity(Gravity.CENTER);
            mSubmitBtn.setTextSize(ScreenAdapter.dpToPx(32));
            mSubmitBtn.setTextColor(0xFFFFFFFF);
            mSubmitBtn.setBackgroundResource(R.drawable.b_6a_round);
        }
        mSubmitBtn.setOnClickListener(this);
        mSubmitBtn.setOnFocusChangeListener(this);
        mSubmitBtn.setOnKeyListener(this);

        // Both buttons are 292 by 90 units with 50-unit margins, pinned to opposite bottom
        // corners.
        FrameLayout.LayoutParams fgLp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(292),
                ScreenAdapter.scaleDesignPx(90));
        fgLp.bottomMargin = ScreenAdapter.scaleDesignPx(50);
        fgLp.leftMargin = ScreenAdapter.scaleDesignPx(50);
        fgLp.gravity = Gravity.START | Gravity.BOTTOM;
        addView(mSubmitBtn, fgLp);

        if (mCancleBtn == null) {
            mCancleBtn = new TextView(getContext());
            mCancleBtn.setFocusable(true);
            mCancleBtn.setFocusableInTouchMode(true);
            mCancleBtn.setText("继续逛逛");
            mCancleBtn.setGravity(Gravity.CENTER);
            mCancleBtn.setTextSize(ScreenAdapter.dpToPx(32));
            mCancleBtn.setTextColor(Color.parseColor("#66ffffff"));
            mCancleBtn.setBackgroundResource(R.drawable.b_6a_round);
        }
        mCancleBtn.setOnKeyListener(this);
        mCancleBtn.setOnClickListener(this);
        mCancleBtn.setOnFocusChangeListener(this);
        FrameLayout.LayoutParams fgLp1 = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(292),
                ScreenAdapter.scaleDesignPx(90));
        fgLp1.bottomMargin = ScreenAdapter.scaleDesignPx(50);
        fgLp1.rightMargin = ScreenAdapter.scaleDesignPx(50);
        fgLp1.gravity = Gravity.END | Gravity.BOTTOM;
        // Focus is requested before the cancel button is attached. showEvent requests it again
        // once the dialog is up, so cancel is the default choice.
        mCancleBtn.requestFocus();
        addView(mCancleBtn, fgLp1);

    }

    @Override
    public void onClick(View v) {
        // Only the two buttons use this class as their click listener, so any view other than
        // submit reports CANCEL.
        if (mListener != null)
            mListener.onKeyDown(v.equals(mSubmitBtn) ? QUIT : CANCEL);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused button gets the alternate background, opaque white text and fake bold. An
        // unfocused one returns to the default background and white at alpha 0x66 (102 of 255,
        // about 40%).
        v.setBackgroundResource(hasFocus ? R.drawable.b_5a_round : R.drawable.b_6a_round);
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            textView.setTextColor(Color.parseColor(hasFocus ? "#ffffffff" : "#66ffffff"));
            UiStyleHelper.setFakeBold(textView, hasFocus);
        }
        ScreenAdapter.animatePress(v, hasFocus);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled; key-up always falls through to return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Submit is the leftmost and cancel the rightmost button, so there is nowhere
                    // to move. The animation plays and the key is consumed, while the inward
                    // direction returns false so focus can pass between the buttons.
                    if (v.equals(mSubmitBtn)) {
                        UiStyleHelper.getTranslateXAnimator(v).start();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (v.equals(mCancleBtn)) {
                        UiStyleHelper.getTranslateXAnimator(v).start();
                        return true;
                    }
                    break;
                // UP and DOWN animate but return false, so the key still propagates.
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    UiStyleHelper.getTranslateYAnimator(v).start();
                    break;
                case KeyEvent.KEYCODE_ESCAPE:
                case KeyEvent.KEYCODE_BACK:
                    // With no listener set, back is not consumed and reaches the default handling.
                    if (mListener != null) {
                        mListener.onKeyDown(KEY_BACK);
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    public void setListener(OnKeyListener mListener) {
        this.mListener = mListener;
    }

    public void showEvent() {
        // The post defers the request until the view's queue runs it, after the dialog window is
        // shown.
        mCancleBtn.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancleBtn.hasFocus()) // 取消按钮没有焦点时才取焦点
                    mCancleBtn.requestFocus();
            }
        });
    }

    /**
     * Receives QUIT, CANCEL or KEY_BACK from this layout.
     */
    public interface OnKeyListener {
        void onKeyDown(int mOP);
    }
}
