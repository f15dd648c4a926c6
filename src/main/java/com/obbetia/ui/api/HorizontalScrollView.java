package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A HorizontalScrollView that can keep the focused child in the middle of the viewport, or keep
 * a given gap between the focused child and the edge.
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {

    private boolean scrollInMiddle = false;
    private int scrollOffset = 0;
    private final Rect tmpRect = new Rect();

    public HorizontalScrollView(Context context) {
        super(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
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
            scrollTo(targetScrollX(child), getScrollY());
        }
    }

    public void smoothScrollToChild(View child) {
        if (child != null) {
            smoothScrollTo(targetScrollX(child), getScrollY());
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int target;
        if (scrollInMiddle) {
            target = rect.left + rect.width() / 2 - width / 2;
        } else {
            int left = getScrollX() + scrollOffset;
            int right = getScrollX() + width - scrollOffset;
            if (rect.left < left) {
                target = rect.left - scrollOffset;
            } else if (rect.right > right) {
                target = rect.right - width + scrollOffset;
            } else {
                return 0;
            }
        }
        int max = Math.max(0, getChildAt(0).getWidth() - width);
        target = Math.max(0, Math.min(max, target));
        return target - getScrollX();
    }

    private int targetScrollX(View child) {
        child.getDrawingRect(tmpRect);
        offsetDescendantRectToMyCoords(child, tmpRect);
        return getScrollX() + computeScrollDeltaToGetChildRectOnScreen(tmpRect);
    }
}
