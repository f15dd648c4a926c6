/*
 * One key of the search keyboard's letter grid: a focus frame filling the cell, with a centered
 * white one-character label drawn over it. The owning layout stores a grid position through
 * setPosition and reads it back through getRow and getCol. Its focus listener calls
 * setFocus(boolean), which swaps the label to black and shows the frame's shadow.
 */
package com.obvevo.movie.subpage.search.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obvevo.movie.baseview.BaseFocusView;
import com.obbetia.ui.api.SkyTextView;

/**
 * 搜索键盘按钮
 */
public class SearchBoardItem extends FrameLayout {

    public BaseFocusView mFocusView;

    public SkyTextView mValueView;

    public int mRow;

    public int mCol;

    public SearchBoardItem(Context context) {
        super(context);
        this.setFocusable(true);
        this.setClickable(true);
        this.setFocusableInTouchMode(true);
        // The frame is added first so the label, added next, draws on top of it; its shadow stays
        // hidden until setFocus(true).
        mFocusView = new BaseFocusView(getContext(), true);
        mFocusView.setShadowVisible(false);
        addView(mFocusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mValueView = new SkyTextView(context);
        mValueView.setGravity(Gravity.CENTER);
        mValueView.setTextSize(ScreenAdapter.dpToPx(36));
        mValueView.setTextColor(Color.WHITE);
        addView(mValueView, new LayoutParams(ScreenAdapter.scaleDesignPx(70),
                ScreenAdapter.scaleDesignPx(70), Gravity.CENTER));
    }

    public int getCol() {
        return mCol;
    }

    public int getRow() {
        return mRow;
    }

    /**
     * Returns the single character passed to setValue, which the layout appends to the typed
     * query.
     */
    public String getValue() {
        return mValueView.getText().toString();
    }

    /**
     * When focused, the item's own background becomes RightBottom and the label's becomes LeftTop;
     * when unfocused, both are cleared to null.
     */
    public void setFocus(boolean focus, Drawable LeftTop, Drawable RightBottom) {
        setBackground(focus ? RightBottom : null);
        mValueView.setBackground(focus ? LeftTop : null);
    }

    /**
     * 设置按钮所在行列
     * 
     * @param col
     * @param row
     */
    public void setPosition(int col, int row) {
        // The first argument goes to mCol and the second to mRow, in that order, whatever the
        // caller means by them.
        mCol = col;
        mRow = row;
    }

    public void setValue(char value) {
        mValueView.setText(String.valueOf(value));
    }

    public void setFocus(boolean focus) {
        mValueView.setTextColor(focus ? Color.BLACK : Color.WHITE);
        mFocusView.setShadowVisible(focus);
        mFocusView.setFocus(focus);
    }

}
