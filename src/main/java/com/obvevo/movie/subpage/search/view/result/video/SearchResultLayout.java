/*
 * Builds a D-pad driven search-results screen with a category tab row and, below it, a vertical
 * content column. The column holds a horizontal author row and then either an author grid or a
 * titled video grid; a loading spinner and an empty-data placeholder sit on the same frame.
 * Callers feed tabs through setTabValues and authors through setAuthorValue, then call
 * setAuthorListData or setVideoListData, and each of these hides the other's grid. Key and
 * boundary callbacks move focus between the tabs, the author row and the grids. On the way down
 * they slide mContentLayout up 320 design pixels, and on the way back up they return it to zero.
 * Clicks and edge events go to one optional listener.
 */
package com.obvevo.movie.subpage.search.view.result.video;

import android.content.Context;
import android.support.v7.widget.NewRecycleAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.tab.BaseTabLayout;
import com.obvevo.movie.baseview.tab.OnBaseTabEventListener;
import com.obvevo.movie.subpage.search.bean.SearchResultBean;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.api.SkyWithBGLoadingView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面
 * <p>
 * 1.作者对应视频Tab展示
 * 2.搜索结果对应视频列表展示
 *
 */
public class SearchResultLayout extends FrameLayout implements OnItemFocusChangeListener, OnItemClickListener, OnBoundaryListener {
    //TAB布局
    public BaseTabLayout<SearchResultBean.CategoryList> mTabLayout;
    //内容布局
    public LinearLayout mContentLayout;
    //作者布局
    public LinearLayout mAuthorLayout;
    //作者列表
    public NewRecycleAdapter<SearchResultBean.Author> mAuthorAdapter;
    //视频列表
    public NewRecycleAdapter<SearchResultBean.VideoInfo> mVideoAdapter;
    /**
     * Both grids are created lazily by setVideoListData and setAuthorListData, so each stays null
     * until the first call of its method, and most uses check for null first.
     */
    public NewRecycleLayout<SearchResultBean.VideoInfo> mVideoRecycle;
    public NewRecycleLayout<SearchResultBean.Author> mAuthorRecycle;

    /**
     * May be null; then clicks are dropped and left-edge keys are not consumed.
     */
    public OnSearchResultEventListener mListener;
    /**
     * Created in the same block as mVideoRecycle, so it is non-null exactly when mVideoRecycle is;
     * setAuthorListData relies on this when it hides both under one check.
     */
    public SkyTextView mTitleView;
    /**
     * Added as the last child in the constructor, so it draws above the tab row and the content
     * column.
     */
    public SkyWithBGLoadingView mLoadingView;
    //缓存当前分类
    public List<SearchResultBean.CategoryList> mCurCategorys;
    /**
     * Created by showEmptyData(true) and set back to null by showEmptyData(false);
     * setNoContentCenter does nothing while it is null.
     */
    public View noContentView;

    public SearchResultLayout(Context context) {
        super(context);
        // initLayout must run before initAuthorLayout, because initAuthorLayout adds the author
        // row into mContentLayout and would throw on a null column.
        initTab();
        initLayout();
        initAuthorLayout();
        mLoadingView = new SkyWithBGLoadingView(getContext());
        // Starts hidden; showLoading shows it and hideLoading hides it again.
        mLoadingView.dismissLoading();
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER_VERTICAL;
        // 1830 / 2 is integer division, giving 915. At scale 1 the margin is (915 - 330) / 2 =
        // 292, and setLoadingCenter recomputes it with the same formula.
        loadingParams.leftMargin = (ScreenAdapter.scaleDesignPx(1830 / 2) - ScreenAdapter.scaleDesignPx(330)) / 2;
        addView(mLoadingView, loadingParams);
    }

