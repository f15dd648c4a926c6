/*
 * A FrameLayout tile that stacks a poster view, a focus frame, corner labels, a title and, when
 * present, a focus-light view for one block. setBlockData binds a Container, works out whether the
 * data is new, extracts the poster and focus URLs and rebuilds the children through
 * updateViewLevel. On high-memory devices it then loads the poster at once through refrehsUI. The
 * flags isNewdata, isResume, lastResume and onPosterLoaded are shared by binding, loading and
 * pause/resume: pausing releases the poster and marks the data new, and resuming posts a reload
 * 120 ms later on the main-looper handler. The poster background drawable is recomputed from focus
 * and onPosterLoaded after binds, focus changes, loads and releases.
 */
package com.rentator.view.block;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import model.registry.DeviceUtil;
import block.title.BlockTitleFactory;
import app.MemoryInfo;
import app.imageloader.ImageLoaderManager;

import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.R;
import com.rentator.view.IView;
import com.rentator.view.block.corner.BlockCornerLabels;
import com.rentator.view.block.poster.BlockPosterHelper;
import com.rentator.view.block.poster.HighPerformanceBlockPosterHelper;
import com.rentator.view.block.title.BlockLowMemWhiteFocusTitleView;
import com.rentator.view.block.title.BlockWhiteFocusTitleView;
import com.rentator.view.block.title.IBlockTitle;
import com.obbetia.util.imageloader.FinalCallback;

import java.util.List;

public class BlockLayout extends FrameLayout implements IView {

    public BlockPosterHelper posterHelper;
    public Container mContainer;
    public Block mBlock;
    public String mUrl = "";
    public String mFocusUrl = null;
    public NewBlockFocusView mFocusBgView;
    public Block.BlockTitleInfo mTitleInfo;

    public View mPostOneImageView = null;
    public float scale = 1f;
    /**
     * Fixed once when the class loads; it picks the poster helper type and whether the focus light
     * is supported.
     */
    public static final boolean isHighPerformance = MemoryInfo.isHighMemory();

    public static boolean DEBUG = false;
    public BlockFocusLightView focusLightView;
    public BlockCornerLabels cornerLabels;
    public IBlockTitle mBottonTitleView;
    public BlockBackground background;
    @Deprecated
    public List<Block.BlockCorner> mCornerIcons;
    @Deprecated
    public String mLucency_flag = "0";

    public int titleFocusHeight = 0;

    /**
     * mDefaulBgParams is already set here, because field initializers run before the constructor
     * body. The helper and its view share that one params object, and no child is added until
     * updateViewLevel runs on bind.
     */
    public BlockLayout(Context context) {
        super(context);
        background = new BlockBackground(context);
        posterHelper = newPosterHelper();
        posterHelper.setLayoutParams(mDefaulBgParams);
        mPostOneImageView = posterHelper.getView();
        mPostOneImageView.setLayoutParams(mDefaulBgParams);
        cornerLabels = new BlockCornerLabels(context);
        mFocusBgView = new NewBlockFocusView(context);
    }

    public boolean isSupportFocusLight() {
        return isHighPerformance;
    }

    public TextView testMergePosterTv;

    public static int FOCUS_TOP_SEC = 20;
    public static int FOCUS_BOTTOM_SEC = 79;
    public static int FOCUS_LEFT_SEC = 15;
    public static int FOCUS_RIGHT_SEC = 15;

