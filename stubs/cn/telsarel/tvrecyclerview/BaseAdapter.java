// Replaces the TV RecyclerView library's adapter (cn.telsarel.tvrecyclerview, not served by any registry).
package cn.telsarel.tvrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter whose rows are BaseItemHolders bound from a list of items. */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    private final List<Object> items = new ArrayList<>();

    public abstract int getItemLayout(int position);

    public abstract ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(ViewHolder holder, Object item, int position);

    public void setData(List<?> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final BaseItemHolder holder;

        public ViewHolder(BaseItemHolder holder) {
            super(holder.getItemView());
            this.holder = holder;
        }

        public BaseItemHolder getHolder() {
            return holder;
        }
    }
}
