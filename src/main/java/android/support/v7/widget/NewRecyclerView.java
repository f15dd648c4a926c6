/*
 * Extends RecyclerView for D-pad navigation. It replaces the internal scroller so scrolls run with
 * linear speed and a set duration, draws the focused child on top, and steers focus so it stays
 * inside the list at its ends. Whenever focus search keeps focus in place it calls dropKeyOneTime,
 * and dispatchKeyEvent then swallows every key for DROP_TIME milliseconds. Scroll state changes
 * become onScrollStart and onScrollEnd callbacks, and at idle every holder the adapter tracks is
 * refreshed. setAdapter and setLayoutManager cast to NewRecycleAdapter and LinearLayoutManager,
 * and grid navigation relies on setSpanCount and setSpanSizeLookup matching the layout.
 */
package android.support.v7.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import c.g.d.holder.ItemViewHolder;

import com.obbetia.ui.newrecycleview.OnNewScrollListener;
import com.obbetia.ui.newrecycleview.OnScrollStateListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 注意：部分复用了RecyclerView源码引用时要小心升级影响
 */

public class NewRecyclerView extends RecyclerView {

  /**
   * Milliseconds during which keys are swallowed after dropKeyOneTime.
   */
  public static final int DROP_TIME = 500;
  public static final String TAG = "NewRecyclerView";
  /**
   * Set only through setAdapter, and read by the scroll listener and the last-row and last-column
   * checks.
   */
  public NewRecycleAdapter mAdapter;
  public LinearLayoutManager mLayoutManager;
  public OnScrollStateListener mListener;
  public OnNewScrollListener mScrollListener;
  public boolean mDropKey = false;
  public long mLastTime = 0;
  public UltraOverScroller mOverScroller;
  /**
   * A value of 1 selects the list path in focusSearch; any other value selects the grid path.
   */
  public int mSpanCount = 1;

  public NewRecyclerView(Context context) {
    // Defaults to a 250 ms scroll duration.
    this(context, 250);
  }

  public NewRecyclerView(Context context, int dur) {
    super(context);
    setNestedScrollingEnabled(true);

    setHasFixedSize(true);
    // The view itself takes no focus, so focus lands on its children.
    setFocusable(false);
    setFocusableInTouchMode(false);
    setChildDrawingOrderCallback(drawingOrderCallback);
    setOverScrollMode(OVER_SCROLL_NEVER);
    setItemAnimator(null);
    setScrollSpeed(dur);
  }

  public OnScrollListener scrollListener = new OnScrollListener() {
    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);

      if (mScrollListener != null) mScrollListener.onScrolled(dx, dy);
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        // At idle the visible range is reported, and every holder in the adapter's tracked list is
        // refreshed, not only the visible ones.
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        if (mListener != null) {
          mListener.onScrollEnd(NewRecyclerView.this, firstVisibleItemPosition,
              lastVisibleItemPosition);
        }

