/*
 * Base frame layout for major plugin views. It stores the constructing context, keeps a shown flag
 * that onLayoutShow sets and onLayoutHide clears, and holds a boundary listener for subclasses.
 * Scroll reset, the top and bottom views and focus are left to subclasses.
 */
package com.galbera.baseplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galbera.baseplugin.OnBoundaryListener;

/**
 * 该抽象类定义了所有大插件布局的基本接口
 */
public abstract class AbsBaseMajorPluginLayout extends FrameLayout implements IAbsBaseMajorPluginLayout {

    public Context mContext;
    public boolean isShow = false;
    public OnBoundaryListener mBoundaryListener = null;

    public AbsBaseMajorPluginLayout(Context context) {
        this(context, null);
    }

    /**
     * Both shorter constructors chain to the three-argument one, so mContext is set on every path.
     */
    public AbsBaseMajorPluginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsBaseMajorPluginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 重置各项参数，及恢复默认参数，主要是ScrollView滑动到顶部，MarginTop，MarginBottom为默认值等
     */
    public abstract void resetDefaultScrollState();


    /**
     * 不是每个业务线都有topview
     * @return
     */
   public abstract View getmTopFirstView();

    /**
     * 不是每个业务线都有bottomview
     * @return
     */
   public abstract View getmBottomFirstView();

    /**
     * 是否展示
     * @return
     */
    @Override
    public boolean isShow() {
        return isShow;
    }

    /**
     * 展示
     */
    @Override
    public void onLayoutShow() {
        isShow = true;
    }

    /**
     * 隐藏
     */
    @Override
    public void onLayoutHide(boolean cancel) {
        // The cancel flag is ignored here; hiding always clears isShow.
        isShow = false;
    }
    /**
     * 获取焦点
     */
    @Override
    public abstract boolean obtainFocus();


    /**
     * 回退
     * @return
     */
    @Override
    public boolean onLayoutBack() {
        // Returns false by default; subclasses that handle back can override it.
        return false;
    }

    public void setOnBoundaryListener(OnBoundaryListener boundaryListener) {
        mBoundaryListener = boundaryListener;
    }
}
