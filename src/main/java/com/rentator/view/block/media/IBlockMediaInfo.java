/*
 * Contract for a view that renders a block's media info as an episode label or a rating and
 * reports its own size and layout params, with HEIGHT a shared, screen-scaled row height.
 */
package com.rentator.view.block.media;

import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.rentator.model.Block;

/**
 * 视频媒资信息（集数，评分）
 *
 */
public interface IBlockMediaInfo {

    int HEIGHT = ScreenAdapter.scaleDesignPx(34);

    /**
     * 设置媒资信息
     */
    void setMediaInfo(Block.BlockMediaInfo mediaInfo);

    /**
     * 返回媒资信息显示的view
     */
    View getView();

    int getMediaInfoWidth();

    int getMediaInfoHeight();

    FrameLayout.LayoutParams getParams();

    boolean hasMediaInfoExcludeScore();

}