    /**
     * Wraps mContentLayout in an outer container placed 40 design pixels from the left and 176 -
     * 20 = 156 from the top at scale 1, just below the tab row, which ends at 66 + 84 = 150.
     */
    private void initLayout() {
        LinearLayout container = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(1395), ScreenAdapter.scaleDesignPx(1288));
        layoutParams.leftMargin = ScreenAdapter.scaleDesignPx(40);
        layoutParams.topMargin = ScreenAdapter.scaleDesignPx(176) - ScreenAdapter.scaleDesignPx(20);
        addView(container, layoutParams);
        mContentLayout = new LinearLayout(getContext());
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(1395), ScreenAdapter.scaleDesignPx(1288));
        container.addView(mContentLayout, contentParams);
    }

    /**
     * Puts the tab row 1355 wide and 84 high at (20, 66) design pixels, with 40 pixels of padding
     * on the left and right.
     */
    private void initTab() {
        mTabLayout = new BaseTabLayout<>(getContext());
        mTabLayout.setInBottom(false);
        mTabLayout.setNeedUnfocusBg(false);
        FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(1355), ScreenAdapter.scaleDesignPx(84));
        tabParams.leftMargin = ScreenAdapter.scaleDesignPx(20);
        tabParams.topMargin = ScreenAdapter.scaleDesignPx(66);
        addView(mTabLayout, tabParams);
        mTabLayout.setPadding(
                ScreenAdapter.scaleDesignPx(40), 0,
                ScreenAdapter.scaleDesignPx(40), 0);
    }

    /**
     * Used only by items in the author row. The position comes from the Integer tag set in
     * setAuthorValue, and the row argument is always 0, whereas click() derives the row from the
     * grid.
     */
    public View.OnClickListener authorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                SearchAuthorItem authorItem = (SearchAuthorItem) v;
                mListener.onAuthorItemClick(authorItem.getCurData(), (Integer) authorItem.getTag(), 0);
            }
        }
    };
    /**
     * Acts only on key-down; key-up and other actions fall through to false, so the framework
     * handles them.
     */
    public View.OnKeyListener authorKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                // The tag is the item's index in mAuthorLayout. Any view given this listener must
                // carry an Integer tag, or the unboxing cast throws.
                int index = (int) v.getTag();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // BACK and UP both move focus from the row to the tab bar and consume the
                        // key.
                        mTabLayout.setTabItemFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        mTabLayout.setTabItemFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Slides the column up 320 design pixels over 250 ms; onTopBoundary and
                        // onOtherKeyEvent animate it back to 0. The first video is then selected
                        // if the video grid exists.
                        mContentLayout.animate()
                                .translationY(-ScreenAdapter.scaleDesignPx(320))
                                .setDuration(250L)
                                .setInterpolator(new LinearInterpolator())
                                .start();
                        if (mVideoRecycle != null) {
                            mVideoRecycle.setSelection(0);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Only the first item hands LEFT to the listener, and the listener's
                        // return value decides whether the key is consumed; on other items the key
                        // falls through so default focus search can move left.
                        if (index == 0 && mListener != null) {
                            return mListener.onResultBoundEvent(KeyEvent.KEYCODE_DPAD_LEFT, v);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // On the last item RIGHT shakes the view and is consumed, so focus cannot
                        // leave the row to the right; for example, with 3 items that is index 2.
                        // On other items the key falls through.
                        if (mAuthorLayout.getChildCount() == 5) {
                            if (index == mAuthorLayout.getChildCount() - 1) {
                                ScreenAdapter.getInstance()
                                        .shakeHorizontal(v).start();
                                return true;
                            }
                        } else {
                            if (index == (mAuthorLayout.getChildCount() - 1)) {
                                ScreenAdapter.getInstance()
                                        .shakeHorizontal(v).start();
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    };
    /**
     * Mirrors focus into the item so it can draw its focused state.
     */
    public OnFocusChangeListener authorFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            SearchAuthorItem authorItem = (SearchAuthorItem) v;
            authorItem.setItemFocus(hasFocus);
        }
    };

    /**
     * 初始化作者列表
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public void initAuthorLayout() {
        // The author row is the first child of mContentLayout, so it sits above any grid added
        // later; it stays GONE until setAuthorValue gets a non-null list.
        mAuthorLayout = new LinearLayout(getContext());
        // Clipping is turned off here and on the parent padding so items may draw beyond the row's
        // bounds.
        mAuthorLayout.setClipChildren(false);
        mAuthorLayout.setClipToPadding(false);
        mAuthorLayout.setOrientation(LinearLayout.HORIZONTAL);
        mAuthorLayout.setGravity(Gravity.CENTER_VERTICAL);
        mAuthorLayout.setVisibility(GONE);
        FrameLayout.LayoutParams authorParams = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(1355), ScreenAdapter.scaleDesignPx(300));
        authorParams.leftMargin = ScreenAdapter.scaleDesignPx(40);
        mContentLayout.addView(mAuthorLayout, authorParams);
    }

    /**
     * 设置作者值
     *
     * @param authorList
     */
    public void setAuthorValue(List<SearchResultBean.Author> authorList) {
        // A null list hides the row and drops the old items. A non-null list, even an empty one,
        // makes the row visible and rebuilds it from scratch, so no item is reused between calls.
        if (authorList == null) {
            if (mAuthorLayout.getChildCount() > 0) {
                mAuthorLayout.removeAllViews();
            }
            mAuthorLayout.setVisibility(GONE);
        } else {
            mAuthorLayout.setVisibility(VISIBLE);
            if (mAuthorLayout.getChildCount() > 0) {
                mAuthorLayout.removeAllViews();
            }
            for (int aloop = 0; aloop < authorList.size(); aloop++) {
                LinearLayout.LayoutParams authorParams = new LinearLayout.LayoutParams(
                        -2, -2);
                authorParams.leftMargin = ScreenAdapter.scaleDesignPx(40);
                SearchAuthorItem authorItem;
                // An author whose userId equals "001" gets an item built with the true flag; every
                // other author gets false.
                if (TextUtils.equals(authorList.get(aloop).userId, "001")) {
                    authorItem = new SearchAuthorItem(getContext(), true);
                } else {
                    authorItem = new SearchAuthorItem(getContext(), false);
                }
                // The tag holds the index that authorKeyListener and authorClickListener read
                // back.
                authorItem.setTag(aloop);
                authorItem.onUpdateData(authorList.get(aloop), aloop);
                authorItem.refreshUI();
                authorItem.setOnKeyListener(authorKeyListener);
                authorItem.setOnClickListener(authorClickListener);
                authorItem.setOnFocusChangeListener(authorFocusListener);
                mAuthorLayout.addView(authorItem, authorParams);
            }
        }
    }

    /**
     * 设置tab值
     *
     * @param tabList
     */
    public void setTabValues(List<SearchResultBean.CategoryList> tabList) {
        // A null list is ignored and the previous tabs are kept. Otherwise the selected index is
        // reset to 0 before initTab builds the tabs, titles come from category_name in list order,
        // and the first tab is selected.
        if (tabList != null) {
            mCurCategorys = tabList;
            mTabLayout.setmCurSelectTabIndex(0);
            mTabLayout.initTab(mCurCategorys);
            List<String> tabValues = new ArrayList<>();
            for (int tLoop = 0; tLoop < mCurCategorys.size(); tLoop++) {
                tabValues.add(mCurCategorys.get(tLoop).category_name);
            }
            mTabLayout.setTabItemTitle(tabValues);
            mTabLayout.setItemSelect(0);
        }
    }

    /**
     * Called by both grids when an item gains or loses focus, and passes the state on to the item;
     * views of other types are ignored.
     */
    @Override
    public void focusChange(View child, int position, boolean isFocus) {
        if (child instanceof SearchAuthorItem) {
            SearchAuthorItem authorItem = (SearchAuthorItem) child;
            authorItem.setItemFocus(isFocus);
        } else if (child instanceof SearchVideoItem) {
            SearchVideoItem videoItem = (SearchVideoItem) child;
            videoItem.setItemFocus(isFocus);
        }
    }

    /**
     * For grid clicks, the row argument is the owning grid's getRow(position) minus 1. Video
     * clicks pass the adapter's whole list with the position, not a single item.
     */
    @Override
    public void click(View child, int position) {
        if (mListener != null) {
            if (child instanceof SearchAuthorItem) {
                SearchAuthorItem authorItem = (SearchAuthorItem) child;
                mListener.onAuthorItemClick(authorItem.getCurData(), position, mAuthorRecycle.getRow(position) - 1);
            } else if (child instanceof SearchVideoItem) {
                mListener.onVideoItemClick(mVideoAdapter.getData(), position, mVideoRecycle.getRow(position) - 1);
            }
        }
    }

    /**
     * At the left edge of either grid the listener decides; with no listener this returns false
     * and leaves the key to the grid.
     */
    @Override
    public boolean onLeftBoundary(View child, int position) {
        if (mListener != null) {
            return mListener.onResultBoundEvent(KeyEvent.KEYCODE_DPAD_LEFT, child);
        }
        return false;
    }

    /**
     * At the top edge of a grid, if the author row has items, the column slides back to 0 and the
     * first author takes focus; otherwise the tab bar takes focus. Both paths send DPAD_UP to the
     * listener, ignore its return value and consume the key.
     */
    @Override
    public boolean onTopBoundary(View child, int position) {
        if (mAuthorLayout != null && mAuthorLayout.getChildCount() > 0) {
            mContentLayout.animate()
                    .translationY(0)
                    .setDuration(250L)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            mAuthorLayout.getChildAt(0).requestFocus();
            if (mListener != null) {
                mListener.onResultBoundEvent(KeyEvent.KEYCODE_DPAD_UP, child);
            }
            return true;
        } else {
            mTabLayout.setTabItemFocus();
            if (mListener != null) {
                mListener.onResultBoundEvent(KeyEvent.KEYCODE_DPAD_UP, child);
            }
            return true;
        }
    }

    /**
     * The right edge is a dead end: the item shakes and the key is consumed.
     */
    @Override
    public boolean onRightBoundary(View child, int position) {
        ScreenAdapter.getInstance().shakeHorizontal(child).start();
        return true;
    }

    /**
     * The bottom edge behaves the same way, but the item shakes vertically.
     */
    @Override
    public boolean onDownBoundary(View child, int position) {
        ScreenAdapter.getInstance().shakeVertical(child).start();
        return true;
    }

    /**
     * 设置作者视频列表
     *
     * @param list
     */
    public void setAuthorListData(List<SearchResultBean.Author> list) {
        // Hiding the title together with the video grid keeps the video heading from showing above
        // author results.
        if (mVideoRecycle != null) {
            mVideoRecycle.setVisibility(GONE);
            mTitleView.setVisibility(GONE);
        }
        if (mAuthorRecycle == null) {
            // Created once and added to the column after the author row, then only shown or
            // hidden. Each call swaps in a new adapter over the given list and scrolls back to the
            // start.
            mAuthorRecycle = new NewRecycleLayout<>(getContext(), 5, 1);
            mAuthorRecycle.setClipChildren(false);
            mAuthorRecycle.setClipToPadding(false);
            //item居中滚动
            mAuthorRecycle.setMiddleScroll(true);
            mAuthorRecycle.setmItemFocusChangeListener(this);
            mAuthorRecycle.setmItemClickListener(this);
            mAuthorRecycle.setmBoundaryListener(this);
            mAuthorRecycle.setItemSpace(ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(40));
            mAuthorRecycle.setPadding(0, 0,
                    ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(40));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScreenAdapter.scaleDesignPx(1395), ScreenAdapter.scaleDesignPx(904));
            mContentLayout.addView(mAuthorRecycle, params);
        }
        mAuthorRecycle.setVisibility(VISIBLE);
        mAuthorAdapter = new NewRecycleAdapter<SearchResultBean.Author>(list, 1) {
            @Override
            public NewRecycleAdapterItem<SearchResultBean.Author> onCreateItem(Object data) {
                // Grid author items always use the false flag, whatever the userId, unlike items
                // in the author row.
                return new SearchAuthorItem(SearchResultLayout.this.getContext(), false);
            }
        };
        mAuthorRecycle.setRecyclerAdapter(mAuthorAdapter);
        mAuthorRecycle.scrollToPosition(0);
    }

    /**
     * 设置视频列表
     *
     * @param list
     */
    public void setVideoListData(List<SearchResultBean.VideoInfo> list) {
        // Hides the author grid so only the video grid is visible in the column.
        if (mAuthorRecycle != null && mAuthorRecycle.getVisibility() == VISIBLE) {
            mAuthorRecycle.setVisibility(GONE);
        }
        // The title and the grid are added together and in this order, so the title sits directly
        // above the video grid in the vertical column.
        if (mVideoRecycle == null) {
            mTitleView = new SkyTextView(getContext());
            mTitleView.getPaint().setFakeBoldText(true);
            mTitleView.setTextSize(ScreenAdapter.dpToPx(36));
            mTitleView.setTextColor(0xCCFFFFFF);
            mTitleView.setText("相关视频");
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.leftMargin = ScreenAdapter.scaleDesignPx(40);
            titleParams.topMargin = ScreenAdapter.scaleDesignPx(40);
            mContentLayout.addView(mTitleView, titleParams);
            mVideoRecycle = new NewRecycleLayout<>(getContext(), 3, 1);
            mVideoRecycle.setClipChildren(false);
            mVideoRecycle.setClipToPadding(false);
            //item居中滚动
            mVideoRecycle.setMiddleScroll(true);
            mVideoRecycle.setmItemFocusChangeListener(this);
            mVideoRecycle.setmItemClickListener(this);
            mVideoRecycle.setmBoundaryListener(this);
            mVideoRecycle.setItemSpace(ScreenAdapter.scaleDesignPx(40), -ScreenAdapter.scaleDesignPx(20));
            mVideoRecycle.setPadding(0, ScreenAdapter.scaleDesignPx(40),
                    ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(80));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScreenAdapter.scaleDesignPx(1395), ScreenAdapter.scaleDesignPx(904));
            params.topMargin = ScreenAdapter.scaleDesignPx(20);
            mContentLayout.addView(mVideoRecycle, params);
        }
        mVideoRecycle.setVisibility(VISIBLE);
        mTitleView.setVisibility(VISIBLE);
        // A fresh adapter per call means mVideoAdapter always holds the latest list; click() hands
        // that list to the listener.
        mVideoAdapter = new NewRecycleAdapter<SearchResultBean.VideoInfo>(list, 1) {
            @Override
            public NewRecycleAdapterItem<SearchResultBean.VideoInfo> onCreateItem(Object data) {
                return new SearchVideoItem(SearchResultLayout.this.getContext());
            }
        };
        mVideoRecycle.setRecyclerAdapter(mVideoAdapter);
        mVideoRecycle.scrollToPosition(0);
    }

    /**
     * For BACK inside a grid with no author items, focus just goes to the tab bar; otherwise the
     * column first starts sliding back to 0. Both paths consume the key, and any other key returns
     * false.
     */
    @Override
    public boolean onOtherKeyEvent(View child, int position, int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //空数据
                if (mAuthorLayout == null || mAuthorLayout.getChildCount() <= 0) {
                    mTabLayout.setTabItemFocus();
                    return true;
                }
                if (mAuthorLayout != null && mAuthorLayout.getChildCount() > 0) {
                    mContentLayout.animate()
                            .translationY(0)
                            .setDuration(250L)
                            .setInterpolator(new LinearInterpolator())
                            .start();
                    mTabLayout.setTabItemFocus();
                    return true;
                } else {
                    return false;
                }
        }
        return false;
    }

    /**
     * 作者视频播放列表数据点击事件
     */
    public interface OnSearchResultEventListener {
        /**
         * The return value counts as the consumed flag only for LEFT on the author row's first
         * item and at a grid's left edge; UP notifications ignore it.
         */
        boolean onResultBoundEvent(int keyCode, View child);

        /**
         * 作者点击事件
         *
         * @param authorList
         * @param uper
         * @param row
         */
        void onAuthorItemClick(SearchResultBean.Author authorList, int uper, int row);

        /**
         * 视频列表点击事件
         *
         * @param videoList
         * @param videoIndex
         */
        void onVideoItemClick(List<SearchResultBean.VideoInfo> videoList, int videoIndex, int row);
    }

    /**
     * 设置作者视频列表播放页面事件响应
     *
     * @param listener
     */
    public void setOnSearchResultEventListener(OnSearchResultEventListener listener) {
        mListener = listener;
    }

    /**
     * 设置搜索结果焦点
     *
     * @return
     */
    public boolean setResultFocus(View childView) {
        // Tries targets in this order: the given view, the first author in a visible non-empty
        // row, the first item of a visible video grid, the first item of a visible author grid,
        // then the tab bar. A visible but empty grid ends the search with false and does not fall
        // back to the tabs.
        if(childView != null){
            return childView.requestFocus();
        }
        if (mAuthorLayout != null && View.VISIBLE == mAuthorLayout.getVisibility()
                && mAuthorLayout.getChildCount() > 0) {
            return mAuthorLayout.getChildAt(0).requestFocus();
        } else if (mVideoRecycle != null && View.VISIBLE == mVideoRecycle.getVisibility()) {
            if (mVideoAdapter != null && mVideoAdapter.getItemCount() > 0) {
                mVideoRecycle.setSelection(0);
                return true;
            }
        } else if (mAuthorRecycle != null && View.VISIBLE == mAuthorRecycle.getVisibility()) {
            if (mAuthorAdapter != null && mAuthorAdapter.getItemCount() > 0) {
                mAuthorRecycle.setSelection(0);
                return true;
            }
        } else {
            return mTabLayout.setTabItemFocus();
        }
        return false;

    }

    /**
     * 获取当前分类
     *
     * @return
     */
    public SearchResultBean.CategoryList getCurSelectTabCategory() {
        // Reads the tab layout's own data at its current index rather than mCurCategorys, so call
        // it only after setTabValues has supplied a non-empty list.
        return getTabDatas().get(mTabLayout.getmCurSelectTabIndex());
    }

    /**
     * 获取Tab对象列表
     *
     * @return
     */
    public List<SearchResultBean.CategoryList> getTabDatas() {
        return mTabLayout.getTabDatas();
    }

    public void setOnBaseTabEventListener(OnBaseTabEventListener listener) {
        mTabLayout.setOnBaseTabEventListener(listener);
    }

    /**
     * Releases both grids and clears the three listener slots that point back to this layout;
     * mListener and the author row's view listeners are left set.
     */
    public void onDestroy() {
        if (mAuthorRecycle != null) {
            mAuthorRecycle.onDestroy();
            mAuthorRecycle.setmItemFocusChangeListener(null);
            mAuthorRecycle.setmItemClickListener(null);
            mAuthorRecycle.setmBoundaryListener(null);
        }
        if (mVideoRecycle != null) {
            mVideoRecycle.onDestroy();
            mVideoRecycle.setmItemFocusChangeListener(null);
            mVideoRecycle.setmItemClickListener(null);
            mVideoRecycle.setmBoundaryListener(null);
        }
    }

    public List<SearchResultBean.CategoryList> getCurCategorys() {
        return mCurCategorys;
    }

    /**
     * Resets the column slide, passes null to each existing adapter's refreshUI, drops the author
     * row items and hides the title with INVISIBLE so it keeps its space. The author row's
     * visibility is left unchanged.
     */
    public void showLoading() {
        mContentLayout.setTranslationY(0f);
        if (mVideoAdapter != null) {
            mVideoAdapter.refreshUI(null);
        }
        if (mAuthorAdapter != null) {
            mAuthorAdapter.refreshUI(null);
        }
        if (mAuthorLayout != null) {
            mAuthorLayout.removeAllViews();
        }
        if (mTitleView != null) {
            mTitleView.setVisibility(INVISIBLE);
        }
        // Starting the spinner only when it is not already spinning stops repeated calls from
        // restarting it.
        if (!mLoadingView.isSpinning()) {
            mLoadingView.showLoading();
        }
    }

    public void hideLoading() {
        mLoadingView.dismissLoading();
    }

    /**
     * 设置tab焦点
     *
     * @param index
     */
    public void setTabItemFocus(int index) {
        mTabLayout.setTabItemFocus(index);
    }

    /**
     * 设置tab焦点
     */
    public void setTabItemFocus() {
        mTabLayout.setTabItemFocus();
    }

    /**
     * 按区域宽度调整加载视图的水平位置
     */
    public void setLoadingCenter(boolean visible) {
        // A true value picks a region width of 1475; otherwise the ternary uses 1830 / 2 = 915. At
        // scale 1 the margin becomes (1475 - 330) / 2 = 572, or 292 as the constructor sets. The
        // cast holds because the constructor added the view with FrameLayout params.
        if (mLoadingView != null) {
            FrameLayout.LayoutParams loadingParams = (FrameLayout.LayoutParams) mLoadingView.getLayoutParams();
            loadingParams.leftMargin = (ScreenAdapter.scaleDesignPx(visible ? 1475 : 1830 / 2) - ScreenAdapter.scaleDesignPx(330)) / 2;
            mLoadingView.setLayoutParams(loadingParams);
        }
    }

    /**
     * 按区域宽度调整空数据视图的水平位置
     */
    public void setNoContentCenter(boolean visible) {
        // Has an effect only while the placeholder exists; showEmptyData(false) discards it, and a
        // later showEmptyData(true) recreates it with the 915-width margin.
        if (noContentView != null) {
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) noContentView.getLayoutParams();
            // At scale 1 the margin is (1475 - 646) / 2 = 414 or (915 - 646) / 2 = 134.
            contentParams.leftMargin = (ScreenAdapter.scaleDesignPx(visible ? 1475 : 1830 / 2)
                    - ScreenAdapter.scaleDesignPx(1292 / 2)) / 2;
            noContentView.setLayoutParams(contentParams);
        }
    }

    /**
     * A true value creates the placeholder once, 646 by 367 at scale 1 (integer halves of 1292 and
     * 734), centred vertically with a (915 - 646) / 2 = 134 margin. It then hides the tabs, the
     * author row and the column.
     */
    public void showEmptyData(boolean visible) {
        if (visible) {
            if (noContentView == null) {
                noContentView = new View(getContext());
                FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(
                        ScreenAdapter.scaleDesignPx(1292 / 2), ScreenAdapter.scaleDesignPx(734 / 2));
                tabParams.gravity = Gravity.CENTER_VERTICAL;
                tabParams.leftMargin = (ScreenAdapter.scaleDesignPx(1830 / 2)
                        - ScreenAdapter.scaleDesignPx(1292 / 2))/2;
                noContentView.setLayoutParams(tabParams);
                noContentView.setBackgroundResource(R.drawable.no_service_content);
            }
            // Adding a view that already has a parent throws IllegalStateException, so repeated
            // true calls add it only once.
            if (noContentView.getParent() == null) {
                addView(noContentView);
            }
            mAuthorLayout.setVisibility(INVISIBLE);
            mTabLayout.setVisibility(INVISIBLE);
            mContentLayout.setVisibility(INVISIBLE);
        } else {
            // A false value removes and forgets the placeholder and restores the tabs and the
            // column. The author row stays INVISIBLE until setAuthorValue sets its visibility
            // again.
            if (noContentView != null) {
                removeView(noContentView);
                noContentView = null;
            }
            mTabLayout.setVisibility(VISIBLE);
            mContentLayout.setVisibility(VISIBLE);
        }
    }
}
