/*
 * Lets a host show, hide, size, feed, focus by sub-index and shift a sub-navigation panel, and
 * attach its listener.
 */
package com.galbera.theme.view.subnavi;

import android.view.View;

import com.obvevo.home.navigate.v2.TabItemData;

import java.util.List;

public interface ISubNavi {
    void show();

    void hide();

    int getSubWidth();

    void updateData(int parentIndex, List<TabItemData> dataList);

    void destory();

    void setListener(ISubNaviListener listener);

    boolean obtainFocus(int subIndex);

    View getView();

    void updateLeftMargin(int leftMargin);
}
