/*
 * A non-focusable holder for a single image-loader view that shows a logo from a URL.
 * loadMovieSource swaps the URL's host for the configured image server when one is set and then
 * loads the URL into logoView.
 */
package com.obvevo.home.ui.statusbar.item.moviesource;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.cheese.base.CheeseLog;
import app.setting.server.ServerAddressManager;
import app.imageloader.ImageLoaderManager;

import com.obvevo.home.ui.statusbar.item.StatusItemView;
import com.obbetia.util.imageloader.FinalCallback;

public class StatusBarMovieSourceItemView extends StatusItemView {

    public View logoView;

    public StatusBarMovieSourceItemView(Context context) {
        super(context);
        // The inherited background is cleared and focus is turned off in both modes, so navigation
        // passes over this view.
        setBackground(null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);
        setFocusable(false);
        setFocusableInTouchMode(false);
        // logoView comes from the same image loader that later loads into it, so into(logoView)
        // gets a view of the type that loader creates.
        logoView = ImageLoaderManager.getImageLoader().getView(context);
        addView(logoView);
    }

    public void loadMovieSource(String url) {
        // A null or empty URL returns early, and whatever logo was loaded before stays in place.
        if (TextUtils.isEmpty(url)) return;
        String newUrl = url;
        // The host is rewritten only when an image server URL is configured; otherwise the URL is
        // used unchanged.
        if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            newUrl = ServerAddressManager.getInstance().replaceImgHost(url,ServerAddressManager.getInstance().getImageServerUrl());
        }
        CheeseLog.debug("UStatusBar", "load license logo : " + newUrl);
        // The image wraps its size and is center-cropped; the final callback only logs the loaded
        // size.
        ImageLoaderManager.getImageLoader().with(getContext()).load(newUrl).wrapContent().setScaleType(ImageView.ScaleType.CENTER_CROP).finalCallback(new FinalCallback() {
            @Override
            public void onFinal(String s, int w, int h) {
                CheeseLog.debug("UStatusBar", "load license logo onFinal, w=" + w + ", h=" + h);
            }

            @Override
            public void onFailed(String s, Throwable throwable) {
            }
        }).into(logoView);
    }
}
