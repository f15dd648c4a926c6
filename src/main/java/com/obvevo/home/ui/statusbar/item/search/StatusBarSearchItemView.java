/*
 * Draws the search entry as a rounded pill made of a focus drawable for the background, the search
 * icon inherited from StatusBarItem, and a hint text to the right of the icon. The constructor
 * styles the background, then refreshUI forces a wrap width, moves the icon to the left edge and
 * adds the text once. onFocusChange switches the pill between a faint white fill with white text
 * and icon, and a filled, bordered, started drawable with black text and a black icon.
 */
package com.obvevo.home.ui.statusbar.item.search;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.home.R;
import com.obvevo.home.ui.statusbar.data.StatusBarItemType;
import com.obvevo.home.ui.statusbar.newitem.StatusBarItem;
import com.obbetia.ui.api.widget.CCFocusDrawable;

import java.util.Locale;

public class StatusBarSearchItemView extends StatusBarItem {
    public CCFocusDrawable bgDrawable;

    public TextView mTextView;

    public StatusBarSearchItemView(Context context) {
        super(context, StatusBarItemType.ITEM_SEARCH);
        bgDrawable = new CCFocusDrawable(getContext(), false);
        bgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
        bgDrawable.setBorderColor(getResources().getColor(R.color.color_c7));
        bgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
        // Masking with 0x1affffff keeps white's RGB but cuts the alpha to 0x1a, about 10% opacity,
        // which gives the faint unfocused fill; onFocusChange puts back this same value when focus
        // is lost.
        bgDrawable.setSolidColor(Color.WHITE & 0x1affffff);
        bgDrawable.setBorderVisible(false);
        bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(30));
        setPadding(ScreenAdapter.scaleDesignPx(4), ScreenAdapter.scaleDesignPx(0), ScreenAdapter.scaleDesignPx(4), ScreenAdapter.scaleDesignPx(0));
        setBackground(bgDrawable);
        // This has to come after super(), because refreshUI relays out the icon that the
        // StatusBarItem constructor created.
        refreshUI();
    }

    private void initView() {
        // The null check adds the text view only once, even if initView is reached again.
        if(mTextView == null) {
            mTextView = new TextView(getContext());
            // Font padding is turned off only for exact matches of these four locale constants;
            // Locale.equals compares the whole locale, so zh_TW matches TRADITIONAL_CHINESE while
            // zh_HK matches none of them.
            if (Locale.CHINESE.equals(Locale.getDefault())
                    || Locale.CHINA.equals(Locale.getDefault())
                    || Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault())
                    || Locale.TRADITIONAL_CHINESE.equals(Locale.getDefault())) {
                mTextView.setIncludeFontPadding(false);
            }
            mTextView.setTextSize(ScreenAdapter.dpToPx(28));
            mTextView.setTextColor(Color.parseColor("#CCFFFFFF"));
            FrameLayout.LayoutParams mTextViewlayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            // The 64 px left margin clears the icon, which refreshUI places from 24 to 24 + 34 =
            // 58, leaving a 6 px gap (all design px, inside the 4 px side padding).
            mTextViewlayoutParams.leftMargin = ScreenAdapter.scaleDesignPx(64);
            mTextViewlayoutParams.rightMargin = ScreenAdapter.scaleDesignPx(20);
            addView(mTextView, mTextViewlayoutParams);
            mTextView.setText(getResources().getString(R.string.cheese_search_tip));
        }
    }

    private void refreshUI() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            // Existing params keep their height and only the width is forced to wrap.
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);

        // This replaces the centered 34x34 params set by StatusBarItem, so the icon sits at the
        // left and is vertically centered.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(34), ScreenAdapter.scaleDesignPx(34));
        lp.leftMargin = ScreenAdapter.scaleDesignPx(24);
        lp.rightMargin = ScreenAdapter.scaleDesignPx(14);
        lp.gravity = Gravity.CENTER_VERTICAL;
        icon.setLayoutParams(lp);
        initView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ScreenAdapter.animatePress(v, hasFocus);
        bgDrawable.setBorderVisible(hasFocus);
        bgDrawable.setSolidColor(hasFocus ? getResources().getColor(R.color.color_c7) : Color.WHITE & 0x1affffff);
        if (hasFocus) {
            bgDrawable.start();
        } else {
            bgDrawable.stop();
        }
        // mTextView is non-null here because the constructor always reaches initView through
        // refreshUI.
        mTextView.setTextColor(Color.parseColor(hasFocus ? "#FF000000" :"#CCFFFFFF"));
        ScreenAdapter.getInstance().tintDrawable(icon.getBackground(),hasFocus ? Color.BLACK : Color.WHITE);
        icon.setAlpha(hasFocus ? 1.0f : 0.8f);
    }
}
