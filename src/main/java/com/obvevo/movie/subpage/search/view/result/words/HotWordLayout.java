/*
 * Builds a vertically scrolling panel of three stacked word sections in code: search history on
 * top, suggested keywords in the middle, hot words at the bottom. Each section is a LinearLayout
 * holding a bold title and a column of Item rows, and a parallel list (mHistoryItems,
 * mResultWordItems, mHotWordItems) holds those rows. Selection painting, default focus and the
 * up/down boundary rules in Item.onKey all read these lists, so a section whose list is null
 * counts as absent. Items report focus, left/right, back and clear-history events to the
 * OnSearchEventListener set through setOnSearchEventListener.
 */
package com.obvevo.movie.subpage.search.view.result.words;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obvevo.movie.subpage.search.bean.HotSearchBean;
import com.obvevo.movie.subpage.search.bean.SearchResultBean;
import com.obvevo.movie.subpage.search.view.OnSearchEventListener;
import com.obbetia.ui.api.ScrollView;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.api.widget.CCFocusDrawable;

import java.util.ArrayList;
import java.util.List;

public class HotWordLayout extends FrameLayout {

    /**
     * Fixed 392 by 1080 design-pixel scroller that hosts mContentLayout, the single vertical
     * column the three sections are added to.
     */
    public ScrollView mScrollView;
    public LinearLayout mContentLayout;
    /**
     * Small rotated arrow icon overlaid on the left edge, vertically centred; it stays INVISIBLE
     * until showArrowView(true).
     */
    public View mLeftArrowView;

    public LinearLayout mSearchResuldLayout;
    public LinearLayout mHotWordsLayout;
    public LinearLayout mHistoryLayout;

    // item高度
    public int mItemH = ScreenAdapter.scaleDesignPx(80);

    /**
     * Each list is either null or built with at least one row, because the builders create it only
     * for non-empty input and the hide methods null it. Item.onKey depends on this when it calls
     * get(0) and get(size - 1) without checking the size.
     */
    public List<Item> mHotWordItems = null;
    public List<Item> mResultWordItems = null;
    /**
     * For history, the last element is the clear button, so it is the bottom row of that section
     * for key navigation.
     */
    public List<Item> mHistoryItems = null;

    /**
     * Shared by every Item, since Item is an inner class; while it is null, focus, key and click
     * events are handled locally and not reported.
     */
    public OnSearchEventListener mListener;

