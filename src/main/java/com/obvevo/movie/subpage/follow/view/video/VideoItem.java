/*
 * Builds one focusable video card of 866x230 design px. On the left is a 410 px poster with a
 * bottom shadow and play-count and duration labels over it; on the right is a title and
 * release-time column above the author's avatar and name. onUpdateData writes only the text from
 * an ItemData. refreshUI then loads the author thumbnail and the first image as the poster, each
 * only when its URL differs from mPreData. Before loading, the poster URL has its host swapped for
 * the configured image server, and destroy repeats the same swap so the memory cache is cleared
 * under the URL that was loaded. clearItem resets the text, both image views and mPreData, so the
 * next refresh loads both images again.
 */
package com.obvevo.movie.subpage.follow.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.cheese.base.CheeseLog;
import app.data.format.ItemFormatter;
import app.image.circle.CircleImageLoader;
import app.image.circle.RecyclingCircleLoader;
import app.imageloader.ImageLoaderManager;
import app.setting.server.ServerAddressManager;
import app.ui.ItemStyles;
import home.helper.MainThreadRunner;

import com.obvevo.movie.R;
import com.obvevo.movie.data.ItemData;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.util.imageloader.FinalCallback;

/**
 * 视频列表项
 */
public class VideoItem extends FrameLayout implements NewRecycleAdapterItem<ItemData> {
    public static final String TAG = "VideoItem";
    public FrameLayout mContentLayout;
    public View mFocusView;
    public View posterView;
    // 头像
    public View avatarView;
    public CircleImageLoader avatarHelper;
    public TextView playNumView;
    public TextView videoLengthView;
    public TextView titleView, mReleaseTimeView;
    public TextView nameView;
    public TextView newPubView;
    /**
     * Evaluated once at class load; decides between RecyclingCircleLoader and CircleImageLoader
     * for every item.
     */
    public static final boolean isHighPerformance = initIsHisiPlatform();

    public VideoItem(Context context) {
        super(context);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Clipping is off here and in mContentLayout so the enlarged focus frame can draw outside
        // both bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        initView();
    }

    /**
     * True when the property value, upper-cased, contains H; a null value yields false.
     */
    public static boolean initIsHisiPlatform() {
        String deviceModel = SystemProperties.get("ro.build.skymodel");
        boolean isHisi = false;
        if (deviceModel != null && deviceModel.toUpperCase().contains("H")) {
            isHisi = true;
        }
        return isHisi;
    }

    private void initView() {
        mContentLayout = new FrameLayout(getContext());
        mContentLayout.setClipChildren(false);
        mContentLayout.setClipToPadding(false);

        addView(mContentLayout, new LayoutParams(ScreenAdapter.scaleDesignPx(866), ScreenAdapter.scaleDesignPx(230)));
        mContentLayout.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.shape_listitem_bg : R.drawable.shape_listitem_bg_no_rc);

