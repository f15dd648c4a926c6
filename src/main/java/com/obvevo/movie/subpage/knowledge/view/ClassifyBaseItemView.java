/*
 * A focusable tile with a centred title and a small selection indicator, laid out in one of three
 * ways chosen by the constructor's type. Type 0 is a fixed-size tile with a vertical indicator on
 * its right. Types 1 and 2 wrap their text with padding and put a short horizontal bar under it.
 * Two separate states drive its look: focus, applied by setFocus through the animated
 * CCFocusDrawable background and black text, and selection, stored by setIsSelect and drawn by
 * doSelect. Losing focus replays doSelect so the selection look comes back.
 */
package com.obvevo.movie.subpage.knowledge.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;
import com.obbetia.ui.api.widget.CCFocusDrawable;
import com.obbetia.util.UiCompat;

public class ClassifyBaseItemView extends FrameLayout {
    public int mItemType = 0;//0代表大类，1，代表二级小类，2代表小类标签

    public TextView mTitleView;

    /**
     * Indicator view that doSelect shows only while the item is selected; its size and position
     * depend on the type.
     */
    public View mSelectView;

    /**
     * Background that draws the focus border and fill; kept in a field so setFocus can toggle,
     * recolor and animate it.
     */
    public CCFocusDrawable bgDrawable;

    /**
     * Data behind the item, returned to listeners by getItemData; set by setItemData or
     * setFilterData.
     */
    public ClassifyClassListItemData mCurData;

    public ClassifyClassListItemData.ClassifyFilter mCurFilter;

    /**
     * Width and height for the title's layout params: fixed for type 0, WRAP_CONTENT for types 1
     * and 2.
     */
    public int mItemW;

    public int mItemH;

    public int mTitleSize;

    /**
     * Padding applied around the title text; zero for type 0.
     */
    public int h_padding;

    public int v_padding;

    /**
     * Selection flag read by doSelect; changing it has no visible effect until doSelect runs.
     */
    public boolean isSelect = false;

    public ClassifyBaseItemView(Context context, int type) {
        super(context);
        mItemType = type;
        // initValue must run before initView, because initView sizes, pads and styles the title
        // from the values it sets.
        initValue();
        initView();
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    private void initValue() {
        // Any other type value leaves all five fields at zero.
        switch (mItemType) {
            case 0:
                mItemW = ScreenAdapter.scaleDesignPx(263);
                mItemH = ScreenAdapter.scaleDesignPx(120);
                mTitleSize = ScreenAdapter.dpToPx(36);
                h_padding = 0;
                v_padding = 0;
                break;
            case 1:
            case 2:
                mItemW = LayoutParams.WRAP_CONTENT;
                mItemH = LayoutParams.WRAP_CONTENT;
                mTitleSize = ScreenAdapter.dpToPx(32);
                // Each padding is the sum of two separately scaled design values: 20 plus 4
                // horizontally and 10 plus 4 vertically.
                h_padding = ScreenAdapter.scaleDesignPx(20) + ScreenAdapter.scaleDesignPx(4);
                v_padding = ScreenAdapter.scaleDesignPx(10) + ScreenAdapter.scaleDesignPx(4);
                break;
            default:
                break;
        }
    }

    private void initView() {
        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(0xccffffff);
        mTitleView.setTextSize(mTitleSize);
        mTitleView.setGravity(Gravity.CENTER);
        LayoutParams pT = new LayoutParams(mItemW, mItemH);
        pT.gravity = Gravity.CENTER;
        addView(mTitleView, pT);
        mTitleView.setPadding(h_padding, v_padding, h_padding, v_padding);

        bgDrawable = new CCFocusDrawable(getContext(), false);
        bgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
        bgDrawable.setBorderColor(getResources().getColor(R.color.light_blue));
        bgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
        bgDrawable.setSolidColor(0x1affffff);
        // Border and fill start hidden; setFocus turns them on.
        bgDrawable.setBorderVisible(false);
        bgDrawable.setSolidVisible(false);

        mSelectView = new View(getContext());
        mSelectView.setBackgroundResource(R.drawable.movie_ktr_xiaoleitab_indicator);
        LayoutParams pI = null;
        switch (mItemType) {
            case 0:
                mTitleView.setTypeface(Typeface.DEFAULT_BOLD);

                // Type 0: a 6 by 40 indicator pinned to the right edge and vertically centred,
                // with 8 design pixels of padding around the whole item.
                pI = new LayoutParams(ScreenAdapter.scaleDesignPx(6), ScreenAdapter.scaleDesignPx(40));
                pI.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

                bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(102));
                setPadding(ScreenAdapter.scaleDesignPx(8), ScreenAdapter.scaleDesignPx(8), ScreenAdapter.scaleDesignPx(8), ScreenAdapter.scaleDesignPx(8));
                break;
            case 1:
            case 2:
                // Types 1 and 2: a 40 by 4 bar, centred horizontally and placed 60 design pixels
                // below the top, under the text.
                pI = new LayoutParams(ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(4));
                pI.gravity = Gravity.CENTER_HORIZONTAL;
                pI.topMargin = ScreenAdapter.scaleDesignPx(60);

                bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(30));
                break;
            default:
                break;
        }
        addView(mSelectView, pI);
        // The indicator starts hidden; only doSelect with isSelect true shows it.
        mSelectView.setVisibility(View.INVISIBLE);

