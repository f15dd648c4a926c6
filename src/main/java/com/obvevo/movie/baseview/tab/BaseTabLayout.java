/*
 * A horizontally scrolling strip of focusable tab items for D-pad navigation. initTab builds one
 * ItemView per data element into an inner row and tags each with its position in mItemVeiws. The
 * focus, key and click callbacks read that tag, restyle items through setTabItemStatus and forward
 * events to an OnBaseTabEventListener. The direction flags set by onKey on each key-down, together
 * with isInBottom set by the host, decide whether an item losing focus keeps the selected style
 * (underline, accent text) or reverts to normal. setTabItemState hides or shows items and
 * renumbers tags, so arrow navigation skips hidden ones.
 */
package com.obvevo.movie.baseview.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvevo.movie.R;

import model.registry.TouchModeConfig;
import app.ScreenAdapter;

import com.obbetia.ui.api.CircleImageView;
import com.obbetia.ui.api.HorizontalScrollView;
import com.obbetia.ui.api.SkyText;
import com.obbetia.ui.api.widget.CCFocusDrawable;

import java.util.ArrayList;
import java.util.List;

public class BaseTabLayout<T> extends HorizontalScrollView implements View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {
    /**
     * Style flags passed to setTabItemStatus; being final with constant initializers, they are
     * constant variables and so usable as switch case labels even though they are instance fields.
     */
    public final int setFocused = 0;
    public final int setSelected = 1;
    public final int setNormal = 2;
    public LinearLayout mContenLayout;
    /**
     * Copy of the list given to initTab; this class only hands it back through getTabDatas.
     */
    public List<T> mDatas;
    /**
     * Tag of the last focused tab, updated in onFocusChange and refocused by setTabItemFocus().
     */
    public int mCurSelectTabIndex = 0;
    public OnBaseTabEventListener mTabListener;
    /**
     * Visible items in display order; each item's tag equals its index here, which onKey relies on
     * to find the left and right neighbours.
     */
    public List<ItemView> mItemVeiws = new ArrayList<>();
    /**
     * isUpEvent and isDownEvent record the direction of the latest key-down and are cleared before
     * each key is handled; onFocusChange reads them when an item loses focus.
     */
    public boolean isUpEvent;
    public boolean isDownEvent = false;
    public boolean isInBottom = false;
    /**
     * Read when items are created and inside ItemView.setFocus, so set it before initTab to affect
     * the initial background.
     */
    public boolean mNeedUnfocusBg = false;
    /**
     * In dp, converted with ScreenAdapter.dpToPx wherever it is applied.
     */
    public int mItemTextSize = 36;

    public BaseTabLayout(Context context) {
        super(context);
        // Clipping is disabled here and on the inner row so children can draw outside their
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setScrollInMiddle(true);//设置定位到中间
        mContenLayout = new LinearLayout(getContext());
        mContenLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The row wraps its content width, so it can grow wider than this view and be scrolled,
        // while matching the parent height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mContenLayout, params);
        mContenLayout.setClipChildren(false);
        mContenLayout.setClipToPadding(false);
    }

    /**
     * In touch mode every item is first reset to the normal look, so only the target item ends up
     * styled. The underline is then hidden, so only setSelected shows it. setSelected clears the
     * background with setBackgroundResource(0); a later setFocus call reinstalls bgDrawable.
     */
    private void setTabItemStatus(ItemView view, int flag) {
        if (TouchModeConfig.touchMode) {
            for (ItemView itemView : mItemVeiws) {
                itemView.setFocus(false);
                itemView.setTextColor(Color.parseColor("#FFFFFF"));
                itemView.setFakeBoldText(false);
            }
        }
        view.showBottomLine(false);
        switch (flag) {
            case setFocused:
                view.setFocus(true);
                view.setTextColor(Color.parseColor("#FF000000"));
                view.setFakeBoldText(true);
                break;
            case setNormal:
                view.setFocus(false);
                view.setTextColor(Color.parseColor("#FFFFFF"));
                view.setFakeBoldText(false);
                break;
            case setSelected:
                view.setBackgroundResource(0);
                view.showBottomLine(true);
                view.setTextColor(getResources().getColor(R.color.c_1a));
                view.setFakeBoldText(true);
                break;
        }
    }

    private void setTextPadding(ItemView view) {
        // ItemView overrides setPadding, so this pads the inner text by 40 design px horizontally
        // and 4 vertically, not the frame.
        view.setPadding(ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(4), ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(4));
    }

