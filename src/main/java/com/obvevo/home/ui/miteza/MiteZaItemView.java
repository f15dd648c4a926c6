/*
 * Draws one selectable category tile: a small select indicator at the top-right and a centered
 * single-line title, restyled on focus and on selection. The constructor installs the focus
 * listener, but initView must run before the tile gains focus or setSelect is called, because both
 * use the views it creates. isSelect, changed through setSelect, decides which icon and background
 * the focus listener picks.
 */
package com.obvevo.home.ui.miteza;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.home.R;
import com.obvevo.home.ui.reference.FocusWhiteBlockView;

public class MiteZaItemView extends FocusWhiteBlockView {
    public static final String TAG = "MiteZa";

    public boolean isSelect;
    public ImageView selectView;
    public TextView titleView;

    public MiteZaItemView(Context context) {
        super(context);

        isSelect = false;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClipChildren(false);
        setClipToPadding(false);
        setOnFocusChangeListener(focusChangeListener);
    }

    public void initView(String title) {
        selectView = new ImageView(getContext());
        selectView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        selectView.setImageResource(R.drawable.unselect_normal_icon);
        selectView.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.unselect_unfocus_bg_r : R.drawable.unselect_unfocus_bg);
        selectView.setAlpha(0.6f);
        FrameLayout.LayoutParams selectParam = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(44), ScreenAdapter.scaleDesignPx(36));
        // A left margin of 276 plus the width of 44 ends the indicator flush with the right edge
        // of the 320-wide tile.
        selectParam.leftMargin = ScreenAdapter.scaleDesignPx(276);
        addView(selectView, selectParam);

        titleView = new TextView(getContext());
        titleView.setTextSize(ScreenAdapter.dpToPx(36));
        titleView.setTextColor(Color.parseColor("#99FFFFFF"));
        titleView.setText(title);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(titleView, titleParam);
    }

    public OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Drawable drawable = null;
            // Selected tiles get the select icon and the others get the unselect icon. The icon is
            // tinted one color when focused and another when not, and the background comes from
            // the round-corner or square set.
            if (isSelect) {
                drawable = ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.select_icon), hasFocus ? 0xFFDAA600 : 0xCC000000);
                selectView.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? (hasFocus ? R.drawable.focus_bg_r : R.drawable.select_unfocus_bg_r) : (hasFocus ? R.drawable.focus_bg : R.drawable.select_unfocus_bg));
            } else {
                drawable = ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.unselect_icon), hasFocus ? 0xFFDAA600 : 0xCC000000);
                selectView.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? (hasFocus ? R.drawable.focus_bg_r : R.drawable.unselect_unfocus_bg_r) : (hasFocus ? R.drawable.focus_bg : R.drawable.unselect_unfocus_bg));
            }
            selectView.setImageDrawable(drawable);
            titleView.setTextColor(Color.parseColor(hasFocus ? "#FF000000" : "#99FFFFFF"));
            // Goes through the overridden setFocus below, so the frame border stays visible.
            MiteZaItemView.this.setFocus(hasFocus);
            selectView.setAlpha(hasFocus ? 1.0f : 0.6f);
        }

    };

    public boolean isSelectShow() {
        return isSelect;
    }

    @Override
    public void setFocus(boolean focus) {
    	super.setFocus(focus);
    	// Whichever way focus goes, the border of the inherited focus drawable is set visible
    	// after the superclass applies the state.
    	mFocusView.focusDrawable.setBorderVisible(true);
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        // Applies the focused tint and focus background whatever the current focus is. The next
        // focus change restyles the indicator according to isSelect.
        Drawable drawable = ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(isSelect ? R.drawable.select_icon : R.drawable.unselect_icon), 0xFFDAA600);
        selectView.setImageDrawable(drawable);
        selectView.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.focus_bg_r : R.drawable.focus_bg);
    }
}
