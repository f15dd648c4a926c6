// Replaces the TV RecyclerView library's item holder (cn.telsarel.tvrecyclerview, not served by any registry).
package cn.telsarel.tvrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** One row view inflated from a layout, with lookups by id. */
public class BaseItemHolder {

    protected Context context;
    private final View itemView;

    /** root: id of the view inside the layout that is the row, or 0 for the layout's root. */
    public BaseItemHolder(Context context, ViewGroup parent, int layoutId, int root) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.itemView = root != 0 ? view.findViewById(root) : view;
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        View view = itemView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void onSelectChanged(boolean selected) {
    }
}
