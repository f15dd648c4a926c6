/*
 * Keeps the current item for a recycler row and passes binding, recycling, release and refresh to
 * the row view when that view implements NewRecycleAdapterItem; for other views only the item
 * field changes.
 */
package c.g.d.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public T item;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T data, int position) {

        if (data != null) {
            data.equals(item);
        }

        item = data;

        if (itemView instanceof NewRecycleAdapterItem) {
            ((NewRecycleAdapterItem) itemView).onUpdateData(data, position);
        }

    }

    /**
     * Both this and release drop the item; they differ only in the view callback, clearItem here
     * and destroy in release.
     */
    public void recycle() {
        item = null;
        if (itemView instanceof NewRecycleAdapterItem) {
            ((NewRecycleAdapterItem) itemView).clearItem();
        }
    }

    public void release() {
        item = null;
        if (itemView instanceof NewRecycleAdapterItem) {
            ((NewRecycleAdapterItem) itemView).destroy();
        }
    }

    public void refresh() {
        if (itemView instanceof NewRecycleAdapterItem) {
            ((NewRecycleAdapterItem) itemView).refreshUI();
        }
    }

}