    public HotWordLayout(Context context) {
        super(context);

        // Clipping is turned off here and on each nested layout so rows with a negative left
        // margin, and their focus backgrounds, can draw outside their parent's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        // initView has to run first because it creates mContentLayout, which the next three calls
        // add to; their order also sets the on-screen order: history, then keywords, then hot
        // words.
        initView();
        initHistory();
        initSearchKeyWords();
        initHotWords();

        // Added after the scroll view so it draws above it.
        mLeftArrowView = new View(context);
        mLeftArrowView.setBackgroundResource(R.drawable.ic_picmovie_left);
        // The left-arrow drawable is turned 90 degrees; it sits inside the FrameLayout, not the
        // scrolling column, so it does not scroll with the words.
        mLeftArrowView.setRotation(90);

        mLeftArrowView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(30), ScreenAdapter.scaleDesignPx(30));
        flp.gravity = Gravity.CENTER_VERTICAL;
        addView(mLeftArrowView, flp);
    }

    private void initHistory() {
        mHistoryLayout = new LinearLayout(getContext());
        mHistoryLayout.setClipChildren(false);
        mHistoryLayout.setClipToPadding(false);
        mHistoryLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(339),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentLayout.addView(mHistoryLayout, flp);
        mHistoryLayout.setVisibility(GONE);
        // The 60 design-pixel bottom padding is the gap between this section and the next; the
        // other two sections use the same value.
        mHistoryLayout.setPadding(0, 0, 0, ScreenAdapter.scaleDesignPx(60));
    }

    private void initHotWords() {
        mHotWordsLayout = new LinearLayout(getContext());
        mHotWordsLayout.setClipChildren(false);
        mHotWordsLayout.setClipToPadding(false);
        mHotWordsLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(339),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentLayout.addView(mHotWordsLayout, flp);
        mHotWordsLayout.setVisibility(GONE);
        mHotWordsLayout.setPadding(0, 0, 0, ScreenAdapter.scaleDesignPx(60));
    }

    private void initSearchKeyWords() {
        mSearchResuldLayout = new LinearLayout(getContext());
        mSearchResuldLayout.setClipChildren(false);
        mSearchResuldLayout.setClipToPadding(false);
        mSearchResuldLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(339),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentLayout.addView(mSearchResuldLayout, flp);
        mSearchResuldLayout.setVisibility(GONE);
        mSearchResuldLayout.setPadding(0, 0, 0, ScreenAdapter.scaleDesignPx(60));
    }

    private void initView() {
        mScrollView = new ScrollView(getContext());
        // Fading edges of 60 design pixels soften the top and bottom of the scrolled column.
        mScrollView.setScrollInMiddle(true);
        mScrollView.setClipChildren(false);
        mScrollView.setClipToPadding(false);
        FrameLayout.LayoutParams flps = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(392),
                ScreenAdapter.scaleDesignPx(1080));
        addView(mScrollView, flps);
        mScrollView.setVerticalFadingEdgeEnabled(true);
        mScrollView.setFadingEdgeLength(ScreenAdapter.scaleDesignPx(60));

        mContentLayout = new LinearLayout(getContext());
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mContentLayout);
        mContentLayout.setClipChildren(false);
        mContentLayout.setClipToPadding(false);
        // Left padding of 80 combines with each row's -26 left margin and 30 left text padding, so
        // row text starts at 80 - 26 + 30 = 84 design pixels, while the focus background extends
        // left into the padding.
        mContentLayout.setPadding(ScreenAdapter.scaleDesignPx(80), ScreenAdapter.scaleDesignPx(80), 0,
                ScreenAdapter.scaleDesignPx(40));
    }

    /**
     * Clearing the list and nulling it makes the selection methods, setHotWordFocus and onKey
     * treat the keyword section as missing until showSearchkeyWords rebuilds it.
     */
    public void hideSearchKeyWords() {
        if (null != mResultWordItems) {
            mResultWordItems.clear();
            mResultWordItems = null;
        }
        mSearchResuldLayout.removeAllViews();
        mSearchResuldLayout.setVisibility(GONE);
    }

    /**
     * After this, onKey no longer treats a hot word as the bottom boundary, and the clear button
     * finds no hot word to move focus to.
     */
    public void hideHotWord() {
        if (null != mHotWordItems) {
            mHotWordItems.clear();
            mHotWordItems = null;
        }
        mHotWordsLayout.removeAllViews();
        mHotWordsLayout.setVisibility(GONE);
    }

    /**
     * Removes the title, every row and the clear button, then hides the section; showHistory calls
     * this first so each call rebuilds the section.
     */
    public void hideHistory() {
        if (null != mHistoryItems) {
            mHistoryItems.clear();
            mHistoryItems = null;
        }
        mHistoryLayout.removeAllViews();
        mHistoryLayout.setVisibility(GONE);
    }

    public void showArrowView(boolean show) {
        mLeftArrowView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Paints every history row, the clear button included, as unselected grey, then marks only the
     * row at index. If selectView is false, no row is left highlighted. Nothing happens when the
     * list is null or index is not below its size.
     */
    public void setHistoryItemSelect(final int index, boolean selectView) {
        if (null != mHistoryItems && mHistoryItems.size() > index) {
            for (Item item : mHistoryItems) {
                item.setSelect(false);
                item.setTextColor(0x99ffffff);
            }
            mHistoryItems.get(index).setSelect(selectView);
            if (selectView) {
                // The scroll is posted so it runs after pending layout; the size check runs again
                // inside because the section may be hidden or rebuilt before the runnable
                // executes.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mHistoryItems && mHistoryItems.size() > index) {
                            mScrollView.scrollToChild(mHistoryItems.get(index));
                        }
                    }
                });

            }
        }
    }

    /**
     * Same reset-then-mark steps as setHistoryItemSelect, applied to the suggested-keyword rows.
     */
    public void setSearchkeyWordsSelect(final int index, boolean selectView) {
        if (null != mResultWordItems && mResultWordItems.size() > index) {
            for (Item item : mResultWordItems) {
                item.setSelect(false);
                item.setTextColor(0x99ffffff);
            }
            mResultWordItems.get(index).setSelect(selectView);
            if (selectView) {
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mResultWordItems && mResultWordItems.size() > index) {
                            mScrollView.scrollToChild(mResultWordItems.get(index));
                        }
                    }
                });
            }
        }
    }

    /**
     * Same reset-then-mark steps, applied to the hot-word rows; the posted scroll brings the
     * marked row into view.
     */
    public void setHotWordItemSelect(final int index, boolean selectView) {
        if (null != mHotWordItems && mHotWordItems.size() > index) {
            for (Item item : mHotWordItems) {
                item.setSelect(false);
                item.setTextColor(0x99ffffff);
            }
            mHotWordItems.get(index).setSelect(selectView);
            if (selectView) {
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mHotWordItems && mHotWordItems.size() > index) {
                            mScrollView.scrollToChild(mHotWordItems.get(index));
                        }
                    }
                });

            }
        }
    }

    /**
     * A focusable text row that acts as its own focus and key listener. Rows are styled as word
     * entries, or as the history clear button when isClearBtn is true. isSelect keeps a row
     * painted yellow after focus leaves it.
     */
    public class Item extends TextView implements OnFocusChangeListener, OnKeyListener {

        public CCFocusDrawable mBgDrawable;

        public boolean mIsClearBtn = false;
        /**
         * Set by the builders to "record", "hotlist" or "key_panel"; the clear button never gets a
         * type, so it stays null.
         */
        public String mType;
        /**
         * Only hot-word rows get this; history and keyword rows pass null to onKeyWordsSelect.
         */
        public HotSearchBean.HotWordsInfo hotWordsInfo;
        public boolean isSelect = false;

        public Item(Context context, boolean isClearBtn) {
            super(context);
            mIsClearBtn = isClearBtn;
            setClickable(true);
            setFocusable(true);
            setFocusableInTouchMode(true);

            // The clear button uses brighter text (0xCC alpha), size 28, a visible solid
            // background and radius 35; word rows use 0x99 text, size 32, radius 40, and show a
            // fill only while focused.
            setTextColor(isClearBtn ? 0xCCFFFFFF : 0x99ffffff);
            setTextSize(ScreenAdapter.dpToPx(isClearBtn ? 28 : 32));
            // Text wider than 324 design pixels is cut with an ellipsis; on focus, onFocusChange
            // switches this to a marquee that repeats indefinitely (-1).
            setMaxWidth(ScreenAdapter.scaleDesignPx(324));
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.END);
            setMarqueeRepeatLimit(-1);

            mBgDrawable = new CCFocusDrawable(getContext(), false);
            mBgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
            mBgDrawable.setBorderColor(getResources().getColor(R.color.cc_yellow));
            mBgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
            mBgDrawable.setSolidColor(0x1Affffff);
            mBgDrawable.setBorderVisible(false);
            mBgDrawable.setSolidVisible(isClearBtn);
            mBgDrawable.setRadius(isClearBtn ? ScreenAdapter.scaleDesignPx(35) : ScreenAdapter.scaleDesignPx(40));
            setGravity(Gravity.CENTER_VERTICAL);
            if (isClearBtn) {
                setGravity(Gravity.CENTER);
                // The clear icon is tinted to match the 0xCCFFFFFF text; onFocusChange tints it
                // again to black while the button has focus.
                Drawable clearDrawable = getResources().getDrawable(R.drawable.ic_clear_s);
                clearDrawable =
                        ScreenAdapter.getInstance().tintDrawable(clearDrawable, 0xCCFFFFFF);
                setCompoundDrawablesWithIntrinsicBounds(clearDrawable, null, null, null);
                setCompoundDrawablePadding(ScreenAdapter.scaleDesignPx(10));

                setPadding(ScreenAdapter.scaleDesignPx(40), 0, ScreenAdapter.scaleDesignPx(40), 0);
            } else {
                setGravity(Gravity.CENTER_VERTICAL);
                setPadding(ScreenAdapter.scaleDesignPx(30), 0, ScreenAdapter.scaleDesignPx(30), 0);
            }
            // The same CCFocusDrawable instance stays as background for the row's lifetime;
            // onFocusChange changes its border, fill colour and visibility in place.
            setBackground(mBgDrawable);

            setOnFocusChangeListener(this);
            setOnKeyListener(this);

        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus the row gets the press animation, a yellow fill with border, black text and
            // a marquee, and a word row reports its text, type and hot-word info to the listener.
            // On focus loss the row returns to its resting style.
            TextView item = (TextView) v;
            ScreenAdapter.animatePress(v, hasFocus);

            mBgDrawable.setBorderVisible(hasFocus);
            mBgDrawable.setSolidColor(hasFocus ? getResources().getColor(R.color.cc_yellow) : 0x1Affffff);
            if (mIsClearBtn) {
                Drawable clearDrawable = getResources().getDrawable(R.drawable.ic_clear_s);
                clearDrawable = ScreenAdapter.getInstance().tintDrawable(clearDrawable, hasFocus ? 0xFF000000 : 0xCCFFFFFF);
                item.setCompoundDrawablesWithIntrinsicBounds(clearDrawable, null, null, null);

            }

            if (hasFocus) {
                item.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                item.setMarqueeRepeatLimit(-1);
                item.setTextColor(0xFF000000);

                mBgDrawable.setSolidVisible(true);
                if (hasFocus) {
                    mBgDrawable.start();
                } else {
                    mBgDrawable.stop();
                }

                if (null != mListener && !mIsClearBtn) {
                    mListener.onKeyWordsSelect(getText().toString(), mType, hotWordsInfo);
                }
            } else {
                item.setEllipsize(TextUtils.TruncateAt.END);
                mBgDrawable.setSolidVisible(mIsClearBtn);
                // Resting colour first; a row still flagged isSelect is then repainted yellow, so
                // it stays marked while focus is elsewhere.
                item.setTextColor(mIsClearBtn ? 0xCCFFFFFF : 0x99FFFFFF);
                if (isSelect && !mIsClearBtn) {
                    setTextColor(getResources().getColor(R.color.cc_yellow));
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down on the last hot word, or on the last keyword when there are no hot
                        // words, shakes the row and consumes the key so focus cannot leave the
                        // bottom of the panel.
                        if (null != mHotWordItems && mHotWordItems.get(mHotWordItems.size() - 1).equals(v)) {
                            ScreenAdapter.getInstance().shakeVertical(v).start();
                            return true;
                        } else if ((mHotWordItems == null || mHotWordItems.size() == 0)
                                && null != mResultWordItems
                                && mResultWordItems.get(mResultWordItems.size() - 1).equals(v)) {
                            ScreenAdapter.getInstance().shakeVertical(v).start();
                            return true;
                        }
                    } else {
                        // 向上
                        if (null != mHotWordItems && mHotWordItems.get(0).equals(v)) {
                            if (mResultWordItems != null) {
                                mResultWordItems.get(mResultWordItems.size() - 1).requestFocus();
                                return true;
                            }

                            if (mHistoryItems != null) {
                                mHistoryItems.get(mHistoryItems.size() - 1).requestFocus();
                                return true;
                            }

                            // No section above the first hot word, so it shakes instead of moving.
                            ScreenAdapter.getInstance().shakeVertical(v).start();
                            return true;
                        }

                        if (null != mResultWordItems && mResultWordItems.get(0).equals(v)) {
                            if (mHistoryItems != null) {
                                mHistoryItems.get(mHistoryItems.size() - 1).requestFocus();
                                return true;
                            }

                            ScreenAdapter.getInstance().shakeVertical(v).start();
                            return true;
                        }

                        // The top history row is the top of the panel. The checks that follow
                        // cover panels without history, where the first keyword, or the first hot
                        // word when there are no keywords, is the top.
                        if (null != mHistoryItems && mHistoryItems.get(0).equals(v)) {
                            ScreenAdapter.getInstance().shakeVertical(v).start();
                            return true;
                        } else if (mHistoryItems == null || mHistoryItems.size() == 0) {

                            if (mResultWordItems != null && mResultWordItems.get(0).equals(v)){
                                ScreenAdapter.getInstance().shakeVertical(v).start();
                                return true;
                            }

                            if ((mResultWordItems == null || mResultWordItems.size() == 0)
                                    && mHotWordItems != null && mHotWordItems.get(0).equals(v)) {
                                ScreenAdapter.getInstance().shakeVertical(v).start();
                                return true;
                            }
                        }
                    }
                    // Reached for vertical moves not consumed above: the row loses its selected
                    // flag and is repainted before returning false, which lets the framework's own
                    // focus search move focus.
                    setTextColor(mIsClearBtn ? 0x99FFFFFF : 0xCCFFFFFF);
                    isSelect = false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // The row is flagged first so it is repainted yellow if focus leaves it; when
                    // the listener returns true, the flag is cleared again. Returning true even
                    // without a listener stops the framework from moving focus sideways.
                    isSelect = true;
                    // 通知外面，用户按了左右键
                    if (null != mListener) {
                        // v is always this row, because each Item registers itself as its own key
                        // listener, so the cast to Item holds.
                        if (mListener.onKeyWordsBoundEvent(keyCode, ((Item) v).getType(), v)) {
                            setTextColor(mIsClearBtn ? 0x99FFFFFF : 0xCCFFFFFF);
                            isSelect = false;
                        }
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    // Back and escape also flag the row as selected, then pass the view to the
                    // listener; the key is consumed either way.
                    isSelect = true;
                    if (null != mListener) {
                        mListener.onKeyWordsKeyBackEvent(v);
                    }
                    return true;
                }
            }
            // Other keys, and every key-up event, go to default handling.
            return false;
        }

        /**
         * false only clears the flag and leaves the colour as is. Callers reset it;
         * setHistoryItemSelect, setSearchkeyWordsSelect and setHotWordItemSelect paint everything
         * grey first.
         */
        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
            if (isSelect) {
                setTextColor(getResources().getColor(R.color.cc_yellow));
            }
        }

        public void setHotWordsInfo(HotSearchBean.HotWordsInfo hotWordsInfo) {
            this.hotWordsInfo = hotWordsInfo;
        }
    }

    /**
     * 设置默认焦点
     */
    public boolean setHotWordFocus(View view) {
        // Focus goes to the given view if one is passed, otherwise to the first keyword, otherwise
        // to the first hot word; history rows are never chosen here. Returns false when there is
        // nothing to focus.
        if (view != null) {
            return view.requestFocus();
        } else if (null != mResultWordItems && mResultWordItems.size() > 0) {
            return mResultWordItems.get(0).requestFocus();
        } else if (null != mHotWordItems && mHotWordItems.size() > 0) {
            return mHotWordItems.get(0).requestFocus();
        }
        return false;
    }

    public void setOnSearchEventListener(OnSearchEventListener listener) {
        mListener = listener;
    }

    /**
     * 显示搜索历史
     */
    public void showHistory(final List<String> list) {
        // Always starts from an empty, hidden section; a null or empty list leaves it that way
        // with mHistoryItems null.
        hideHistory();
        if (list != null && list.size() > 0) {
            mHistoryItems = new ArrayList<>();
            TextView title = new SkyTextView(getContext());
            title.setTextSize(ScreenAdapter.dpToPx(40));
            title.setTextColor(0xFFFFFFFF);
            title.getPaint().setFakeBoldText(true);//加粗
            title.setText("搜索历史");
            mHistoryLayout.addView(title);

            // Each row stores its position as its tag. The first row sits 40 below the title and
            // each later row 10 below the previous one, so three rows get top margins 40, 10, 10.
            for (int i = 0; i < list.size(); i++) {
                Item item = new Item(getContext(), false);
                item.setTag(i);
                item.setType("record");
                item.setText(list.get(i));

                LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, mItemH);
                flp.leftMargin = -ScreenAdapter.scaleDesignPx(26);
                if (i == 0) {
                    flp.topMargin = ScreenAdapter.scaleDesignPx(40);
                } else {
                    flp.topMargin = ScreenAdapter.scaleDesignPx(10);
                }
                mHistoryItems.add(item);
                mHistoryLayout.addView(item, flp);

            }
            // The clear button is 70 high instead of mItemH (80) and shifted 36 left instead of
            // 26, because its padding is wider. It is added to mHistoryItems last, so it is the
            // bottom of the history section for onKey.
            Item clearButton = new Item(getContext(), true);
            clearButton.setText(R.string.search_clear);

            LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(70));
            flp.leftMargin = -ScreenAdapter.scaleDesignPx(36);
            flp.topMargin = ScreenAdapter.scaleDesignPx(30);
            mHistoryItems.add(clearButton);
            mHistoryLayout.addView(clearButton, flp);

            clearButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Focus moves to the first hot word, when there is one, before the listener is
                    // told to clear the same list passed to showHistory.
                    if (null != mHotWordItems && mHotWordItems.size() > 0) {
                        mHotWordItems.get(0).requestFocus();
                    }

                    // 通知外界清除历史记录
                    if (mListener != null) {
                        mListener.onClearSearchHistory(list);
                    }
                }
            });

            if (mHistoryLayout.getVisibility() != View.VISIBLE) {
                mHistoryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends a title and rows to the hot-word section without removing what is already there;
     * hideHotWord empties it. A null bean does nothing. A bean with no entries shows only the
     * title and leaves mHotWordItems unchanged.
     */
    public void setHotWordsValue(HotSearchBean searchBean) {
        if (searchBean != null) {
            mHotWordsLayout.setVisibility(View.VISIBLE);
            TextView title = new SkyTextView(getContext());
            title.setTextSize(ScreenAdapter.dpToPx(40));
            title.setTextColor(0xFFFFFFFF);
            title.getPaint().setFakeBoldText(true);
            // An empty or null title from the bean falls back to the built-in heading.
            if (TextUtils.isEmpty(searchBean.crunchies_title)) {
                title.setText("大家都在搜");
            } else {
                title.setText(searchBean.crunchies_title);
            }
            mHotWordsLayout.addView(title);

            // Row layout matches showHistory: tag = index, top margin 40 for the first row and 10
            // after, and a -26 left margin.
            if (null != searchBean.entries_list && searchBean.entries_list.size() > 0) {
                mHotWordItems = new ArrayList<>();
                for (int i = 0; i < searchBean.entries_list.size(); i++) {

                    HotSearchBean.HotWordsInfo hotWordsInfo = searchBean.entries_list.get(i);
                    Item item = new Item(getContext(), false);
                    item.setTag(i);
                    item.setType("hotlist");
                    item.setHotWordsInfo(hotWordsInfo);
                    item.setText(hotWordsInfo.hot_title);

                    LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, mItemH);
                    flp.leftMargin = -ScreenAdapter.scaleDesignPx(26);
                    if (i == 0) {
                        flp.topMargin = ScreenAdapter.scaleDesignPx(40);
                    } else {
                        flp.topMargin = ScreenAdapter.scaleDesignPx(10);
                    }
                    mHotWordItems.add(item);
                    mHotWordsLayout.addView(item, flp);
                }
            }
        }
    }

    public void showSearchkeyWords(List<SearchResultBean.Keywords> list) {
        // Scrolls back to the top, then rebuilds the keyword section from scratch; the section is
        // visible afterwards in every case.
        mScrollView.scrollTo(0, 0);

        if (mResultWordItems != null) {
            mResultWordItems.clear();
            mResultWordItems = null;
        }

        mSearchResuldLayout.removeAllViews();
        TextView title = new SkyTextView(getContext());
        title.setTextSize(ScreenAdapter.dpToPx(40));
        title.setTextColor(0xFFFFFFFF);
        title.setText("猜你想搜");
        title.getPaint().setFakeBoldText(true);
        mSearchResuldLayout.addView(title);

        // Rows are created only for a non-empty list; otherwise mResultWordItems stays null, so
        // navigation ignores this section even though its title and message are shown.
        if (null != list && list.size() > 0) {
            mResultWordItems = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Item item = new Item(getContext(), false);
                item.setTag(i);
                item.setType("key_panel");
                item.setText(list.get(i).word);

                LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, mItemH);
                flp.leftMargin = -ScreenAdapter.scaleDesignPx(26);
                if (i == 0) {
                    flp.topMargin = ScreenAdapter.scaleDesignPx(40);
                } else {
                    flp.topMargin = ScreenAdapter.scaleDesignPx(10);
                }
                mResultWordItems.add(item);
                mSearchResuldLayout.addView(item, flp);
            }
            if (mSearchResuldLayout.getVisibility() != View.VISIBLE) {
                mSearchResuldLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Without keywords, the section shows a red message 65 design pixels below the title
            // in place of rows.
            TextView noResultView = new SkyTextView(getContext());
            noResultView.setTextSize(ScreenAdapter.dpToPx(32));
            noResultView.setTextColor(0xFFD9293C);
            noResultView.setText("未能找到你想要的结果");
            LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            flp.topMargin = ScreenAdapter.scaleDesignPx(65);
            mSearchResuldLayout.addView(noResultView, flp);

            if (mSearchResuldLayout.getVisibility() != View.VISIBLE) {
                mSearchResuldLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
