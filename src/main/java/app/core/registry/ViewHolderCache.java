package app.core.registry;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pool of recycled view holders per Context and view type. A context's pool is dropped by
 * app.home.util.ModelRegistry.unregister.
 */
public class ViewHolderCache {

    public static final Map<Context, SparseArray<LinkedList<RecyclerView.ViewHolder>>> pools =
            new WeakHashMap<Context, SparseArray<LinkedList<RecyclerView.ViewHolder>>>();

    public static synchronized int getCount(Context context, int type) {
        LinkedList<RecyclerView.ViewHolder> list = getList(context, type, false);
        return list == null ? 0 : list.size();
    }

    public static synchronized RecyclerView.ViewHolder obtain(Context context, int type) {
        LinkedList<RecyclerView.ViewHolder> list = getList(context, type, false);
        return list == null || list.isEmpty() ? null : list.removeFirst();
    }

    public static synchronized void recycle(Context context, int type, RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        LinkedList<RecyclerView.ViewHolder> list = getList(context, type, true);
        if (!list.contains(holder)) {
            list.add(holder);
        }
    }

    public static synchronized void clear(Context context) {
        pools.remove(context);
    }

    private static LinkedList<RecyclerView.ViewHolder> getList(Context context, int type, boolean create) {
        SparseArray<LinkedList<RecyclerView.ViewHolder>> types = pools.get(context);
        if (types == null) {
            if (!create) {
                return null;
            }
            types = new SparseArray<LinkedList<RecyclerView.ViewHolder>>();
            pools.put(context, types);
        }
        LinkedList<RecyclerView.ViewHolder> list = types.get(type);
        if (list == null && create) {
            list = new LinkedList<RecyclerView.ViewHolder>();
            types.put(type, list);
        }
        return list;
    }
}
