/*
 * A contact-feedback status item made of the inherited icon and a fixed text label on a drawable
 * background. The constructor sets the normal background, then refreshUI sizes the item and icon,
 * creates the label through initView and sets its text. onFocusChange swaps the background
 * resource, recolors the label and runs the focus animation, and it relies on the label that
 * construction created.
 */
package com.obvevo.home.ui.statusbar.item.questionnaire;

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

import java.util.Locale;

public class StatusBarQuestionnaireItemView extends StatusBarItem {
    public TextView mQuestionTextView;

    public StatusBarQuestionnaireItemView(Context context) {
        super(context, StatusBarItemType.ITEM_CONTACT_FEEDBACK);
        // The normal background is set before refreshUI, and onFocusChange returns to it when
        // focus leaves.
        setBackgroundResource(R.drawable.bg_status_item_normal);
        refreshUI();
    }

    private void initView() {
        // The null check keeps a repeated call from adding a second TextView.
        if (mQuestionTextView == null) {
            mQuestionTextView = new TextView(getContext());

            // Locale equality is exact, so only zh, zh_CN and zh_TW drop font padding.
            if (Locale.CHINESE.equals(Locale.getDefault())
                    || Locale.CHINA.equals(Locale.getDefault())
                    || Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault())
                    || Locale.TRADITIONAL_CHINESE.equals(Locale.getDefault())) {
                mQuestionTextView.setIncludeFontPadding(false);
            }

            mQuestionTextView.setTextSize(ScreenAdapter.dpToPx(28));
            mQuestionTextView.setTextColor(Color.parseColor("#CCFFFFFF"));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            // The icon ends at design pixel 58 (24 margin plus 34 width), so a left margin of 64
            // leaves a 6-pixel gap before the text.
            params.leftMargin = ScreenAdapter.scaleDesignPx(64);
            params.rightMargin = ScreenAdapter.scaleDesignPx(20);
            addView(mQuestionTextView, params);
        }
    }

    private void refreshUI() {
        // Any existing height is kept and only the width is forced to wrap_content; with no params
        // yet, the item wraps its width and fills its parent's height.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            lp.width = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(34),
                ScreenAdapter.scaleDesignPx(34));
        params.leftMargin = ScreenAdapter.scaleDesignPx(24);
        params.rightMargin = ScreenAdapter.scaleDesignPx(14);
        params.gravity = Gravity.CENTER_VERTICAL;
        // The inherited icon becomes a vertically centred 34×34 square.
        icon.setLayoutParams(params);

        initView();

        // The text never changes after this, and focus changes only its color.
        mQuestionTextView.setText(getResources().getString(R.string.status_item_text_contact_feedback));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus swaps the whole background resource instead of changing a drawable's state.
        setBackgroundResource(hasFocus ? R.drawable.bg_status_item_selected
                : R.drawable.bg_status_item_normal);
        // The label turns plain white on focus and returns to the unfocused color that initView
        // set.
        mQuestionTextView.setTextColor(Color.parseColor(hasFocus ? "#FFFFFF" : "#CCFFFFFF"));
        ScreenAdapter.animateFocus(v, hasFocus);
    }
}
