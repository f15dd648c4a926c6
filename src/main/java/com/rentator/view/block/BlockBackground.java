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
     * transparent is reset on every bind, but focusShape is only ever set true, so it stays true
     * after any block with focus_shape 1.
     */
    public void bindBlock(Block block) {
        transparent = false;
        background = context.getResources().getDrawable(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.g_index_round_corner : R.drawable.g_index);
        if (block.focus_shape == 1) {
            focusShape = true;
        }
        // A null anywhere in the nested content or type info is caught here and leaves transparent
        // false.
        try {
            if (!TextUtils.isEmpty(block.block_content_info.imgs.focus_img_url)
                    || "1".equals(block.block_type_info.lucency_flag)) {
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
     * The background is returned when unfocused or when focusShape is set. Otherwise nothing is
     * shown while focused.
     */
    public Drawable getDrawable2(boolean hasFocusImg, boolean isFocus) {
        if (!isFocus) {
            return background;
        } else if (focusShape) {
            return background;
        } else {
            return null;
        }

    }

}
