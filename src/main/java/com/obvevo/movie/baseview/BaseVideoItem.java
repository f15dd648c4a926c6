/*
 * Lays out a video card made of a poster with a shadow band at its bottom, play-count and duration
 * text over that band, a title just below the poster, and a focus frame around it all. initValue
 * fills the size fields from mLayoutType and must run before initView, which reads them.
 * onUpdateData copies an ItemData into the views. It also resizes the focus frame to fit the title
 * at up to two lines, the most that setItemFocus(true) lets the title take.
 */
package com.obvevo.movie.baseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvevo.movie.R;
import app.personal.util.AuthorUtil;
import app.data.format.ItemFormatter;
import app.ui.ItemStyles;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.data.ItemData;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.util.UiCompat;

import java.util.Locale;

public class BaseVideoItem extends BaseVideoListItem {
    /**
     * These are the mLayoutType values that initValue recognizes; with any other value, this class
     * sets none of the size fields.
     */
    public static int ITEM_TYPE_SMALL = 0;
    public static int ITEM_TYPE_NOMAL = 1;
    public static int ITEM_TYPE_BIG = 2;

    /**
     * Shared top offset of the play-count and duration lines, which places both over the poster's
     * shadow band.
     */
    public int mTextTopMagin;

    public BaseVideoItem(Context context) {
        super(context);
    }

    public BaseVideoItem(Context context, int type) {
        super(context, type);
    }

    public SkyTextView mVideoDurationView;

    @Override
    public void initValue() {
        // Each type keeps the item as wide as the poster and makes the shadow about two thirds of
        // the poster height. For ITEM_TYPE_SMALL, that is a 410 by 230 poster, a 153 shadow and a
        // 324 total height.
        if (mLayoutType == ITEM_TYPE_SMALL) {
            mImageW = ScreenAdapter.scaleDesignPx(410);// item宽度
            mImageH = ScreenAdapter.scaleDesignPx(230);
            mShadowH = ScreenAdapter.scaleDesignPx(153);
            mItemW = mImageW;
            mItemH = ScreenAdapter.scaleDesignPx(324);
            mTextTopMagin = ScreenAdapter.scaleDesignPx(198);
        } else if (mLayoutType == ITEM_TYPE_NOMAL) {
            mImageW = ScreenAdapter.scaleDesignPx(488);// item宽度
            mImageH = ScreenAdapter.scaleDesignPx(274);
            mShadowH = ScreenAdapter.scaleDesignPx(183);
            mItemW = mImageW;
            mItemH = ScreenAdapter.scaleDesignPx(368);
            mTextTopMagin = ScreenAdapter.scaleDesignPx(235);
        } else if (mLayoutType == ITEM_TYPE_BIG) {
            mImageW = ScreenAdapter.scaleDesignPx(756);// item宽度
            mImageH = ScreenAdapter.scaleDesignPx(424);
            mShadowH = ScreenAdapter.scaleDesignPx(283);
            mItemW = mImageW;
            mItemH = ScreenAdapter.scaleDesignPx(518);
            mTextTopMagin = ScreenAdapter.scaleDesignPx(392);
        }
    }

    @Override
    public void initView() {
        // init content layout
        mContentLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(mItemW, mItemH);
        addView(mContentLayout, contentParams);
        // init poster
        mPosterView = ImageLoaderManager.getImageLoader().getView(getContext());
        mPosterView.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.default_poster_rounded_corner
                : R.drawable.default_poster);
        FrameLayout.LayoutParams posterParams = new FrameLayout.LayoutParams(mImageW, mImageH);
        mContentLayout.addView(mPosterView, posterParams);

        mShadowView = new View(getContext());
        mShadowView.setBackground(ImageLoaderManager.isRoundCornerEnabled() ?
                getResources().getDrawable(R.drawable.shadow_big_rounded_corner) :
                getResources().getDrawable(R.drawable.shadow_big));
        FrameLayout.LayoutParams shadowParam = new FrameLayout.LayoutParams(mImageW, mShadowH);
        // Anchors the shadow to the poster's bottom edge: 230 - 153 = 77 design px from the top
        // for ITEM_TYPE_SMALL.
        shadowParam.topMargin = mImageH - mShadowH;
        mContentLayout.addView(mShadowView, shadowParam);

        mPlayInfoView = new SkyTextView(getContext());
        mPlayInfoView.setTextSize(ScreenAdapter.dpToPx(20));
        mPlayInfoView.setTextColor(Color.parseColor("#ccffffff"));
        FrameLayout.LayoutParams playInfoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playInfoParams.leftMargin = ScreenAdapter.scaleDesignPx(15);
        playInfoParams.topMargin = mTextTopMagin;
        mContentLayout.addView(mPlayInfoView, playInfoParams);

