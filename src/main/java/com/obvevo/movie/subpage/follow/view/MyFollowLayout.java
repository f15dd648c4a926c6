/*
 * Builds the "my follow" screen. It has a title row holding a heading and a two-tab bar, a content
 * frame that stacks an author FollowPageListLayout and a video view supplied by the caller, a
 * loading indicator, and an empty-state image created only when needed. Tab index 0 maps to the
 * author list and any other index to the video view, and showContentByIndex swaps which one is in
 * front. Author data passes through to mAuthorList, while isInitAuthorDataed records whether a set
 * has happened, so an empty result can be told apart from not yet loaded. addVideoView must run
 * before showContentByIndex, because both of its branches use mVideoView.
 */
package com.obvevo.movie.subpage.follow.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvevo.movie.R;

import app.ScreenAdapter;
import app.ui.ViewUtils;

import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.movie.baseview.tab.BaseTabLayout;
import com.obvevo.movie.baseview.tab.OnBaseTabEventListener;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.api.SkyWithBGLoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关注界面
 */

public class MyFollowLayout extends FrameLayout {

    /**
     * 当前tab 的偏移
     */
    public int mCurTranslationY = 0;

    /**
     * Tab 0 is the author list and tab 1 is the video view; the rest of the class branches on this
     * index.
     */
    public BaseTabLayout<String> mTabLayout;
    /**
     * The tab labels, in tab-index order.
     */
    public List<String> textList;

    public SkyTextView mTitleView;

    public FrameLayout mTitleLayout;

    /**
     * 存放作者和视频界面
     */
    public FrameLayout mContentLayout;

    /**
     * 作者界面
     */
    public FollowPageListLayout mAuthorList;

    /**
     * 视频界面
     */
    public View mVideoView;


    /**
     * 没有追剧数据
     */
    public ImageView noContentView;

    /**
     * loading
     */
    public SkyWithBGLoadingView skyLoadingView;

    /**
     * 标识 Tab 获取焦点的类型
     */
    public boolean isFirstTabFocus = false;

    public final int setFocused = 0;
    public final int setSelected = 1;
    public final int setNormal = 2;

    /**
     * Set by setAuthorData and reset by clearAuthorData; showContentByIndex shows the empty image
     * only when this is true and the list is empty.
     */
    public boolean isInitAuthorDataed = false;//是否初始化过作者数据

    /**
     * initView must run before initTab, which uses the mTabLayout that initView creates. Both
     * content views start hidden until showContentByIndex is called.
     */
    public MyFollowLayout(Context context, int initShowIndex) {
        super(context);
        textList = new ArrayList<>(Arrays.asList("作者", "所有视频"));
        setClipChildren(false);
        setClipToPadding(false);
        initView();
        initTab(initShowIndex);
    }

    /**
     * 初始化 Tab
     */
    private void initTab(int initShowIndex) {
        // The selected index is stored before the tabs are built from textList, and the matching
        // tab is then marked as selected.
        mTabLayout.setmCurSelectTabIndex(initShowIndex);
        mTabLayout.initTab(textList);
        mTabLayout.setTabItemTitle(textList);
        mTabLayout.setItemSelect(initShowIndex);
    }

    /**
     * Children of a FrameLayout draw in the order they are added: title row first, then the
     * full-size content frame over it, then the loading view on top.
     */
    private void initView() {
        mTitleLayout = new FrameLayout(getContext());
        mTitleLayout.setClipChildren(false);
        addView(mTitleLayout);

        mTitleView = new SkyTextView(getContext());
        mTitleView.setTextSize(ScreenAdapter.dpToPx(60));
        mTitleView.setTextColor(getResources().getColor(R.color.color_panel_title));
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setText("我的关注");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenAdapter.scaleDesignPx(80);
        params.topMargin = ScreenAdapter.scaleDesignPx(60);
        mTitleLayout.addView(mTitleView, params);


        mTabLayout = new BaseTabLayout<>(getContext());
        mTabLayout.setInBottom(false);
        mTabLayout.setNeedUnfocusBg(true);

        // The tab bar is 1540 by 60 design px, placed 400 right and 70 down inside the title row.
        LayoutParams tabParam = new LayoutParams(ScreenAdapter.scaleDesignPx(1540), ScreenAdapter.scaleDesignPx(60));
        tabParam.topMargin = ScreenAdapter.scaleDesignPx(70);
        tabParam.leftMargin = ScreenAdapter.scaleDesignPx(400);
        mTitleLayout.addView(mTabLayout, tabParam);

        mContentLayout = new FrameLayout(getContext());
        mContentLayout.setClipChildren(false);
        mContentLayout.setClipToPadding(false);
        addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAuthorList = new FollowPageListLayout(getContext(), FollowPageListLayout.LAYOUT_TYPE_AUTHOR);
        mAuthorList.setVisibility(View.GONE);
        // Each content view is sized to the full screen, so the two overlap exactly and visibility
        // decides which one shows.
        mContentLayout.addView(mAuthorList, new LayoutParams(ScreenAdapter.getScreenWidth(), ScreenAdapter.getScreenHeight()));

        skyLoadingView = new SkyWithBGLoadingView(getContext());
        // The loading view starts dismissed; showLoading and hideLoading toggle it.
        skyLoadingView.dismissLoading();
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER_HORIZONTAL;
        loadingParams.topMargin = ScreenAdapter.scaleDesignPx(500);
        addView(skyLoadingView, loadingParams);
    }


