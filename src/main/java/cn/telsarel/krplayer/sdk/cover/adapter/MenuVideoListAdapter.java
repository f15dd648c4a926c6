/*
 * Feeds menu video cards to the TV recycler view. Every position uses the same item layout, each
 * holder wraps a new MenuVideoCard, and binding passes the current playingVideoId field to the
 * card. Changing that field only affects rows bound afterwards.
 */
package cn.telsarel.krplayer.sdk.cover.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.telsarel.krplayer.sdk.bean.CardBean;
import cn.telsarel.krsdk.R;
import cn.telsarel.tvrecyclerview.BaseAdapter;

public class MenuVideoListAdapter extends BaseAdapter {

    public String playingVideoId;

    @Override
    public int getItemLayout(int position) {
        return R.layout.krsdk_item_menu_video;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new MenuVideoCard(context, parent, getItemLayout(viewType), 0));
    }

    public void bindCard(ViewHolder holder, CardBean item, int position) {
        ((MenuVideoCard)holder.getHolder()).bindPlayingCard(item, position, playingVideoId);
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position) {
        // Every item must be a CardBean; any other type throws ClassCastException here.
        bindCard(holder, (CardBean) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
