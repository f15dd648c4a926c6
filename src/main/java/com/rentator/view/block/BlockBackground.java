/*
 * Picks the block's default background drawable. bindBlock resets state from a Block,
 * clearBackground then drops the drawable for transparent blocks, and getDrawable hands it out by
 * focus state.
 */
package com.rentator.view.block;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.imageloader.ImageLoaderManager;

import com.rentator.R;
import com.rentator.model.Block;

/**
 * 模块背景：
 * 1. 如果配置了焦点图，或者lucency_flag=1，不显示默认底图。
 * 2. 如果配置focus_shape=1，获得焦点时也显示默认底图。
 */
public class BlockBackground {

    public Context context;

    public Drawable background;
    /**
     * true表示设置了“不显示默认底图”
     */
    public boolean transparent = false;

    public boolean focusShape;

    public BlockBackground(Context context) {
        this.context = context;
    }

    /**
     * transparent and focusShape are both reset from the block on every bind.
     */
    public void bindBlock(Block block) {
        transparent = false;
        // The rounded-corner variant is chosen when the image loader has round corners enabled.
        background = context.getResources().getDrawable(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.g_index_round_corner : R.drawable.g_index);
        // focus_shape is read outside the try, so a null block throws here.
        focusShape = block.focus_shape == 1;
        // The lucency flag is checked first; a null in the nested content info is caught here.
        try {
            if ((block.block_type_info != null && "1".equals(block.block_type_info.lucency_flag))
                    || !TextUtils.isEmpty(block.block_content_info.imgs.focus_img_url)) {
                transparent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果transparent=true，清除背景资源
     */
    public void clearBackground() {
        if (transparent) {
            background = null;
        }
    }

    /**
     * Returns the background when unfocused, or when focused with focusShape set, and otherwise
     * null; it is also null after clearBackground on a transparent block.
     */
    public Drawable getDrawable(boolean hasFocusImg, boolean isFocus) {
        if (!isFocus) {
            return background;
        } else if (focusShape) {
            return background;
        } else {
            return null;
        }

    }

}
