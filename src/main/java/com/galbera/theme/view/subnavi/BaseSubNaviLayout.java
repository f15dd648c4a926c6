/*
 * Hosts a vertically scrolling column of sub-navigation items: the frame holds a ScrollView, which
 * holds one vertical LinearLayout of items. Its width and container background come from theme
 * resources, read by initValue before any view is built. getSubWidth reports that width only while
 * the panel is visible. Items are added singly or swapped as a whole, and focus and scrolling
 * address them by child position.
 */
package com.galbera.theme.view.subnavi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.theme.ResourcesUtils;
import com.galbera.theme.view.BaseNaviItemView;
import com.galbera.theme.view.BaseNaviLayout;
import com.obbetia.ui.api.ScrollView;

import java.util.List;

public class BaseSubNaviLayout extends FrameLayout implements ISubNavi {

    public LinearLayout itemContainerLayout;
    public List<TabItemData> dataList;
    public ISubNaviListener listener;
    public int sub_width;
    public int sub_bgResId;
    public int parentIndex;

    public ScrollView naviScrollView;

    public BaseSubNaviLayout(Context context) {
        super(context);
        // Must run first, because the container's width and background below read sub_width and
        // sub_bgResId.
        initValue();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The top offset comes from the shared static BaseNaviLayout.naviMarginTop.
        layoutParams.topMargin = BaseNaviLayout.naviMarginTop;
        setLayoutParams(layoutParams);
        setClipChildren(false);
        setClipToPadding(false);

        naviScrollView = new ScrollView(context);
        naviScrollView.setScrollInMiddle(true);
        naviScrollView.setScrollOffset(0);
        LayoutParams scrollLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        naviScrollView.setClipChildren(false);
        naviScrollView.setClipToPadding(false);
        addView(naviScrollView, scrollLayoutParams);

        itemContainerLayout = new LinearLayout(context);
        itemContainerLayout.setOrientation(LinearLayout.VERTICAL);
        itemContainerLayout.setClipChildren(false);
        itemContainerLayout.setClipToPadding(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sub_width, LinearLayout.LayoutParams.MATCH_PARENT);
        itemContainerLayout.setLayoutParams(params);

        itemContainerLayout.setClipChildren(false);
        itemContainerLayout.setClipToPadding(false);
        // A resource id of 0 means no background is set.
        if (sub_bgResId != 0)
            itemContainerLayout.setBackgroundResource(sub_bgResId);
        naviScrollView.addView(itemContainerLayout);


    }

    private void initValue() {
        // Theme size with 280 design px as the default; the background id defaults to 0.
        sub_width = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_sub_width", ScreenAdapter.scaleDesignPx(280));
        sub_bgResId = ResourcesUtils.getDrawableResId(getContext(), "theme_sub_bg", 0);
    }


    public void addSubItemLayout(BaseNaviItemView itemLayout) {
        itemContainerLayout.addView(itemLayout);
    }


    public void changeSubItemLayout(List<BaseNaviItemView> itemLayouts) {
        itemContainerLayout.removeAllViews();
        if (itemLayouts == null)
            return;
        for (BaseNaviItemView naviItemLayout : itemLayouts) {
            // Detached first because addView throws for a view that still has a parent.
            if (naviItemLayout.getParent() != null)
                ((ViewGroup) naviItemLayout.getParent()).removeView(naviItemLayout);
            // Added without new params, so each item keeps the LinearLayout params its own
            // constructor set, including width, height and bottom margin.
            itemContainerLayout.addView(naviItemLayout);
        }
    }

    public ScrollView getNaviScrollView() {
        return naviScrollView;
    }

    @Override
    public void updateData(int parentIndex, List<TabItemData> dataList) {

    }

    @Override
    public int getSubWidth() {
        // hide() makes the panel INVISIBLE, so a hidden column reports 0 even though it still
        // takes its space.
        if (getVisibility() != VISIBLE)
            return 0;
        else
            return sub_width;
    }


    @Override
    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void destory() {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean obtainFocus(int index) {
        // Only the upper bound is checked, so index must not be negative.
        if (itemContainerLayout.getChildCount() <= index)
            return false;
        itemContainerLayout.getChildAt(index).requestFocus();
        return true;
    }


    /**
     * 重置
     */
    public void resetY() {
        naviScrollView.scrollTo(0, 0);
    }

    @Override
    public void setListener(ISubNaviListener naviListener) {
        listener = naviListener;
    }

    public void setScrollToView(int index) {
        // index is used directly as a child position, with no parentId mapping, and it must not be
        // negative.
        if (naviScrollView == null || itemContainerLayout.getChildCount() <= index) {
            return;
        } else {
            naviScrollView.scrollToChild(itemContainerLayout.getChildAt(index));
        }
    }


    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void updateLeftMargin(int leftMargin) {
        // The cast holds while the frame keeps the FrameLayout params from the constructor;
        // setting them again requests a new layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = leftMargin;
        setLayoutParams(params);
    }
}
