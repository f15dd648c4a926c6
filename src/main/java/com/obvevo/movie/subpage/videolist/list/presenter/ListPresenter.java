/*
 * Creates a ListLayout on first request and forwards list data, focus, scrolling, listener
 * registration and teardown calls to that one instance.
 */
package com.obvevo.movie.subpage.videolist.list.presenter;

import android.content.Context;
import android.view.View;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.videolist.list.view.ListLayout;

import java.util.List;

public class ListPresenter {
    public Context context;
    public ListLayout listLayout;

    public ListPresenter(Context context) {
        this.context = context;
    }

    /**
     * Only this method creates listLayout, so it must run before every other call except
     * setOnListEventListener, which skips the call when the layout is still null. Later calls
     * return the same instance.
     */
    public View getView() {
        if (listLayout == null) {
            listLayout = new ListLayout(context);
        }
        return listLayout;
    }

    public void updateListData(int positionStart, int itemCount) {
        listLayout.updataListData(positionStart, itemCount);
    }

    public void setItemFocus(int pos) {
        listLayout.setItemFocus(pos);
    }

    public void scrollToPosition(int pos) {
        listLayout.scrollToPostion(pos);
    }

    public void onDestroy() {
        listLayout.onDestroy();
    }

    public void setOnListEventListener(ListLayout.OnListEventListener listener) {
        if (null != listLayout) {
            listLayout.setOnListEventListener(listener);
        }
    }

    public void initListData(List<ItemData> listDatas) {
        listLayout.initListData(listDatas);
    }

    public void notifyItemState(int firstPos, int lastPos) {
        // A negative position skips the refresh, so -1 can stand for "none". In the two-position
        // form, both positions must be non-negative or neither is refreshed.
        if (firstPos >= 0 && lastPos >= 0) {
            listLayout.notifyItemState(firstPos, lastPos);
        }
    }

    public void notifyItemState(int pos) {
        if (pos >= 0) {
            listLayout.notifyItemState(pos);
        }

    }
}
