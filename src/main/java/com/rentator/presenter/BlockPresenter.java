/*
 * Wraps a BlockLayout in a presenter and forwards focus, content-update and lifecycle calls to it.
 * The layout is built once in the constructor through the overridable createLayout. setContainer
 * marks the container focusable, sizes and positions the layout from the block's resize data, then
 * hands the container to the layout. Image posting is resumed or paused from show, hide, resume
 * and destroy, and the hidden flag keeps a later show from resuming it after a removing hide.
 */
package com.rentator.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.MemoryInfo;

import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.view.block.BlockLayout;

public class BlockPresenter extends Presenter {
    public BlockLayout layout = null;
    /**
     * Set to the removed argument of the latest onLayoutHide; onLayoutShow never resets it.
     */
    public boolean hidden = false;

    public BlockPresenter(Context context) {
        super(context);
        // Runs from the constructor, so an override runs before any subclass field initializers
        // and must not rely on them.
        createLayout(context);
    }
    public void createLayout(Context context){
        layout = new BlockLayout(context);
    }

    @Override
    public void beforeContentUpdate() {
        layout.beforeReplace();
    }

    @Override
    public View getTopFirstView() {
        // A null result lets a parent scanning for a first focus target skip this block.
        if (layout.isFocusable()) {
            return layout;
        } else {
            return null;
        }
    }

    @Override
    public View getView() {
        return layout;
    }

    @Override
    public boolean obtainFocus() {
        return layout.requestFocus();
    }

    @Override
    public void onContentUpdate() {
        layout.replace();
    }

    @Override
    public void onDestroy() {
        layout.onDestroy();
        layout.resumePostImage(false);
    }

    @Override
    public void onLayoutHide(boolean removed) {
        super.onLayoutHide(removed);
        this.hidden = removed;
        // Image posting is paused here only when the hide is not a removal.
        if (!removed) {
            layout.resumePostImage(false);
        }
    }

    @Override
    public void onLayoutShow() {
        super.onLayoutShow();
        // After a removing hide, shows leave image posting as it is until a non-removing hide
        // clears the flag.
        if (!hidden) {
            layout.resumePostImage(true);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Resume restarts image posting only when MemoryInfo reports high memory.
        if (MemoryInfo.isHighMemory()) {
            layout.resumePostImage(true);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setContainer(Container container) {
        // Mutates the caller's container so the base class already receives it as focusable.
        container.focusable = 1;
        super.setContainer(container);
        try {
            if (container.contentObject != null) {
                // Any other content type throws ClassCastException here, before the layout is
                // touched.
                Block block = (Block) container.contentObject;
                if (block.block_resize != null) {
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    if (params == null) {
                        // Fresh params are created only when the layout has none; width and height
                        // are assigned again below in both cases.
                        params = new FrameLayout.LayoutParams(block.block_resize.resize_width, block.block_resize.resize_height);
                    }
                    params.width = block.block_resize.resize_width;
                    params.height = block.block_resize.resize_height;
                    if (block.block_title_info != null) {
                        Log.v("xyz", "block_title_info"+block.block_title_info.title);
                        Log.v("xyz", "resize_width"+block.block_resize.resize_width);
                        Log.v("xyz", "resize_height"+block.block_resize.resize_height);
                    }
                    // resize_x and resize_y become left and top margins only when the params
                    // support margins.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).leftMargin = block.block_resize.resize_x;
                        ((ViewGroup.MarginLayoutParams) params).topMargin = block.block_resize.resize_y;
                    }
                    layout.setLayoutParams(params);
                }
                if (container.config != null) {
                    layout.setScale(container.config.scale);
                }
                layout.resetParams(container);
                layout.setBlockData(container);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
