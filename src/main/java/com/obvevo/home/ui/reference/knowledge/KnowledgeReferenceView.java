/*
 * Draws a knowledge-category tile from a container: a rounded or square background picked by the
 * image loader's corner setting, a 120-design-pixel poster, a bold title to its right and a dimmer
 * video-count line under it. setContainer places the tile, stores the data and builds every child,
 * and getVideoCount exposes the count to the presenter's click check. The poster URL is kept in a
 * field so clear can evict it from the memory cache and reset the image view when the layout hides
 * or is destroyed.
 */
package com.obvevo.home.ui.reference.knowledge;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.cheese.base.CheeseLog;
import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.R;
import com.rentator.model.Container;
import com.rentator.view.Reference.BaseReferenceLayout;

public class KnowledgeReferenceView extends BaseReferenceLayout {

    public KnowledgeReferenceData data;
    public View avatarView;
    /**
     * Starts empty, so clear does nothing until a poster URL has been found.
     */
    public String mPosterUrl = "";
    public static final String TAG = "KnowledgeReference";

    public KnowledgeReferenceView(Context context) {
        super(context);
        if (ImageLoaderManager.isRoundCornerEnabled()) {
            setBackgroundResource(R.drawable.bg_knowledge_av_reference);
        } else {
            setBackgroundResource(R.drawable.bg_knowledge_reference);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setContainer(Container container) {
        // The container's size and x/y offsets become the tile's size and margins in its
        // FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(container.width, container.height);
        layoutParams.leftMargin = container.x;
        layoutParams.topMargin = container.y;
        setLayoutParams(layoutParams);

        // The content object must be a KnowledgeReferenceData, or this cast throws.
        data = (KnowledgeReferenceData) container.contentObject;

        avatarView = ImageLoaderManager.getImageLoader().getView(getContext());
        // The poster spans design pixels 60 to 180 across and 55 to 175 down; both text lines
        // start at 210, which leaves a 30-pixel gap.
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(120), ScreenAdapter.scaleDesignPx(120));
        coverParams.topMargin = ScreenAdapter.scaleDesignPx(55);
        coverParams.leftMargin = ScreenAdapter.scaleDesignPx(60);
        addView(avatarView, coverParams);
        try {
            // Any missing link in this chain, or an empty image list, throws. The exception is
            // printed and mPosterUrl keeps its earlier value, so on a first call no image is
            // loaded.
            mPosterUrl = data.block_content_info.imgs.poster.images.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CheeseLog.d(TAG, "mPosterUrl:" + mPosterUrl);
        if (!TextUtils.isEmpty(mPosterUrl)) {
            // When an image server URL is configured, the poster's host is swapped for it before
            // loading.
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                mPosterUrl = ServerAddressManager.getInstance().replaceImgHost(mPosterUrl, ServerAddressManager.getInstance().getImageServerUrl());
            }
            if (ImageLoaderManager.isRoundCornerEnabled()) {
                // Rounded mode resizes the image to the 120x120 slot and rounds all four corners
                // by 24 design pixels.
                ImageLoaderManager.getImageLoader().with(getContext()).load(mPosterUrl).resize(coverParams.width, coverParams.height).setLeftTopCorner(ScreenAdapter.scaleDesignPx(24)).setLeftBottomCorner(ScreenAdapter.scaleDesignPx(24)).setRightTopCorner(ScreenAdapter.scaleDesignPx(24)).setRightBottomCorner(ScreenAdapter.scaleDesignPx(24)).setScaleType(ImageView.ScaleType.CENTER_CROP).into(avatarView);
            } else {
                ImageLoaderManager.getImageLoader().with(getContext()).load(mPosterUrl).setScaleType(ImageView.ScaleType.CENTER_CROP).into(avatarView);
            }
        }

        TextView textView = new TextView(getContext());
        textView.setTextSize(ScreenAdapter.dpToPx(40));
        textView.setTextColor(Color.parseColor("#ffffff"));
        // The title view is added only when block_content_info exists and has a non-empty title.
        if (data.block_content_info != null && !TextUtils.isEmpty(data.block_content_info.title)) {
            textView.setText(data.block_content_info.title);
            textView.getPaint().setFakeBoldText(true);
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = ScreenAdapter.scaleDesignPx(68);
            textParams.leftMargin = ScreenAdapter.scaleDesignPx(210);
            addView(textView, textParams);
        }
        if (!TextUtils.isEmpty(data.videoCount)) {
            TextView bottomText = new TextView(getContext());
            bottomText.setTextSize(ScreenAdapter.dpToPx(24));
            bottomText.setTextColor(Color.parseColor("#66ffffff"));
            // The count is put into the multi_video string resource; #66ffffff is white at partial
            // alpha, so this line is dimmer than the title.
            bottomText.setText(String.format(getResources().getString(R.string.multi_video), data.videoCount));
            bottomText.getPaint().setFakeBoldText(true);
            FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomParams.topMargin = ScreenAdapter.scaleDesignPx(129);
            bottomParams.leftMargin = ScreenAdapter.scaleDesignPx(210);
            addView(bottomText, bottomParams);
        }
    }

    @Override
    public void setFocus(boolean focus) {
        CheeseLog.d(TAG, "setFocus " + focus);
        super.setFocus(focus);
    }

    /**
     * Returns "" rather than null when no data is bound, which the presenter's click check treats
     * as empty.
     */
    public String getVideoCount() {
        if(data!=null){
            return data.videoCount;
        }
        return "";
    }

    public void onDestroy() {
        clear();
    }

    public void onLayoutHide() {
        clear();
    }

    /**
     * Both onDestroy and onLayoutHide route here; the children added by setContainer stay
     * attached.
     */
    public void clear() {
        if (!TextUtils.isEmpty(mPosterUrl)) {
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(mPosterUrl);
        }
        if (avatarView != null) {
            ImageLoaderManager.getImageLoader().reset(avatarView);
        }
    }


}
