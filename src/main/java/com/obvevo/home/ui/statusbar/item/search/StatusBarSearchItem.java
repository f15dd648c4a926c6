/*
 * Supplies the status bar's search entry as a focusable item that sits on the left, 60 design px
 * tall with a width that wraps its content. Its view is a StatusBarSearchItemView, and getView
 * keeps a typed handle to that view in searchItemView.
 */
package com.obvevo.home.ui.statusbar.item.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ScreenAdapter;

import com.obvevo.home.ui.statusbar.item.FocusableStatusItem;
import com.obvevo.home.ui.statusbar.item.StatusItemView;

public class StatusBarSearchItem extends FocusableStatusItem {

    public StatusBarSearchItemView searchItemView;

    public StatusBarSearchItem(Context context) {
        super(context);
    }

    @Override
    public StatusItemView createItemView(Context context, boolean isLeftItem) {
        // isLeftItem is ignored, so the same view is built for either side.
        return new StatusBarSearchItemView(context);
    }

    @Override
    public int getViewHeight() {
        return ScreenAdapter.scaleDesignPx(60);
    }

    @Override
    public int getViewWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean locationIsLeft() {
        return true;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
    }

    @Override
    public boolean isFocusable() {
        return true;
    }

    @Override
    public View getView() {
        super.getView();
        // searchItemView stays null until getView has run at least once, and it is refreshed from
        // itemView on each call.
        searchItemView = (StatusBarSearchItemView)itemView;
        return itemView;
    }
}
