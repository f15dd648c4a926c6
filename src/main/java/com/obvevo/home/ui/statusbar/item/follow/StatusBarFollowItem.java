/*
 * A left-side, focusable status-bar entry that shows how many new follow videos there are.
 * createItemView supplies a StatusBarFollowItemView, and getView caches it in followView after the
 * superclass builds it. setData stores the data and pushes getCount's string into that cached
 * view, so the label only refreshes once getView has run.
 */
package com.obvevo.home.ui.statusbar.item.follow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ScreenAdapter;

import com.obvevo.home.ui.statusbar.item.FocusableStatusItem;
import com.obvevo.home.ui.statusbar.item.StatusItemView;

public class StatusBarFollowItem extends FocusableStatusItem {

    public StatusBarFollowItemView followView;
    public Object data;

    public StatusBarFollowItem(Context context) {
        super(context);
    }

    @Override
    public StatusItemView createItemView(Context context, boolean isExitBririRel) {
        return new StatusBarFollowItemView(context);
    }

    @Override
    public View getView() {
        super.getView();
        // The view is cached here so that setData can reach updateCount without casting again.
        followView = (StatusBarFollowItemView) itemView;
        return itemView;
    }

    @Override
    public int getViewHeight() {
        // The height is a fixed 60 design pixels, scaled to the screen, while the width wraps the
        // label.
        return ScreenAdapter.scaleDesignPx(60);
    }

    @Override
    public int getViewWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isFocusable() {
        return true;
    }

    @Override
    public boolean locationIsLeft() {
        return true;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        this.data = data;
        // followView is null until getView has run, so data set earlier is kept in this.data but
        // not shown here.
        if (followView != null) {
            followView.updateCount(getCount());
        }
    }

    /**
     * Any data that is not a String, including null, counts as "0", which updateCount shows as no
     * count suffix.
     */
    public String getCount() {
        if (data instanceof String) {
            return (String) data;
        }

        return "0";
    }
}
