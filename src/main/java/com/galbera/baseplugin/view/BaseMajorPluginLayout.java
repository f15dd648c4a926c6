/*
 * Concrete base for major plugin layouts. It stores the top and bottom entry views, four direction
 * sets of views used for focus moves, and row and layout heights set from outside. Its focus
 * helpers ask the view system for focus on this layout or on the top view. getColor looks up a
 * color by name in the host's resources.
 */
package com.galbera.baseplugin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.galbera.PluginContext;

import java.util.HashSet;
import java.util.Set;

/**
 * 主要是用来集中管控焦点切换的方向，主要通过上下左右事件监听切换边界，以及内部item的焦点返回、获取、监听切换边力。
 *
 */
public abstract class BaseMajorPluginLayout extends AbsBaseMajorPluginLayout {

    public static final String TAG = "BaseMajorPluginLayout";

    public View mTopFirstView;
    public View mBottomFirstView;

    /**
     * 把焦点在左边的view放进缓存队列里，为了做焦点
     */
    public Set<View> leftViewCache = new HashSet<View>();

    /**
     * 把焦点在右边的view放进缓存队列里，为了做焦点
     */
    public Set<View> rightViewCache = new HashSet<View>();

    /**
     * Like the left and right caches, this is a HashSet, so each view is held at most once.
     */
    public Set<View> topViewCache = new HashSet<View>();

    public Set<View> downViewCache = new HashSet<View>();

    public int layoutId = 0;
    public int layoutHeight = 0;
    public int firstRowHeight = 0;
    public int lastRoweigh = 0;
    public boolean mBoundOnKey = false;

    public BaseMajorPluginLayout(Context context) {
        this(context, null);
    }

    public BaseMajorPluginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMajorPluginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    /**
     * 获取顶部节点，不是所有的布局均存在顶部的view节点
     * @return
     */
    @Override
    public View getmTopFirstView() {
        return mTopFirstView;
    }

    /**
     * 获取底部节点，不是每个业务线均会有BottomView的节点
     * @return
     */
    @Override
    public View getmBottomFirstView() {
        return mBottomFirstView;
    }

    /**
     * 默认获取焦点
     */
    @Override
    public boolean obtainFocus() {
        // Returns true whatever requestFocus reports, so callers cannot tell whether focus
        // actually moved.
        requestFocus();
        return true;
    }

    /**
     * 获取topviewIndex为0的焦点
     */
    public boolean setLastViewFocused() {
        // Short-circuits to false when no top view is set; otherwise returns whether the top view
        // accepted focus.
        return mTopFirstView != null && mTopFirstView.requestFocus();
    }

    public void setmTopFirstView(View view) {
        this.mTopFirstView = view;
    }


    public void setmBottomFirstView(View view) {
        this.mBottomFirstView = view;
    }

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public int getFirstRowHeight() {
        return firstRowHeight;
    }

    public void setFirstRowHeight(int firstRowHeight) {
        this.firstRowHeight = firstRowHeight;
    }

    public int getLastRoweigh() {
        return lastRoweigh;
    }

    public void setLastRoweigh(int lastRoweigh) {
        this.lastRoweigh = lastRoweigh;
    }

    public void setmBoundOnKey(boolean mBoundOnKey) {
        this.mBoundOnKey = mBoundOnKey;
    }

    /**
     * 获取颜色，适配插件
     *
     * @param context
     * @param name
     * @return
     */
    public static int getColor(Context context, String name) {
        // A PluginContext reports the plugin's resources and package name, so it is unwrapped
        // first in order to look up the color in the host.
        if (context instanceof PluginContext) {
            context = ((PluginContext) context).getBaseContext();
        }
        int co = context.getResources().getIdentifier(name, "color",
                context.getPackageName());
        // getIdentifier returns 0 for an unknown name, which falls back to Color.BLACK instead of
        // throwing.
        if (co == 0) {
            return Color.BLACK;
        }
        return context.getResources().getColor(co);
    }

}
