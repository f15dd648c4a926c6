/*
 * Builds the menu overlay: a bottom-anchored content frame with an episode-list panel and a
 * resolution panel in the same slot, swapped by cross-fades, and a two-tab bar under them.
 * isVideoShow and isResolutionShow record which panel is current, so a repeated show call for the
 * same panel does nothing. An image ad card and its focus frame are created on the first
 * showImgAdView with a picture; their key, click and focus events go to an OnAdViewEventListner.
 * The listener setters forward to the child widgets, so the owner wires everything through this
 * one view. The layout starts GONE, and showMainLayout makes it visible with the episode panel
 * selected.
 */
package com.obvevo.movie.subpage.videolist.menu.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.cheese.base.CheeseLog;
import app.setting.server.ServerAddressManager;
import app.ui.ViewUtils;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseFocusView;
import com.obvevo.movie.baseview.tab.BaseTabLayout;
import com.obvevo.movie.baseview.tab.OnBaseTabEventListener;
import com.obvevo.movie.data.AdInfo;
import com.obvevo.movie.data.ItemData;
import com.obvevo.play.sdk.player.bean.VideoDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 菜单主布局
 */
public class MenuMainLayout extends FrameLayout {
    /**
     * 剧集  清晰度
     */
    public List<String> textList = new ArrayList<>(Arrays.asList(getResources().getString(R.string.episodes), getResources().getString(R.string.resolution)));
    // tab
    public BaseTabLayout<String> mBottomTabLayout;//tab
    /**
     * Starts INVISIBLE and is revealed only through cross-fades.
     */
    public VideoListLayout mVideoListLasyout;// 剧集选择界面
    public ResolutionLayout mResolutionLayout; //清晰度选择界面
    /**
     * Only showVideoList, showResolution and showMainLayout change these two flags.
     */
    public boolean isVideoShow = false;//剧集界面正在显示
    public boolean isResolutionShow = false;//清晰度界面正在显示


    /**
     * Null until the first showImgAdView with a picture, so hideImgAdView and setAdViewFocus check
     * it.
     */
    public View mImgAdView;
    /**
     * The latest ad passed to showImgAdView; the click handler reports this one, not the ad from
     * when the card was built.
     */
    private AdInfo mCurAdInfo;
    public BaseFocusView mAdFocusView;


    public FrameLayout mContentLayout;
    public OnAdViewEventListner mAdListener;
    /**
     * Kept so later showImgAdView calls only change leftMargin and reapply them.
     */
    public FrameLayout.LayoutParams mAdP, mFocusP;

    public MenuMainLayout(Context context) {
        super(context);
        mContentLayout = new FrameLayout(context);
        // Clipping is turned off so children may draw past the content frame's bounds.
        mContentLayout.setClipChildren(false);
        mContentLayout.setClipToPadding(false);
        mContentLayout.setBackgroundResource(R.drawable.menu_bg_shadow);
        // Content frame is full width and 572 design pixels tall, anchored to the bottom.
        addView(mContentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.scaleDesignPx(572), Gravity.BOTTOM));
        initVideo();
        initResolution();
        initBottomTab();
        // Runs after initResolution because the overridden setVisibility reads mResolutionLayout.
        setVisibility(GONE);