    /**
     * 添加视频view
     */
    public void addVideoView(View bririRelAllVideoLayout) {
        // The given view starts GONE and is stacked in mContentLayout beside the author list.
        mVideoView=bririRelAllVideoLayout;
        mVideoView.setVisibility(View.GONE);
        mContentLayout.addView(mVideoView,new LayoutParams(ScreenAdapter.getScreenWidth(), ScreenAdapter.getScreenHeight()));
    }

    /**
     * 清除作者数据
     */
    public void clearAuthorData() {
        mAuthorList.clearAuthorData();
        // Resetting the flag makes a later empty list count as not yet loaded, so no empty image
        // is shown.
        isInitAuthorDataed = false;
    }

    public List<BririRelAuthorData.AuthorData> getAuthoData() {
        return mAuthorList.getAuthorData();
    }

    /**
     * Tab索引
     */
    public int getCurSelecTabIndex() {
        return mTabLayout.getmCurSelectTabIndex();
    }

    /**
     * 获取当前的偏移
     */
    public int getCurTranslationY() {
        return mCurTranslationY;
    }

    /**
     * Only tab 0 resolves a row, by passing the argument to the author grid as a position; tab 1
     * and any other index give 0.
     */
    public int getRow(int columun) {
        if (mTabLayout.getmCurSelectTabIndex() == 0) {
            return mAuthorList.getRow(columun, FollowPageListLayout.LAYOUT_TYPE_AUTHOR);
        } else if (mTabLayout.getmCurSelectTabIndex() == 1) {

        }

        return 0;
    }


    /**
     * 视频Tab是否显示新内容标识
     */
    public boolean hasNewVideoFlag() {
        // Index 1 is the video tab.
        return mTabLayout.getItemShowFlag(1);
    }

    /**
     * Clearing the author list's flag lets key events reach its listener again; the spinner is
     * dismissed only if it is spinning.
     */
    public void hideLoading() {
        mAuthorList.setShowLoading(false);

        if (skyLoadingView.isSpinning()) {
            skyLoadingView.dismissLoading();
        }
    }

    public void onDestroy() {
        if (mAuthorList != null) {
            mAuthorList.onDestroy();
        }

    }

    /**
     * 上下移动动画
     */
    public void scrollAnim(final boolean needShift) {
        // Shifting moves the title row and content up 140 design px in 150 ms, and returning takes
        // 200 ms. mCurTranslationY is set at once, not when the animation ends.
        if (needShift) {
            mCurTranslationY = -ScreenAdapter.scaleDesignPx(140);

            mTitleLayout.animate().translationY(-ScreenAdapter.scaleDesignPx(140))
                    .setDuration(150)
                    .setInterpolator(new LinearInterpolator())
                    .start();

            mContentLayout.animate().translationY(-ScreenAdapter.scaleDesignPx(140))
                    .setDuration(150)
                    .setInterpolator(new LinearInterpolator())
                    .start();
        } else {
            mCurTranslationY = 0;
            mTitleLayout.animate().translationY(0)
                    .setDuration(200)
                    .setInterpolator(new LinearInterpolator())
                    .start();

            mContentLayout.animate().translationY(0)
                    .setDuration(200)
                    .setInterpolator(new LinearInterpolator())
                    .start();
        }
    }

    /**
     * Only the author tab scrolls; for tab 1 nothing happens here.
     */
    public void scrollToFirstPosition(boolean anim) {
        if (mTabLayout.getmCurSelectTabIndex() == 0) {
            mAuthorList.scrollToFirst(anim);
        } else if (mTabLayout.getmCurSelectTabIndex() == 1) {

        }
    }

