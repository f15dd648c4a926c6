/*
 * Extends RecyclerView for key-driven navigation and sits in the RecyclerView package so it can
 * read package-private members such as mAdapter, mRecycler and mState. The constructor fixes
 * bottom padding, switches off item animation and over-scroll, and swaps in a linear scroller with
 * a fixed duration. focusSearch and dispatchKeyEvent share the mDropKey and mLastTime state. When
 * a vertical layout finds no visible next item, focus stays where it is and key events are
 * swallowed for a short window.
 */
package android.support.v7.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.ScreenAdapter;

import com.rentator.view.IView;
import com.rentator.view.expander.CLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ExpanderLayout extends RecyclerView implements IView {

    public final static int DISPLAY_PADDING = ScreenAdapter.scaleDesignPx(106);

    /**
     * Milliseconds after dropKeyOneTime during which dispatchKeyEvent consumes key events.
     */
    public final static int DROP_TIME = 100;
    public boolean mDropKey = false;
    public long mLastTime = 0;
    public CLayoutManager mLayoutManager;
    public RecyclerView.OnScrollListener mOnScrollListener;
    public boolean isShow = false;
    public UltraOverScroller mOverScroller;

    public ExpanderLayout(Context context) {
        super(context);
        mOnScrollListener = null;

        setPadding(0, 0, 0, DISPLAY_PADDING);
        setItemAnimator(null);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setScrollSpeed(250);
    }

    /**
     * A duration of zero or less keeps the stock scroller and leaves mOverScroller null.
     */
    private void setScrollSpeed(int duration) {
        if (duration <= 0) {
            return;
        }
        mOverScroller = new UltraOverScroller(getContext(), new LinearInterpolator());
        try {
            // 通过反射获取 ViewFlinger 内部的 Scroller
            Field f = RecyclerView.class.getDeclaredField("mViewFlinger");
            f.setAccessible(true);
            Object viewFlinger = f.get(this);
            // In recyclerview-v7 28.0.0 the flinger's mScroller is the OverScroller itself.
            Field f0 = viewFlinger.getClass().getDeclaredField("mScroller");
            f0.setAccessible(true);
            // 替换为自定义时长的 OverScroller
            mOverScroller.setScrollDuration(duration);
            // If any reflective step throws, the stack trace is printed and the stock scroller
            // stays in place, though mOverScroller is still set.
            f0.set(viewFlinger, mOverScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The flag is only cleared when an event arrives, so the first event more than 100 ms
        // after dropKeyOneTime is passed on.
        if (mDropKey) {
            final long now = SystemClock.uptimeMillis();
            if (now - mLastTime > DROP_TIME) {
                mDropKey = false;
            }
        }


        // Returning true reports the event as handled, so it does not reach children or listeners.
        return mDropKey ? true : super.dispatchKeyEvent(event);
    }

    public void dropKeyOneTime() {
        mDropKey = true;
        mLastTime = SystemClock.uptimeMillis();
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The layout manager gets the first chance to pick the next view; the FocusFinder search
        // runs only when it returns null.
        View nextFocusView = getLayoutManager().onInterceptFocusSearch(focused, direction);
        if (nextFocusView != null) {
            return nextFocusView;
        }
        nextFocusView = android.view.FocusFinder.getInstance().findNextFocus(this, focused, direction);

        // startInterceptRequestLayout and stopInterceptRequestLayout bracket onFocusSearchFailed,
        // so layout requests it triggers are held until it returns; both run only when nothing was
        // found and no layout is in progress.
        if (nextFocusView == null && mAdapter != null && getLayoutManager() != null && !isComputingLayout()
                && !isLayoutFrozen()) {
            startInterceptRequestLayout();
            nextFocusView = getLayoutManager().onFocusSearchFailed(focused, direction, mRecycler, mState);
            stopInterceptRequestLayout(false);
        }

        if (nextFocusView != null) {
            // A candidate of zero width is not taken at this point.
            if (nextFocusView.getWidth() != 0) {
                return nextFocusView;
            }
        }
        // This branch runs only with a non-horizontal CLayoutManager; focus stays put and keys are
        // dropped for 100 ms.
        if (mLayoutManager != null && mLayoutManager.getOrientation() != LinearLayoutManager.HORIZONTAL && focused != null && focused.getWidth() != 0) {
            dropKeyOneTime();
            return focused;
        }


        // A zero-width candidate can still be returned here when the branch above did not apply.
        return nextFocusView == null ? super.focusSearch(focused, direction) : nextFocusView;
    }

    @Override
    public void refrehsUI() {

    }

    @Override
    public void setFocus(boolean hasFocus) {

    }

    @Override
    public void setClick() {

    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        super.setOnScrollListener(onScrollListener);
        mOnScrollListener = onScrollListener;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Any other layout manager sets this to null, which turns off the key-drop branch in
        // focusSearch.
        mLayoutManager = layout instanceof CLayoutManager ? (CLayoutManager) layout : null;
        if (layout instanceof CLayoutManager && mLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            setClipToPadding(false);
            setClipChildren(false);
        }
    }

    public void setNeedSmoothScroll(boolean smooth) {
        mLayoutManager.setSmoothScroll(smooth);
    }

    /**
     * Reads the named list field of the Recycler, for example mAttachedScrap, and returns the list
     * object itself rather than a copy.
     */
    public List<RecyclerView.ViewHolder> getHolders(String recyclerViewAttrName) {
        try {
            final Field recyclerField = RecyclerView.class.getDeclaredField("mRecycler");
            recyclerField.setAccessible(true);
            final Recycler recycler = (Recycler) recyclerField.get(this);
            final Field recyclerListField = Recycler.class.getDeclaredField(recyclerViewAttrName);
            recyclerListField.setAccessible(true);
            return (List<RecyclerView.ViewHolder>) recyclerListField.get(recycler);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup or a wrong field name yields a new empty list instead of an
            // exception.
            return new ArrayList<RecyclerView.ViewHolder>();
        }
    }

}
