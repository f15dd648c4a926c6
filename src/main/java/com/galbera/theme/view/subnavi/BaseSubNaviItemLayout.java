/*
 * Builds one vertical sub-navigation item: a fixed-size frame, sized from BaseNaviLayout's static
 * item dimensions, holding a background view for focus and selection drawables and a centred
 * marquee text view. Focus raises the text from 32 dp to 36 dp, changes its colour and selected
 * state, and applies the inherited focus background; losing focus reverses all of these.
 */
package com.galbera.theme.view.subnavi;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obvevo.home.ui.widget.AlwaysMarqueeTextView;
import com.galbera.theme.ResourcesUtils;
import com.galbera.theme.view.BaseNaviItemView;
import com.galbera.theme.view.BaseNaviLayout;

public class BaseSubNaviItemLayout extends BaseNaviItemView {

    public int textSizeFocus = ScreenAdapter.dpToPx(36);
    public int textSizeUnFocus = ScreenAdapter.dpToPx(32);
    public AlwaysMarqueeTextView textView;
    public int bottomMargin;
    public View focusBgView;

    public BaseSubNaviItemLayout(Context context, int index, int imgPathResId, String text) {
        super(context, index, imgPathResId, text);
        setClipChildren(false);
        setClipToPadding(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseNaviLayout.itemWidth, BaseNaviLayout.itemHeight);
        // bottomMargin has no initializer, so it holds a value here only if initValue already ran
        // during the super constructor; otherwise it is 0.
        params.bottomMargin = bottomMargin;
        setLayoutParams(params);


        focusBgView = new View(context);
        LayoutParams bgParams = new FrameLayout.LayoutParams(BaseNaviLayout.focusBgWidth, BaseNaviLayout.focusBgHeight);
        // Negative margins pull the background up and left by the shader size, and with child
        // clipping off it can draw past the item's edges.
        bgParams.leftMargin = -BaseNaviLayout.focusBgShaderSize;
        bgParams.topMargin = -BaseNaviLayout.focusBgShaderSize;
        focusBgView.setLayoutParams(bgParams);
        addView(focusBgView);

        textView = new AlwaysMarqueeTextView(context);
        textView.setTextSize(textSizeUnFocus);
        textView.setSelected(false);
        textView.setTextColor(textColorUnFocus);
        LayoutParams tvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(tvParams);
        textView.setPadding(ScreenAdapter.dpToPx(20), 0, ScreenAdapter.dpToPx(20), 0);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    @Override
    public void clearSelectedStatus() {
        super.clearSelectedStatus();
        // Re-applies the focus or unfocus look after the selected state is cleared.
        onItemFocusChange(hasFocus());
    }

    @Override
    public void initValue() {
        super.initValue();
        // Reads a theme size resource, with 46 design px passed as the default.
        bottomMargin = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_sub_item_bottom_margin", ScreenAdapter.scaleDesignPx(46));

    }

    @Override
    public void onItemFocusChange(boolean hasFocus) {
        super.onItemFocusChange(hasFocus);
        if (hasFocus) {
            textView.setSelected(true);
            textView.setTextSize(textSizeFocus);
            textView.setTextColor(textColorFocus);
            changeFocusBg();
            focusItemBg(focusBgView);
        } else {
            textView.setSelected(false);
            textView.setTextSize(textSizeUnFocus);
            textView.setTextColor(textColorUnFocus);
            // Both the background view and the item's own background are cleared, which removes
            // focus and selection drawables alike.
            focusBgView.setBackground(null);
            setBackground(null);
        }
    }

    @Override
    public void setSelectedStatus() {
        super.setSelectedStatus();
        this.selectedItemBg(focusBgView);
        // The selected colour is set whether or not the item has focus.
        textView.setTextColor(textColorSelected);
    }

    @Override
    public void setTv(String newTv) {
        super.setTv(newTv);
        textView.setText(name);
    }
}
