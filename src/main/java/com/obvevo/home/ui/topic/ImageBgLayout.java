/*
 * Full-screen background for a topic page, made of three layers stacked in the order they are
 * added: an image-loader view, a blur overlay above it, and a non-focusable vertical RecyclerView
 * on top. refreshBgUrl loads an image at screen size into the bottom view, rewriting the host when
 * an image server is configured. refreshBlurView shows or hides the blur of that image, and
 * onDestroy drops the cached image for the last URL.
 */
package com.obvevo.home.ui.topic;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.setting.server.ServerAddressManager;
import app.home.topic.TopicAdapter;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obbetia.ui.blurbg.NewBlurringView;

public class ImageBgLayout extends FrameLayout {
    public View mBgView;
    public RecyclerView mRecycleView;
    public NewBlurringView mBlurView;
    public String mUrl;

    public ImageBgLayout(Context context) {
        super(context);
        init();
    }

    public void init() {
        mBgView = ImageLoaderManager.getImageLoader().getView(getContext());
        addView(mBgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mBlurView = new NewBlurringView(getContext());
        // A fully transparent overlay color means the blur layer adds no tint of its own.
        mBlurView.setOverlayColor(Color.parseColor("#00000000"));
        addView(mBlurView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRecycleView = new RecyclerView(getContext());
        // The list itself takes no focus; it moves only through recycleViewScroll.
        mRecycleView.setFocusable(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        addView(mRecycleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onDestroy() {
        // This is skipped when no URL was ever loaded; otherwise the memory cache entry for the
        // stored URL, rewritten or not, is cleared and the view is reset.
        if (!TextUtils.isEmpty(mUrl)) {
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(mUrl);
            ImageLoaderManager.getImageLoader().reset(mBgView);
        }
    }

    public void recycleViewScroll(int offset) {
        // The offset is in pixels; a positive value scrolls further down the list.
        mRecycleView.scrollBy(0, offset);
    }

    public void refreshBgUrl(String url) {
        mUrl = url;
        if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            // mUrl keeps the rewritten URL, so onDestroy clears the cache under the same key that
            // was loaded.
            mUrl = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
        }

        ImageLoaderManager.getImageLoader()
                .with(getContext())
                .load(Uri.parse(mUrl))
                .resize(ScreenAdapter.getScreenWidth(), ScreenAdapter.getScreenHeight())
                .into(mBgView);
    }


    public void refreshBlurView(boolean show){
        if(show){
            mBlurView.setNeedAnim(true);
            // Showing the blur points it at mBgView, so it blurs whatever background image is
            // currently loaded.
            mBlurView.setBlurredView(mBgView);
        }else{
            mBlurView.setNeedAnim(true);
            mBlurView.hideWithDelay(false,0);
        }
    }

    public void setImageAdapter(TopicAdapter adapter) {
        mRecycleView.setAdapter(adapter);
    }

}
