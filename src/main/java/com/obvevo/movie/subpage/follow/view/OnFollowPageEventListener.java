/*
 * Callbacks that FollowPageListLayout forwards from its grid. Each one carries layoutType,
 * LAYOUT_TYPE_AUTHOR or LAYOUT_TYPE_VIDEO, so one implementation can serve both lists.
 * FollowPageListLayout ignores the boolean results of the boundary methods and returns true
 * itself; only onFollowPageOtherKeyEvent's result is passed back.
 */
package com.obvevo.movie.subpage.follow.view;

import android.support.v7.widget.NewRecyclerView;
import android.view.View;

public interface OnFollowPageEventListener {

    public void onFollowPageClick(View itemView, int position, int layoutType);

    public void onFollowPagefocus(View itemView, int position, boolean hasFocus, int layoutType);

    public boolean onFollowPageDownBoundary(View itemView, int position, int layoutType);

    public boolean onFollowPageLeftBoundary(View itemView, int position, int layoutType);

    public boolean onFollowPageRightBoundary(View itemView, int position, int layoutType);

    public boolean onFollowPageTopBoundary(View itemView, int position, int layoutType);

    public void onFollowPageLoadMore(View itemView, int position, int loadRow, int layoutType);

    public void onFollowPageLoadPre(View itemView, int position, int loadRow, int layoutType);

    /**
     * 返回false 便于上层继续处理 否则 返回true 不处理
     */
    public boolean onFollowPageOtherKeyEvent(View focusView, int focusPosition, int keyCode, int layoutType);

    /**
     * FollowPageListLayout passes the grid's row value into the column parameter.
     */
    public void onFollowPageScrollEnd(NewRecyclerView newRecyclerView, int curIndex, int column, int layoutType);

    public void onFollowPageScrollStart(int layoutType);

    public void onFollowPageScrollby(int distance, int layoutType);
}
