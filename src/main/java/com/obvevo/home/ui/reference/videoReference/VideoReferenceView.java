/*
 * Builds a focusable home-screen tile for one video item: a poster plus, depending on layout mode,
 * a title, play count, duration, publish time, author avatar and name, and a "new content" badge.
 * setContainer binds a Container, picks a layout mode in flag from the container width and data,
 * sizes the tile, then calls mSetLayout to add or reposition child views for that mode. Poster
 * loading is driven by isResume, lastResume and isNewdata: resumePostImage releases the image when
 * paused and schedules a delayed reload on resume, while refrehsUI reloads only for new or
 * force-changed data. Focus and click handlers recolor or swap views, clear the badge and report
 * clicks, and the badge check hashes data on an IO thread before touching views on the main
 * thread.
 */
package com.obvevo.home.ui.reference.videoReference;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.image.circle.CircleImageLoader;
import app.image.circle.RecyclingCircleLoader;
import app.home.videoreference.VideoReferencePresenter;
import app.imageloader.ImageLoaderManager;
import app.MemoryInfo;
import app.ScreenAdapter;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import home.helper.BackgroundRunner;
import home.helper.MainThreadRunner;

import com.obvevo.home.R;
import com.rentator.model.Container;
import com.rentator.view.Reference.BaseReferenceLayout;
import com.rentator.view.block.poster.BlockPosterHelper;
import com.rentator.view.block.poster.HighPerformanceBlockPosterHelper;
import util.digest.Md5Utils;
import com.obbetia.util.imageloader.FinalCallback;

/**
 * 视频引用控件
 */

public class VideoReferenceView extends BaseReferenceLayout {

    /**
     * Constructor argument; compared with "videoBririRel" to decide whether the publish time is
     * shown and whether clicks are reported.
     */
    public String type;
    public static final String TAG = "VideoReference";
    /**
     * Evaluated once when the class loads; mSetLayout uses it to choose RecyclingCircleLoader or
     * CircleImageLoader for the avatar.
     */
    public static boolean isHisiPlatform = initIsHisiPlatform();
    /**
     * Shared by every instance; each instance posts and removes only its own delayResumePoster
     * object, so removeCallbacks cannot cancel another tile's reload.
     */
    public static Handler mMainThread = new Handler(Looper.getMainLooper());
    public BlockPosterHelper posterHelper;
    public ImageView shadowImage;
    public TextView nameView;
    public TextView timeView;
    public TextView titleView;
    public TextView playNumView;
    public TextView videoLengthView;
    public TextView newPubView;
    public View posterView;
    public CircleImageLoader avatarHelper;
    public String avatarPoster = "";
    /**
     * Keeps the previous URL when the lookup in setContainer throws, so a bad bind can reuse the
     * last poster address.
     */
    public String mPosterUrl = "";
    /**
     * Layout mode: 0 for containers wider than 850 design px, 1 otherwise, 4 when data.more_type,
     * and 3 for container id "mycenter_more". mSetLayout, setFocus, getBottomTitleHeight and
     * loadPostOneImageView all branch on it.
     */
    public int flag = 0;
    public TextView focusTitleView;
    /**
     * -5 marks "not measured"; getBottomTitleHeight caches any value above -1, including 0, and
     * setContainer resets it on each bind.
     */
    public int bottomHeight = -5;
    public View avatarView;
    public VideoReferenceData data;
    /**
     * Written from the IO thread in checkNewPub with the hash of the bound data's toString().
     */
    public String md5;
    /**
     * Read once at class load; picks the poster helper subclass in newPosterHelper.
     */
    public static final boolean isHighPerformance = MemoryInfo.isHighMemory();
    /**
     * Set when the poster must be (re)loaded by the next refrehsUI; cleared once refrehsUI loads
     * it.
     */
    public boolean isNewdata = false;
    /**
     * Current requested visibility state; loadPostOneImageView reads it when a load finishes, not
     * when it starts.
     */
    public boolean isResume = true;
    /**
     * State recorded after the last resumePostImage or refrehsUI, used to detect paused-to-resumed
     * and resumed-to-paused transitions.
     */
    public boolean lastResume = false;
    /**
     * Mode 1 only: container height minus 35 design px, shared by the play-count and duration
     * views so both sit on the same row.
     */
    public int mDefalutPlayTopMagin = 0;
    /**
     * True after the loader reports a finished image; false after a failure or after a pause
     * releases the poster.
     */
    public boolean onPosterLoaded = false;
    public Container mContainer;

