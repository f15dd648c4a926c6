/*
 * Builds a scrollable strip of IndicatorItem tabs, one per IndicatorBean, and keeps their looks in
 * step with focus. The style setters only store values that setTabValue copies into each new item,
 * so they must be called before setTabValue to take effect. Each item's tag is its index, which
 * the focus, key and click callbacks use to find the item in mItemViews and the bean in mTabDatas.
 * mCurSelectIndex, shared by those callbacks, marks the tab that keeps the selected indicator once
 * focus leaves the strip.
 */
package com.obbetia.ui.tab.indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obbetia.commen.ui.R;
import com.obbetia.ui.api.HorizontalScrollView;
import com.obbetia.ui.api.ScrollView;
import com.obbetia.ui.tab.bean.IndicatorBean;
import com.obbetia.ui.tab.listener.OnIndicatorEventListener;

import java.util.ArrayList;
import java.util.List;

public class IndicatorLayout extends FrameLayout implements
        View.OnFocusChangeListener, View.OnKeyListener, View.OnClickListener {

    public List<IndicatorBean> mTabDatas;

    public OnIndicatorEventListener mListener;

    /**
     * ARGB ints: -16777216 is 0xFF000000, opaque black, and -1 is opaque white; 0x1affffff below
     * is white at alpha 0x1a, about 10%.
     */
    public int mTextFocusColor = -16777216;
    public int mTextUnfocusColor = -1;
    public int mTextSelectColor = getResources().getColor(R.color.c_1a);
    public int mIndicatorColor = getResources().getColor(R.color.c_1a);

    public int mBgFocusColor = getResources().getColor(R.color.c_1a);
    public int mBgUnFocusColor = 0x1affffff;

    public int mItemTextSize = ScreenAdapter.dpToPx(36);

    public int mItemLeftPadding;
    public int mItemTopPadding;
    public int mItemRightPadding;
    public int mItemBottomPadding;

    public int mItemSpace = ScreenAdapter.scaleDesignPx(20);

    public int mOrientation = LinearLayout.HORIZONTAL;

    /**
     * Index of the current tab. setTabValue does not reset it, so it can exceed a new, shorter
     * list.
     */
    public int mCurSelectIndex = 0;

    public float mItemRadiu = ScreenAdapter.scaleDesignPx(30);

    public boolean mNeedUnfocusBg = false;

    public List<IndicatorItem> mItemViews;

    public ViewGroup mScrollView;

    public LinearLayout mContentLayout;

    public IndicatorLayout(Context context) {
        this(context,false);
    }

    public IndicatorLayout(Context context,boolean needUnfocus) {
        this(context, LinearLayout.HORIZONTAL,needUnfocus);
    }

    public IndicatorLayout(Context context, int orientation,boolean needUnfocus) {
        super(context);
        mNeedUnfocusBg = needUnfocus;
        mOrientation = orientation;

        // Clipping is off here, on the scroll view and on the content row, so none of them cuts
        // off an item drawn past its bounds.
        setClipChildren(false);

        mContentLayout = new LinearLayout(context);
        mContentLayout.setClipChildren(false);
        mContentLayout.setOrientation(orientation);
        // A vertical strip scrolls in a ScrollView of content width and full height; a horizontal
        // one uses a HorizontalScrollView of full width and content height.
        if (orientation == LinearLayout.VERTICAL) {
            mScrollView = new com.obbetia.ui.api.ScrollView(context);
            mContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mScrollView, layoutParams);
        } else if (orientation == LinearLayout.HORIZONTAL) {
            mScrollView = new com.obbetia.ui.api.HorizontalScrollView(context);
            mContentLayout.setGravity(Gravity.CENTER_VERTICAL);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            addView(mScrollView, layoutParams);
        }
        mScrollView.addView(mContentLayout);
        mScrollView.setClipChildren(false);

        setScrollInMiddle(true);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag set in setTabValue is the item's index into mTabDatas.
            int index = (int) v.getTag();
            mListener.onIndicatorClick(v, index, mTabDatas.get(index));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int index = (int) v.getTag();
        // Example with focus moving from tab 1 to tab 2: whichever callback comes first, tab 1
        // ends UNFOUCS (2), because it either loses focus while not current or is reset when tab 2
        // gains focus. Tab 2 becomes current and FOCUS (0).
        if (hasFocus) {

            // The size check guards against a stale index left from a longer tab list.
            if (index != mCurSelectIndex && mCurSelectIndex < mItemViews.size()) {
                mItemViews.get(mCurSelectIndex).setItemStatus(2);
            }
            mCurSelectIndex = index;
            ((IndicatorItem) v).setItemStatus(0);

            if (mListener != null) {
                mListener.onIndicatorSelect(v, index, mTabDatas.get(index));
            }

        } else {
            // Only the current tab keeps the SELECTED look (1) and its bar after focus leaves the
            // strip.
            if (mCurSelectIndex == index) {
                ((IndicatorItem) v).setItemStatus(1);
            } else {
                ((IndicatorItem) v).setItemStatus(2);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; every other action returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int position = (int) v.getTag();
            // A key across the strip's axis makes the pressed tab current, so it shows as SELECTED
            // when focus leaves, and the listener decides whether focus leaves. A move past the
            // first or last tab shakes the item and is consumed, so focus stays put. A move
            // between tabs returns false and is not consumed here. Any other key goes to
            // onIndicatorOtherKey.
            if (mOrientation == LinearLayout.VERTICAL) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        mCurSelectIndex = position;
                        if (mListener != null) {
                            return mListener.onIndicatorBoundary(v, position, keyCode);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:

                        if (position == 0) {
                            ScreenAdapter.getInstance().shakeVertical(v).start();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:

                        if (position == mItemViews.size() - 1) {
                            ScreenAdapter.getInstance().shakeVertical(v).start();
                            return true;
                        }

                        break;
                    default:
                        if (mListener != null) {
                            return mListener.onIndicatorOtherKey(v, position, keyCode);
                        }
                }
            } else if (mOrientation == LinearLayout.HORIZONTAL) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        mCurSelectIndex = position;
                        if (mListener != null) {
                            return mListener.onIndicatorBoundary(v, position, keyCode);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (position == 0) {
                            ScreenAdapter.getInstance().shakeHorizontal(v).start();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (position == mItemViews.size() - 1) {
                            ScreenAdapter.getInstance().shakeHorizontal(v).start();
                            return true;
                        }
                        break;
                    default:
                        if (mListener != null) {
                            return mListener.onIndicatorOtherKey(v, position, keyCode);
                        }
                }
            }
        }
        return false;
    }

    /**
     * Fading-edge settings are forwarded to the scroll view, the view that actually scrolls.
     */
    @Override
    public void setFadingEdgeLength(int length) {
        mScrollView.setFadingEdgeLength(length);
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean enabled) {
        mScrollView.setHorizontalFadingEdgeEnabled(enabled);
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    public void setItemBgColor(int focusColor,int unfocusColor) {
        mBgFocusColor = focusColor;
        mBgUnFocusColor = unfocusColor;
    }

    public void setItemBgRadius(float radiu) {
        mItemRadiu = radiu;
    }

    /**
     * Only records the index; it neither requests focus nor changes any item's look until a focus
     * change happens.
     */
    public void setItemFocus(int index) {
        mCurSelectIndex = index;
    }

    /**
     * Stored for setTabValue, which passes it to each item as padding for the indicator bar.
     */
    public void setItemPadding(int left, int top, int right, int bottom) {
        mItemLeftPadding = left;
        mItemTopPadding = top;
        mItemRightPadding = right;
        mItemBottomPadding = bottom;
    }

    public void setItemSpace(int space) {
        mItemSpace = space;
    }

    public void setItemTextColors(int focusColor, int unfouseColor, int selectColor) {
        mTextFocusColor = focusColor;
        mTextUnfocusColor = unfouseColor;
        mTextSelectColor = selectColor;
    }

    public void setItemTextSize(int textSize) {
        mItemTextSize = textSize;
    }

    public void setOnIndicatorEventListener(OnIndicatorEventListener l) {
        mListener = l;
    }

    public void setScrollInMiddle(boolean center) {
        // The cast follows the orientation because mScrollView is declared as a plain ViewGroup.
        if (mOrientation == LinearLayout.VERTICAL) {
            ((ScrollView) mScrollView).setScrollInMiddle(center);
        } else if (mOrientation == LinearLayout.HORIZONTAL) {
            ((HorizontalScrollView) mScrollView).setScrollInMiddle(center);
        }
    }

    public void setTabValue(List<IndicatorBean> tabValues) {
        // Null or empty input drops the data, the item list and the views, but only when items
        // exist. mTabDatas.clear() empties the list the caller passed earlier, since it is kept
        // without a copy.
        if (tabValues == null || tabValues.size() <= 0) {
            if (mContentLayout.getChildCount() > 0) {
                if (mTabDatas != null) {
                    mTabDatas.clear();
                    mTabDatas = null;
                }
                if (mItemViews != null) {
                    mItemViews.clear();
                    mItemViews = null;
                }
                mContentLayout.removeAllViews();
            }
        }else {
            mTabDatas = tabValues;
            // Rebuilding discards all earlier items. Each new item gets the current style fields,
            // its index as its tag, and this layout as its focus, key and click listener.
            mItemViews = new ArrayList<>();
            mContentLayout.removeAllViews();
            int size = mTabDatas.size();
            for (int i = 0; i < size; i++) {
                IndicatorItem item = new IndicatorItem(getContext(), mOrientation,mNeedUnfocusBg);
                item.setTag(i);
                item.setItemPadding(mItemLeftPadding, mItemTopPadding, mItemRightPadding, mItemBottomPadding);
                item.setBgRadius(mItemRadiu);
                item.setIndicatorColor(mIndicatorColor);
                item.setItemTextColors(mTextFocusColor, mTextUnfocusColor, mTextSelectColor);
                item.setBgColor(mBgFocusColor, mBgUnFocusColor);
                item.setItemTextSize(mItemTextSize);
                // IndicatorItem's constructor ran with zero-valued colors, so the unfocused text
                // color is applied here.
                item.setItemTextDefalutColor(mTextUnfocusColor);
                item.setOnFocusChangeListener(this);
                item.setOnKeyListener(this);
                item.setOnClickListener(this);
                item.setItemText(tabValues.get(i).getTitle());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // Spacing goes before every item but the first, along the strip's axis. With three
                // horizontal tabs and mItemSpace 20, the left margins are 0, 20 and 20.
                if (i != 0) {
                    if (mOrientation == LinearLayout.VERTICAL) {
                        layoutParams.topMargin = mItemSpace;
                    } else if (mOrientation == LinearLayout.HORIZONTAL) {
                        layoutParams.leftMargin = mItemSpace;
                    }

                }
                mItemViews.add(item);
                mContentLayout.addView(item, layoutParams);
            }
        }
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean enabled) {
        mScrollView.setVerticalFadingEdgeEnabled(enabled);
    }
}
