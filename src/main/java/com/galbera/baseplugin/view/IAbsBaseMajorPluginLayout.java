package com.galbera.baseplugin.view;

import android.view.View;

import com.galbera.baseplugin.OnBoundaryListener;

/**
 * 定义主插件基类布局属性
 */
public interface IAbsBaseMajorPluginLayout {

    /**
     * ScrllView初始位置
     */

    public void resetDefaultScrollState();

    /**
     * 获取顶部节点，不是每个业务线都有Top节点
     * @return
     */
    public View getmTopFirstView();

    /**
     * 获取底部节点，不是每个业务线都有Bottom节点
     * @return
     */
    public View getmBottomFirstView();

    /**
     * 是否展示
     * @return
     */
    public boolean isShow();

    /**
     * 展示布局事件
     */
    public void onLayoutShow();

    /**
     * 隐藏布局事件
     */
    public void onLayoutHide(boolean cancel);

    /**
     * 布局获取焦点
     */
    public boolean obtainFocus();

    /**
     * 布局回退
     * @return
     */
    public boolean onLayoutBack();

    /**
     * 设置边界监听
     * @param boundaryListener
     */
    public void setOnBoundaryListener(OnBoundaryListener boundaryListener);
}