        setBackground(bgDrawable);
    }


    /**
     * Redraws the selection look from isSelect: light-blue text and a visible indicator when
     * selected, otherwise the default text color and a hidden indicator. It leaves the focus
     * background alone, so callers set isSelect first, as setLeftItemSelect does.
     */
    public void doSelect() {
        if (isSelect) {
            mTitleView.setTextColor(getResources().getColor(R.color.light_blue));
            mSelectView.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setTextColor(0xccffffff);
            mSelectView.setVisibility(View.INVISIBLE);
        }
    }

    public ClassifyClassListItemData getItemData() {
        return mCurData;
    }

    public ClassifyClassListItemData.ClassifyFilter getItemFilter() {
        return mCurFilter;
    }

    /**
     * Stores both values, but only type 2 takes its title from the filter's tagName; types 0 and 1
     * keep the text setItemData gave them.
     */
    public void setFilterData(ClassifyClassListItemData data, ClassifyClassListItemData.ClassifyFilter filter) {
        mCurData = data;
        mCurFilter = filter;
        switch (mItemType) {
            case 2:
                mTitleView.setText(filter.tagName);
                break;
        }
    }

    /**
     * On focus, shows the border and a light-blue fill, starts the drawable's animation and turns
     * the text black. On loss, hides them, stops the animation and restores the faint fill and
     * text color, then calls doSelect so a selected item gets its light-blue text and indicator
     * back instead of the plain color set just above.
     */
    public void setFocus(boolean hasFocus) {
        bgDrawable.setBorderVisible(hasFocus);
        bgDrawable.setSolidVisible(hasFocus);
        bgDrawable.setSolidColor(hasFocus ? getResources().getColor(R.color.light_blue) : 0x1affffff);
        if (hasFocus) {
            bgDrawable.start();
        } else {
            bgDrawable.stop();
        }

        mTitleView.setTextColor(hasFocus ? 0xff000000 : 0xccffffff);

        if (hasFocus) {
            if (Build.VERSION_CODES.JELLY_BEAN_MR1 == Build.VERSION.SDK_INT) {
                UiCompat.getInstance().requestRefresh((Rect) null);
            }
        } else {
            Log.v("lgx", "isSelect-->" + isSelect);
            doSelect();
        }
        Log.v("lgx", "mSelectView-->" + mSelectView.getVisibility());
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Types 0 and 1 show the category name; type 2 gets its text from setFilterData instead.
     */
    public void setItemData(ClassifyClassListItemData data) {
        mCurData = data;
        switch (mItemType) {
            case 0:
            case 1:
                mTitleView.setText(data.categoryName);
                break;
            default:
                break;
        }
    }

}