    /**
     * A null array or null entries add nothing; the labels depend on mBlock, so this must run
     * after the block is bound.
     */
    private void addCornerLabels() {
        cornerLabels.setBlock(mBlock);
        View[] views = cornerLabels.getCornerViews();
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                if (views[i] != null) {
                    addView(views[i]);
                }
            }
        }
    }

    private void debugPrintChildView() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            Log.d("XXXX", "child:" + getChildAt(i) + ", visible=" + getChildAt(i).getVisibility());
        }
    }

    /**
     * Clears and re-adds every child on each bind, so nothing from a previous block stays. mBlock
     * and mFocusUrl must already be set.
     */
    private void updateViewLevel(Container mC) {
        removeAllViews();

        // FrameLayout draws children in the order they were added, so a face-shape focus view sits
        // under the poster and any other shape draws over it.
        if (mBlock.focus_shape == NewBlockFocusView.FOCUS_SHAPE_FACE) {
            addView(mFocusBgView);
            addView(mPostOneImageView);
        } else {
            addView(mPostOneImageView);
            addView(mFocusBgView);
        }
        mFocusBgView.setFocusShape(mBlock.focus_shape == NewBlockFocusView.FOCUS_SHAPE_FACE);
        mFocusBgView.layoutFocus(mC.width, mC.height);
        mFocusBgView.loadImage(mFocusUrl);

        addCornerLabels();
        refreshTitle();
        // The light is added last, so it draws on top. It is used only when there is no focus
        // image, which matches the check in setFocus.
        if (focusLightView != null && TextUtils.isEmpty(mFocusUrl)) {
            focusLightView.setSize(mC.width, mC.height);
            addView(focusLightView);
        }
    }

    public BlockPosterHelper newPosterHelper() {
        if (isHighPerformance) {
            return new HighPerformanceBlockPosterHelper(getContext());
        }
        return new BlockPosterHelper(getContext());
    }

    private void clearImg() {
        posterHelper.release();
    }

    public void setBlockData(Container mC) {
        if (DEBUG) {
            Log.d("MyBlock", "setBlockData, mContainer.id=" + (mContainer == null ? null : mContainer.id) + ", new id=" + mC.id + ", forceChanged=" + mC.forceChanged);
        }
        // Rebinding the same id without forceChanged normally counts as old data. The empty branch
        // keeps isNewdata true when the block is neither resumed nor previously shown, so a reload
        // that is still owed after a pause is not lost.
        if (mContainer == null || !mContainer.id.equals(mC.id) || mC.forceChanged) {
            isNewdata = true;
        } else {
            if (!isResume && !lastResume && isNewdata) {
            } else {
                isNewdata = false;
            }
        }
        mContainer = mC;
        mBlock = (Block) mC.contentObject;
        // A missing content info or imgs clears the urls, so no image from the previous bind stays.
        try {
            Block.BlockInfo block_content_info = mBlock.block_content_info;
            mUrl = posterHelper.extractUrl(block_content_info.imgs.poster);

            mFocusUrl = mBlock.block_content_info.imgs.focus_img_url;
        } catch (Exception e) {
            mUrl = "";
            mFocusUrl = null;
            e.printStackTrace();
        }
        // Reset so the background reflects an unloaded poster until the load callback sets it
        // again.
        onPosterLoaded = false;
        updateViewLevel(mContainer);
        posterHelper.setImageUrl(mUrl);
        posterHelper.setLayoutParams(mDefaulBgParams);
        background.bindBlock(mBlock);

        // The title view checked here is the one refreshTitle just created inside updateViewLevel.
        // White-focus titles stretch the focus frame down over the title: with a 200x100 container
        // and a title 30 high, the frame is laid out for 200x130 before margins.
        if (mBottonTitleView == null || !(mBottonTitleView instanceof BlockWhiteFocusTitleView || mBottonTitleView instanceof BlockLowMemWhiteFocusTitleView)) {
            titleFocusHeight = 0;
            if (needBackground()) {
                mPostOneImageView.setBackground(background.getDrawable(hasFocus(), onPosterLoaded));
            }
        } else {
            titleFocusHeight = mBottonTitleView.getTitleHeight();
            mFocusBgView.layoutFocus(mC.width, mC.height + titleFocusHeight);
            mPostOneImageView.setBackground(background.getDrawable(hasFocus(), onPosterLoaded));
        }
        // On other devices the poster is not loaded here, so loading waits for resumePostImage or
        // replace.
        if (isHighPerformance) {
            refrehsUI();
        }
    }

    public boolean needBackground() {
        return true;
    }

    /**
     * Rebuilds from mContainer and mBlock; the argument is not read.
     */
    public void refreshTitle(Block.BlockTitleInfo titleInfo) {
        refreshTitle();
    }

    public void refreshTitle() {
        Context context = this.getContext();
        // The previous title view is handed to the factory along with the current container and
        // block.
        mBottonTitleView = BlockTitleFactory.createTitle(getContext(), mContainer, mBlock, mBottonTitleView);
        mBottonTitleView.getParams();
        // available only when have title
        if (!(mBlock.block_content_info == null || TextUtils.isEmpty(mBlock.block_content_info.title))) {
            // create a bg for title
            ImageView titleBg = new ImageView(context);
            // The background is 1/1.5 of the container height, for example 150 for a height of
            // 225. It is pinned to the bottom by gravity or, when block_title_info exists, by a
            // top margin of 225 − 150 = 75, and in that case its drawable is removed.
            titleBg.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.block_title_bg_hole : R.drawable.block_title_bg);
            FrameLayout.LayoutParams linearLayout1 = new FrameLayout.LayoutParams(mContainer.width,
                    (int) (mContainer.height / 1.5));
            linearLayout1.gravity = Gravity.BOTTOM;
            if (mBlock.block_title_info != null) {
                linearLayout1.gravity = Gravity.TOP;
                linearLayout1.topMargin = mContainer.height - linearLayout1.height;
                titleBg.setBackground(null);
            }
            addView(titleBg, linearLayout1);
        }
        // Added after the background so the title draws above it.
        addView(mBottonTitleView.getView(), mBottonTitleView.getParams());
        mBottonTitleView.setData(mContainer, mBlock);
    }

    public boolean isNewdata = false;
    public boolean isResume = true;
    public boolean lastResume = false;

    /**
     * Runs only for new data, and only if the block has not already been shown unless forceChanged
     * is set. Both flags are set to true before loading so that the load callback calls onShow.
     * Clearing forceChanged and isNewdata at the end makes repeat calls no-ops.
     */
    @Override
    public void refrehsUI() {
        if (DEBUG) {
            Log.d("MyBlock", "refreshUI, isNewData=" + isNewdata + ", lastResume=" + lastResume + ", forceChanged=" + mContainer.forceChanged);
        }
        if (!isNewdata) {
            return;
        }
        if (lastResume && !mContainer.forceChanged) {
            // 如果前面已经显示了，就不需要再次刷新UI了
            return;
        }
        if (DEBUG) {
            Log.d("MyBlock", "start refreshUI in thread:" + Thread.currentThread().getName());
        }
        isResume = true;
        lastResume = true;

        // A missing content info, imgs or poster skips loading, but the flags below are still
        // cleared.
        Block.BlockPoster poster = (mBlock.block_content_info == null || mBlock.block_content_info.imgs == null)
                ? null : mBlock.block_content_info.imgs.poster;
        if (poster != null) {
            refreshPostImage(poster);
        }
        mContainer.forceChanged = false;
        isNewdata = false;
    }

    /**
     * Only mUrl changes here; the helper keeps the URL it was last given by setBlockData or the
     * String overload.
     */
    public void refreshPostImage(List<String> urls, String posterUrl) {
        if (DEBUG) {
            Log.d("MyBlock", "refreshPostImage...");
        }
        mUrl = posterUrl;
        // Only the height is compared; params are reassigned only when it differs, which avoids a
        // needless layout request.
        if (mPostOneImageView.getLayoutParams().height != mDefaulBgParams.height) {
            mPostOneImageView.setLayoutParams(mDefaulBgParams);
        }
        loadPostOneImageView();
    }

    public void refreshPostImage(List<String> urls) {
        // The helper chooses which of the URLs to use.
        refreshPostImage(urls, posterHelper.pickImageUrl(urls));
    }

    public void refreshPostImage(Block.BlockPoster poster) {
        if (poster == null) {
            return;
        }
        // A null poster does nothing.
        refreshPostImage(poster.images, posterHelper.extractUrl(poster));

    }

    /**
     * Unlike the list overloads, this one also hands the URL to the helper before loading.
     */
    public void refreshPostImage(String url) {
        if (DEBUG) {
            Log.d("MyBlock", "refreshPostImage...");
        }
        mUrl = url;
        posterHelper.setImageUrl(url);
        if (mPostOneImageView.getLayoutParams().height != mDefaulBgParams.height) {
            mPostOneImageView.setLayoutParams(mDefaulBgParams);
        }
        loadPostOneImageView();
    }

    /**
     * Both conversions use the factor last set through setScale, which starts at 1.
     */
    public int dpi(int value) {
        return DeviceUtil.dpi(value, scale);
    }

    public int div(int value) {
        return DeviceUtil.div(value, scale);
    }

    public void loadFocusImage() {
        mFocusBgView.loadImage(mFocusUrl);
    }

    /**
     * One shared instance for the helper and the poster view; resetParams changes it in place, so
     * both see the new size.
     */
    public FrameLayout.LayoutParams mDefaulBgParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    public void loadPostOneImageView() {
        // The callback decides whether the poster stays shown. A nonzero size while resumed calls
        // onShow. A pause during the load releases the image and marks the data new so the next
        // resume reloads it. A zero width or height releases it. Corner label images load only
        // after the poster has finished.
        posterHelper.load(new FinalCallback() {

            @Override
            public void onFinal(String imagePath, int width, int height) {
                if (DEBUG) {
                    Log.d("MyBlock", "onFinal...");
                }
                onPosterLoaded = true;
                background.clearBackground();
                mPostOneImageView.setBackground(background.getDrawable(hasFocus(), onPosterLoaded));
                if (width != 0 && height != 0) {
                    if (isResume) {
                        posterHelper.onShow();
                    } else {
                        posterHelper.release();
                        isNewdata = true;
                    }
                } else {
                    posterHelper.release();
                }
                cornerLabels.loadImages();
            }

            @Override
            public void onFailed(String error, Throwable e) {
                onPosterLoaded = false;
                if (DEBUG) {
                    Log.d("MyBlock", "onFailed..." + e.toString());
                }
                posterHelper.release();
            }
        });
    }

    public void onDestroy() {
        clearImg();
    }

    @Override
    public void setFocus(boolean focus) {
        // The light animates only when there is no focus image, the same case in which
        // updateViewLevel added it.
        if (TextUtils.isEmpty(mFocusUrl) && focusLightView != null) {
            focusLightView.startFocusLightAnim(focus);
        }
        if (mBottonTitleView != null) {
            mBottonTitleView.setFocus(focus);
        }
        mFocusBgView.setFocus(focus);
        // Uses hasFocus() rather than the argument, so the drawable follows the view's real focus
        // state.
        mPostOneImageView.setBackground(background.getDrawable(hasFocus(), onPosterLoaded));
    }

    /**
     * One instance per tile, so removeCallbacks in resumePostImage cancels only this tile's
     * pending reload.
     */
    public Runnable delayResumePoster = new Runnable() {
        @Override
        public void run() {
            if (DEBUG) {
                Log.d("MyBlock", "delayResumePoster run");
            }
            loadPostOneImageView();
        }

    };

    public boolean onPosterLoaded = false;

    @Override
    public void setClick() {

    }

    /**
     * Pausing cancels any pending reload and hides the helper; if the poster was shown, it also
     * releases the image and corner labels and marks the data new. Resuming from a not-shown state
     * posts the reload 120 ms later. lastResume is updated last, so two resumes in a row post only
     * once.
     */
    public void resumePostImage(boolean isResume) {
        if (DEBUG) {
            Log.d("MyBlock", "resumePostImage, resume=" + isResume + ", lastResume=" + lastResume + ", hashCode=" + this.hashCode());
        }
        this.isResume = isResume;
        if (!isResume) {
            mMainThread.removeCallbacks(delayResumePoster);
            posterHelper.onHide();
        }
        if (mPostOneImageView != null) {
            if (isResume) {
                if (!lastResume) {
                    mMainThread.postDelayed(delayResumePoster, 120);
                }
            } else {
                if (lastResume) {
                    onPosterLoaded = false;
                    clearImg();
                    isNewdata = true;
                    cornerLabels.release();
                    mPostOneImageView.setBackground(background.getDrawable(hasFocus(), onPosterLoaded));
                }
            }
        }
        lastResume = this.isResume;
    }

    /**
     * Shared by all tiles and bound to the main looper, so posted work runs on the UI thread.
     */
    public static Handler mMainThread = new Handler(Looper.getMainLooper());

    public void beforeReplace() {
        if (DEBUG) {
            Log.d("MyBlock", "..... beforeReplace");
        }
        clearImg();
    }

    public void replace() {
        if (DEBUG) {
            Log.d("MyBlock", "..... replace");
        }
        // Posting defers the reload to a later main-loop pass after beforeReplace has released the
        // image. Focus is then reapplied so the background matches it.
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                if (DEBUG) {
                    Log.d("MyBlock", ".....delay replace, old url=" + mUrl);
                }
                refreshPostImage(mBlock.block_content_info.imgs.poster);
                if (hasFocus()) {
                    setFocus(true);
                }
            }
        });
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void updatePosterUrl(String url) {
        mUrl = url;
    }

    /**
     * Uses titleFocusHeight from the last bind, so the focus frame still covers a white-focus
     * title after a resize.
     */
    public void resetParams(Container mC) {
        mFocusBgView.layoutFocus(mC.width, mC.height + titleFocusHeight);
        mDefaulBgParams.width = mC.width;
        mDefaulBgParams.height = mC.height;
        this.mPostOneImageView.setLayoutParams(mDefaulBgParams);
    }
}