        mVideoDurationView = new SkyTextView(getContext());
        mVideoDurationView.setTextSize(ScreenAdapter.dpToPx(20));
        mVideoDurationView.setTextColor(Color.parseColor("#ccffffff"));
        FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right-aligned at the same height as the play count, so the two texts share one line.
        durationParams.gravity = Gravity.RIGHT;
        durationParams.rightMargin = ScreenAdapter.scaleDesignPx(15);
        durationParams.topMargin = mTextTopMagin;
        mContentLayout.addView(mVideoDurationView, durationParams);
        // init focusView
        mFocusView = new BaseFocusView(getContext());
        // Starts hidden with no fill; setItemFocus toggles only its visibility.
        mFocusView.setShadowVisible(false);
        // corner radius
        mFocusView.setRadius(ImageLoaderManager.isRoundCornerEnabled() ? ScreenAdapter.scaleDesignPx(8) : 0f);
        mFocusView.setVisibility(View.GONE);
        // The initial frame is the item plus 5 design px on every side; onUpdateData later
        // replaces only its height.
        mFocusP = new FrameLayout.LayoutParams(mItemW + ScreenAdapter.scaleDesignPx(10), mItemH + ScreenAdapter.scaleDesignPx(10));
        mFocusP.leftMargin = -ScreenAdapter.scaleDesignPx(5);
        mFocusP.topMargin = -ScreenAdapter.scaleDesignPx(5);
        mContentLayout.addView(mFocusView, mFocusP);
        // init titleView
        mTitleView = new TextView(getContext());
        mTitleView.setMaxLines(1);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setPadding(ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(12), ScreenAdapter.scaleDesignPx(4),
                ScreenAdapter.scaleDesignPx(12));
        mTitleView.setTextSize(ScreenAdapter.dpToPx(28));
        mTitleView.setTextColor(Color.parseColor("#cfffffff"));
        mTitleView.getPaint().setFakeBoldText(true);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(mItemW, LayoutParams.WRAP_CONTENT);
        // The title overlaps the poster's bottom edge by 8 design px.
        titleParams.topMargin = mImageH - ScreenAdapter.scaleDesignPx(8);
        mContentLayout.addView(mTitleView, titleParams);
    }

    @Override
    public void setItemFocus(boolean focus) {
        super.setItemFocus(focus);
        if (focus) {
            mTitleView.setMaxLines(2);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleView.setTextColor(Color.BLACK);
            mTitleView.setBackgroundResource(ItemStyles.getCornerTextRes());
            mPlayInfoView.setTextColor(Color.WHITE);
            mVideoDurationView.setTextColor(Color.WHITE);
            if (17 == Build.VERSION.SDK_INT) {
                UiCompat.getInstance().requestRefresh((Rect) null);
            }
        } else {
            mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleView.setTextColor(Color.parseColor("#cfffffff"));
            mTitleView.setBackgroundResource(0);
            mPlayInfoView.setTextColor(Color.parseColor("#ccffffff"));
            mVideoDurationView.setTextColor(Color.parseColor("#ccffffff"));
        }
        mFocusView.setVisibility(focus ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdateData(ItemData result, int errcode) {
        // mCurData is replaced even with null, but a null result skips every view update and
        // leaves the previous texts; errcode is not read here.
        this.mCurData = result;

        if (mCurData != null) {
            if (mTitleView != null && !TextUtils.isEmpty(mCurData.getTitle())) {
                mTitleView.setText(mCurData.getTitle());

                // The measuring width is the item width minus the title's 10 left and 4 right
                // padding, with the height capped at two lines. The frame then adds the 12 top and
                // 12 bottom padding plus 2; for example, at unit scale a 230 poster and a 40 px
                // title give 230 + 40 + 24 + 2 = 296.
                int titleHeight = ScreenAdapter.measureTextHeightLimited(mTitleView, mCurData.getTitle(),
                        mItemW - ScreenAdapter.scaleDesignPx(14), 2);
                mFocusP.height = mImageH + titleHeight + ScreenAdapter.scaleDesignPx(12) * 2 + ScreenAdapter.scaleDesignPx(2);
                mFocusView.setLayoutParams(mFocusP);
            }

            // The text starts as the count followed by 次播放 and stays that way when the release
            // time is empty.
            StringBuilder sb = new StringBuilder(ItemFormatter.getPlayNumText(mCurData)).append("次播放");
            mPlayInfoView.setText(sb);
            if (TextUtils.isEmpty(mCurData.getRelease_time())) {
                mPlayInfoView.setText(sb);
            } else if (isDataFormat(mCurData.getRelease_time())) {
                mPlayInfoView.setText(String.format(Locale.US, "%s次观看 · %s",ItemFormatter.getPlayNumText(mCurData), AuthorUtil.formatRelativeTime(mCurData.getRelease_time())));
            } else {
                mPlayInfoView.setText(String.format(Locale.US, "%s次观看 · %s",ItemFormatter.getPlayNumText(mCurData), mCurData.getRelease_time().replaceAll("发布", "")));
            }
            // An empty duration leaves whatever text the view already had.
            if (!TextUtils.isEmpty(mCurData.getDuration())) {
                mVideoDurationView.setText(mCurData.getDuration());
            }
        }
    }
}
