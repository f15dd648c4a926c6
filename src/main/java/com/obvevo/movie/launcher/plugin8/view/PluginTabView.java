/*
 * Builds a fixed-size tab made of a focus background and a centred single-line marquee name.
 * setFocus updates the background and swaps the text between black and 60% white. setLayoutParams
 * is overridden so the focus background is resized whenever the tab's params change, including the
 * default 260x80 design size set in the constructor.
 */
package com.obvevo.movie.launcher.plugin8.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obvevo.home.ui.widget.AlwaysMarqueeTextView;
import com.obvevo.movie.launcher.plugin8.R;
import com.rentator.view.IView;
import com.rentator.view.block.NewBlockFocusView;

public class PluginTabView extends FrameLayout implements IView {
    public NewBlockFocusView mFocusBgView;
    public AlwaysMarqueeTextView nameTv;
    public String name;
    public LayoutParams nameParams, params;

    public PluginTabView(Context context) {
        super(context);
        // Clipping is turned off so children may draw past the tab's own bounds.
        setClipChildren(false);
        setClipToPadding(false);

        mFocusBgView = new NewBlockFocusView(context);
        mFocusBgView.setBorder(Color.WHITE);
        mFocusBgView.setRadius(getResources().getDimension(R.dimen.float_window_f_radius));
        // Focus colors are given as opaque white plus a mostly transparent white.
        mFocusBgView.setFocusColors(Color.WHITE, 0x1affffff);
        mFocusBgView.setFocus(false);
        this.addView(mFocusBgView);

        params = new LayoutParams(ScreenAdapter.scaleDesignPx(260), ScreenAdapter.scaleDesignPx(80));
        // This goes through the overridden setLayoutParams, which resizes the focus background
        // that was created just above.
        setLayoutParams(params);

        nameTv = new AlwaysMarqueeTextView(context);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextColor(Color.parseColor("#99FFFFFF"));
        nameTv.setTextSize(ScreenAdapter.dpToPx(28));
        nameTv.setSingleLine(true);

        nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(nameTv, nameParams);
    }

    @Override
    public void setFocus(boolean focus) {
        mFocusBgView.setFocus(focus);
        if (nameTv != null) {
            nameTv.setTextColor(Color.parseColor(focus ? "#000000" : "#99FFFFFF"));
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams lp) {
        super.setLayoutParams(lp);
        int w = lp.width;
        int h = lp.height;
        // The null check skips the resize when params are applied before the focus background
        // exists.
        if (mFocusBgView != null)
            mFocusBgView.layoutFocus(w, h);
    }

    public void setTv(String name) {
        if (TextUtils.isEmpty(name)) {
            // A null or empty name becomes four spaces, so the text view still gets content and
            // keeps its line height.
            name = "    ";
        }
        this.name = name;
        nameTv.setText(name);
    }

    @Override
    public void setClick() {

    }

    @Override
    public void refrehsUI() {

    }
}
