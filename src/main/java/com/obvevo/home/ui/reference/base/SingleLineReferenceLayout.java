/*
 * Fixed-size 410 by 80 design-pixel row showing a left-aligned name and a small icon to its right,
 * whose background, text color and icon opacity swap on focus. The constructors choose the
 * unfocused background, then initView builds both children; setFocus restyles the icon, background
 * and name together. The setters return this so calls can be chained.
 */
package com.obvevo.home.ui.reference.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.ui.UiStyleHelper;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.rentator.view.Reference.BaseReferenceLayout;

import java.util.Locale;
import com.obvevo.home.R;

public class SingleLineReferenceLayout extends BaseReferenceLayout {

    public TextView nameTv;
    public ImageView iconView;
    /**
     * Unfocused background, chosen by the round-corner setting when the row is built; setFocus
     * returns to it on focus loss.
     */
    public int defaultBgResId = ImageLoaderManager.isRoundCornerEnabled()
            ? R.drawable.b_3a_round
            : R.drawable.b_3a;

    public SingleLineReferenceLayout(Context context) {
        super(context);
        initView();
    }
    
    public SingleLineReferenceLayout(Context context, int defaultBg) {
        super(context);
        // Zero keeps the round-corner default.
        if(defaultBg != 0)
            this.defaultBgResId = defaultBg;
        initView();
    }

    private void initView() {
        setLayoutParams(new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(410),
                ScreenAdapter.scaleDesignPx(80)));

        setBackgroundResource(defaultBgResId);

        nameTv = new TextView(getContext());
        nameTv.setTextColor(getContext().getResources()
                .getColor(R.color.c_4b));
        nameTv.setTextSize(ScreenAdapter.dpToPx(32));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL);
        lp.leftMargin = ScreenAdapter.scaleDesignPx(30);
        addView(nameTv, lp);
        // Equality is exact, so only these four locales count as Chinese; for example zh_HK
        // matches none and gets the fake-bold path.
        if (!Locale.CHINESE.equals(Locale.getDefault())
                && !Locale.CHINA.equals(Locale.getDefault())
                && !Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault())
                && !Locale.TRADITIONAL_CHINESE.equals(Locale.getDefault())) {
            UiStyleHelper.setFakeBoldOn(nameTv);
        } else {
            nameTv.setIncludeFontPadding(false);
            UiStyleHelper.applyBoldTypeface(nameTv);
        }

        iconView = new ImageView(getContext());
        lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(36),
                ScreenAdapter.scaleDesignPx(36), Gravity.CENTER_VERTICAL);
        // Starts at 344 design px, so the 36 px icon ends at 380, inside the 410 px row.
        lp.leftMargin = ScreenAdapter.scaleDesignPx(344);
        addView(iconView, lp);
        
        // Unfocused icons are dimmed to 60% opacity; setFocus applies the same rule.
        iconView.setAlpha(hasFocus() ? 1f : 0.6f);
    }

    @Override
    public void setFocus(boolean hasFocus) {
        iconView.setAlpha(hasFocus ? 1f : 0.6f);
        // The focused background follows the same round-corner choice as the default.
        if(ImageLoaderManager.isRoundCornerEnabled()) {
            setBackgroundResource(hasFocus ? R.drawable.b_1a_round : defaultBgResId);
        }else
            setBackgroundResource(hasFocus ? R.drawable.b_1a : defaultBgResId);
        nameTv.setTextColor(getContext().getResources()
                .getColor(hasFocus ? R.color.c_2a : R.color.c_4b));
        // Fake bold tracks focus, so it is switched off whenever the row loses focus.
        nameTv.getPaint().setFakeBoldText(hasFocus);
    }

    public SingleLineReferenceLayout setIcon(int id) {
        // The icon is set as the view's background, so it is stretched to the 36 by 36 view.
        iconView.setBackgroundResource(id);
        return this;
    }

    public SingleLineReferenceLayout setName(CharSequence name) {
        nameTv.setText(name);
        return this;
    }
    
    public SingleLineReferenceLayout setName(int id){
        nameTv.setText(id);
        // Only this overload tags the row, using the text resolved from the resource.
        setTag(nameTv.getText().toString());
        return this;
    }
}
