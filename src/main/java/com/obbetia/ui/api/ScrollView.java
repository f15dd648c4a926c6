package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical ScrollView that can keep the focused child in the middle of the viewport, or keep
 * a given gap between the focused child and the edge.
 */
public class ScrollView extends android.widget.ScrollView {

    private boolean scrollInMiddle = false;
    private int scrollOffset = 0;
    private final Rect tmpRect = new Rect();

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollInMiddle(boolean inMiddle) {
        scrollInMiddle = inMiddle;
    }

    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    /** Scrolls at once so that the child is where focus would bring it. */
    public void scrollToChild(View child) {
        if (child != null) {
            scrollTo(getScrollX(), targetScrollY(child));
        }
    }

    public void smoothScrollToChild(View child) {
        if (child != null) {
            smoothScrollTo(getScrollX(), targetScrollY(child));
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int target;
        if (scrollInMiddle) {
            target = rect.top + rect.height() / 2 - height / 2;
        } else {
            int top = getScrollY() + scrollOffset;
            int bottom = getScrollY() + height - scrollOffset;
            if (rect.top < top) {
                target = rect.top - scrollOffset;
            } else if (rect.bottom > bottom) {
                target = rect.bottom - height + scrollOffset;
            } else {
                return 0;
            }
        }
        int max = Math.max(0, getChildAt(0).getHeight() - height);
        target = Math.max(0, Math.min(max, target));
        return target - getScrollY();
    }

    private int targetScrollY(View child) {
        child.getDrawingRect(tmpRect);
        offsetDescendantRectToMyCoords(child, tmpRect);
        return getScrollY() + computeScrollDeltaToGetChildRectOnScreen(tmpRect);
    }
}
