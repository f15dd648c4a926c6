/*
 * Builds a two-row navigation strip for a D-pad driven screen. The upper horizontal scroll row
 * shows one item per top-level entry, and the lower row shows one item per tag of the chosen
 * entry; the lower row is hidden when that entry has no tags. setTopValue fills the upper row and
 * then rebuilds the lower row through setTopSecondValue. Each item view carries the tag "first" or
 * "second" and its list index as its view id, and the click, focus and key handlers use these to
 * tell the rows apart and to find neighbours. mFirstPreItem and mSecondPreItem track the current
 * item of each row: focus changes update them, and they decide where setDefultTopFocus and up/down
 * moves land.
 */
package com.obvevo.movie.subpage.knowledge.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;
import com.obbetia.ui.api.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout itself is the click, focus and key listener for every item view in both rows, so all
 * item behaviour is handled in this class.
 */
public class KnowledgeTopLayout extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener {

    /**
     * Upper row. The position of a view in mItemViews equals its view id, and onKey relies on that
     * to find the left and right neighbours.
     */
    public HorizontalScrollView mScrollView;
    public LinearLayout mContentLayout;
    public List<ClassifyBaseItemView> mItemViews;

    /**
     * Lower row, built the same way as the upper row and holding one view per tag of the current
     * upper entry.
     */
    public HorizontalScrollView mSecondScroll;
    public LinearLayout mSecondContent;
    public List<ClassifyBaseItemView> mSecondItemViews;

    /**
     * Current item of each row. Each is set on focus gain and on rebuild, and is null while its
     * row is empty.
     */
    public ClassifyBaseItemView mFirstPreItem;
    public ClassifyBaseItemView mSecondPreItem;

    public OnTopEventListener mListener;
    /**
     * Both scroll rows are as wide as the scaled 1920 design width minus this scaled value,
     * roughly 1604 design pixels.
     */
    public int leftMargin = ScreenAdapter.scaleDesignPx(316);