        mFocusView = new View(getContext());
        mFocusView.setBackgroundResource(ItemStyles.getCornerIconRes());
        // Hidden until setFocus(true); its background comes from ItemStyles.getCornerIconRes().
        mFocusView.setVisibility(View.GONE);
        // 获取焦点的放大边框View
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(866) + ScreenAdapter.scaleDesignPx(16),
                ScreenAdapter.scaleDesignPx(230) + ScreenAdapter.scaleDesignPx(16));
        // At 16 px larger than the content and shifted back 8 px, the frame overhangs 8 px on each
        // side: 882 px wide, spanning -8 to 874.
        fParams.leftMargin = -ScreenAdapter.scaleDesignPx(8);
        fParams.topMargin = -ScreenAdapter.scaleDesignPx(8);
        mContentLayout.addView(mFocusView, fParams);

        mContentLayout.setBackgroundResource(!ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.shape_listitem_bg_no_rc : R.drawable.shape_listitem_bg);

        posterView = ImageLoaderManager.getImageLoader().getView(getContext());
        // The poster fills the left 410 of the 866 px width; the text column on the right starts
        // at 430, leaving a 20 px gap.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230));
        posterView.setLayoutParams(imageParams);
        mContentLayout.addView(posterView);

        View bottomShadowView;
        bottomShadowView = new View(getContext());
        bottomShadowView.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.img_bottom_bg : R.drawable.img_bottom_bg_no_rc);
        FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(153));
        // Aligned to the poster's bottom 153 px. It is added after the poster and before the
        // play-count and duration labels, so FrameLayout draws it above the image and below that
        // text.
        shadowParams.gravity = Gravity.BOTTOM;
        mContentLayout.addView(bottomShadowView, shadowParams);
        // 头像
        avatarView = ImageLoaderManager.getImageLoader().getView(getContext());
        avatarHelper = isHighPerformance ? new RecyclingCircleLoader(avatarView) : new CircleImageLoader(avatarView);
        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(44), ScreenAdapter.scaleDesignPx(44));
        // The 44 px avatar spans 430 to 474 across and 166 to 210 down; the name starts at 484, 10
        // px to its right, and 4 px lower at 170.
        avatarParams.leftMargin = ScreenAdapter.scaleDesignPx(430);
        avatarParams.topMargin = ScreenAdapter.scaleDesignPx(166);
        avatarView.setLayoutParams(avatarParams);
        mContentLayout.addView(avatarView);
        // Gives the loader the same 44x44 size the layout uses.
        avatarHelper.setSize(avatarParams.width, avatarParams.height);

        nameView = new TextView(getContext());
        nameView.setTextSize(ScreenAdapter.dpToPx(24));
        nameView.setTextColor(Color.parseColor("#ccffffff"));
        nameView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = ScreenAdapter.scaleDesignPx(484);
        nameParams.topMargin = ScreenAdapter.scaleDesignPx(170);
        nameView.setLayoutParams(nameParams);
        mContentLayout.addView(nameView);

        playNumView = new TextView(getContext());
        playNumView.setTextSize(ScreenAdapter.dpToPx(20));
        playNumView.setTextColor(Color.parseColor("#99ffffff"));
        FrameLayout.LayoutParams playNumParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The play count sits at the poster's bottom-left, and the duration at left 345 on the
        // same row; both lie over the shadow.
        playNumParams.leftMargin = ScreenAdapter.scaleDesignPx(15);
        playNumParams.topMargin = ScreenAdapter.scaleDesignPx(195);
        playNumView.setLayoutParams(playNumParams);
        mContentLayout.addView(playNumView);

        videoLengthView = new TextView(getContext());
        videoLengthView.setTextSize(ScreenAdapter.dpToPx(20));
        videoLengthView.setTextColor(Color.parseColor("#99ffffff"));
        FrameLayout.LayoutParams videoLengthParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        videoLengthParams.leftMargin = ScreenAdapter.scaleDesignPx(345);
        videoLengthParams.topMargin = ScreenAdapter.scaleDesignPx(195);
        videoLengthView.setLayoutParams(videoLengthParams);
        mContentLayout.addView(videoLengthView);
        // 标题与发布时间
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenAdapter.scaleDesignPx(430);
        layoutParams.topMargin = ScreenAdapter.scaleDesignPx(20);
        mContentLayout.addView(layout, layoutParams);

        titleView = new TextView(getContext());
        titleView.setTextSize(ScreenAdapter.dpToPx(28));
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.getPaint().setFakeBoldText(true);
        // The fixed 410 px width keeps the title between 430 and 840, inside the 866 px card.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(410), LinearLayout.LayoutParams.WRAP_CONTENT);
        // This later call replaces the colour set above, so the title starts at the same
        // translucent white that setFocus(false) restores.
        titleView.setTextColor(Color.parseColor("#ccffffff"));
        titleView.setLayoutParams(titleParams);
        layout.addView(titleView);
        mReleaseTimeView = new TextView(getContext());
        mReleaseTimeView.setTextSize(ScreenAdapter.dpToPx(20));
        mReleaseTimeView.setTextColor(Color.parseColor("#63ffffff"));
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mReleaseTimeView.setLayoutParams(infoParams);
        layout.addView(mReleaseTimeView);
    }
    @Override
    public void clearItem() {
        // Unlike AuthorItem, mPreData is cleared too, so after rebinding refreshUI always requests
        // both the avatar and the poster again.
        mPreData = null;
        mCurData = null;
        nameView.setText("");
        titleView.setText("");
        playNumView.setText("");
        videoLengthView.setText("");
        mReleaseTimeView.setText("");
        // Both image views are reset through the shared image loader before new data is bound.
        ImageLoaderManager.getImageLoader().reset(avatarView);
        ImageLoaderManager.getImageLoader().reset(posterView);
    }

    @Override
    public void destroy() {
        // Frees the avatar loader, then evicts the poster from the loader's memory cache, then
        // resets the poster view.
        avatarHelper.reset();
        // Runs only when there is a first image with a non-empty URL; the host replacement below
        // matches refreshUI, so the evicted cache key is the URL that was loaded.
        if (mCurData != null && mCurData.getImages() != null && mCurData.getImages().size() > 0 && !TextUtils.isEmpty(mCurData.getImages().get(0).url)) {
            String posterUrl = mCurData.getImages().get(0).url;
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                posterUrl = ServerAddressManager.getInstance().replaceImgHost(posterUrl, ServerAddressManager.getInstance().getImageServerUrl());
            }
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(posterUrl);
        }
        if (posterView != null) {
            ImageLoaderManager.getImageLoader().reset(posterView);
        }
    }

    /**
     * mCurData is the bound item; mPreData is the item whose images refreshUI last requested,
     * compared by avatar URL and first-image URL.
     */
    public ItemData mCurData;
    public ItemData mPreData;

    @Override
    public void onUpdateData(ItemData data, int realPosition) {
        // Empty name, title, duration or release time leave the old text in place; clearItem
        // blanks all four beforehand.
        mCurData = data;
        if (mCurData != null) {
            // 标题
            if (!TextUtils.isEmpty(data.getAuth_name())) {
                nameView.setText(mCurData.getAuth_name());
            }
            if (!TextUtils.isEmpty(data.getTitle())) {
                titleView.setText(mCurData.getTitle());
            }
            // The play-count line is always rewritten: whatever text X getPlayNumText returns
            // becomes "X次播放". Empty name, title, duration or release time leave the old text, as
            // noted above.
            String playNumText = ItemFormatter.getPlayNumText(data);
            StringBuilder sb = new StringBuilder(playNumText);
            sb.append("次播放");
            playNumView.setText(sb);
            if (!TextUtils.isEmpty(mCurData.getDuration())) {
                videoLengthView.setText(mCurData.getDuration());
            }
            if (!TextUtils.isEmpty(mCurData.getRelease_time())) {
                mReleaseTimeView.setText(mCurData.getRelease_time());
            }
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void refreshUI() {
        if (mCurData != null) {
            try {
                // TextUtils.equals treats two null thumbnails as equal, so null to null issues no
                // avatar load.
                if (mPreData == null || !TextUtils.equals(mPreData.getAuth_thumb(), mCurData.getAuth_thumb())) {
                    String url = mCurData.getAuth_thumb();
                    avatarHelper.load(url, finalCallback);
                }
                // Reads getImages().get(0) on both items. A null or empty image list throws, and
                // the catch below logs it. mPreData then stays unchanged, so both loads are
                // retried on the next refresh, including an avatar load already issued above.
                if (mPreData == null || !TextUtils.equals(mPreData.getImages().get(0).url, mCurData.getImages().get(0).url)) {
                    String posterUrl = mCurData.getImages().get(0).url;
                    // 替换图片服务器地址
                    if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                        posterUrl = ServerAddressManager.getInstance().replaceImgHost(posterUrl, ServerAddressManager.getInstance().getImageServerUrl());
                    }

                    // With round corners on, only the left corners get the 8 px radius, on the
                    // card edge the poster sits against; both branches resize to 410x230 and
                    // centre-crop.
                    if (ImageLoaderManager.isRoundCornerEnabled()) {
                        ImageLoaderManager.getImageLoader()
                                .with(getContext())
                                .load(posterUrl)
                                .resize(ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230))
                                .setLeftTopCorner(ScreenAdapter.scaleDesignPx(8))
                                .setLeftBottomCorner(ScreenAdapter.scaleDesignPx(8))
                                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                                .into(posterView);
                    }else {
                        ImageLoaderManager.getImageLoader()
                                .with(getContext())
                                .load(posterUrl)
                                .resize(ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230))
                                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                                .into(posterView);
                    }
                }
                // Reached only when both image checks ran without an exception.
                mPreData = mCurData;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called whether or not the loads above threw.
            checkNewPub();
        }
    }

    private void checkNewPub() {
    }

    public void setFocus(boolean hasFocus) {
        ScreenAdapter.setViewFocus(this, hasFocus);
        // Shows the overhanging frame and brightens the name and title from cc alpha to opaque
        // white; play count, duration and release time keep their colours.
        mFocusView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        nameView.setTextColor(Color.parseColor(hasFocus ? "#ffffff" : "#ccffffff"));
        titleView.setTextColor(Color.parseColor(hasFocus ? "#ffffff" : "#ccffffff"));
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Used only for the avatar load; the poster load in refreshUI passes no callback. On failure,
     * the circle placeholder background is set on avatarView through MainThreadRunner.runOnMain.
     * initView never gives the avatar that background, so it appears only after a failed load.
     */
    public FinalCallback finalCallback = new FinalCallback() {
        @Override
        public void onFailed(String url, final Throwable exception) {
            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    CheeseLog.debug(TAG, "load picture failed " + exception.toString());
                    avatarView.setBackgroundResource(R.drawable.bg_circle_fill_avatar_bg);
                }
            });
        }

        @Override
        public void onFinal(String url, int width, int height) {
            // Success only logs and leaves avatarView's background as it is.
            CheeseLog.debug(TAG, "load picture success");
        }
    };
}
