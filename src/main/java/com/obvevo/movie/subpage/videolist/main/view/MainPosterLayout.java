/*
 * Frame that fills itself with a NewRecycleLayout and shows a list of ItemData as MainPosterItem
 * cells. The adapter is built only in initListData, while the scroll, insert and destroy calls are
 * forwarded straight to the layout.
 */
package com.obvevo.movie.subpage.videolist.main.view;

import android.content.Context;
import android.support.v7.widget.NewRecycleAdapter;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvevo.movie.data.ItemData;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;

import java.util.List;

public class MainPosterLayout extends FrameLayout {
    public NewRecycleLayout<ItemData> mRcycleLayout;
    public NewRecycleAdapter<ItemData> mAdapter;

    public MainPosterLayout(Context context) {
        super(context);
        mRcycleLayout = new NewRecycleLayout<ItemData>(context, 1, 0);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRcycleLayout, params);
    }

    public void scrollToPostion(final int curPosition) {
        mRcycleLayout.scrollToPosition(curPosition);
    }

    public void smoothScrollToPosition(final int curPosition) {
        mRcycleLayout.smoothScrollToPosition(curPosition);
    }

    /**
     * A null list is ignored. Each call builds a new adapter over the given list and replaces the
     * old one on the layout.
     */
    public void initListData(List<ItemData> data) {
        if (data == null) {
            return;
        }
        // Every item type gets a MainPosterItem, so the type argument is not consulted.
        mAdapter = new NewRecycleAdapter<ItemData>(data, 1) {
            @Override
            public NewRecycleAdapterItem<ItemData> onCreateItem(Object type) {
                MainPosterItem item = new MainPosterItem(MainPosterLayout.this.getContext());
                return item;
            }
        };
        mRcycleLayout.setRecyclerAdapter(mAdapter);
    }

    public void updataListData(int startIndex, int endIndex) {
        // Both indices are forwarded unchanged as the two arguments of notifyItemRangeInserted.
        mRcycleLayout.notifyItemRangeInserted(startIndex, endIndex);
    }

    /**
     * Only the inner layout is destroyed; the adapter reference is kept.
     */
    public void onDestroy() {
        mRcycleLayout.onDestroy();
    }
}