    public void setAuthorData(List<BririRelAuthorData.AuthorData> inputDatas) {
        mAuthorList.setAuthorData(inputDatas);
        // Marked even when the list is empty, so the next showContentByIndex(0) shows the empty
        // image.
        isInitAuthorDataed = true;
    }

    public void setAuthorInsertData(List<BririRelAuthorData.AuthorData> inputDatas) {
        // Appends only when the current author list already holds at least one item; otherwise the
        // input is dropped.
        if (mAuthorList != null && mAuthorList.getAuthorData().size() > 0) {
            mAuthorList.setAuthorInsertData(inputDatas);
        }
    }

    public void setOnAuthorEventListener(OnFollowPageEventListener listener) {
        if (mAuthorList != null) {
            mAuthorList.setOnFollowPageEventListener(listener);
        }
    }

    public void setOnBaseTabEventListener(OnBaseTabEventListener listener) {
        mTabLayout.setOnBaseTabEventListener(listener);
    }

    /**
     * 是否是通过Tab获取焦点
     */
    public void setTabItemFocus(boolean isFromTab) {
        // Records whether focus came through the tab, then asks the tab bar to take focus.
        isFirstTabFocus = isFromTab;
        mTabLayout.setTabItemFocus();
    }

    /**
     * 设置视频Tab的新内容标识
     */
    public void setTabItemShowFlag(boolean showFlag) {
        // Index 1 is the video tab, whose flag hasNewVideoFlag reads back.
        mTabLayout.setItemShowFlag(1, showFlag);
    }

    /**
     * 设置标题栏是否可见
     */
    public void setTitleLayoutVisibilty(boolean needVisibility) {
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(needVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题可视度
     */
    public void setTitleVisibleState(int visibileState) {
        // Takes a View visibility constant directly, unlike setTitleLayoutVisibilty, which maps a
        // boolean.
        mTitleLayout.setVisibility(visibileState);
    }

    /**
     * 按索引显示内容
     */
    public void showContentByIndex(int index, boolean hasAnim) {
        // The view to show is made visible and brought to front first. The other view is then
        // either cross-faded out or made INVISIBLE at once, so it keeps its layout space.
        if (index == 0) {
            mAuthorList.setVisibility(View.VISIBLE);
            mAuthorList.bringToFront();

            if (hasAnim) {
                ViewUtils.crossFadeViews(mVideoView, mAuthorList);
            } else {
                mVideoView.setVisibility(View.INVISIBLE);
            }

            //加载完成 如果还是没有数据
            if (isInitAuthorDataed
                    && (mAuthorList.getAuthorData() == null || mAuthorList.getAuthorData().size() == 0)) {
                showEmptyData(true);

            } else {
                showEmptyData(false);
            }

        } else {
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.bringToFront();
            if (hasAnim) {
                ViewUtils.crossFadeViews(mAuthorList, mVideoView);
            } else {
                mAuthorList.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * 显示 关注界面 没有 内容
     */
    public void showEmptyData(boolean show) {
        // The image is created lazily on show. Hiding removes it and drops the reference, so the
        // next show builds a new one.
        if (show) {
            if (noContentView == null) {
                noContentView = new ImageView(getContext());
                LayoutParams imgParma = new LayoutParams(ScreenAdapter.scaleDesignPx(646), ScreenAdapter.scaleDesignPx(367));
                imgParma.gravity = Gravity.CENTER;
                noContentView.setLayoutParams(imgParma);
                noContentView.setBackgroundResource(R.drawable.content_not_have);
            }

            // Guards against adding the same view twice, which Android rejects with an exception.
            if (noContentView.getParent() == null) {
                addView(noContentView);
            }
            noContentView.bringToFront();
        } else {
            if (noContentView != null) {
                removeView(noContentView);
                noContentView = null;
            }
        }
    }

    public void showLoading() {
        // Setting the author list's flag makes it swallow other key events while the spinner
        // shows.
        mAuthorList.setShowLoading(true);

        if (!skyLoadingView.isSpinning()) {
            skyLoadingView.showLoading();
        }
    }

    /**
     * Pressing down from tab 0 selects the first author; other tabs do nothing here.
     */
    public void tabDownEvent(int index) {
        if (index == 0) {
            mAuthorList.setAuthorFocus();
        }
    }
}
