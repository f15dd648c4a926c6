/*
 * Contract for new-movie list item views: exposing the view, reacting to focus, delete-icon
 * visibility, and current index, selection, data and style.
 */
package com.obvevo.movie.commonview;

import android.view.View;

public interface ICommonNewMovieItemViewControl<T> {
    //获取View
    View getNopeView();

    //焦点改变回调
    void onFocusChange(boolean isFocus);

    //设置删除图片显示隐藏
    void setItemDeleteShow(int visibility);

    void setCurIndex(int curIndex);

    void setIsSelected(boolean isSelected);

    void setIsSelectedAndSetText(boolean isSelected);

    boolean getIsSelect();

    T getCurData();

    String getItemStyle();
}