    public VideoReferenceView(Context context, String s) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Clipping is off so children placed at or below the bottom edge, such as the title rows
        // that start a few px above it, are not cut by this layout.
        setClipChildren(false);
        setClipToPadding(false);
        type = s;

        // Must run before setContainer, which dereferences posterHelper, posterView, titleView and
        // the other views created here.
        initView();
    }
    /**
     * Posted 120 ms after a paused-to-resumed transition and removed on pause, so a quick pause
     * after resume never starts a load.
     */
    public Runnable delayResumePoster = new Runnable() {
        @Override
        public void run() {
            loadPostOneImageView();
        }
    };

    /**
     * Loads only when isNewdata is set. Coming from a paused state it always loads; when already
     * resumed it loads only if the container was force-changed. Each load marks the tile resumed
     * and clears forceChanged and isNewdata. For example, after a pause set isNewdata, lastResume
     * is false, so the next call loads. Requires a prior setContainer because mContainer is
     * dereferenced.
     */
    @Override
    public void refrehsUI(){
        if (!isNewdata){
            return;
        }
        if (!lastResume){
            isResume = true;
            lastResume = true;
            loadPostOneImageView();
            mContainer.forceChanged = false;
            isNewdata = false;
        }else {
            if (mContainer.forceChanged){
                isResume = true;
                lastResume = true;
                loadPostOneImageView();
                mContainer.forceChanged = false;
                isNewdata = false;
            }
        }
    }

    /**
     * 主动控制view的内容重载情况
     */
    public void resumePostImage(boolean isResume) {
        // Stored first so an in-flight load's onFinal sees the new state.
        this.isResume = isResume;
        if (!isResume) {
            // Pausing cancels a pending delayed reload before hiding the poster.
            mMainThread.removeCallbacks(delayResumePoster);
            if (posterHelper != null) {
                posterHelper.onHide();
            }
        }

        if (posterView != null) {
            if (isResume) {
                // Only a paused-to-resumed transition schedules a reload; resuming twice in a row
                // does nothing.
                if (!lastResume){
                    mMainThread.postDelayed(delayResumePoster, 120);
                }
            } else {
                // Only a resumed-to-paused transition releases the image and sets isNewdata, so
                // the poster is reloaded when the tile comes back.
                if (lastResume){
                    onPosterLoaded = false;
                    clearImg();
                    isNewdata = true;
                }
            }
        }
        // Records the state for the next transition check, whether or not posterView exists.
        lastResume = this.isResume;
    }
    public void loadPostOneImageView() {
        // Wide mode (flag 0) gets square corners; every other mode gets an 8 design px corner
        // radius.
        int radius = flag == 0 ? 0 : ScreenAdapter.scaleDesignPx(8);
        posterHelper.loadWithRadius(new FinalCallback() {
            @Override
            public void onFinal(String url, int width, int height) {
                onPosterLoaded = true;
                // A zero width or height is treated as no image, so the helper is released instead
                // of shown.
                if (width == 0 || height == 0) {
                    posterHelper.release();
                } else {
                    // If the tile was paused while loading, the image is dropped and isNewdata set
                    // so refrehsUI loads it again later.
                    if (isResume) {
                        posterHelper.onShow();
                    } else {
                        posterHelper.release();
                        isNewdata = true;
                    }
                }
            }

            @Override
            public void onFailed(String url, Throwable err) {
                onPosterLoaded = false;
                posterHelper.release();
            }
        }, radius);
    }


    /**
     * High-memory devices get HighPerformanceBlockPosterHelper; others get the base
     * BlockPosterHelper.
     */
    public BlockPosterHelper newPosterHelper() {
        if (isHighPerformance) {
            return new HighPerformanceBlockPosterHelper(getContext());
        } else {
            return new BlockPosterHelper(getContext());
        }
    }


    /**
     * True only when the property is non-null and its upper-cased value contains "H".
     */
    public static boolean initIsHisiPlatform() {
        String platform = SystemProperties.get("ro.build.skymodel");
        return null != platform && platform.toUpperCase().contains("H");
    }

    /**
     * Creates the poster helper at 410 x 230 design px plus the shadow, title, play-count and
     * duration views; none is added here, mSetLayout adds them per mode.
     */
    private void initView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230));
        posterHelper = newPosterHelper();
        posterHelper.setLayoutParams(params);

        posterView = posterHelper.getView();
        // The placeholder background follows the image loader's round-corner setting.
        posterView.setBackground(getResources().getDrawable(ImageLoaderManager.isRoundCornerEnabled()? R.drawable.zx_hp_roundcorner_pic : R.drawable.zx_hp_pic));
        posterView.setLayoutParams(params);

        shadowImage = new ImageView(getContext());

        titleView = new TextView(getContext());
        titleView.setTextSize(ScreenAdapter.dpToPx(28));
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView.getPaint().setFakeBoldText(true);

        playNumView = new TextView(getContext());
        playNumView.setTextSize(ScreenAdapter.dpToPx(20));
        playNumView.setTextColor(Color.parseColor("#ccffffff"));

        videoLengthView = new TextView(getContext());
        videoLengthView.setTextSize(ScreenAdapter.dpToPx(20));
        videoLengthView.setTextColor(Color.parseColor("#ccffffff"));
    }


    public void setContainer(final Container c) {
        // Data counts as new on the first bind, when the container id changes, or when
        // forceChanged is set. Otherwise isNewdata is cleared unless the tile is paused, was
        // paused, and already has a pending reload, which is kept.
        if (null == mContainer || !mContainer.id.equals(c.id) || c.forceChanged) {
            isNewdata = true;
        } else {
            if (isResume || lastResume || !isNewdata) {
                isNewdata = false;
            }
        }
        // Forces getBottomTitleHeight to measure again for this bind's title and width.
        bottomHeight = -5;
        // The content object must be VideoReferenceData, or the cast throws ClassCastException.
        data = (VideoReferenceData) c.contentObject;
        CheeseLog.debug(TAG, "data " + data.toString());
        // Example: a container wider than 850 design px gives flag 0; a 410-wide one gives 1.
        // more_type then overrides either with 4.
        flag = c.width > ScreenAdapter.scaleDesignPx(850) ? 0 : 1; 
        if (data.more_type) {
            flag = 4;
        }
        // Assigned before the height below is computed, because getBottomTitleHeight reads
        // mContainer.width.
        mContainer = c;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                c.width, c.height + getBottomTitleHeight());
        params.leftMargin = c.x;
        params.topMargin = c.y;
        if (flag == 1) {
            params.height += ScreenAdapter.scaleDesignPx(40) + ScreenAdapter.scaleDesignPx(20);
        }
        setLayoutParams(params);

        
        try {
            // Any break in this chain, such as a null field or empty list, is caught and leaves
            // mPosterUrl unchanged.
            mPosterUrl = data.block_content_info.imgs.poster.images.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // More-type tiles never get a poster URL.
        if (flag != 4) {
            posterHelper.setImageUrl(mPosterUrl);
        }

        if (data.block_content_info != null && !TextUtils.isEmpty(data.block_content_info.title)) {
            titleView.setText(data.block_content_info.title);
        }

        // This id check runs after the more_type check, so it overrides flag 4 with 3 before
        // mSetLayout runs.
        if (TextUtils.equals(c.id, "mycenter_more")) {
            posterView.setBackground(null);
            mFocusBgView.setSolidVisible(false);
            flag = 3;
        }
        mSetLayout(c);

        // More-type tiles show a fixed title and hide play count and duration; this runs after
        // mSetLayout so it wins over values set there.
        if (flag == 4){
            posterView.setBackground(null);
            mFocusBgView.setSolidVisible(false);
            titleView.setText("查看更多");
            if (playNumView != null){
                playNumView.setVisibility(GONE);
            }
            if (videoLengthView != null){
                videoLengthView.setVisibility(GONE);
            }
        }
    }

    /**
     * Adds or repositions children for the current flag. Views are added only when getParent() is
     * null, so repeated binds reuse them, while the time, avatar, name and badge views are rebuilt
     * in mode 0. Modes 3 and 4 show a centered title; every other value uses the mode 1 layout.
     */
    public void mSetLayout(Container c) {
        CheeseLog.debug(TAG, "setContainer");
        if (flag == 0) {

            setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.zx_hp_roundcorner_pic : R.drawable.zx_hp_pic);
            // Mode 0 places the poster at its 410 x 230 initView size on the left and text at left
            // margin 430 to its right.
            if (posterView != null && posterView.getParent() == null) {
                addView(posterView);
            }

            // The shadow is added once and anchored to the bottom at 410 x 153 design px.
            if (shadowImage.getParent() == null) {
                shadowImage.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled()? R.drawable.home_reference_my_concern_shadow_rd : R.drawable.home_reference_my_concern_shadow);
                FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(
                        ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(153));
                shadowParams.gravity = Gravity.BOTTOM;
                addView(shadowImage, shadowParams);
            }

            // Play count sits at 15, 195 design px, over the lower part of the poster.
            if (data != null && !TextUtils.isEmpty(data.playNum)) {
                if (playNumView != null){
                    playNumView.setText(data.playNum);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.leftMargin = ScreenAdapter.scaleDesignPx(15);
                    params.topMargin = ScreenAdapter.scaleDesignPx(195);
                    playNumView.setLayoutParams(params);
                    if (playNumView.getParent() == null) {
                        addView(playNumView);
                    }
                }
            }

            if (data != null && !TextUtils.isEmpty(data.videoLength) && videoLengthView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Duration sits at 345, 195 design px, on the same row as the play count.
                params.leftMargin = ScreenAdapter.scaleDesignPx(345);
                params.topMargin = ScreenAdapter.scaleDesignPx(195);
                videoLengthView.setLayoutParams(params);
                if (videoLengthView.getParent() == null){
                    addView(videoLengthView);
                }
                videoLengthView.setText(data.videoLength);
            }
            // The title's params are set only on its first add; since the title view is shared
            // across modes, later binds keep whatever params it was first given.
            if (titleView.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ScreenAdapter.scaleDesignPx(410), LayoutParams.WRAP_CONTENT);
                params.leftMargin = ScreenAdapter.scaleDesignPx(430);
                params.topMargin = ScreenAdapter.scaleDesignPx(20);
                titleView.setTextColor(Color.parseColor("#ccffffff"));
                titleView.setLayoutParams(params);
                addView(titleView);
            }

            // A rebind replaces the time, avatar, name and new-content views of the previous bind.
            removeView(timeView);
            removeView(avatarView);
            removeView(nameView);
            removeView(newPubView);
            // Publish time appears only for the "videoBririRel" type and only when videoPubTime is
            // non-empty.
            if (type.equals("videoBririRel")) {
                if (!TextUtils.isEmpty(data.videoPubTime)) {
                    timeView = new TextView(getContext());
                    timeView.setTextSize(ScreenAdapter.dpToPx(20));
                    timeView.setTextColor(Color.parseColor("#66ffffff"));
                    timeView.setText(data.videoPubTime);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ScreenAdapter.scaleDesignPx(410), LayoutParams.WRAP_CONTENT);
                    params.leftMargin = ScreenAdapter.scaleDesignPx(430);
                    params.topMargin = ScreenAdapter.scaleDesignPx(119);
                    timeView.setLayoutParams(params);
                    addView(timeView);
                }
            }

            // A fresh avatar view is created per bind; the old one was removed above. The default
            // header icon stays as its background until the loader's onFinal clears it.
            avatarView = ImageLoaderManager.getImageLoader().getView(getContext());
            avatarView.setBackgroundResource(R.drawable.home_defalut_header_icon);
            avatarHelper = isHisiPlatform ? new RecyclingCircleLoader(avatarView):new CircleImageLoader(avatarView);
            FrameLayout.LayoutParams paramsAvatar = new FrameLayout.LayoutParams(
                    ScreenAdapter.scaleDesignPx(44), ScreenAdapter.scaleDesignPx(44));
            paramsAvatar.leftMargin = ScreenAdapter.scaleDesignPx(430);
            paramsAvatar.topMargin = ScreenAdapter.scaleDesignPx(166);
            avatarView.setLayoutParams(paramsAvatar);
            addView(avatarView);
            // The loader is sized to the 44 x 44 design px layout so the circle matches the view.
            avatarHelper.setSize(paramsAvatar.width, paramsAvatar.height);

            avatarPoster = data.authorHeadImg;
            CheeseLog.debug(TAG, "authorHeadImg:" + avatarPoster);

            // finalCallback reads the avatarView field, so it always acts on the most recently
            // created avatar view.
            avatarHelper.load(avatarPoster, finalCallback);

            if (!TextUtils.isEmpty(data.authorNickName)) {
                nameView = new TextView(getContext());
                nameView.setTextSize(ScreenAdapter.dpToPx(24));
                nameView.setTextColor(Color.parseColor("#ccffffff"));
                nameView.setGravity(Gravity.CENTER);
                nameView.setText(data.authorNickName);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = ScreenAdapter.scaleDesignPx(484);
                params.topMargin = ScreenAdapter.scaleDesignPx(170);
                nameView.setLayoutParams(params);
                addView(nameView);
            }


            // Only mode 0 checks for the "new content" badge.
            checkNewPub();
        } else if (flag == 3) {
            if (titleView.getParent() == null) {
                titleView.setTextColor(Color.parseColor("#ffffff"));
                titleView.setTextSize(ScreenAdapter.dpToPx(40));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                addView(titleView, params);
            }
        } else if (flag == 4) {
            if (titleView.getParent() == null) {
                titleView.setTextColor(Color.parseColor("#ffffff"));
                titleView.setTextSize(ScreenAdapter.dpToPx(40));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                addView(titleView, params);
            }
        } else {
            // Mode 1: the poster fills the whole container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(c.width, c.height);
            posterView.setLayoutParams(params);
            if (posterView.getParent() == null) {
                addView(posterView);
            }

            if (shadowImage.getParent() == null) {
                shadowImage.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.home_reference_video_reference_shadow_rd : R.drawable.home_reference_my_concern_shadow);
                // Shadow height is (height - 62 design px) / 1.5, truncated, and anchored to the
                // bottom. Example: height 300, scale 1 gives 238 / 1.5 = 158.
                FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(
                        c.width, (int) ((c.height - ScreenAdapter.scaleDesignPx(62)) / 1.5d));
                shadowParams.topMargin = c.height - shadowParams.height;
                addView(shadowImage, shadowParams);
            }
            
            // Example: height 300 at scale 1 gives a row 265 px from the top.
            mDefalutPlayTopMagin = c.height - ScreenAdapter.scaleDesignPx(35);

            if (data != null && !TextUtils.isEmpty(data.playNum) && playNumView != null) {
                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params3.leftMargin = ScreenAdapter.scaleDesignPx(15);
                params3.topMargin = mDefalutPlayTopMagin;
                playNumView.setLayoutParams(params3);
                playNumView.setText(data.playNum);
                if (playNumView.getParent() == null) {
                    addView(playNumView);
                }
            }

            if (data != null && !TextUtils.isEmpty(data.playNum) && videoLengthView != null) {
                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Duration is right-aligned with a 15 design px right margin on the play-count
                // row.
                params3.gravity = Gravity.RIGHT;
                params3.rightMargin = ScreenAdapter.scaleDesignPx(15);
                params3.topMargin = mDefalutPlayTopMagin;
                videoLengthView.setLayoutParams(params3);
                if (videoLengthView.getParent() == null) {
                    addView(videoLengthView);
                }
                videoLengthView.setText(data.videoLength);
            }

            // The focus title is created once and starts hidden; setFocus shows it in place of
            // titleView. It starts 4 design px above the container bottom, wraps to at most two
            // lines and ends with an ellipsis.
            if (focusTitleView == null) {
                focusTitleView = new TextView(getContext());
                focusTitleView.setTextSize(ScreenAdapter.dpToPx(28));
                focusTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                focusTitleView.getPaint().setFakeBoldText(true);
                focusTitleView.setSingleLine(false);
                focusTitleView.setPadding(ScreenAdapter.scaleDesignPx(10),
                        ScreenAdapter.scaleDesignPx(15),
                        ScreenAdapter.scaleDesignPx(10),
                        ScreenAdapter.scaleDesignPx(13));
                focusTitleView.setTextColor(Color.WHITE);
                focusTitleView.setBackground(getResources().getDrawable(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.zx_focus_bg_roundcorner : R.drawable.zx_focus_bg));
                focusTitleView.setVisibility(GONE);
                // On later binds only its width and top margin are refreshed, so a new container
                // size is tracked.
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(c.width, LayoutParams.WRAP_CONTENT);
                params2.topMargin = c.height - ScreenAdapter.scaleDesignPx(4);
                params2.leftMargin = 0;
                focusTitleView.setMaxLines(2);
                focusTitleView.setEllipsize(TextUtils.TruncateAt.END);
                addView(focusTitleView, params2);
            } else {
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(c.width, LayoutParams.WRAP_CONTENT);
                params2.topMargin = c.height - ScreenAdapter.scaleDesignPx(4);
                params2.leftMargin = 0;
                focusTitleView.setLayoutParams(params2);
            }

            if (data.block_content_info != null && !TextUtils.isEmpty(data.block_content_info.title)) {
                focusTitleView.setText(data.block_content_info.title);
            }
            // The unfocused title is a single ellipsized line spanning the tile, starting 6 design
            // px above the container bottom.
            if (titleView.getParent() == null) {
                titleView.setTextColor(Color.parseColor("#ffffff"));
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setPadding(ScreenAdapter.scaleDesignPx(10),
                        ScreenAdapter.scaleDesignPx(15),
                        ScreenAdapter.scaleDesignPx(10),
                        ScreenAdapter.scaleDesignPx(15));
                titleView.setBackgroundResource(0);
                titleView.setMaxLines(2);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params2.topMargin = c.height - ScreenAdapter.scaleDesignPx(6);
                params2.leftMargin = 0;
                addView(titleView, params2);
            }
        }
    }

    @Override
    public void setFocus(boolean b) {
        super.setFocus(b);
        if (flag == 1) {
            titleView.setVisibility(b ? GONE : VISIBLE);
            focusTitleView.setVisibility(b ? VISIBLE : GONE);
            focusTitleView.setTextColor(b ? Color.BLACK : Color.WHITE);
        } else if (flag == 0) {
            if (nameView != null) {
                nameView.setTextColor(Color.parseColor(b ? "#ffffff" : "#ccffffff"));
            }
            titleView.setTextColor(Color.parseColor(b ? "#ffffff" : "#ccffffff"));
        } else if (flag == 3) {
            titleView.setTextColor(Color.parseColor(b ? "#FF000000" : "#CCFFFFFF"));
            titleView.bringToFront();
        } else if (flag == 4) {
            titleView.setTextColor(Color.parseColor(b ? "#FF000000" : "#CCFFFFFF"));
            titleView.bringToFront();
            if (playNumView != null) {
                playNumView.setVisibility(GONE);
            }
            if (videoLengthView != null) {
                videoLengthView.setVisibility(GONE);
            }
            if (focusTitleView != null) {
                focusTitleView.setVisibility(GONE);
            }
        }
        
    }

    @Override
    public void setClick() {
        super.setClick();
        if (data.newPub) {
            submitClick(true);
            BackgroundRunner.runOnIo(new Runnable() {
                @Override
                public void run() {
                    String id = Md5Utils.md5(data.toString());
                    CheeseLog.debug(TAG, "md5 " + id);
                    VideoReferencePresenter.videoIds.add(id);
                    data.newPub = false;
                }
            });
            if (newPubView != null) {
                newPubView.setVisibility(GONE);
            }
        } else {
            submitClick(false);
        }

    }


    /**
     * Extra height below the container for the title. Modes 0 and 3, or a missing or empty title,
     * give 0. Otherwise a throwaway TextView styled like the focus title is measured at container
     * width minus 19 design px over at most two lines: above 40 design px gives 31, else 3. Any
     * exception gives 0, which is cached too.
     */
    public int getBottomTitleHeight() {
        if (flag == 0 || flag == 3) {
            return 0;
        }
        if (data.block_content_info == null || TextUtils.isEmpty(data.block_content_info.title)) {
            return 0;
        }
        if (bottomHeight > -1) {
            return bottomHeight;
        }

        try {
            TextView titleTextView = new TextView(getContext());
            titleTextView.setTextSize(ScreenAdapter.dpToPx(28));
            titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            titleTextView.getPaint().setFakeBoldText(true);
            titleTextView.setSingleLine(false);

            titleTextView.setMaxWidth(mContainer.width - ScreenAdapter.scaleDesignPx(19));
            if (ScreenAdapter.measureTextHeightLimited(titleTextView, data.block_content_info.title, titleTextView.getMaxWidth(), 2) > ScreenAdapter.scaleDesignPx(40)) {
                bottomHeight = ScreenAdapter.scaleDesignPx(31);
            } else {
                bottomHeight = ScreenAdapter.scaleDesignPx(3);
            }
        } catch (Exception e) {
            bottomHeight = 0;
            e.printStackTrace();
        }
        return bottomHeight;
    }


    /**
     * The boolean parameter shadows the flag field and holds only the newPub state.
     */
    private void submitClick(boolean flag) {
        // Only "videoBririRel" views report clicks. The "new" value is sent as "true" or "false".
        if (type.equals("videoBririRel")) {
            EventReporter reporter = EventReporter.getInstance();
            Context context = AppContext.appContext;
            ReportParams params = ReportParams.create();
            params.put("video_id", data.videoId);
            params.put("new", String.valueOf(flag));
            reporter.report(context, "my_follow_video_clicked", params);
        }
    }

    public void onLayoutShow() {
    }

    /**
     * Releases images without changing isResume, lastResume or isNewdata.
     */
    public void onLayoutHide() {
        CheeseLog.debug(TAG, "onLayoutHide");
        clear();
    }

    public void onDestroy() {
        clear();
    }

    /**
     * Resets the avatar loader first, then releases the poster.
     */
    public void clear() {
        if (avatarHelper != null) {
            avatarHelper.reset();
        }
        clearImg();
    }

    private void clearImg() {
        if (posterHelper != null) {
            posterHelper.release();
        }
    }

    /**
     * Badge check for mode 0. On the IO thread the bound data is hashed; a hash already in
     * VideoReferencePresenter.videoIds clears newPub, otherwise the badge is built on the main
     * thread at 336, 0 design px with a size of 74 x 32.
     */
    private void checkNewPub() {
        if (data.newPub == true) {
            // Reference captured at bind time so the main-thread step can detect a rebind by
            // identity.
            final VideoReferenceData bound = data;
            BackgroundRunner.runOnIo(new Runnable() {
                @Override
                public void run() {
                    // 已点击过的新内容不再显示角标
                    md5 = Md5Utils.md5(data.toString());
                    CheeseLog.debug(TAG, "md5 " + md5);
                    if (VideoReferencePresenter.videoIds.contains(md5)) {
                        data.newPub = false;
                        CheeseLog.debug(TAG, "newPub has Cliked " + data.toString());
                    } else {
                        MainThreadRunner.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // A later bind of other data gets no badge from this one, and a
                                // later bind of the same data replaces its badge.
                                if (data != bound) {
                                    return;
                                }
                                // Removing the old badge first keeps at most one badge on the
                                // tile.
                                removeView(newPubView);
                                newPubView = new TextView(getContext());
                                newPubView.setTextSize(ScreenAdapter.dpToPx(20));
                                newPubView.setTextColor(Color.parseColor("#ffffff"));
                                newPubView.setGravity(Gravity.CENTER);
                                newPubView.setText("新内容");
                                newPubView.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.zx_hp_new_roundcorner_bg : R.drawable.zx_hp_new_bg);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                        ScreenAdapter.scaleDesignPx(74), ScreenAdapter.scaleDesignPx(32));
                                params.leftMargin = ScreenAdapter.scaleDesignPx(336);
                                params.topMargin = ScreenAdapter.scaleDesignPx(0);
                                newPubView.setLayoutParams(params);
                                addView(newPubView);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shared avatar callback: success drops the default icon background so only the loaded image
     * shows.
     */
    public FinalCallback finalCallback = new FinalCallback() {
        @Override
        public void onFinal(String url, int width, int height) {
            avatarView.setBackgroundResource(0);
            CheeseLog.debug(TAG, "load picture success " + url);
        }

        @Override
        public void onFailed(String url, final Throwable t) {
            // 切回主线程恢复默认头像
            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    CheeseLog.debug(TAG, "load picture failed " + t.toString());
                    avatarView.setBackgroundResource(R.drawable.home_defalut_header_icon);
                }
            });
        }
    };
}