    public boolean getItemShowFlag(int position) {
        return mItemVeiws.get(position).getShowFlag();
    }

    public List<T> getTabDatas() {
        return mDatas;
    }

    public int getmCurSelectTabIndex() {
        return mCurSelectTabIndex;
    }

    /***
     * 初始化选项卡
     */
    public void initTab(List<T> list) {
        // Earlier data and views are dropped before rebuilding; an empty list leaves an empty
        // strip.
        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }

        if (mItemVeiws != null && mItemVeiws.size() > 0) {
            mItemVeiws.clear();
            mContenLayout.removeAllViews();
        }

        // Copied, so later changes to the caller's list do not reach mDatas.
        mDatas = new ArrayList<>(list);

        for (int i = 0; i < list.size(); i++) {
            ItemView contentView = new ItemView(getContext());
            contentView.setTag(i);
            contentView.setOnFocusChangeListener(this);
            contentView.setOnKeyListener(this);
            contentView.setOnClickListener(this);
            // Height is 56 design px plus 8 raw px; every item after the first gets a 20 design px
            // left gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(56) + 8);

            if (i != 0) {
                params.leftMargin = ScreenAdapter.scaleDesignPx(20);
            }

            mContenLayout.addView(contentView, params);
            mItemVeiws.add(contentView);

            if (mNeedUnfocusBg) {
                contentView.bgDrawable.setSolidVisible(true);
            } else {
                contentView.bgDrawable.setSolidVisible(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the item's position in mItemVeiws at click time.
        if (mTabListener != null) {
            mTabListener.onTabItemClick((int) view.getTag());
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // On gaining focus the item takes the focused style, and the listener hears
        // onTabSelectEvent only when the tag differs from mCurSelectTabIndex, so refocusing the
        // same tab does not notify twice.
        if (b) {
            int tag = (int) view.getTag();
            setTabItemStatus((ItemView) view, setFocused);

            if (mCurSelectTabIndex != tag) {
                mCurSelectTabIndex = tag;
                if (mTabListener != null) {
                    mTabListener.onTabSelectEvent(tag);
                }
            }
        } else {
            // When focus leaves, the item keeps the selected style if it was left toward the
            // content: upward for a bottom strip, downward otherwise. Example: strip not at
            // bottom, DOWN on tab 2 sets isDownEvent, so tab 2 keeps its underline; LEFT or RIGHT
            // clears the flag, so it reverts to normal.
            if (isInBottom) {
                if (isUpEvent) {
                    setTabItemStatus((ItemView) view, setSelected);
                } else {
                    setTabItemStatus((ItemView) view, setNormal);
                }
            } else {
                if (isDownEvent) {
                    setTabItemStatus((ItemView) view, setSelected);
                } else {
                    setTabItemStatus((ItemView) view, setNormal);
                }
            }
        }

        // Padding is reapplied on every focus change, whichever branch ran.
        setTextPadding((ItemView) view);
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Key-up events are passed on unhandled; only key-downs are processed.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        int tag = (int) view.getTag();
        // The flags must be cleared before requestFocus below, because that call makes this view's
        // onFocusChange run and read them.
        isDownEvent = false;
        isUpEvent = false;
        switch (i) {
            case KeyEvent.KEYCODE_DPAD_UP:
                isUpEvent = true;
                // UP and DOWN are always consumed and the listener's return value is ignored; the
                // view shakes when the key points away from the content side, UP on a top strip or
                // DOWN on a bottom strip.
                if (!isInBottom) {
                    ScreenAdapter.getInstance().shakeVertical(view).start();
                }

                if (mTabListener != null) {
                    mTabListener.onTabItemOnKeyEvent(view, i, tag);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                isDownEvent = true;
                if (isInBottom) {
                    ScreenAdapter.getInstance().shakeVertical(view).start();
                }

                if (mTabListener != null) {
                    mTabListener.onTabItemOnKeyEvent(view, i, tag);
                }

                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // On the first tab LEFT shakes only if the listener returns true; otherwise the
                // tab is marked selected and isDownEvent is set, so it stays selected when focus
                // leaves.
                if (tag == 0) {
                    if (mTabListener != null && mTabListener.onTabItemOnKeyEvent(view, i, tag)) {
                        ScreenAdapter.getInstance().shakeHorizontal(view).start();
                    } else {
                        isDownEvent = true;
                        setTabItemStatus((ItemView) view, setSelected);
                    }
                } else {
                    // Neighbours are found by tag minus one, which holds only while tags match
                    // positions in mItemVeiws.
                    smoothScrollToChild(mItemVeiws.get(tag - 1));
                    mItemVeiws.get(tag - 1).requestFocus();

                    if (mTabListener != null) {
                        mTabListener.onTabItemOnKeyEvent(view, i, tag);
                    }
                }

                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // On the last tab RIGHT shakes only when the listener returns true; nothing else
                // happens.
                if (tag == mItemVeiws.size() - 1) {
                    if (mTabListener != null && mTabListener.onTabItemOnKeyEvent(view, i, tag)) {
                        ScreenAdapter.getInstance().shakeHorizontal(view).start();
                    }
                } else {
                    smoothScrollToChild(mItemVeiws.get(tag + 1));
                    mItemVeiws.get(tag + 1).requestFocus();

                    if (mTabListener != null) {
                        mTabListener.onTabItemOnKeyEvent(view, i, tag);
                    }
                }
                return true;
            default:
                // Any other key is consumed only if the listener says so.
                if (mTabListener != null) {
                    return mTabListener.onTabItemOnKeyEvent(view, i, tag);
                }

                return false;
        }
    }

    public void setInBottom(boolean isInBottom) {
        this.isInBottom = isInBottom;
    }

    public void setItemSelect(int index) {
        // An index past the end leaves all styles unchanged.
        if (mItemVeiws == null || mItemVeiws.size() == 0 || mItemVeiws.size() <= index) {
            return;
        }
        // Every item is reset to normal first, so exactly one item shows the selected style.
        for (int i = 0; i < mItemVeiws.size(); i++) {
            setTabItemStatus(mItemVeiws.get(i), setNormal);
        }

        setTabItemStatus(mItemVeiws.get(index), setSelected);
    }

    /***
     * 控制show标志显示
     */
    public void setItemShowFlag(int position, boolean flag) {
        mItemVeiws.get(position).showFlag(flag);
    }

    public void setItemTextSize(int size) {
        mItemTextSize = size;
        if (mItemVeiws != null) {
            for (int i = 0; i < mItemVeiws.size(); i++) {
                mItemVeiws.get(i).setTextSize(ScreenAdapter.dpToPx(mItemTextSize));
            }
        }
    }

    /***
     * 未获焦时是否显示焦点背景
     */
    public void setNeedUnfocusBg(boolean flag) {
        mNeedUnfocusBg = flag;
    }

    public void setOnBaseTabEventListener(OnBaseTabEventListener listener) {
        mTabListener = listener;
    }

    public boolean setTabItemFocus() {
        // Returns false when there are no items or the current tab already has focus; otherwise
        // returns the result of requestFocus.
        if (mItemVeiws == null || mItemVeiws.size() == 0 || mItemVeiws.get(mCurSelectTabIndex).hasFocus()) {
            return false;
        } else {
            return mItemVeiws.get(mCurSelectTabIndex).requestFocus();
        }
    }

    /**
     * index is a child position in mContenLayout. Hiding removes that child from mItemVeiws.
     * Showing inserts the child in child order, and only if it was not VISIBLE. Tags are then
     * renumbered to match positions in mItemVeiws.
     */
    public void setTabItemState(int index, boolean enable) {
        if (enable) {
            // Example: children A, B, C with B hidden; showing index 1 counts one visible child
            // before it, so B is inserted at position 1 and tags become 0, 1, 2.
            if (mContenLayout.getChildAt(index).getVisibility() != View.VISIBLE) {
                int pos = 0;
                for (int i = 0; i < index; i++) {
                    if (mContenLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                        pos++;
                    }
                }
                mContenLayout.getChildAt(index).setVisibility(VISIBLE);
                mItemVeiws.add(pos, (ItemView) mContenLayout.getChildAt(index));
            }
        } else {
            // Membership is checked first, so hiding an already hidden item changes nothing.
            if (mItemVeiws.contains(mContenLayout.getChildAt(index))) {
                mContenLayout.getChildAt(index).setVisibility(GONE);
                mItemVeiws.remove(mContenLayout.getChildAt(index));
            }
        }
        for (int i = 0; i < mItemVeiws.size(); i++) {
            mItemVeiws.get(i).setTag(i);
        }
    }

    public void setTabItemTitle(List<String> titles) {
        // Titles are matched by position in mItemVeiws, so the list needs at least as many entries
        // as there are visible items.
        for (int i = 0; i < mItemVeiws.size(); i++) {
            mItemVeiws.get(i).setText(titles.get(i));
            setTextPadding(mItemVeiws.get(i));
        }
    }

    public void setmCurSelectTabIndex(int index) {
        mCurSelectTabIndex = index;
    }

    public void setTabItemFocus(int curPosition) {
        if (curPosition < 0) {
            return;
        }

        // The selected style is applied first; requestFocus then switches the item to the focused
        // style through onFocusChange and may fire onTabSelectEvent.
        setItemSelect(curPosition);

        if (mItemVeiws != null && mItemVeiws.size() > curPosition) {
            mItemVeiws.get(curPosition).requestFocus();
        }
    }

    /**
     * Inner class so that it reads the outer mItemTextSize and mNeedUnfocusBg. It stacks the
     * centred text, a 10-by-10 flag dot at the top right and a 40-by-4 underline at the bottom
     * over a CCFocusDrawable background.
     */
    public class ItemView extends FrameLayout {
        public SkyText mItem;
        public CircleImageView mFlagView, mBottomLineView;
        public boolean mShowFlag = false;
        public CCFocusDrawable bgDrawable;

        public ItemView(Context context) {
            super(context);
            mItem = new SkyText(context);
            mItem.setTextSize(ScreenAdapter.dpToPx(mItemTextSize));
            mItem.setTextColor(Color.parseColor("#FFFFFF"));
            mItem.setGravity(Gravity.CENTER);
            addView(mItem);
            mFlagView = new CircleImageView(getContext());
            mFlagView.setCornerRadiu(ScreenAdapter.scaleDesignPx(5));
            mFlagView.setImageDrawable(new ColorDrawable(0xFFFF3232));
            mFlagView.setVisibility(INVISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(10));
            params.gravity = Gravity.RIGHT;
            params.topMargin = ScreenAdapter.scaleDesignPx(10);
            params.rightMargin = ScreenAdapter.scaleDesignPx(15);
            addView(mFlagView, params);
            setFocusable(true);
            setFocusableInTouchMode(true);
            bgDrawable = new CCFocusDrawable(getContext(), false);
            bgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
            bgDrawable.setBorderColor(getResources().getColor(R.color.c_1a));
            bgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
            bgDrawable.setSolidColor(0x1affffff);
            bgDrawable.setBorderVisible(false);
            bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(30));
            setBackground(bgDrawable);
            mBottomLineView = new CircleImageView(getContext());
            mBottomLineView.setCornerRadiu(ScreenAdapter.scaleDesignPx(2));
            mBottomLineView.setVisibility(GONE);
            mBottomLineView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.b_1a_underline)));
            params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(4));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            addView(mBottomLineView, params);
        }

