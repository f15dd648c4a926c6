/*
 * Wraps a NewRecycleLayout whose items are PluginItemView pages, one per MajorPluginData, placed
 * below the navigation bar. setDatas builds a fresh adapter for each list it receives. The scroll,
 * insert and lookup methods then act on that adapter and recycle view, and setCurShowPluginIndex
 * refuses every index until an adapter exists.
 */
package com.obvevo.home.ui.major.viewpager;

import android.content.Context;
import android.support.v7.widget.NewRecycleAdapter;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.cheese.base.CheeseLog;
import app.home.plugin.data.MajorPluginData;

import com.obvevo.home.ui.HomePageLayout;
import com.galbera.theme.view.horizontal.BaseNaviLayoutH;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;

import java.util.List;

public class PlugingMainLayout extends FrameLayout {

    public static final String TAG = "PlugingMainLayout";
    public NewRecycleLayout<MajorPluginData> mRecycleView;
    public NewRecycleAdapter<MajorPluginData> mAdapter;

    public PlugingMainLayout(Context context) {
        super(context);
        mRecycleView = new NewRecycleLayout<>(context, 1, 0);
        mRecycleView.setClipToPadding(false);
        mRecycleView.setClipChildren(false);
        mRecycleView.setItemSpace(ScreenAdapter.scaleDesignPx(40), 0);
        LayoutParams parms = new LayoutParams(HomePageLayout.SCREEN_WIDTH,
                HomePageLayout.SCREEN_HEIGHT);
        // The top margin adds the content padding to the normal navigation bar height, so the
        // pages start below the bar.
        parms.topMargin = HomePageLayout.CONTENT_PADDING + BaseNaviLayoutH.heightNormal;
        addView(mRecycleView, parms);

    }

    public void setDatas(List<MajorPluginData> datas) {
        if (datas != null) {
            // A new adapter is built for each non-null list and sized to the list length at this
            // moment. Every item it creates is a PluginItemView, whatever the type argument.
            mAdapter = new NewRecycleAdapter<MajorPluginData>(datas, datas.size()) {
                @Override
                public NewRecycleAdapterItem<MajorPluginData> onCreateItem(Object type) {
                    return new PluginItemView(PlugingMainLayout.this.getContext());
                }
            };
            mRecycleView.setRecyclerAdapter(mAdapter);
        } else {
            // A null list keeps the existing adapter and only asks it to refresh with null. Before
            // any list has arrived, nothing happens.
            if (mAdapter != null) {
                mAdapter.refreshUI(null);
            }
        }
    }

    public void addPluginItem(int index) {
        // Only notifies the recycle view of a new item at index; this method adds no data itself.
        mRecycleView.notifyItemInserted(index);
    }

    public boolean setCurShowPluginIndex(int index, boolean isAnima) {
        CheeseLog.debug(TAG, "setCurShowPluginIndex : " + index);
        // Only 0 <= index < item count with an adapter present is accepted. For example, with 3
        // items, index 3 returns false and nothing scrolls.
        if (index >= 0 && mAdapter != null && mAdapter.getItemCount() > index) {
            if (isAnima) {
                mRecycleView.smoothScrollToPosition(index);
            } else {
                mRecycleView.scrollToPosition(index);
            }
            return true;
        }
        return false;
    }

    public PluginItemView getItemByPosition(int position) {
        // The cast relies on every item being a PluginItemView, which holds for adapters made in
        // setDatas.
        return (PluginItemView) mRecycleView.getItemByPosition(position);
    }

    public void onDestroy() {
        mRecycleView.onDestroy();
    }
}
