/*
 * Base adapter whose subclasses must report a view type for each position and build the view for
 * it.
 */
package c.g.d.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.obbetia.ui.customview.BaseAdapter;

public abstract class TypedAdapter<T> extends BaseAdapter<T> {

    public abstract int resolveItemType(int position);

    public abstract View buildItemView(int position, View convertView, ViewGroup parent);
}
