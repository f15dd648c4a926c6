/*
 * Contract for views that draw a block's title: setData binds container and block, then setFocus,
 * setSize and the text setters adjust the result.
 */
package com.rentator.view.block.title;

import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.rentator.model.Block;
import com.rentator.model.Container;

public interface IBlockTitle {
    int NOT_SHOW = 0;
    /**
     * Compared against a title entry's show flag to decide visibility.
     */
    int SHOW = 1;
    //标题字体大小为28dp
    int TEXT_SIZE = ScreenAdapter.dpToPx(28);

    //clear title
    void clearTitle();
    //设置标题
    void setText(CharSequence cs);
    //设置标题
    void setText(int resId);
    //获取标题的布局信息
    FrameLayout.LayoutParams getParams();
    //设置焦点
    void setFocus(boolean focus);
    //设置宽高
    void setSize(int width, int height);
    //获取Title通用方法
    View getView();
    //设置数据
    void setData(Container container, Block block);
    int getTitleHeight();
}