        if (mAdapter != null) {
          for (int i = 0; i < mAdapter.getViewHolders().size(); i++) {
            ItemViewHolder holder = (ItemViewHolder) mAdapter.getViewHolders().get(i);
            if (holder != null) {
              holder.refresh();
            }
          }
        }
      } else {
        // Any non-idle state, dragging or settling, reports a start, so one scroll can call
        // onScrollStart more than once.
        if (mListener != null) {
          mListener.onScrollStart();
        }
      }
    }
  };

  /**
   * 实现矩阵行列跳转,记录子节点中焦点控件的下标,并根据所需下标重新绘制
   */
  public int nextFocusPosition = RecyclerView.NO_POSITION;

  /**
   * Swaps the focused child with the last drawing slot so it is drawn on top. With 5 children and
   * focus at index 2, slot 2 draws child 4 and slot 4 draws child 2, while the others keep their
   * order. With no focused child the normal order stays.
   */
  public ChildDrawingOrderCallback drawingOrderCallback = new ChildDrawingOrderCallback() {
    @Override public int onGetChildDrawingOrder(int childCount, int i) {
      View focus = getFocusedChild();
      int index = indexOfChild(focus);
      if (index == -1) return i;
      if (index == i) return childCount - 1;
      if (i == childCount - 1) return index;
      int customdraworder;
      customdraworder = i;

      return customdraworder;
    }
  };

  /**
   * Reads a list field of the given name from the RecyclerView's private Recycler; on any failure
   * it prints the stack trace and returns a new empty list.
   */
  private List<RecyclerView.ViewHolder> getHolders(String name) {
    try {
      Field recycleField = RecyclerView.class.getDeclaredField("mRecycler");
      recycleField.setAccessible(true);
      RecyclerView.Recycler recycler = (RecyclerView.Recycler) recycleField.get(this);
      Field holdersField = RecyclerView.Recycler.class.getDeclaredField(name);
      holdersField.setAccessible(true);
      return (List<RecyclerView.ViewHolder>) holdersField.get(recycler);
    } catch (Exception e) {
      e.printStackTrace();
      return new ArrayList<>();
    }
  }

  private void setScrollSpeed(int duration) {
    // Non-positive durations keep the stock scroller, and mOverScroller then stays null, so
    // setScrollDuration has no effect.
    if (duration <= 0) return;

    mOverScroller = new UltraOverScroller(getContext(), new LinearInterpolator());
    try {
      Field mViewFlingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
      mViewFlingerField.setAccessible(true);
      Object mViewFlinger = mViewFlingerField.get(this);

      // In recyclerview-v7 28.0.0 the flinger's mScroller is the OverScroller itself.
      Field mScrollerField = mViewFlinger.getClass().getDeclaredField("mScroller");
      mScrollerField.setAccessible(true);

      mOverScroller.setScrollDuration(duration);

      // Puts the UltraOverScroller, built with a linear interpolator and given the duration, into
      // the private flinger so it drives scrolls; if any field lookup fails, the exception is
      // printed and the stock scroller stays.
      mScrollerField.set(mViewFlinger, mOverScroller);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public boolean dispatchKeyEvent(KeyEvent e) {
    // An expired drop window is cleared first, so the next key after it is processed normally.
    if (mDropKey && (SystemClock.uptimeMillis() - mLastTime > DROP_TIME)) {
      mDropKey = false;
    }
    if (mDropKey) {
      return true;
    }
    // For up and down presses, the focused child's position is reported from a posted runnable
    // that runs after this dispatch, so it sees focus after the move.
    if (e.getAction() == KeyEvent.ACTION_DOWN
        && (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || e.getKeyCode()
        == KeyEvent.KEYCODE_DPAD_UP)) {
      this.post(new Runnable() {
        @Override
        public void run() {
          View selected = mLayoutManager.getFocusedChild();
          if (selected != null) {
            int pos = ((LayoutParams) selected.getLayoutParams()).getViewLayoutPosition();
            if (mListener != null) {
              mListener.onScrollby(pos);
            }
          }
        }
      });
    }
    return super.dispatchKeyEvent(e);
  }

  /**
   * Each call restarts the DROP_TIME window from now.
   */
  public void dropKeyOneTime() {
    mDropKey = true;
    mLastTime = SystemClock.uptimeMillis();
  }

  @Override public View focusSearch(View focused, int direction) {
    if (mSpanCount == 1) {
      // List path: layout manager interception first, then FocusFinder, then onFocusSearchFailed,
      // which can lay out more items. That last call is wrapped so it cannot request a layout and
      // is skipped while layout is computing or frozen.
      View sorce = getLayoutManager().onInterceptFocusSearch(focused, direction);
      if (sorce != null) {
        return sorce;
      }

      View nextd = FocusFinder.getInstance().findNextFocus(this, focused, direction);

      if (nextd == null && getAdapter() != null && getLayoutManager() != null) {
        if (!isComputingLayout() && !isLayoutFrozen()) {
          startInterceptRequestLayout();
          nextd = getLayoutManager().onFocusSearchFailed(focused, direction, mRecycler, mState);
          stopInterceptRequestLayout(false);
        }
      }

      // A zero-width result counts as not found.
      if (nextd != null && nextd.getWidth() != 0) {
        return nextd;
      } else {
        // In a non-horizontal list, up or down with nowhere to go keeps focus on the current view
        // and swallows keys briefly, so focus does not leave the list at its ends.
        if (mLayoutManager.getOrientation() != RecyclerView.HORIZONTAL
            && (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP)) {
          if (focused != null && focused.getWidth() != 0) {
            dropKeyOneTime();
            return focused;
          }
        }
      }

      if (nextd == null) {
        return super.focusSearch(focused, direction);
      }
      return nextd;
    } else {
      // Grid path: nextFocusPosition remembers where the last down move landed. A down press from
      // a different position first moves focus to that remembered view and searches from there; if
      // that view is not laid out, keys are swallowed and null is returned.
      int curPos = getChildLayoutPosition(focused);
      if (nextFocusPosition != RecyclerView.NO_POSITION
          && nextFocusPosition != curPos
          && direction == View.FOCUS_DOWN) {
        View holder = mLayoutManager.findViewByPosition(nextFocusPosition);
        if (holder != null) {
          curPos = nextFocusPosition;
          if (!holder.hasFocus()) {
            holder.requestFocus();
          }
          focused = holder;
        } else {
          dropKeyOneTime();
          return null;
        }
      }
      View next = getLayoutManager().onInterceptFocusSearch(focused, direction);
      if (next != null) {
        // Each down move records its landing position, and any other direction clears it.
        if (direction == View.FOCUS_DOWN) {
          //记录焦点位置
          nextFocusPosition = getChildLayoutPosition(next);
        } else {
          nextFocusPosition = NO_POSITION;
        }
        return next;
      }
      next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
      // A down move found by FocusFinder is rejected if it lands in an earlier row (vertical) or
      // column (horizontal). For example, in a vertical grid with span 3, moving from position 4
      // (row 2) to position 2 (row 1) gives null.
      if (direction == View.FOCUS_DOWN && next != null) {
        int nextPos = getChildLayoutPosition(next);
        if (mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
          if (getRow(curPos) > getRow(nextPos)) {
            next = null;
          }
        } else if (mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
          if (getCol(curPos) > getCol(nextPos)) {
            next = null;
          }
        }
      }

      if (next == null && getAdapter() != null && getLayoutManager() != null) {
        if (!isComputingLayout() && !isLayoutFrozen()) {
          startInterceptRequestLayout();

          LayoutParams params = (LayoutParams) focused.getLayoutParams();
          // If the focused view's holder no longer sits at curPos, focus stays put and keys are
          // swallowed instead of running the failed-search layout.
          if (params != null && params.mViewHolder.mPosition != curPos) {
            stopInterceptRequestLayout(false);
            dropKeyOneTime();
            return focused;
          }
          next = getLayoutManager().onFocusSearchFailed(focused, direction, mRecycler, mState);
          stopInterceptRequestLayout(false);
          // After a failed-search layout, keys are swallowed briefly whether or not a view was
          // found.
          dropKeyOneTime();
        }
      }

      if (next != null && next.getWidth() != 0) {
        if (direction == View.FOCUS_DOWN) {
          //记录焦点位置
          nextFocusPosition = getChildLayoutPosition(next);
        } else {
          nextFocusPosition = NO_POSITION;
        }
        return next;
      } else {
        if (mLayoutManager.getOrientation() != RecyclerView.HORIZONTAL
            && (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP)) {
          if (focused != null && focused.getWidth() != 0) {
            dropKeyOneTime();
            return focused;
          }
        }
      }

      if (next == null) {
        return super.focusSearch(focused, direction);
      }
      return next;
    }
  }

  //获取列号，从1开始
  public int getCol(int pos) {
    int index;
    // In vertical grids the column is the span index plus 1; for example, span 3 and position 4
    // give column 2.
    if (mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
      index = mSpanSizeLookup != null ? mSpanSizeLookup.getSpanIndex(pos, mSpanCount)
          : pos % mSpanCount;
      return index + 1;
    } else if (mSpanSizeLookup != null) {
      // In horizontal grids the column is the ceiling of (pos + 1) / span, where each earlier item
      // wider than one span adds its extra spans. For example, with span 3 and item 0 of size 3,
      // position 1 gives len 3 and column 2.
      int len = pos;
      for (int i = 0; i < pos; i++) {
        if (mSpanSizeLookup.getSpanSize(i) != 1) {
          len += mSpanSizeLookup.getSpanSize(i) - 1;
        }
      }
      int max = (len + 1) / mSpanCount;
      int other = (len + 1) % mSpanCount;
      return other == 0 ? max : max + 1;
    } else {
      int max = (pos + 1) / mSpanCount;
      int other = (pos + 1) % mSpanCount;
      return other == 0 ? max : max + 1;
    }
  }

  //获取行号，从1开始
  public int getRow(int pos) {
    int index;
    // Mirrors getCol. Vertical rows are ceiling((pos + 1) / span) without a lookup (span 3,
    // position 5 gives row 2), or the span group index plus 1 with one. Horizontal rows are the
    // span index plus 1.
    if (mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
      if (mSpanSizeLookup == null) {
        int max = (pos + 1) / mSpanCount;
        int other = (pos + 1) % mSpanCount;
        return other == 0 ? max : max + 1;
      }
      index = mSpanSizeLookup.getSpanGroupIndex(pos, mSpanCount);
    } else {
      index = mSpanSizeLookup != null ? mSpanSizeLookup.getSpanIndex(pos, mSpanCount)
          : pos % mSpanCount;
    }
    return index + 1;
  }

  public boolean isFirstCol(int pos) {
    return getCol(pos) == 1;
  }

  public boolean isFirstRow(int pos) {
    return getRow(pos) == 1;
  }

  public boolean isLastCol(int pos) {
    if (mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
      // In vertical grids, the last column is the span's final column or the final item, whose row
      // may be short.
      if (getCol(pos) == mSpanCount || (pos == (mAdapter.getItemCount() - 1))) {
        return true;
      }
    } else {
      // In horizontal grids, the last column is any item in the same column as the final item.
      if (getCol(pos) == getCol(mAdapter.getItemCount() - 1)) {
        return true;
      }
    }

    return false;
  }

  public boolean isLastRow(int pos) {
    if (mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
      int lastRow = getRow(mAdapter.getItemCount() - 1);
      if (getRow(pos) == lastRow) {
        return true;
      }
    } else {
      // In horizontal grids the last row is every span-th position (2, 5, 8 with span 3), and the
      // lookup is not consulted.
      if ((pos + 1) % mSpanCount == 0) {
        return true;
      }
    }

    return false;
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The listener is registered on attach and removed on detach, so it is added once per
    // attachment.
    this.addOnScrollListener(scrollListener);
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.removeOnScrollListener(scrollListener);
  }

  public void refreshCurViewHolder(final boolean cb) {
    // After 60 ms, optionally reports the visible range, then refreshes holders of visible
    // positions only, unlike the idle handler, which refreshes all tracked holders.
    this.postDelayed(new Runnable() {
      @Override public void run() {

        if (getAdapter() == null) return;

        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        if (mListener != null && cb) {
          mListener.onScrollEnd(NewRecyclerView.this, firstVisibleItemPosition,
              lastVisibleItemPosition);
        }

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
          ItemViewHolder holder = (ItemViewHolder) NewRecyclerView.this.findViewHolderForAdapterPosition(i);

          if (holder != null) {
            holder.refresh();
          }
        }
      }
    }, 60);
  }

  public void reset() {
    // -1 equals RecyclerView.NO_POSITION, so grid navigation forgets the remembered down target.
    nextFocusPosition = -1;
  }

  @Override public void setAdapter(Adapter adapter) {
    super.setAdapter(adapter);
    // The cast requires a NewRecycleAdapter; a refresh is then scheduled and the remembered grid
    // target cleared for the new data.
    mAdapter = (NewRecycleAdapter) adapter;

    refreshCurViewHolder(true);

    reset();
  }

  @Override public void setLayoutManager(LayoutManager layout) {
    super.setLayoutManager(layout);
    // Must be a LinearLayoutManager or a subclass such as GridLayoutManager, since orientation and
    // visible positions are read from it.
    mLayoutManager = (LinearLayoutManager) layout;
  }

  public void setOnNewScrollListener(OnNewScrollListener listener) {
    mScrollListener = listener;
  }

  public void setOnScrolledListener(OnScrollStateListener l) {
    this.mListener = l;
  }

  public void setScrollDuration(int duration) {
    if (mOverScroller != null) mOverScroller.setScrollDuration(duration);
  }

  public void setSpanCount(int count) {
    mSpanCount = count;
  }

  public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup lookup) {
    mSpanSizeLookup = lookup;
  }

  /**
   * Kept apart from any GridLayoutManager; getCol and getRow use it only when it is set.
   */
  public GridLayoutManager.SpanSizeLookup mSpanSizeLookup = null;
}
