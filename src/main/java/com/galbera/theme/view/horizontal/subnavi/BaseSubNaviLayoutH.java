/*
 * Hosts a horizontally scrolling row of sub-navigation items: the frame holds a
 * HorizontalScrollView, which holds one horizontal LinearLayout containing the items. Items are
 * added one at a time or swapped as a whole, then focused or scrolled to by position. The panel is
 * shown, hidden and moved by changing its visibility, its container padding and its frame margins.
 * setScrollToView turns a position in NavigateDataHolder's item list into a child position using
 * that entry's parentId.
 */
package com.galbera.theme.view.horizontal.subnavi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.NavigateDataHolder;
import com.galbera.theme.view.horizontal.BaseNaviItemViewH;
import com.galbera.theme.view.horizontal.BaseNaviLayoutH;
import com.galbera.theme.view.subnavi.ISubNavi;
import com.galbera.theme.view.subnavi.ISubNaviListener;
import com.obbetia.ui.api.HorizontalScrollView;

import java.util.List;

public class BaseSubNaviLayoutH extends FrameLayout implements ISubNavi {

    public LinearLayout itemContainerLayout;
    public List<TabItemData> dataList;
    public ISubNaviListener listener;
    /**
     * Nothing in this class assigns sub_width or sub_bgResId, so the constructor reads both as 0.
     */
    public int sub_width;
    public int sub_bgResId;

    public HorizontalScrollView naviScrollView;

    public BaseSubNaviLayoutH(Context context) {
        super(context);
        // The panel is a fixed 300 design px high and kept 110 design px clear of the parent's
        // right edge.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenAdapter.scaleDesignPx(300));
        layoutParams.rightMargin = ScreenAdapter.scaleDesignPx(110);
        setLayoutParams(layoutParams);
        // Child clipping is turned off only when the fading edge is not in use.
        if (!BaseNaviLayoutH.isScrollFadingEdge)
            setClipChildren(false);
        setClipToPadding(false);

        naviScrollView = new HorizontalScrollView(context);
        naviScrollView.setScrollInMiddle(true);
        LayoutParams scrollLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        naviScrollView.setClipChildren(false);
        naviScrollView.setClipToPadding(false);
        addView(naviScrollView, scrollLayoutParams);
        if (BaseNaviLayoutH.isScrollFadingEdge) {
            naviScrollView.setHorizontalFadingEdgeEnabled(true);
            naviScrollView.setFadingEdgeLength(ScreenAdapter.scaleDesignPx(80));
        }

        itemContainerLayout = new LinearLayout(context);
        itemContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemContainerLayout.setClipChildren(false);
        itemContainerLayout.setClipToPadding(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sub_width, LinearLayout.LayoutParams.MATCH_PARENT);
        itemContainerLayout.setLayoutParams(params);
        // A top padding of 30 matches startShowAnim; startHideAnim uses 40.
        itemContainerLayout.setPadding(ScreenAdapter.scaleDesignPx(20),
                ScreenAdapter.scaleDesignPx(30),
                ScreenAdapter.scaleDesignPx(20),
                0);
        if (sub_bgResId != 0)
            itemContainerLayout.setBackgroundResource(sub_bgResId);

        naviScrollView.addView(itemContainerLayout);

    }

    public void addSubItemLayout(BaseNaviItemViewH itemLayout) {
        itemContainerLayout.addView(itemLayout);
    }


    public void changeSubItemLayout(List<BaseNaviItemViewH> itemLayouts) {
        // Existing items are removed first, so a null list leaves an empty row.
        itemContainerLayout.removeAllViews();
        if (itemLayouts == null)
            return;
        for (BaseNaviItemViewH naviItemLayout : itemLayouts) {
            // A view can have only one parent, and addView throws IllegalStateException for a view
            // still attached elsewhere, so it is detached first.
            if (naviItemLayout.getParent() != null)
                ((ViewGroup) naviItemLayout.getParent()).removeView(naviItemLayout);
            // Fresh wrap-content params with a 30 design px right gap replace whatever params the
            // item carried.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = ScreenAdapter.scaleDesignPx(30);
            itemContainerLayout.addView(naviItemLayout, params);
        }
    }

    public HorizontalScrollView getNaviScrollView() {
        return naviScrollView;
    }

    @Override
    public void updateData(int parentIndex, List<TabItemData> dataList) {

    }

    @Override
    public int getSubWidth() {
        // While visible, this reports the shared BaseNaviLayoutH.itemHeight; INVISIBLE or GONE
        // gives 0.
        if (getVisibility() != VISIBLE)
            return 0;
        else
            return BaseNaviLayoutH.itemHeight;
    }


    @Override
    public void hide() {
        // INVISIBLE keeps the panel's space in the layout, unlike GONE.
        setVisibility(View.INVISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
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
    public void resetX() {
        // resetX and resetY both return the scroll view to its origin.
        naviScrollView.scrollTo(0, 0);
    }

    public void resetY() {
        naviScrollView.scrollTo(0, 0);
    }

    @Override
    public void setListener(ISubNaviListener naviListener) {
        listener = naviListener;
    }

    public void setScrollToView(int index) {
        List<TabItemData> itemDataList = NavigateDataHolder.getItemDataList();
        // parentId stays -1 when the list is missing or index is past its end, and index is then
        // used unchanged.
        int parentId = -1;
        if (itemDataList != null && index < itemDataList.size())
            parentId = itemDataList.get(index).parentId;
        if (parentId >= 0)
            index = index - parentId - 1;
        // Both bounds are checked here, so an out-of-range result does nothing.
        if (naviScrollView != null
                && itemContainerLayout.getChildCount() > index && index >= 0) {
            naviScrollView.scrollToChild(itemContainerLayout.getChildAt(index));
        }
    }


    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void startHideAnim() {
        // No animation runs here: the container's top padding becomes 40 and the frame's top
        // margin becomes 0.
        itemContainerLayout.setPadding(ScreenAdapter.scaleDesignPx(20),
                ScreenAdapter.scaleDesignPx(40),
                ScreenAdapter.scaleDesignPx(20),
                0);
        // The cast relies on the frame still holding the FrameLayout params set in the
        // constructor.
        LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.topMargin = 0;
        setLayoutParams(params);
    }

    public void startShowAnim(int topMargin) {
        // Restores the top padding of 30 and places the panel at the caller's top margin.
        itemContainerLayout.setPadding(ScreenAdapter.scaleDesignPx(20),
                ScreenAdapter.scaleDesignPx(30),
                ScreenAdapter.scaleDesignPx(20),
                0);
        LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.topMargin = topMargin;
        setLayoutParams(params);

    }

    @Override
    public void updateLeftMargin(int leftMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = leftMargin;
        // Setting the params again requests a layout with the new margin.
        setLayoutParams(params);
    }

    public void updateTopMargin(int topMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.topMargin = topMargin;
        setLayoutParams(params);
    }
}