        public boolean getShowFlag() {
            return mShowFlag;
        }

        public void setFakeBoldText(boolean enable) {
            mItem.getPaint().setFakeBoldText(enable);
        }

        public void setFocus(boolean b) {
            // The selected style clears the background, so bgDrawable is put back before it is
            // changed.
            if (getBackground() == null || !getBackground().equals(bgDrawable)) {
                setBackground(bgDrawable);
            }
            bgDrawable.setBorderVisible(b);
            // When focused, the border shows and the fill uses the accent colour. The fill shows
            // when focused or when mNeedUnfocusBg is set.
            bgDrawable.setSolidColor(b ? getResources().getColor(R.color.c_1a) : 0x1affffff);

            if (mNeedUnfocusBg) {
                bgDrawable.setSolidVisible(mNeedUnfocusBg);
            } else {
                bgDrawable.setSolidVisible(b);
            }

            if (b) {
                bgDrawable.start();
            } else {
                bgDrawable.stop();
            }
            ScreenAdapter.animatePress(this, b);
        }

        @Override
        public void setPadding(int left, int top, int right, int bottom) {
            mItem.setPadding(left, top, right, bottom);
        }

        public void setText(String mText) {
            mItem.setText(mText);
        }

        public void setTextColor(int color) {
            mItem.setTextColor(color);
        }

        public void setTextSize(float size) {
            mItem.setTextSize(size);
        }

        public void showBottomLine(boolean b) {
            mBottomLineView.setVisibility(b ? VISIBLE : GONE);
        }

        public void showFlag(boolean flag) {
            mShowFlag = flag;
            // INVISIBLE rather than GONE, so the dot still takes its place in the layout.
            mFlagView.setVisibility(flag ? View.VISIBLE : INVISIBLE);
        }
    }
}
