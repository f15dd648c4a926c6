/*
 * Builds one video card for search results: a cover image with a bottom shadow, a view-count line
 * and a duration drawn over the image's lower edge, a title strip below, and a focus frame. A
 * recycling adapter reuses the card: onUpdateData stores the new VideoInfo and fills in the text
 * at once, while refreshUI loads the cover only when its URL differs from the one last loaded,
 * tracked through mPreData. clearItem drops both data references so the next refresh always
 * reloads, and destroy evicts the current cover from the loader's memory cache. setItemFocus
 * switches colors and title line count, and sizes the frame only after the title has been laid
 * out.
 */
package com.obvevo.movie.subpage.search.view.result.video;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevo.movie.R;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;
import app.data.format.ItemFormatter;
import app.setting.server.ServerAddressManager;
import app.ui.ItemStyles;
import app.ui.ViewUtils;
import app.personal.util.AuthorUtil;

import com.obvevo.movie.baseview.BaseFocusView;
import com.obvevo.movie.subpage.search.bean.SearchResultBean;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.util.UiCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SearchVideoItem extends FrameLayout implements NewRecycleAdapterItem<SearchResultBean.VideoInfo> {

    public FrameLayout mContentLayout;
    public View mImageView;
    public View mShadowView;
    public TextView mTitleView;
    public SkyTextView mVideoDurationView;
    public SkyTextView mPlayCountView;

    /**
     * mCurData is the item last bound; mPreData is the item whose cover was last requested, so
     * comparing their image URLs lets refreshUI skip reloading an unchanged cover.
     */
    public SearchResultBean.VideoInfo mCurData;
    public SearchResultBean.VideoInfo mPreData;

    /**
     * All sizes are design pixels scaled by ScreenAdapter, so the card keeps its proportions
     * across screen densities.
     */
    public int mItemW;
    public int mItemH;
    public int mImageW;
    public int mImageH;
    public int mShadowH;
    public int mTextTopMagin;

    public BaseFocusView mFocusView;
    public FrameLayout.LayoutParams mFocusP;
    private boolean mItemFocused;

    public SearchVideoItem(Context context) {
        super(context);
        initValue();
        initView();
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void initValue() {
        mImageW = ScreenAdapter.scaleDesignPx(410);
        mImageH = ScreenAdapter.scaleDesignPx(230);
        mShadowH = ScreenAdapter.scaleDesignPx(153);
        // The card is exactly as wide as the cover; its 324 height leaves 94 design pixels under
        // the 230-high image for the title.
        mItemW = mImageW;
        mItemH = ScreenAdapter.scaleDesignPx(324);
        mTextTopMagin = ScreenAdapter.scaleDesignPx(198);
    }


    private void initView() {
        // Children of mContentLayout are added in drawing order, so later ones paint over earlier
        // ones: image, shadow, counts, focus frame, then the title last so it stays visible above
        // the frame.
        this.addView(mContentLayout = new FrameLayout(getContext()),
                new FrameLayout.LayoutParams(mItemW, mItemH));

        mImageView = ImageLoaderManager.getImageLoader().getView(getContext());
        mImageView.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.b_3a_round
                : R.drawable.b_3a);
        mContentLayout.addView(mImageView,
                new FrameLayout.LayoutParams(mImageW, mImageH));

        mShadowView = new View(getContext());
        mShadowView.setBackground(ImageLoaderManager.isRoundCornerEnabled() ? getResources().getDrawable(R.drawable.bottom_to_top_bg_round)
                : getResources().getDrawable(R.drawable.bottom_to_top_bg));
        LayoutParams p = new LayoutParams(mImageW, mShadowH);
        // Pushes the shadow down by 230 - 153 = 77 design pixels, so its bottom lines up with the
        // image's bottom edge.
        p.topMargin = mImageH - mShadowH;
        mContentLayout.addView(mShadowView, p);

        mPlayCountView = new SkyTextView(getContext());
        mPlayCountView.setTextSize(ScreenAdapter.dpToPx(20));
        mPlayCountView.setTextColor(0xccffffff);
        LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p1.leftMargin = ScreenAdapter.scaleDesignPx(15);
        // 198 of the image's 230 design pixels down, so the view count and duration sit on the
        // shadow rather than on bare artwork.
        p1.topMargin = mTextTopMagin;
        mContentLayout.addView(mPlayCountView, p1);

        mVideoDurationView = new SkyTextView(getContext());
        mVideoDurationView.setTextSize(ScreenAdapter.dpToPx(20));
        mVideoDurationView.setTextColor(0xccffffff);
        LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right gravity with a right margin mirrors the play count's left margin, placing the
        // duration in the opposite corner.
        p2.gravity = Gravity.RIGHT;
        p2.rightMargin = ScreenAdapter.scaleDesignPx(15);
        p2.topMargin = mTextTopMagin;
        mContentLayout.addView(mVideoDurationView, p2);

        mFocusView = new BaseFocusView(getContext());
        mFocusView.setShadowVisible(false);
        mFocusView.setRadius(ImageLoaderManager.isRoundCornerEnabled() ? ScreenAdapter.scaleDesignPx(8) : 0);
        mFocusView.setVisibility(GONE);
        // The frame is 10 design pixels larger than the card in each direction and shifted by -5,
        // so it sticks out 5 pixels on every side.
        mFocusP = new FrameLayout.LayoutParams(mItemW + ScreenAdapter.scaleDesignPx(10),
                mItemH + ScreenAdapter.scaleDesignPx(10));
        mFocusP.leftMargin = -ScreenAdapter.scaleDesignPx(5);
        mFocusP.topMargin = -ScreenAdapter.scaleDesignPx(5);
        mContentLayout.addView(mFocusView, mFocusP);

        mTitleView = new TextView(getContext());
        mTitleView.setMaxLines(1);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setPadding(ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(12),
                ScreenAdapter.scaleDesignPx(4), ScreenAdapter.scaleDesignPx(12));
        mTitleView.setTextSize(ScreenAdapter.dpToPx(28));
        mTitleView.setTextColor(0xcfffffff);
        mTitleView.getPaint().setFakeBoldText(true);
        LayoutParams p3 = new LayoutParams(mItemW, LayoutParams.WRAP_CONTENT);
        // Starting 8 design pixels above the image bottom lets the title overlap the cover
        // slightly.
        p3.topMargin = mImageH - ScreenAdapter.scaleDesignPx(8);
        mContentLayout.addView(mTitleView, p3);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onUpdateData(SearchResultBean.VideoInfo data, int position) {
        // The reference is stored before the null check, so a null item still replaces the
        // previous one and later refreshUI and destroy calls do nothing.
        this.mCurData = data;
        if (mCurData == null) {
            return;
        }

        if (mTitleView != null) {
            mTitleView.setText(TextUtils.isEmpty(mCurData.title) ? "" : mCurData.title);
        }

        // Used only in the first branch; the other two branches format the count again into their
        // own strings.
        StringBuilder formattedPlayCount = new StringBuilder(ItemFormatter.formatCount(mCurData.play_count));

        // With no release time only the count and the view suffix are shown; a parseable timestamp
        // is turned into relative text; any other text is appended after the literal publish
        // marker has been removed from it.
        if (TextUtils.isEmpty(mCurData.release_time)) {
            formattedPlayCount.append("次观看");
            mPlayCountView.setText(formattedPlayCount);
        } else if (isDataFormat(mCurData.release_time)) {
            String relative = AuthorUtil.formatRelativeTime(mCurData.release_time);
            String countStr = ItemFormatter.formatCount(mCurData.play_count);
            mPlayCountView.setText(String.format(Locale.US, "%s次观看 · %s", countStr, relative));
        } else {
            String countStr = ItemFormatter.formatCount(mCurData.play_count);
            mPlayCountView.setText(String.format(Locale.US, "%s次观看 · %s", countStr, mCurData.release_time.replaceAll("发布", "")));
        }

        int duration = mCurData.duration;
        // A zero duration skips this update, leaving the view's current text as it is.
        if (duration != 0) {
            mVideoDurationView.setText(ViewUtils.formatTime(duration, false));
        }
    }

    public SearchResultBean.VideoInfo getCurData() {
        return mCurData;
    }

    /**
     * Returns true when the string begins with a "yyyy-MM-dd HH:mm:ss" timestamp;
     * DateFormat.parse(String) does not require the whole string to be used, so trailing text
     * after a valid timestamp still passes.
     */
    public boolean isDataFormat(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            format.parse(str);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    @Override
    public void clearItem() {
        // Clearing mPreData as well means the next refreshUI sees no previous cover and loads the
        // image again.
        mCurData = null;
        mPreData = null;
        ImageLoaderManager.getImageLoader().with(getContext())
                .load(Uri.parse(""))
                .resize(mImageW, mImageH)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .into(mImageView);
    }

    @Override
    public void destroy() {
        // The view is reset before the null check, so it happens even when no item is bound.
        ImageLoaderManager.getImageLoader().reset(mImageView);
        if (mCurData == null) {
            return;
        }
        // The URL is rebuilt exactly as refreshUI builds it, host rewrite included, so the evicted
        // cache entry matches the one that was loaded.
        String imgUrl = SearchResultBean.getImage(mCurData.images, "", "");
        if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            imgUrl = ServerAddressManager.getInstance().replaceImgHost(imgUrl, ServerAddressManager.getInstance().getImageServerUrl());
        }
        ImageLoaderManager.getImageLoader().clearCacheFromMemory(imgUrl);
    }

    @Override
    public void refreshUI() {
        if (mCurData == null) {
            return;
        }

        // Reloads when nothing has been loaded yet or the cover URL changed; rebinding an item
        // with the same URL keeps the current image.
        if (mPreData == null || !TextUtils.equals(
                SearchResultBean.getImage(mCurData.images, "", ""),
                SearchResultBean.getImage(mPreData.images, "", ""))) {
            String imgUrl = SearchResultBean.getImage(mCurData.images, "", "");

            if (TextUtils.isEmpty(imgUrl)) {
                // Returns without updating mPreData, so a later item with a real URL is still
                // treated as changed.
                return;
            }

            // 有配置地址时转换图片链接
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                imgUrl = ServerAddressManager.getInstance().replaceImgHost(imgUrl, ServerAddressManager.getInstance().getImageServerUrl());
            }

            // With rounded corners each corner is cut by 8 design pixels, matching the radius
            // given to the focus frame in initView.
            if (ImageLoaderManager.isRoundCornerEnabled()) {
                ImageLoaderManager.getImageLoader().with(getContext())
                        .load(Uri.parse(imgUrl))
                        .resize(mImageW, mImageH)
                        .setLeftTopCorner(ScreenAdapter.scaleDesignPx(8))
                        .setLeftBottomCorner(ScreenAdapter.scaleDesignPx(8))
                        .setRightTopCorner(ScreenAdapter.scaleDesignPx(8))
                        .setRightBottomCorner(ScreenAdapter.scaleDesignPx(8))
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(mImageView);
            } else
                ImageLoaderManager.getImageLoader().with(getContext())
                        .load(Uri.parse(imgUrl))
                        .resize(mImageW, mImageH)
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(mImageView);
            // Set only after a load has been requested, so a skipped or empty URL never counts as
            // loaded.
            mPreData = mCurData;
        }
    }

    public void setItemFocus(boolean focused) {
        mItemFocused = focused;
        // A focused title may wrap to two lines, which changes its height and therefore the frame
        // height computed below.
        mTitleView.setMaxLines(focused ? 2 : 1);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextColor(focused ? 0xFF000000 : 0xcfffffff);
        mTitleView.setBackgroundResource(focused ? ItemStyles.getCornerTextRes() : 0);
        mPlayCountView.setTextColor(focused ? 0xffffffff : 0xccffffff);
        mVideoDurationView.setTextColor(focused ? 0xffffffff : 0xccffffff);

        if (focused) {
            // Posting defers the work until after the pending layout, so getHeight reflects the
            // new line count rather than the old one.
            this.mTitleView.post(new Runnable() {
                @Override
                public void run() {
                    // Focus may have been lost before this runs; without the check the frame would
                    // be shown on an unfocused card.
                    if (!mItemFocused) {
                        return;
                    }
                    // The frame covers the image plus the laid-out title plus 2 design pixels; for
                    // example a 230 image and a 60 title give 292.
                    mFocusP.height = mImageH + mTitleView.getHeight() + ScreenAdapter.scaleDesignPx(2);
                    mFocusView.setLayoutParams(mFocusP);
                    mFocusView.setVisibility(VISIBLE);
                    mFocusView.setFocus(true);
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
                        UiCompat.getInstance().requestRefresh((Rect) null);
                }
            });
        } else {
            // Hiding happens at once with no post, since no measured size is needed to remove the
            // frame.
            mFocusView.setFocus(false);
            mFocusView.setVisibility(GONE);
        }

        ScreenAdapter.setFocusedState(this, focused);
    }
}