    public KnowledgeTopLayout(Context context) {
        super(context);
        // Vertical orientation places the upper row above the lower row, in the order they are
        // added in initView.
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setScrollInMiddle(true);
        mScrollView.setHorizontalFadingEdgeEnabled(true);
        mScrollView.setFadingEdgeLength(ScreenAdapter.scaleDesignPx(60));
        // Fixed width with wrap-content height, so content wider than this scrolls horizontally
        // instead of stretching the layout.
        LinearLayout.LayoutParams sl = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1920) - leftMargin, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mScrollView, sl);
        mContentLayout = new LinearLayout(getContext());
        mContentLayout.setOrientation(HORIZONTAL);
        mScrollView.addView(mContentLayout);

        // The lower row starts visible; setTopSecondValue hides it whenever the chosen entry has
        // no tags.
        mSecondScroll = new HorizontalScrollView(getContext());
        mSecondScroll.setScrollInMiddle(true);
        mSecondScroll.setHorizontalFadingEdgeEnabled(true);
        mSecondScroll.setFadingEdgeLength(ScreenAdapter.scaleDesignPx(60));
        LinearLayout.LayoutParams sl2 = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1920) - leftMargin, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mSecondScroll, sl2);
        mSecondContent = new LinearLayout(getContext());
        mSecondContent.setOrientation(HORIZONTAL);
        mSecondScroll.addView(mSecondContent);
    }

    public void setOnTopEventListener(OnTopEventListener lis) {
        mListener = lis;
    }

    /**
     * defult is the index of the upper item to select and focus, and it must be a valid index. A
     * value of -1 selects item 0 without requesting focus. A null or empty list clears the upper
     * row, resets mFirstPreItem and hides the lower row.
     */
    public void setTopValue(List<ClassifyClassListItemData> datas, int defult) {
        if (datas != null && datas.size() != 0) {
            // An existing list is reused: old views and the stale current item are dropped before
            // rebuilding.
            if (mItemViews != null) {
                mItemViews.clear();
                mContentLayout.removeAllViews();
                mFirstPreItem = null;
            } else {
                mItemViews = new ArrayList<>();
            }
            for (int i = 0; i < datas.size(); i++) {
                LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                pl.leftMargin = 0;
                // Every item except the first gets a 30 design-pixel gap before it.
                if (i != 0) {
                    pl.leftMargin = ScreenAdapter.scaleDesignPx(30);
                }
                ClassifyBaseItemView v = new ClassifyBaseItemView(getContext(),
                        1);
                v.setItemData(datas.get(i));
                v.setTag("first");
                // The view id is the list index, which is what lets onKey compute id - 1 and id +
                // 1 neighbours.
                v.setId(i);
                // Every item starts unselected; doSelect applies the flag to the view's
                // appearance.
                v.setIsSelect(false);
                v.doSelect();
                v.setOnFocusChangeListener(this);
                v.setOnClickListener(this);
                v.setOnKeyListener(this);
                mContentLayout.addView(v, pl);
                mItemViews.add(v);
            }
            if (defult != -1) {
                mFirstPreItem = mItemViews.get(defult);
                mFirstPreItem.setIsSelect(true);
                mFirstPreItem.doSelect();
                // Requesting focus triggers onFocusChange, which records this item again and
                // reports it through onTopItemSelect.
                mItemViews.get(defult).requestFocus();
                // The lower row is always rebuilt from the tags of the entry that ends up
                // selected.
                setTopSecondValue(mFirstPreItem.getItemData());
            } else {
                mFirstPreItem = mItemViews.get(0);
                mFirstPreItem.setIsSelect(true);
                mFirstPreItem.doSelect();
                setTopSecondValue(mFirstPreItem.getItemData());
            }
        } else {
            mFirstPreItem = null;
            if (mItemViews != null) {
                mItemViews.clear();
                mContentLayout.removeAllViews();
            }
            setTopSecondValue(null);
        }
    }

    /**
     * Rebuilds the lower row from the tags of data. A null data, null tags or empty tags clears
     * the row, nulls mSecondPreItem and hides the scroll view. Otherwise the first tag item is
     * selected but not focused.
     */
    public void setTopSecondValue(ClassifyClassListItemData data) {
        if (data == null || data.tags == null || data.tags.size() <= 0) {
            mSecondPreItem = null;
            mSecondScroll.setVisibility(GONE);
            if (mSecondItemViews != null) {
                mSecondItemViews.clear();
                mSecondContent.removeAllViews();
            }
            return;
        }
        mSecondScroll.setVisibility(VISIBLE);
        if (mSecondItemViews != null) {
            mSecondItemViews.clear();
            mSecondContent.removeAllViews();
        } else {
            mSecondItemViews = new ArrayList<>();
        }
        for (int i = 0; i < data.tags.size(); i++) {
            LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pl.leftMargin = 0;
            if (i != 0) {
                pl.leftMargin = ScreenAdapter.scaleDesignPx(30);
            }
            ClassifyBaseItemView v = new ClassifyBaseItemView(getContext(), 2);
            // Each lower item keeps both the parent entry and its own tag, so click and focus
            // callbacks can pass the entry together with the filter.
            v.setFilterData(data, data.tags.get(i));
            v.setTag("second");
            v.setId(i);
            v.setIsSelect(false);
            v.doSelect();
            v.setOnFocusChangeListener(this);
            v.setOnClickListener(this);
            v.setOnKeyListener(this);
            mSecondContent.addView(v, pl);
            mSecondItemViews.add(v);
        }
        // Tag 0 is preselected so that DPAD_DOWN from the upper row and setDefultTopFocus have a
        // target.
        mSecondPreItem = mSecondItemViews.get(0);
        mSecondPreItem.setIsSelect(true);
        mSecondPreItem.doSelect();
    }

    /**
     * Sets the selection flag of any item view and refreshes its look at once.
     */
    public void setTopItemSelect(ClassifyBaseItemView v, boolean what) {
        v.setIsSelect(what);
        v.doSelect();
    }

    /**
     * Focus goes to the lower row's current item when one exists, that is when the current entry
     * has tags; otherwise it goes to the upper row's current item, and nothing happens if both are
     * null.
     */
    public void setDefultTopFocus() {
        if (mSecondPreItem != null) {
            mSecondPreItem.requestFocus();
        } else {
            if (mFirstPreItem != null) {
                mFirstPreItem.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set. Upper items report only their entry; lower
        // items also report their tag filter.
        if (mListener != null) {
            String tag = (String) v.getTag();
            int id = v.getId();
            ClassifyBaseItemView vv = (ClassifyBaseItemView) v;
            if (TextUtils.equals("first", tag)) {
                mListener.onTopItemClick(vv.getItemData());
            } else if (TextUtils.equals("second", tag)) {
                mListener.onTopSecondItemClick(vv.getItemData(),
                        vv.getItemFilter());
            }
        }
    }

    /**
     * Whether the view gains or loses focus, the previous current item of its row has its
     * selection flag cleared without doSelect, so its look stays as it was. Only a focus gain
     * records the new current item and notifies the listener. For example, moving focus from upper
     * item 2 to item 3 leaves mFirstPreItem pointing at item 3, and onTopItemSelect receives item
     * 3's entry.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String tag = (String) v.getTag();
        int id = v.getId();
        ClassifyBaseItemView vv = (ClassifyBaseItemView) v;
        vv.setFocus(hasFocus);
        if (TextUtils.equals("first", tag)) {
            if (mFirstPreItem != null) {
                mFirstPreItem.setIsSelect(false);
            }
            if (hasFocus) {
                mFirstPreItem = vv;
            }
            if (mListener != null && hasFocus) {
                mListener.onTopItemSelect(vv.getItemData());
            }
        } else if (TextUtils.equals("second", tag)) {
            if (mSecondPreItem != null) {
                mSecondPreItem.setIsSelect(false);
            }
            if (hasFocus) {
                mSecondPreItem = vv;
            }
            if (mListener != null && hasFocus) {
                mListener.onSecondTopItemSelected(vv.getItemData(),
                        vv.getItemFilter());
            }
        }
    }

    /**
     * Only ACTION_DOWN events are handled. Returning true consumes the key; false lets the default
     * focus search run.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            ClassifyBaseItemView vv = (ClassifyBaseItemView) v;
            String tag = (String) v.getTag();
            int id = v.getId();
            if (TextUtils.equals("first", tag)) {
                switch (keyCode) {
                    // Up from the upper row is consumed with a press animation, and focus does not
                    // move.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        ScreenAdapter.getInstance().animatePress(v).start();
                        return true;
                    // Going down to the lower row, this item is highlighted first; the later
                    // focus-loss callback clears only its flag, so the highlight stays visible.
                    // Without a lower row, the move is handed to the listener, or left to the
                    // default handling when no listener is set.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (mSecondPreItem != null) {
                            vv.setIsSelect(true);
                            vv.doSelect();
                            mSecondPreItem.requestFocus();
                            return true;
                        }
                        if (mListener != null) {
                            mListener.onTopItemBoundEvent(v, keyCode);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // At index 0 the left edge is reported to the listener and consumed. With
                        // no listener, break returns false.
                        if (id == 0) {
                            if (mListener != null) {
                                mListener.onTopItemBoundEvent(v, keyCode);
                                return true;
                            }
                            break;
                        }
                        // Scrolling to the neighbour before focusing it keeps the target inside
                        // the visible part of the row.
                        mScrollView.smoothScrollToChild(mItemViews.get(id - 1));
                        mItemViews.get(id - 1).requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // At the last item a shake animation signals the right edge, and the key
                        // is consumed.
                        if (id == mItemViews.size() - 1) {
                            ScreenAdapter.getInstance().shakeHorizontal(v)
                                    .start();
                            return true;
                        }
                        mScrollView.smoothScrollToChild(mItemViews.get(id + 1));
                        mItemViews.get(id + 1).requestFocus();
                        return true;
                }
            } else if (TextUtils.equals("second", tag)) {
                switch (keyCode) {
                    // Up from the lower row marks this tag as selected, so it stays highlighted,
                    // and returns focus to the upper row's current item.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        vv.setIsSelect(true);
                        vv.doSelect();
                        mFirstPreItem.requestFocus();
                        return true;
                    // Down from the lower row always leaves the strip through the listener.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (mListener != null) {
                            mListener.onTopItemBoundEvent(v, keyCode);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (id == 0) {
                            if (mListener != null) {
                                mListener.onTopItemBoundEvent(v, keyCode);
                                return true;
                            }
                            break;
                        }
                        mSecondScroll.smoothScrollToChild(mSecondItemViews
                                .get(id - 1));
                        mSecondItemViews.get(id - 1).requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (id == mSecondItemViews.size() - 1) {
                            ScreenAdapter.getInstance().shakeHorizontal(v)
                                    .start();
                            return true;
                        }
                        mSecondScroll.smoothScrollToChild(mSecondItemViews
                                .get(id + 1));
                        mSecondItemViews.get(id + 1).requestFocus();
                        return true;
                }
            }
        }
        // Key-up events and any key not handled above fall through here unconsumed.
        return false;
    }

    /**
     * Callbacks for clicks, focus selections and edge key presses. The boolean returned by
     * onTopItemBoundEvent is not read: the key is consumed whenever a listener is set.
     */
    public interface OnTopEventListener {
        public void onTopItemClick(ClassifyClassListItemData data);

        public void onTopSecondItemClick(ClassifyClassListItemData data,
                                         ClassifyClassListItemData.ClassifyFilter filter);

        public void onTopItemSelect(ClassifyClassListItemData data);

        public void onSecondTopItemSelected(ClassifyClassListItemData data,
                                            ClassifyClassListItemData.ClassifyFilter filter);

        public boolean onTopItemBoundEvent(View v, int code);
    }

}
