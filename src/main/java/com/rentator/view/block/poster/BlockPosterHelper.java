/*
 * Wraps one image-loader view that shows a block's poster. A caller sets the URL and the layout
 * params, then calls a load variant. Each variant returns silently if either is missing, resizes
 * to the params' width and height, center-crops, and reports through the callback; the variants
 * differ only in how the corners are rounded. pickImageUrl chooses among several poster images,
 * onShow and onHide are empty hooks for subclasses, and release calls onHide, evicts the URL from
 * the memory cache and resets the view.
 */
package com.rentator.view.block.poster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.imageloader.BorderParams;
import app.imageloader.ImageLoaderManager;
import app.setting.server.ServerAddressManager;

import com.rentator.model.Block;
import com.obbetia.util.imageloader.FinalCallback;
import com.obbetia.util.imageloader.IImageLoader;

import java.util.List;

import model.registry.ViewParams;

/**
 * 海报显示逻辑
 *
 */
public class BlockPosterHelper {

    public Context context;
    public String imageUrl = null;
    /**
     * The default rounding for load; setting it to null makes load use a radius of 0.
     */
    public BorderParams roundParams = ViewParams.COMMON_ROUND_PARAMS;
    public View view;
    /**
     * Static and bound to the main looper, so it is shared by every helper and runs posted work on
     * the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public FrameLayout.LayoutParams layoutParams;

    public BlockPosterHelper(Context context) {
        this.context = context;
        // Created once per helper and reused for every load.
        view = ImageLoaderManager.getImageLoader().getView(context);
    }

    public void setImageUrl(String url) {
        // When an image server URL is configured, the stored URL already has its host replaced, so
        // loading and cache eviction both use that form.
        if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            imageUrl = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
        } else {
            imageUrl = url;
        }
    }

    public View getView() {
        return view;
    }

    /**
     * load passes this width and height to resize as they stand.
     */
    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setRoundParams(BorderParams borderParams) {
        roundParams = borderParams;

    }

    public void onShow() {
    }

    public void onHide() {
    }


    public void load(FinalCallback callback) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (layoutParams == null) {
            return;
        }

        // A radius above 0 rounds all four corners equally; the global round-corner switch turning
        // rounding off overrides it.
        float radius = roundParams != null ? roundParams.getRadius() : 0;
        if (!ImageLoaderManager.isRoundCornerEnabled()) {
            radius = 0;
        }
        if (radius > 0) {
            IImageLoader loader = ImageLoaderManager.getImageLoader().with(context)
                    .load(imageUrl);
            loader.resize(layoutParams.width, layoutParams.height)
                    .setLeftTopCorner(radius)
                    .setLeftBottomCorner(radius)
                    .setRightTopCorner(radius)
                    .setRightBottomCorner(radius)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .finalCallback(callback)
                    .into(view);
        } else {
            IImageLoader loader = ImageLoaderManager.getImageLoader().with(context)
                    .load(imageUrl);
            loader.resize(layoutParams.width, layoutParams.height)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .finalCallback(callback)
                    .into(view);
        }
    }

    /**
     * 圆角弧度可以动态设置
     *
     * @param radius 弧度半径
     */
    public void loadWithRadius(FinalCallback callback, int radius) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (layoutParams == null) {
            return;
        }
        if (!ImageLoaderManager.isRoundCornerEnabled()) {
            radius = 0;
        }
        if (radius > 0) {
            ImageLoaderManager.getImageLoader().with(context)
                    .load(imageUrl)
                    .resize(layoutParams.width, layoutParams.height)
                    .setLeftTopCorner(radius)
                    .setLeftBottomCorner(radius)
                    .setRightTopCorner(radius)
                    .setRightBottomCorner(radius)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .finalCallback(callback)
                    .into(view);
        } else {
            ImageLoaderManager.getImageLoader().with(context)
                    .load(imageUrl)
                    .resize(layoutParams.width, layoutParams.height)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .finalCallback(callback)
                    .into(view);
        }
    }


    /**
     * 对四个角设置不同弧度, 只有四个参数都>=0时有效，否则不设置圆角
     *
     * @param leftTopCorner     左上角弧度
     * @param rightTopCorner    右上角弧度
     * @param leftBottomCorner  左下角弧度
     * @param rightBottomCorner 右下角弧度
     */
    public void loadWithCorners(FinalCallback callback, int leftTopCorner, int rightTopCorner, int leftBottomCorner, int rightBottomCorner) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (layoutParams == null) {
            return;
        }
        // All four must be 0 or more; a single negative value drops rounding entirely. For (10,
        // 10, 0, 0) only the top corners get 10. Unlike the other variants, this one does not
        // check isRoundCornerEnabled.
        if (leftTopCorner >= 0 && rightTopCorner >= 0 && leftBottomCorner >= 0 && rightBottomCorner >= 0) {
            ImageLoaderManager.getImageLoader().with(context)
                    .load(imageUrl)
                    .resize(layoutParams.width, layoutParams.height)
                    .setLeftTopCorner(leftTopCorner)
                    .setLeftBottomCorner(leftBottomCorner)
                    .setRightTopCorner(rightTopCorner)
                    .setRightBottomCorner(rightBottomCorner)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .finalCallback(callback)
                    .into(view);
        } else {
            ImageLoaderManager.getImageLoader().with(context)
                    .load(imageUrl)
                    .resize(layoutParams.width, layoutParams.height)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .finalCallback(callback)
                    .into(view);
        }
    }

    public void release() {
        // onHide runs first, so a subclass can stop its work on the view before the view is reset.
        onHide();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(imageUrl);
        }
        if (view != null) {
            ImageLoaderManager.getImageLoader().reset(view);
        }
    }


    public String extractUrl(Block.BlockPoster poster) {
        if (poster == null) {
            return null;
        }
        return pickImageUrl(poster.images);
    }


    /**
     * A single image is returned whatever its extension. Otherwise the first URL ending in png,
     * jpg or jpeg wins, so ["a.webp", "b.jpg"] gives "b.jpg", and if none matches, the first entry
     * is returned.
     */
    public String pickImageUrl(List<String> images) {
        if (images == null || images.size() == 0) {
            return null;
        }
        if (images.size() == 1) {
            return images.get(0);
        }

        for (String url : images) {
            if (url.endsWith("png") || url.endsWith("jpg") || url.endsWith("jpeg")) {
                return url;
            }
        }
        return images.get(0);
    }
}
