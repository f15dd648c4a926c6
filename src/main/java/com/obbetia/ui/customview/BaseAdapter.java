/*
 * Abstract data source for a custom list: reports the item count, builds an item view per
 * position, and lets an ObserverListener be registered to hear of data changes.
 */
package com.obbetia.ui.customview;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseAdapter<T> {
    /**
     * @Description:获取数据单元数量
     */
    public abstract int getCount();

    public interface ObserverListener {
        void onChanaged();
    }

    /**
     * @Description:初始化数据
     */
    public abstract void reset();

    public abstract void registerObserver(ObserverListener observe);

    /**
     * @Description:通知数据改变，将重新更新数据
     */
    public abstract void notifyDataSetChanged();

    public abstract View getView(int pos, View eView, ViewGroup parent);
}
