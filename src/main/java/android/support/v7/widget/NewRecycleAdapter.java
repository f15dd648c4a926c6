/*
 * Adapts a list of items of type T into RecyclerView rows driven by D-pad keys, clicks and focus.
 * Each row view comes from the subclass's onCreateItem and gets this adapter's shared key, focus
 * and click listeners. It is then wrapped in an ItemViewHolder that stays in mViewHolders until
 * recycled. Key presses become load-more and boundary callbacks carrying the row's layout
 * position, and ItemTypeUtil maps the subclass's type objects to int view types.
 * onCreateViewHolder reads mViewType, which the preceding getItemViewType call sets, and mParent,
 * which the focus listener later invalidates.
 */
package android.support.v7.widget;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import c.g.d.holder.ItemViewHolder;

import com.obbetia.ui.newrecycleview.INewRecycleAdapter;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class NewRecycleAdapter<T> extends RecyclerView.Adapter<ItemViewHolder>
    implements INewRecycleAdapter<T> {
  public static final String TAG = "NewRecycleAdapter";
  /**
   * The list is stored by reference, not copied, so clearData empties the caller's own list and
   * refreshUI swaps in a new one.
   */
  public List<T> mDatas = null;
  public ViewGroup mParent;
  /**
   * Holds holders that were created or attached and not yet recycled; NewRecyclerView calls
   * refresh on each of them when scrolling stops.
   */
  public List<ItemViewHolder> mViewHolders = new ArrayList<>();
  public OnItemFocusChangeListener mItemFocusChangeListener = null;
  public OnItemClickListener mItemClickListener = null;
  public OnBoundaryListener mBoundaryListener = null;
  public OnLoadMoreListener mLoadMoreListener = null;
  public NewRecycleAdapter<T>.ItemTypeUtil util;
  /**
   * Holds the type object of the last position passed to getItemViewType; onCreateViewHolder hands
   * it to onCreateItem.
   */
  public Object mViewType;
  public int mViewTypeCount = 1; //Item Type count

  public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (mItemFocusChangeListener != null) {
        RecyclerView.LayoutParams layoutp =
                (RecyclerView.LayoutParams) v.getLayoutParams();
        int pos = layoutp.getViewLayoutPosition();
        mItemFocusChangeListener.focusChange(v, pos, hasFocus);
      }
      // The parent is redrawn after every focus change, even with no listener, so
      // NewRecyclerView's drawing order, which draws the focused child last, follows the focus.
      mParent.invalidate();
    }
  };

  public View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View callView) {
      // Only views that are NewRecycleAdapterItem instances report clicks, and the position comes
      // from the holder stored in the view's RecyclerView layout params.
      if (mItemClickListener != null && callView instanceof NewRecycleAdapterItem) {
        RecyclerView.LayoutParams layoutp =
                (RecyclerView.LayoutParams) callView.getLayoutParams();
        ItemViewHolder itemViewHolder = (ItemViewHolder) layoutp.mViewHolder;
        int pos = itemViewHolder.getLayoutPosition();
        mItemClickListener.click(callView, pos);
      }
    }
  };

  public View.OnKeyListener onKeyListener = new View.OnKeyListener() {
    @Override
    public boolean onKey(View caller, int keyCode, KeyEvent event) {
      // Only key-down events are handled; key-up events fall through to return false, so normal
      // view handling continues.
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        RecyclerView.LayoutParams layoutp =
                (RecyclerView.LayoutParams) caller.getLayoutParams();
        ItemViewHolder itemViewHolder = (ItemViewHolder) layoutp.mViewHolder;
        int pos = itemViewHolder.getLayoutPosition();
        switch (keyCode) {
          // Up and left ask for earlier data with a count of 0, and down and right ask for later
          // data with the current item count. A boundary listener, if set, then decides whether
          // the key is consumed; otherwise the case breaks and returns false.
          case KeyEvent.KEYCODE_DPAD_UP:
            if (mLoadMoreListener != null) {
              mLoadMoreListener.onLoadPre(caller, pos, 0);
            }
            if (mBoundaryListener != null) {
              return mBoundaryListener.onTopBoundary(caller, pos);
            }
            break;
          case KeyEvent.KEYCODE_DPAD_DOWN:
            if (mLoadMoreListener != null) {
              mLoadMoreListener.onLoadMore(caller, pos, getItemCount());
            }
            if (mBoundaryListener != null) {
              return mBoundaryListener.onDownBoundary(caller, pos);
            }
            break;
          case KeyEvent.KEYCODE_DPAD_LEFT:
            if (mLoadMoreListener != null) {
              mLoadMoreListener.onLoadPre(caller, pos, 0);
            }
            if (mBoundaryListener != null) {
              return mBoundaryListener.onLeftBoundary(caller, pos);
            }
            break;
          case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (mLoadMoreListener != null) {
              mLoadMoreListener.onLoadMore(caller, pos, getItemCount());
            }
            if (mBoundaryListener != null) {
              return mBoundaryListener.onRightBoundary(caller, pos);
            }
            break;
          // Button A acts as a click, which reaches clickListener, and the key is always consumed.
          case KeyEvent.KEYCODE_BUTTON_A:
            caller.callOnClick();
            return true;
          default:
            if (mBoundaryListener != null) {
              return mBoundaryListener.onOtherKeyEvent(caller, pos, keyCode);
            } else {
              return false;
            }
        }
      }
      return false;
    }
  };

  public NewRecycleAdapter(List<T> itemDatas, int itemViewTypeCount) {

    mDatas = itemDatas;
    mViewTypeCount = itemViewTypeCount;
    util = new ItemTypeUtil();

    // Stable ids pair with getItemId, which uses the position itself as the id.
    this.setHasStableIds(true);
  }

  /**
   * Gives WRAP_CONTENT params of the parent's kind; for any other parent it returns null and the
   * view keeps its own params.
   */
  public ViewGroup.LayoutParams generateLayoutParams(ViewGroup parent) {
    ViewGroup.LayoutParams layoutParams = null;
    if (parent instanceof RecyclerView) {
      layoutParams =
          new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
    } else if (parent instanceof FrameLayout) {
      layoutParams =
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    return layoutParams;
  }

  @Override public List<T> getData() {
    return mDatas;
  }

  @Override public T getItem(int position) {
    // Returns null when there is no data or the position is at or past the end.
    if (mDatas != null && position < mDatas.size()) {
      return mDatas.get(position);
    }
    return null;
  }

  @Override public int getItemCount() {
    if (mDatas != null) {
      return mDatas.size();
    } else {
      return 0;
    }
  }

  @Override public Object getItemType(T t) {
    // By default every item reports -1, so all in-range items share view type 0.
    return -1;
  }

  @Override public int getItemViewType(int position) {

    // Out-of-range positions use the type object 0, which gets its own index if not seen before.
    // For example, with the default -1 types, asking for position size gives view type 1.
    if (mDatas != null && mDatas.size() > position) {
      mViewType = getItemType(mDatas.get(position));
    } else {
      mViewType = 0;
    }

    return util.getIntType(mViewType);
  }

  public List<ItemViewHolder> getViewHolders() {
    return mViewHolders;
  }

  public void clearData() {
    if (mDatas != null && mDatas.size() > 0) {

      // The size is read first because after clear it would be 0, and the removal notice would
      // then cover no items.
      int clearSize = mDatas.size();

      mDatas.clear();

      notifyItemRangeRemoved(0, clearSize);
    }
  }

  public void refreshUI(List<T> datas) {
    // Replaces the list reference and rebinds everything, with no per-item change computed.
    mDatas = datas;
    notifyDataSetChanged();
  }

  public void setOnBoundaryListener(OnBoundaryListener listener) {
    mBoundaryListener = listener;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    mItemClickListener = listener;
  }

  public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
    mItemFocusChangeListener = listener;
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    mLoadMoreListener = listener;
  }

  @Override public void onBindViewHolder(ItemViewHolder holder, int position) {
    // Binds by the holder's layout position rather than the position argument, and skips holders
    // past the end of the data.
    if (mDatas != null && mDatas.size() > holder.getLayoutPosition()) {
      holder.bind(mDatas.get(holder.getLayoutPosition()), holder.getLayoutPosition());
    }
  }

  @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // The last parent seen is kept for the focus listener's invalidate.
    mParent = parent;

    ViewGroup.LayoutParams lyl = generateLayoutParams(parent);
    // Uses mViewType from the preceding getItemViewType call, not the viewType argument.
    NewRecycleAdapterItem<T> item = onCreateItem(mViewType);

    item.clearItem();
    View view = item.getView();
    view.setOnKeyListener(onKeyListener);
    view.setOnFocusChangeListener(focusChangeListener);
    view.setOnClickListener(clickListener);

    if (lyl != null) {
      view.setLayoutParams(lyl);
    }

    ItemViewHolder holder = new ItemViewHolder(view);
    // Tracked at creation; onViewAttachedToWindow re-adds holders that were dropped on recycle and
    // later reused.
    mViewHolders.add(holder);

    return holder;
  }

  @Override public void onViewAttachedToWindow(ItemViewHolder holder) {

    if (!mViewHolders.contains(holder)) {
      mViewHolders.add(holder);
    }
  }

  @Override public void onViewRecycled(ItemViewHolder holder) {

    holder.recycle();

    // The holder's recycle runs before it leaves the tracked list.
    mViewHolders.remove(holder);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * Returning true tells RecyclerView to recycle the holder even when its view still has transient
   * state.
   */
  @Override public boolean onFailedToRecycleView(ItemViewHolder holder) {

    return true;
  }

  /**
   * Maps type objects to dense int view types in the order they are first seen. For example, types
   * X, Y, X give 0, 1, 0. Types are compared with equals, so equal type objects share an index
   * even when they are distinct instances.
   */
  public class ItemTypeUtil {

    /**
     * Keys are always 0 to size-1 in insertion order, so the index found by valueAt equals the
     * key.
     */
    public SparseArray<Object> typeSArr = new SparseArray<>();

    public int getIntType(Object type) {

      int index = -1;
      for (int i = 0; i < typeSArr.size(); i++) {
        Object v = typeSArr.valueAt(i);
        // The identity check also lets a null type match a stored null.
        if (v == type || (v != null && v.equals(type))) {
          index = i;
          break;
        }
      }

      if (index == -1) {

        // A new type takes the next index; for example, after X and Y, a third type Z gets 2.
        index = typeSArr.size();
        typeSArr.put(index, type);
      }

      return index;
    }
  }
}
