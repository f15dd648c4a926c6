/*
 * A read-only search field: a magnifier icon at the left and a single-line text view that shows
 * either the typed query or a hint. The hint is built once in initView and reused whenever the
 * query becomes empty.
 */
package com.obvevo.movie.subpage.search.view.keyboard;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.movie.R;

public class SearchInputView extends FrameLayout {

    public View mSearchIconView;     //搜索图标

    public TextView mInputView;      //输入显示

    public SpannableStringBuilder mDefualtText;


    public SearchInputView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mSearchIconView = new View(getContext());
        mSearchIconView.setBackgroundResource(R.drawable.ic_search);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(34),
                ScreenAdapter.scaleDesignPx(34),
                Gravity.CENTER_VERTICAL);
        addView(mSearchIconView, params);

        mInputView = new TextView(getContext());
        mInputView.setTextSize(ScreenAdapter.dpToPx(32));
        mInputView.setTextColor(0x66FFFFFF);
        mInputView.setSingleLine();
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(344),
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL);
        // The 54 px offset clears the 34 px icon, and 54 plus the 344 px width gives 398, inside
        // the 400 px width the keyboard layout gives this view.
        mParams.leftMargin = ScreenAdapter.scaleDesignPx(54);
        addView(mInputView, mParams);

        // Characters 2–4 and 6–7 of the hint are raised to 80% white while the rest keeps the 40%
        // white default colour. The hint string needs at least 8 characters, or setSpan throws
        // IndexOutOfBoundsException.
        mDefualtText = new SpannableStringBuilder(getResources().getString(R.string.input_hint));
        ForegroundColorSpan fv = new ForegroundColorSpan(0xCCFFFFFF);
        ForegroundColorSpan fv1 = new ForegroundColorSpan(0xCCFFFFFF);
        mDefualtText.setSpan(fv, 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDefualtText.setSpan(fv1, 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInputView.setText(mDefualtText);
    }


    public void setInputValue(String value) {
        // Null and "" both fall back to the hint, so clearing the query brings the hint back.
        if (TextUtils.isEmpty(value)) {
            mInputView.setText(mDefualtText);
        } else {
        mInputView.setText(value);
        }
    }
}
