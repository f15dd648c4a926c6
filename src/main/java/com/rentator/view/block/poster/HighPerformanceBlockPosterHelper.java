/*
 * Poster helper that prefers an animated webp poster on high-memory devices and starts its
 * animation half a second after it is shown. onShow posts the start on the shared main handler;
 * onHide stops the animation and removes the pending start, so hiding within 500 ms cancels it.
 */
package com.rentator.view.block.poster;

import android.content.Context;

import app.MemoryInfo;
import app.imageloader.ImageLoaderManager;

import java.util.List;

/**
 * 高性能设备专用海报显示逻辑
 *
 */
public class HighPerformanceBlockPosterHelper extends BlockPosterHelper {

    public HighPerformanceBlockPosterHelper(Context context) {
        super(context);
    }

    @Override
    public String pickImageUrl(List<String> images) {
        if (images == null || images.size() == 0) {
            return null;
        }
        if (images.size() == 1) {
            return images.get(0);
        }
        //高性能设备优先选择动图
        if (MemoryInfo.isHighMemory()) {
            for (String url : images) {
                if (url.endsWith("webp")) {
                    return url;
                }
            }
        }
        // On other devices, or when no webp is found, the first image is used.
        return images.get(0);
    }

    public Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            ImageLoaderManager.getImageLoader().startAnimation(view);
        }
    };

    @Override
    public void onShow() {
        handler.postDelayed(animationRunnable, 500);
    }

    @Override
    public void onHide() {
        ImageLoaderManager.getImageLoader().stopAnimation(view);
        handler.removeCallbacks(animationRunnable);
    }

}
