/*
 * A FrameLayout that owns one NewBlockFocusView overlay and keeps it sized to its own layout
 * params. Setting layout params creates the overlay on first use and resizes it. setFocus forwards
 * the focus state to the overlay and to ScreenAdapter. setFocus uses mFocusView unguarded, so
 * setLayoutParams or setWhiteBlockParams must run first.
 */
package com.obvevo.home.ui.reference;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.rentator.view.IView;
import com.rentator.view.block.NewBlockFocusView;
import com.obbetia.util.UiCompat;

public class FocusWhiteBlockView extends FrameLayout implements IView {
    public FrameLayout.LayoutParams mFocusParams;
    public NewBlockFocusView mFocusView;
    public static int FOCUS_LEFT_SEC = 15;
    public static int FOCUS_RIGHT_SEC = 15;
    public static int FOCUS_TOP_SEC = 19;
    public static int FOCUS_BOTTOM_SEC = 74;

    public FocusWhiteBlockView(Context context) {
        super(context);
    }

    @Override
    public void setFocus(boolean focus) {
        if (focus) {
            // The UiCompat refresh is requested only when the device runs API level 17 exactly.
            if (17 == Build.VERSION.SDK_INT) {
                UiCompat.getInstance().requestRefresh(null);
            }
            // bringToFront moves this block to the top of its parent's child order, so it draws
            // above its siblings while focused.
            this.bringToFront();
        }
        ScreenAdapter.setViewFocused(this, focus);
        mFocusView.setFocus(focus);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Each layout change resizes the overlay to the new width and height. MATCH_PARENT or
        // WRAP_CONTENT arrive here as their negative constants.
        setWhiteBlockParams(params.width, params.height);
    }

    public void setWhiteBlockParams(int w, int h) {
        // The overlay is created lazily, so repeated layout changes keep a single overlay child.
        if (mFocusView == null) {
            mFocusView = new NewBlockFocusView(this.getContext());
            addView(mFocusView);
        }
        mFocusView.layoutFocus(w, h);
        mFocusView.applyFocusShape(true);
    }

    @Override
    public void refrehsUI() {
    }

    @Override
    public void setClick() {

    }
}
