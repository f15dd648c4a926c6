/*
 * Builds up to four corner badge image views for a block, one slot per corner position, and loads
 * and frees their images through the shared image loader. setBlock clears the old state, copies
 * the block's corner list and feeds each entry to addCorner, which maps the position to a slot and
 * a gravity and allocates the arrays on first use. loadImages is meant to follow setBlock, and it
 * rewrites each URL's host when an image server URL is configured. release resets every view,
 * evicts each corner's URL from the memory cache, then clears.
 */
package com.rentator.view.block.corner;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.imageloader.ImageLoaderManager;
import app.setting.server.ServerAddressManager;

import com.rentator.model.Block;

import java.util.ArrayList;
import java.util.List;

/**
 * tag view 角标显示逻辑
 *
 */
public class BlockCornerLabels {

    public Context context;

    /**
     * This is a copy of the block's corner_icons list, so clear() leaves the list inside the Block
     * intact.
     */
    public List<Block.BlockCorner> corners;
    /**
     * Slots indexed by position: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; null
     * until the first corner is accepted, and entries stay null for corners that were not added.
     */
    public View[] cornerViews;
    /**
     * Parallel to cornerViews with the same length, pairing each slot's view with the icon URL to
     * load into it.
     */
    public CornerLabel[] cornerLabels;

    public BlockCornerLabels(Context context) {
        this.context = context;
    }

    public void setBlock(Block block) {
        // Clearing first keeps a previous block's badges from surviving; the arrays themselves are
        // kept and their entries nulled, so they are reused.
        clear();
        if (block.block_content_info != null && block.block_content_info.imgs != null && block.block_content_info.imgs.corner_icons != null) {
            corners = new ArrayList<>(block.block_content_info.imgs.corner_icons);
            // addCorner's result is ignored, so corners with an empty URL or a position outside
            // 0..3 are dropped silently, and a later corner with the same position replaces an
            // earlier one.
            for (Block.BlockCorner corner : corners) {
                addCorner(corner);
            }
        }
    }

    /**
     * 加载角标资源
     */
    public void loadImages() {
        if (cornerLabels != null) {
            for (int index = 0; index < cornerLabels.length; index++) {
                if (cornerLabels[index] != null) {
                    String url = cornerLabels[index].iconUrl;
                    // The host is rewritten only when an image server URL is set; otherwise the
                    // icon URL is loaded as given.
                    if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                        url = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
                    }
                    ImageLoaderManager.getImageLoader().with(context).wrapContent()
                            .load(url)
                            .setScaleType(ImageView.ScaleType.CENTER_CROP)
                            .into(cornerLabels[index].view);
                }
            }
        }
    }

    public void release() {
        if (cornerViews != null) {
            for (int index = 0; index < cornerViews.length; index++) {
                if (cornerViews[index] != null) {
                    ImageLoaderManager.getImageLoader().with(context).reset(cornerViews[index]);
                }
            }
        }
        // This walks the copied list, which still includes corners addCorner rejected, so their
        // URLs are evicted too.
        if (corners != null) {
            for (int i = 0; i < corners.size(); i++) {
                Block.BlockCorner corner = corners.get(i);
                String url = corner.icon_url;
                // The same host rewrite as in loadImages, so the evicted cache key matches the URL
                // that was loaded.
                if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                    url = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
                }
                ImageLoaderManager.getImageLoader().clearCacheFromMemory(url);
            }
        }
        clear();
    }

    /**
     * Only drops references; the images already shown in the views are not reset here, which is
     * what release does before calling this.
     */
    public final void clear() {
        if (corners != null) {
            corners.clear();
            corners = null;
        }
        if (cornerViews != null) {
            for (int index = 0; index < cornerViews.length; index++) {
                cornerViews[index] = null;
            }
        }
        if (cornerLabels != null) {
            for (int index = 0; index < cornerLabels.length; index++) {
                cornerLabels[index] = null;
            }
        }
    }


    /**
     * May be null if no corner was ever accepted, and individual entries are null for empty
     * positions.
     */
    public View[] getCornerViews() {
        return cornerViews;
    }

    /**
     * Returns false and changes nothing when icon_url is empty or the position is not 0..3. For
     * position 2 the slot is 2 and the gravity is RIGHT|BOTTOM.
     */
    public final boolean addCorner(Block.BlockCorner corner) {

        if (TextUtils.isEmpty(corner.icon_url)) {
            return false;
        }
        int gravity = 0;
        int index = 0;
        switch (corner.position) {
            case 0: {
                index = 0;
                gravity = Gravity.LEFT | Gravity.TOP;
                break;
            }
            case 1: {
                index = 1;
                gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            }
            case 2: {
                index = 2;
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            }
            case 3: {
                index = 3;
                gravity = Gravity.LEFT | Gravity.BOTTOM;

                break;
            }
            default: {
                return false;
            }
        }
        // Both arrays are created together, so cornerLabels is non-null whenever cornerViews is.
        if (cornerViews == null) {
            cornerViews = new View[4];
            cornerLabels = new CornerLabel[cornerViews.length];
        }
        // A fresh view is created on every call; any view already in this slot is replaced without
        // being reset.
        cornerViews[index] = ImageLoaderManager.getImageLoader().getView(context);
        // Wrap-content params with the corner gravity place the badge in that corner of a
        // FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        cornerViews[index].setLayoutParams(params);

        cornerLabels[index] = new CornerLabel();
        cornerLabels[index].view = cornerViews[index];
        cornerLabels[index].iconUrl = corner.icon_url;

        return true;
    }

    public static class CornerLabel {
        public String iconUrl;
        public View view;
    }

}