        setClipChildren(false);
        setClipToPadding(false);
    }


    /**
     * 隐藏清晰度view
     */
    public void hideResolution() {
        // A null second argument fades the panel out without fading anything in.
        ViewUtils.crossFadeViews(mResolutionLayout, null);
    }

    /**
     * 设置菜单事件监听
     */
    public void setOnBaseTabEventListener(OnBaseTabEventListener listener) {
        mBottomTabLayout.setOnBaseTabEventListener(listener);
    }

    /**
     * 设置剧集事件监听
     */
    public void setOnVideoListEventListener(VideoListLayout.OnVideoListEventListener listener) {
        mVideoListLasyout.setOnVideoListEventListener(listener);
    }

    /**
     * 设置清晰事件监听
     */
    public void setOnResolutionEventListener(ResolutionLayout.OnResolutionEventListener listener) {
        mResolutionLayout.setOnResolutionEventListener(listener);
    }

    public void setOnAdViewEventListner(OnAdViewEventListner listner) {
        // Passing null, as release does, stops ad events being reported.
        this.mAdListener = listner;
    }


    /**
     * 设置初始的焦点位置
     *
     * @param focusPosition 焦点的位置
     */
    public void setFirstFocus(int focusPosition) {
        mVideoListLasyout.setFirstFocus(focusPosition);
    }

    /**
     * 上下滑动时获取焦点，获得的是底部导航tab
     */
    public void setTabItemFocus() {
        mBottomTabLayout.setTabItemFocus();
    }


    public void initData(List<ItemData> data) {
        mVideoListLasyout.initData(data);
    }

    public void updataListData(int fromIndex, int toIndex) {
        mVideoListLasyout.updataListData(fromIndex, toIndex);
    }

    public void initResolutionDatas(List<VideoDefinition> list, VideoDefinition curDefinition) {
        // A null list hides the panel and disables tab 1; an empty non-null list still enables the
        // tab.
        if (list == null) {
            mResolutionLayout.setVisibility(GONE);
            mBottomTabLayout.setTabItemState(1, false);
            return;
        }
        mBottomTabLayout.setTabItemState(1, true);
        mResolutionLayout.setLayoutDatas(list, curDefinition);
    }

    public void onDestroy() {
        if (mVideoListLasyout != null) {
            mVideoListLasyout.onDestroy();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Each visibility change first fades out an open resolution panel, so reopening the menu
        // does not show it.
        if (mResolutionLayout.getVisibility() == View.VISIBLE) {
            hideResolution();
        }
        super.setVisibility(visibility);
    }


    /**
     * 剧集
     */
    private void initVideo() {
        mVideoListLasyout = new VideoListLayout(this.getContext());
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM;
        p.bottomMargin = ScreenAdapter.scaleDesignPx(140);
        mVideoListLasyout.setVisibility(INVISIBLE);
        mContentLayout.addView(mVideoListLasyout, p);
    }

    /**
     * 显示剧集
     */

    public void showVideoList() {
        // Already current, so no second cross-fade starts.
        if (isVideoShow) {
            return;
        }
        isVideoShow = true;
        isResolutionShow = false;

        ViewUtils.crossFadeViews(mResolutionLayout, mVideoListLasyout);
    }


    /**
     * 清晰度
     */
    private void initResolution() {
        mResolutionLayout = new ResolutionLayout(getContext());
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM;
        p.bottomMargin = ScreenAdapter.scaleDesignPx(140);
        mResolutionLayout.setVisibility(INVISIBLE);
        mContentLayout.addView(mResolutionLayout, p);
    }

    /**
     * 显示清晰度
     */
    public void showResolution() {
        // Already current, so no second cross-fade starts.
        if (isResolutionShow) {
            return;
        }
        isVideoShow = false;
        isResolutionShow = true;
        ViewUtils.crossFadeViews(mVideoListLasyout, mResolutionLayout);
    }


    /**
     * 底部导航
     * 剧集和清晰度切换
     */
    private void initBottomTab() {
        mBottomTabLayout = new BaseTabLayout<>(getContext());
        mBottomTabLayout.setItemTextSize(32);
        // Starts on tab 0 (episodes); showMainLayout applies the same selection again each time.
        mBottomTabLayout.setmCurSelectTabIndex(0);
        mBottomTabLayout.initTab(textList);
        mBottomTabLayout.setTabItemTitle(textList);
        mBottomTabLayout.setItemSelect(0);
        mBottomTabLayout.setInBottom(true);
        // Bar is 1540 by 60 design pixels, 50 from the left and 40 from the bottom; both panels
        // sit at bottom margin 140, above it.
        FrameLayout.LayoutParams bl = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1540), ScreenAdapter.scaleDesignPx(60));
        bl.gravity = Gravity.BOTTOM;
        bl.leftMargin = ScreenAdapter.scaleDesignPx(50);
        bl.bottomMargin = ScreenAdapter.scaleDesignPx(40);
        mContentLayout.addView(mBottomTabLayout, bl);
    }


    /**
     * 展示整个主菜单widget，默认展示剧集
     */
    public void showMainLayout(int position) {
        // Made visible first, which also closes any resolution panel, then reset to the episodes
        // tab with the list faded in and focused at position.
        setVisibility(VISIBLE);
        isVideoShow = true;
        isResolutionShow = false;
        mBottomTabLayout.setmCurSelectTabIndex(0);
        mBottomTabLayout.setItemSelect(0);
        ViewUtils.crossFadeViews(null, mVideoListLasyout);
        mVideoListLasyout.setFirstFocus(position);
    }

    /**
     * 清晰度获得焦点
     */
    public void setResolutionFocus() {
        CheeseLog.info2("Resolution", "setResolutionFocus-->" + mResolutionLayout);
        mResolutionLayout.setResolutionFocus();
    }


    public interface OnAdViewEventListner {

        /**
         * 广告按键点击事件
         *
         * @param adInfo
         */
        void onAdViewClick(AdInfo adInfo);

        /**
         * 按键事件
         *
         * @return true：已处理该按键
         */
        boolean onAdViewOnKeyEvent(View view, int keyCode, KeyEvent keyEvent);
    }


    /**
     * 添加图片广告
     *
     * @param adInfo
     */
    public void showImgAdView(final AdInfo adInfo, int adLeftMargin) {
        // Without a picture URL nothing changes, and an existing card keeps its previous ad and
        // visibility.
        if (adInfo == null || TextUtils.isEmpty(adInfo.full_screen_pic)) {
            return;
        }
        if (mImgAdView == null) {
            mImgAdView = ImageLoaderManager.getImageLoader().getView(getContext());
            mImgAdView.setFocusable(true);
            mImgAdView.setFocusableInTouchMode(true);
            mImgAdView.setVisibility(View.INVISIBLE);
            // Card is 410 by 230 design pixels, its bottom 498 design pixels above the layout's
            // bottom.
            mAdP = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230));
            mAdP.gravity = Gravity.BOTTOM;
            mAdP.bottomMargin = ScreenAdapter.scaleDesignPx(498);
            addView(mImgAdView, mAdP);
            // 广告焦点
            mAdFocusView = new BaseFocusView(getContext());
            // The frame never takes focus itself; it only outlines the card while the card is
            // focused.
            mAdFocusView.setFocusable(false);
            mAdFocusView.setShadowVisible(false);
            mAdFocusView.setVisibility(View.GONE);
            mAdFocusView.setRadius(ImageLoaderManager.isRoundCornerEnabled() ? ScreenAdapter.scaleDesignPx(8) : 0f);
            // The frame is 5 design pixels larger on every side: at scale 1 with adLeftMargin 100,
            // the card spans 100 to 510 and the frame spans 95 to 515.
            mFocusP = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(410) + ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(230) + ScreenAdapter.scaleDesignPx(10));
            mFocusP.gravity = Gravity.BOTTOM;
            mFocusP.bottomMargin = ScreenAdapter.scaleDesignPx(498) - ScreenAdapter.scaleDesignPx(5);
            addView(mAdFocusView, mFocusP);

            mImgAdView.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (mAdListener != null) {
                        // Key handling is left to the listener; with none set the key is not
                        // consumed.
                        return mAdListener.onAdViewOnKeyEvent(v, keyCode, event);
                    }
                    return false;
                }
            });

            mImgAdView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdListener != null) {
                        mAdListener.onAdViewClick(mCurAdInfo);
                    }
                }
            });
            mImgAdView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Shows and hides the outline to follow the card's focus.
                    mAdFocusView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                    mAdFocusView.setFocus(hasFocus);
                }
            });

        }
        mImgAdView.setVisibility(View.VISIBLE);
        mCurAdInfo = adInfo;
        String fsUrl = adInfo.full_screen_pic;
        // When an image server is configured, the picture's host is replaced with it before
        // loading.
        if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            fsUrl = ServerAddressManager.getInstance().replaceImgHost(adInfo.full_screen_pic, ServerAddressManager.getInstance().getImageServerUrl());
        }
        // Loaded at card size with all four corners rounded by 8 design pixels.
        ImageLoaderManager.getImageLoader().with(getContext()).load(fsUrl).resize(ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230)).setLeftTopCorner(ScreenAdapter.scaleDesignPx(8)).setLeftBottomCorner(ScreenAdapter.scaleDesignPx(8)).setRightBottomCorner(ScreenAdapter.scaleDesignPx(8))
                .setRightTopCorner(ScreenAdapter.scaleDesignPx(8)).into(mImgAdView);
        // Margins are reapplied on every call, so each ad can sit at a different horizontal
        // position.
        mFocusP.leftMargin = adLeftMargin - ScreenAdapter.scaleDesignPx(5);
        mAdFocusView.setLayoutParams(mFocusP);
        mAdP.leftMargin = adLeftMargin;
        mImgAdView.setLayoutParams(mAdP);
    }

    /**
     * 隐藏广告界面
     */
    public void hideImgAdView() {
        if (mImgAdView != null) {
            // GONE rather than INVISIBLE, and the outline is hidden with the card.
            mAdFocusView.setVisibility(View.GONE);
            mImgAdView.setVisibility(View.GONE);
        }
    }

    /**
     * 广告view 获取焦点
     */
    public void setAdViewFocus() {
        // Only a visible card may take focus; otherwise focus stays where it is.
        if (mImgAdView != null && mImgAdView.getVisibility() == View.VISIBLE) {
            mImgAdView.requestFocus();
        }
    }

    public int getCurTabIndex() {
        return mBottomTabLayout.getmCurSelectTabIndex();
    }
}
