/*
 * Builds a login panel with two focusable text buttons side by side at the top, each tied to a
 * sub-panel below it: a QR-code panel and a phone-number panel. Whichever button gains focus shows
 * its own panel, hides the other one and dims the other button's text, so D-pad focus alone
 * switches the login mode. The phone panel starts hidden, so the QR panel is what shows first.
 * Digit keys pressed while the phone button has focus are passed to the phone panel. The phone
 * panel keeps a reference to this view and calls startFocus to hand focus back to the phone
 * button.
 */
package com.obvevo.movie.account.ui.child;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.movie.R;

/**
 * 登录界面
 */
public class LoginView extends FrameLayout {
    /**
     * Public so the sub-panels and callers can reach them; each button's focus listener touches
     * both sub-panels, so both add methods must have run before any focus change.
     */
    public TextView wxLoginBtn;
    public WxLoginView wxLoginView;
    public TextView mobileLoginBtn;
    public MobileLoginView mobileLoginView;

    public LoginView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.login_right_bg);
        // Order matters only in that both panels exist once the constructor returns; focus cannot
        // arrive before then, so the listeners never see a null panel.
        addWxLoginBtn(context);
        addMobileLoginBtn(context);
    }

    private void addWxLoginBtn(Context context) {
        wxLoginBtn = new TextView(context);
        wxLoginBtn.setFocusable(true);
        wxLoginBtn.setClickable(true);
        wxLoginBtn.setGravity(Gravity.CENTER);
        wxLoginBtn.setText("微信登录");
        // ARGB with alpha 0x66 of 0xff, about 40% opaque white, is the unfocused text look; fully
        // opaque white marks the focused button.
        wxLoginBtn.setTextColor(Color.parseColor("#66ffffff"));
        wxLoginBtn.setTextSize(ScreenAdapter.dpToPx(36));
        wxLoginBtn.setBackgroundResource(R.drawable.line_btn_bg);
        wxLoginBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus selects this mode: the button gets the filled background, this
                // panel shows and the other panel is removed from layout with GONE.
                if(hasFocus) {
                    wxLoginBtn.setTextColor(Color.parseColor("#ffffff"));
                    wxLoginBtn.setBackgroundResource(R.drawable.solid_btn_bg);
                    wxLoginView.setVisibility(VISIBLE);
                    mobileLoginView.setVisibility(GONE);
                    mobileLoginBtn.setTextColor(Color.parseColor("#66ffffff"));
                }
                else {
                    // Only the background reverts here; the text stays white until the other
                    // button's listener dims it when that button gains focus.
                    wxLoginBtn.setBackgroundResource(R.drawable.line_btn_bg);
                }
            }
        });


        // A 270 by 88 design-pixel button at left 60, top 80; the phone button sits at left 370,
        // which is 60 + 270 plus a 40 gap.
        LayoutParams params =
                new LayoutParams(ScreenAdapter.scaleDesignPx(270), ScreenAdapter.scaleDesignPx(88));
        params.leftMargin = ScreenAdapter.scaleDesignPx(60);
        params.topMargin = ScreenAdapter.scaleDesignPx(80);
        addView(wxLoginBtn, params);

        wxLoginView = new WxLoginView(context);
        LayoutParams wxParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The buttons end at 80 + 88 = 168, so a top margin of 248 places the QR panel 80 design
        // pixels below them.
        wxParams.topMargin = ScreenAdapter.scaleDesignPx(248);
        addView(wxLoginView, wxParams);
    }

    private void addMobileLoginBtn(Context context) {
        mobileLoginBtn = new TextView(context);
        mobileLoginBtn.setFocusable(true);
        mobileLoginBtn.setClickable(true);
        mobileLoginBtn.setGravity(Gravity.CENTER);
        mobileLoginBtn.setText("手机登录");
        mobileLoginBtn.setTextColor(Color.parseColor("#66ffffff"));
        mobileLoginBtn.setTextSize(ScreenAdapter.dpToPx(36));
        mobileLoginBtn.setBackgroundResource(R.drawable.line_btn_bg);
        mobileLoginBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    mobileLoginBtn.setTextColor(Color.parseColor("#ffffff"));
                    mobileLoginBtn.setBackgroundResource(R.drawable.solid_btn_bg);
                    mobileLoginView.setVisibility(VISIBLE);
                    wxLoginView.setVisibility(GONE);
                    wxLoginBtn.setTextColor(Color.parseColor("#66ffffff"));
                }
                else {
                    mobileLoginBtn.setBackgroundResource(R.drawable.line_btn_bg);
                }
            }
        });
        mobileLoginBtn.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // KEYCODE_0 to KEYCODE_9 are consecutive key codes, so subtracting KEYCODE_0 gives
                // the digit; for example, KEYCODE_7 turns into "7".
                if(keyCode == KeyEvent.KEYCODE_0 ||
                keyCode == KeyEvent.KEYCODE_1||
                keyCode == KeyEvent.KEYCODE_2||
                keyCode == KeyEvent.KEYCODE_3||
                keyCode == KeyEvent.KEYCODE_4||
                keyCode == KeyEvent.KEYCODE_5||
                keyCode == KeyEvent.KEYCODE_6||
                keyCode == KeyEvent.KEYCODE_7||
                keyCode == KeyEvent.KEYCODE_8||
                keyCode == KeyEvent.KEYCODE_9) {
                    // Both the down and the up event are consumed, but only the down event
                    // appends, so each key press adds exactly one digit.
                    if(event.getAction() == KeyEvent.ACTION_DOWN) {
                        mobileLoginView.add(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                    }
                    return true;
                }
                // Any other key is not consumed, so D-pad navigation and back still work from this
                // button.
                return false;
            }
        });


        LayoutParams params =
                new LayoutParams(ScreenAdapter.scaleDesignPx(270), ScreenAdapter.scaleDesignPx(88));
        params.leftMargin = ScreenAdapter.scaleDesignPx(370);
        params.topMargin = ScreenAdapter.scaleDesignPx(80);
        addView(mobileLoginBtn, params);

        // Passing this lets the phone panel call startFocus when the user moves up past its top.
        mobileLoginView = new MobileLoginView(context, this);
        mobileLoginView.setVisibility(GONE);
        LayoutParams mobileParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored at bottom centre instead of using a top margin like the QR panel.
        mobileParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        addView(mobileLoginView, mobileParams);
    }

    /**
     * Focusing the phone button fires its focus listener, which also makes the phone panel
     * visible.
     */
    public void startFocus() {
        mobileLoginBtn.requestFocus();
    }
}
