/*
 * A right-side, non-focusable status entry that shows a movie-source logo. createItemView supplies
 * a StatusBarMovieSourceItemView, and getView caches it. setData then routes String data to a URL
 * image load and Integer data to an icon resource id.
 */
package com.obvevo.home.ui.statusbar.item.moviesource;

import android.content.Context;
import android.view.View;

import app.cheese.base.CheeseLog;

import com.obvevo.home.ui.statusbar.item.FocusableStatusItem;
import com.obvevo.home.ui.statusbar.item.StatusItemView;

public class StatusBarMovieSourceItem extends FocusableStatusItem {
    
    public String logTag = "HomeMovieSource";
    public StatusBarMovieSourceItemView movieSourceItemView;

    public StatusBarMovieSourceItem(Context context) {
        super(context);
    }

    @Override
    public StatusItemView createItemView(Context context, boolean isExitBririRel) {
        return new StatusBarMovieSourceItemView(context);
    }

    @Override
    public View getView() {
        super.getView();
        movieSourceItemView = (StatusBarMovieSourceItemView) itemView;
        return itemView;
    }
    
    @Override
    public int getViewHeight() {
        // The size is left to the superclass unchanged.
        return super.getViewHeight();
    }

    @Override
    public int getViewWidth() {
        return super.getViewWidth();
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

    @Override
    public boolean locationIsLeft() {
        return false;
    }

    @Override
    public void setData(Object data) {
        // The data is not stored, so anything set before getView has cached the view is dropped;
        // types other than String or Integer are ignored.
        if (movieSourceItemView != null) {
            if (data instanceof String) {
                movieSourceItemView.loadMovieSource((String) data);
            } else if (data instanceof Integer) {
                int resid = (Integer) data;
                CheeseLog.debug(logTag,"resid:"+resid);
                // The integer is logged and then passed as both arguments of setIconResId.
                movieSourceItemView.setIconResId(resid,resid);
            }
        }
    }
}
