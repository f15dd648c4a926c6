/*
 * Full-screen poster cell for a recycling list. Each bound ItemData shows its first image, with
 * the host rewritten whenever an image server address is configured. An image is loaded only when
 * its URL differs from the one last loaded into this cell. destroy evicts that image from the
 * loader's memory cache. clearItem forgets both items and resets the view, so the next bind always
 * reloads.
 */
package com.obvevo.movie.subpage.videolist.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.data.ItemData;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;

public class MainPosterItem extends FrameLayout implements NewRecycleAdapterItem<ItemData> {
    public ItemData mCurData;
    public ItemData mPreData;
    public View mPosterView;

    public MainPosterItem(Context context) {
        super(context);
        mPosterView = ImageLoaderManager.getImageLoader().getView(context);
        // The 1920x1080 design size is scaled to the actual screen by ScreenAdapter.
        FrameLayout.LayoutParams lp = new LayoutParams(ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080));
        addView(mPosterView, lp);
        setFocusable(false);
    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void onUpdateData(ItemData data, int pos) {
        if (data == null)
            return;
        mCurData = data;
        // mCurData is already replaced before this early return, so a later destroy acts on this
        // data.
        if (mCurData.getImages() == null || mCurData.getImages().isEmpty() || mCurData.getImages().get(0) == null)
            return;
        String currentUrl = mCurData.getImages().get(0).url;
        // Taken from the last item whose image was actually loaded, not from the previous bind.
        String previousUrl = mPreData == null ? null : mPreData.getImages().get(0).url;

        // Skips reloading when the same poster is bound again. mPreData advances only after a
        // load.
        if (!TextUtils.isEmpty(currentUrl) && !TextUtils.equals(currentUrl, previousUrl)) {
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                currentUrl = ServerAddressManager.getInstance().replaceImgHost(currentUrl, ServerAddressManager.getInstance().getImageServerUrl());
            }
            ImageLoaderManager.getImageLoader().with(getContext())
                    .load(currentUrl)
                    .resize(mPosterView.getWidth(), mPosterView.getHeight())
                    .into(mPosterView);
            mPreData = mCurData;
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void destroy() {
        if (mCurData != null && mCurData.getImages() != null && !mCurData.getImages().isEmpty()
                && mCurData.getImages().get(0) != null) {
            String currentUrl = mCurData.getImages().get(0).url;
            // The host is rewritten the same way as in onUpdateData, so the evicted key matches
            // the URL that was loaded.
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                currentUrl = ServerAddressManager.getInstance().replaceImgHost(currentUrl, ServerAddressManager.getInstance().getImageServerUrl());
            }
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(currentUrl);
        }
    }

    @Override
    public void clearItem() {
        mCurData = null;
        mPreData = null;
        // Clearing mPreData forces the next onUpdateData to load even if the URL is unchanged.
        ImageLoaderManager.getImageLoader().reset(mPosterView);
    }
}
