/*
 * Builds one horizontal sub-navigation tab: a frame holding a single-line marquee text view whose
 * width is computed from its label. Focus, selection and their removal change the text colour, the
 * fake-bold state and the background drawable. The drawable ids come from static fields of
 * BaseNaviLayoutH, and every focus change also runs ScreenAdapter.animatePress. curTextColor
 * mirrors the colour last given to the text view, so changeColor can skip calls that would not
 * change it.
 */
package com.galbera.theme.view.horizontal.subnavi;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.home.ui.widget.AlwaysMarqueeTextView;
import com.galbera.theme.view.horizontal.BaseNaviItemViewH;
import com.galbera.theme.view.horizontal.BaseNaviLayoutH;

public class BaseSubNaviItemLayoutH extends BaseNaviItemViewH {
    public static final String TAG = "HomeSubNaviUI";
    /**
     * Both sizes are 32 dp, and only textSizeUnFocus is ever applied, in the constructor.
     */
    public static int textSizeFocus, textSizeUnFocus;
    public static int HEIGHT;
    public static int PADDING;
    //字体增加长度
    public static final int OFFSET = ScreenAdapter.scaleDesignPx(3);
    public TextView textView;

    public int curTextColor = 0xff000000;
    public LinearLayout.LayoutParams params;
    public FrameLayout.LayoutParams tvParams;

    static {
        textSizeFocus = ScreenAdapter.dpToPx(32);
        textSizeUnFocus = ScreenAdapter.dpToPx(32);
        HEIGHT = ScreenAdapter.scaleDesignPx(56);
        PADDING = ScreenAdapter.scaleDesignPx(24);
    }

    public BaseSubNaviItemLayoutH(Context context, int index) {
        super(context, index);
        setClipChildren(false);
        setClipToPadding(false);
        // The outer item is 10% taller than the text view: if HEIGHT comes out as 56, this gives
        // (int) 61.6 = 61.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (HEIGHT * 1.1f));
        setLayoutParams(params);

        textView = new AlwaysMarqueeTextView(context);
        textView.setTextSize(textSizeUnFocus);
        textView.setTextColor(textColorUnFocus);
        curTextColor = textColorUnFocus;
        tvParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, HEIGHT, Gravity.CENTER);
        textView.setPadding(PADDING, 0, PADDING, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(tvParams);
        textView.setSingleLine(true);
        addView(textView);
    }

    /**
     * Apart from the constructor, only this method writes curTextColor, which keeps it in step
     * with the colour the text view actually shows.
     */
    private void changeColor(int color) {
        if (curTextColor != color) {
            textView.setTextColor(color);
            curTextColor = color;
        }
    }

    @Override
    public void changeTextColor(boolean hasFocus, int color) {
        // The branch follows the view's own hasFocus(), not the hasFocus argument, so a focused
        // item always gets the focus colour.
        if (hasFocus()) {
            changeColor(textColorFocus);
        } else if (color != curTextColor) {
            // Reached only when unfocused and color differs from curTextColor; a selected item
            // then takes the selected colour instead of color.
            if (isInSelectedStatus) {
                changeColor(textColorSelected);
            } else {
                changeColor(color);
            }
        }

    }

    @Override
    public void clearSelectedStatus() {
        isInSelectedStatus = false;
        // Re-runs the focus handler so that colour, bold state and background match the current
        // focus once selection is gone.
        onItemFocusChange(hasFocus());
    }

    @Override
    public void initValue() {
        super.initValue();

    }

    @Override
    public void onItemFocusChange(boolean hasFocus) {
        super.onItemFocusChange(hasFocus);
        if (hasFocus) {
            BaseNaviLayoutH.curIndex = getIndex();
            changeColor(textColorFocus);
            updateBoldStatus(true);
            // The sub-item focus drawable wins, and the generic item drawable is the fallback;
            // when both ids are 0 the existing background stays.
            if (BaseNaviLayoutH.subItemFocusResId != 0) {
                textView.setBackgroundResource(BaseNaviLayoutH.subItemFocusResId);
            } else {
                if (BaseNaviLayoutH.itemFocusResId != 0) {
                    textView.setBackgroundResource(BaseNaviLayoutH.itemFocusResId);
                }
            }
        } else {
            updateBoldStatus(false);
            // Losing focus removes any background, including the one set by setSelectedStatus.
            textView.setBackground(null);
        }
        ScreenAdapter.animatePress(textView, hasFocus);
    }

    @Override
    public void setSelectedStatus() {
        isInSelectedStatus = true;
        changeColor(textColorSelected);
        updateBoldStatus(true);
        if (BaseNaviLayoutH.subItemSelectedResId != 0) {
            textView.setBackgroundResource(BaseNaviLayoutH.subItemSelectedResId);
        }
    }

    @Override
    public void setTv(String newTv) {
        super.setTv(newTv);
        textView.setText(name);
        // Width is both paddings plus the measured text plus OFFSET per character. With PADDING
        // 24, OFFSET 3 and a four-character label measuring 100 px, this is 48 + 100 + 12 = 160.
        // The measurement uses the paint's current size and bold state.
        tvParams.width = PADDING * 2 + (int) (textView.getPaint().measureText(newTv)) + OFFSET * newTv.length();
        textView.setLayoutParams(tvParams);
        // The outer item is 10% wider than the text view, here (int) 176.0 = 176.
        params.width = (int) (tvParams.width * 1.1f);
        setLayoutParams(params);
    }

    public void updateBoldStatus(boolean hilight) {
        textView.getPaint().setFakeBoldText(hilight);
    }
}
