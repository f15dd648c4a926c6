package com.obbetia.ui.newrecycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import app.ScreenAdapter;

/**
 * Grid layout manager with D-pad stepping across rows and columns, optional centring of the
 * focused child, and extra scroll margins.
 */
public class NewLayoutManager extends GridLayoutManager {
	public RecyclerView.Adapter adapter;
	/**
	 * The extra space keeps off-screen children laid out, so findViewByPosition in
	 * onFocusSearchFailed can reach them.
	 */
	public static final int EXTRA_LAYOUT_SPACE = ScreenAdapter
			.scaleDesignPx(540);

	public boolean centerMode = false;
	public int scrollOffsetStart = 0;
	public int scrollOffsetEnd;

	public boolean smoothScrollEnabled = true;

	public boolean scrollAllowed = true;
	
	public void setAdapter(RecyclerView.Adapter adapter) {
		this.adapter = adapter;
	}
	
	public void setScrollAllowed(boolean scrollAllowed) {
		this.scrollAllowed = scrollAllowed;
	}
	
	public void setSmoothScrollEnabled(boolean smoothScrollEnabled) {
		this.smoothScrollEnabled = smoothScrollEnabled;
	}

	public NewLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public NewLayoutManager(Context context, int spanCount, int orientation) {
		this(context, spanCount);
		setOrientation(orientation);
	}

	/**
	 * Returns pos unchanged when the step would leave the span group.
	 */
	public int getNextPosition(int pos, int direction) {
		int next = getDirectionOffset(direction);
		if (isAtEdge(pos, next))
			return pos;
		return pos + next;
	}

	public final boolean isAtEdge(int pos, int next) {
		int span = getSpanCount();
		if (Math.abs(next) == 1) {
			// A step of one stays inside the span group, e.g. span 4, pos 7 sits at index 3, and
			// +1 gives 4, which is past the edge.
			next += pos % span;
			return next < 0 || next >= span;
		} else {
			next += pos;
			return next < 0 || next >= getItemCount();
		}
	}

	public void setScrollOffsets(int scrollOffsetBegin, int scrollOffsetEnd) {
		this.scrollOffsetStart = scrollOffsetBegin;
		this.scrollOffsetEnd = scrollOffsetEnd;
	}

	@Override
	public int getExtraLayoutSpace(RecyclerView.State state) {
		return EXTRA_LAYOUT_SPACE;
	}

	/**
	 * Along the orientation a key moves a whole span; across it, one item. E.g. vertical, span 4,
	 * FOCUS_DOWN gives +4. Other directions give 0.
	 */
	public int getDirectionOffset(int direction) {
		int result = 0;
		int span = getSpanCount();
		int orientation = getOrientation();
		if (orientation == HORIZONTAL) {
			if (direction == View.FOCUS_LEFT) {
				result = -span;
			} else if (direction == View.FOCUS_RIGHT) {
				result = span;
			} else if (direction == View.FOCUS_UP) {
				result = -1;
			} else if (direction == View.FOCUS_DOWN) {
				result = 1;
			}
		} else if (orientation == VERTICAL) {
			if (direction == View.FOCUS_UP) {
				result = -span;
			} else if (direction == View.FOCUS_DOWN) {
				result = span;
			} else if (direction == View.FOCUS_LEFT) {
				result = -1;
			} else if (direction == View.FOCUS_RIGHT) {
				result = 1;
			}
		}
		return result;
	}
	
	/**
	 * This function gets the column number of the item that the given position
	 * is in
	 */
	public int getColumnIndex(int position) {
		// The result is 1-based. Orientation 1 is VERTICAL. Horizontal without a lookup: span 3,
		// position 4 gives 5/3 = 1, plus 1 for the remainder, so 2.
		int columnIndex = 0;

		// First, get the SpanSizeLookup if it exists
		if (getOrientation() == 1) {
			GridLayoutManager.SpanSizeLookup mSpanSizeLookup = this
					.getSpanSizeLookup();
			if (mSpanSizeLookup != null) {
				// Then get the span index now that we have the lookup
				columnIndex = mSpanSizeLookup.getSpanIndex(position,
						this.getSpanCount());
			} else {
				columnIndex = position % this.getSpanCount();
			}
			// Since columns in SpanSizeLookup is 0 based, we need to add 1 to
			// it
			columnIndex++;
		} else {
			GridLayoutManager.SpanSizeLookup mSpanSizeLookup = this
					.getSpanSizeLookup();
			if (mSpanSizeLookup != null) {
				int spannedPosition = position;
				for (int i = 0; i < position; i++) {
					if (mSpanSizeLookup.getSpanSize(i) != 1) {
						spannedPosition += mSpanSizeLookup.getSpanSize(i) - 1;
					}
				}
				spannedPosition += 1;
				columnIndex = spannedPosition / this.getSpanCount();
				if (spannedPosition % this.getSpanCount() != 0) {
					columnIndex++;
				}
			} else {
				position += 1;
				columnIndex = position / this.getSpanCount();
				if (position % this.getSpanCount() != 0) {
					columnIndex++;
				}
			}
		}
		return columnIndex;
	}

	/**
	 * This function gets the row number of the item that the given position is
	 * in
	 */
	public int getRowIndex(int position) {
		// The result is 1-based. Vertical without a lookup: span 3, position 4 gives count 5, so
		// row 2.
		int rowIndex;
		// First, get the SpanSizeLookup if it exists
		if (getOrientation() == 1) {
			GridLayoutManager.SpanSizeLookup mSpanSizeLookup = this
					.getSpanSizeLookup();
			if (mSpanSizeLookup != null) {
				// Then get the span index now that we have the lookup
				rowIndex = mSpanSizeLookup.getSpanGroupIndex(position,
						this.getSpanCount());
			} else {
				int count = position + 1;
				rowIndex = count / this.getSpanCount();
				if (count % this.getSpanCount() != 0) {
					rowIndex++;
				}
				return rowIndex;
			}
		} else {
			GridLayoutManager.SpanSizeLookup mSpanSizeLookup = this
					.getSpanSizeLookup();
			if (mSpanSizeLookup != null) {
				rowIndex = mSpanSizeLookup.getSpanIndex(position,
						this.getSpanCount());
			} else {
				rowIndex = position % this.getSpanCount();
			}
		}
		// Then, add one since the row position is 0 based
		return rowIndex + 1;
	}

	/**
	 * Returns whether this position is in the first column
	 */
	public boolean isFirstColumn(int position) {
		return this.getColumnIndex(position) == 1;
	}

	/**
	 * Return whether this position is in the first row
	 */
	public boolean isFirstRow(int position) {
		return this.getRowIndex(position) == 1;
	}

	/**
	 * Returns whether this position is in the last column
	 */
	public boolean isLastInLine(int position) {
		if (getOrientation() == 1) {
			// Needs setAdapter to have been called, because it reads adapter.getItemCount.
			return this.getColumnIndex(position) == this.getSpanCount()
					|| position == this.adapter.getItemCount() - 1;
		} else {
			return this.getColumnIndex(position) == this.getColumnIndex(this.adapter
					.getItemCount() - 1);
		}
	}

	/**
	 * Returns whether this position is in the last row
	 */
	public boolean isLastSpanGroup(int position) {
		if (getOrientation() == 1) {
			// Needs setAdapter to have been called; the row is compared with that of the last
			// item.
			return this.getRowIndex(position) == this.getRowIndex(this.adapter
					.getItemCount() - 1);
		} else {
			return (position + 1) % this.getSpanCount() == 0;
		}
	}

	@Override
	public View onFocusSearchFailed(View focused, int direction,
			RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Single-span grids keep the default focus search.
		if (this.getSpanCount() == 1) {
			return super.onFocusSearchFailed(focused, direction, recycler,
					state);
		}
		int pos = getPosition(focused);

		// 处于边缘且默认查找失败时不再查找
		if ((!isLastInLine(pos) && !isFirstColumn(pos) && !isFirstRow(pos)
				&& !isLastSpanGroup(pos))
				|| super.onFocusSearchFailed(focused, direction, recycler, state) != null) {
			int nextPos = getNextPosition(pos, direction);
			// findViewByPosition returns only children already laid out; otherwise the default
			// search is used.
			View nextFocus = findViewByPosition(nextPos);
			Log.v("lgx", "fromPos---> " + pos + "  nextPos---> " + nextPos
					+"  nextFocus --> "+nextFocus);
			if (nextFocus != null) {
				return nextFocus;
			}
			return super.onFocusSearchFailed(focused, direction, recycler, state);
		}
		return null;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
		// An IndexOutOfBoundsException during layout is printed and not rethrown.
		super.onLayoutChildren(recycler, state);
		}
		catch(IndexOutOfBoundsException e){
			e.printStackTrace();
		}
	}
	

	@Override
	public boolean requestChildRectangleOnScreen(RecyclerView parent,
			View child, Rect rect, boolean immediate) {

		int parentLeft = getPaddingLeft();
		int parentTop = getPaddingTop();
		int parentRight = getWidth() - getPaddingRight();
		int parentBottom = getHeight() - getPaddingBottom();
		int childLeft = child.getLeft() + rect.left;
		int childTop = child.getTop() + rect.top;
		int childRight = childLeft + rect.width();
		int childBottom = childTop + rect.height();

		// The child's centre is compared with the parent's centre as a zero-size rect. E.g. height
		// 1000, child centre at 700 gives dy 200.
		if (centerMode) {
			parentLeft = getPaddingLeft() + getWidth() / 2;
			parentTop = getPaddingTop() + getHeight() / 2;

			parentRight = getWidth() / 2 - getPaddingRight();
			parentBottom = getHeight() / 2 - getPaddingBottom();

			childLeft = child.getLeft() + rect.left - child.getScrollX()
					+ rect.width() / 2;
			childTop = child.getTop() + rect.top - child.getScrollY()
					+ rect.height() / 2;
			childRight = childLeft;
			childBottom = childTop;
		}
		int offScreenLeft = Math.min(0, childLeft - parentLeft);
		int offScreenTop = Math.min(0, childTop - parentTop);
		int offScreenRight = Math.max(0, childRight - parentRight);
		int offScreenBottom = Math.max(0, childBottom - parentBottom);

		// Favor the "start" layout direction over the end when bringing one
		// side or the other
		// of a large rect into view. If we decide to bring in end because start
		// is already
		// visible, limit the scroll such that start won't go out of bounds.
		int dx;
		if (getOrientation() == HORIZONTAL) {
			if (offScreenLeft != 0) {
				dx = offScreenLeft;
			} else {
				// With the start visible, the scroll never pushes the start past the parent start.
				dx = Math.min(childLeft - parentLeft, offScreenRight);
			}
		} else {
			dx = 0;
		}
		// Favor bringing the top into view over the bottom. If top is already
		// visible and
		// we should scroll to make bottom visible, make sure top does not go
		// out of bounds.
		int dy;
		if (getOrientation() == VERTICAL) {
			if (offScreenTop != 0) {
				dy = offScreenTop;
			} else {
				dy = Math.min(childTop - parentTop, offScreenBottom);
			}
		} else {
			dy = 0;
		}

		if (dx != 0 || dy != 0) {
			
			//在滚动方向上追加起始或结束偏移
			if(getOrientation()==HORIZONTAL){
				if(dx<0){
					dx -= scrollOffsetStart;
				}else{
					dx += scrollOffsetEnd;
				}
			}else if(getOrientation()==VERTICAL){
				if(dy<0){
					dy -= scrollOffsetStart;
				}else{
					dy += scrollOffsetEnd;
				}
			}
			
			// When scrolling is disallowed, one request is skipped and the flag turns back on, so
			// setScrollAllowed(false) affects only the next request.
			if (scrollAllowed) {
				if (immediate) {
					parent.scrollBy(dx, dy);
				} else {
					if (smoothScrollEnabled) {
						parent.smoothScrollBy(dx, dy);
					} else {
						parent.scrollBy(dx, dy);
					}
				}
			} else {
				scrollAllowed = true;
			}
			// Returns true even when the scroll was skipped.
			return true;
		}
		if (!scrollAllowed) {
			scrollAllowed = true;
		}
		return false;
	}

	/**
	 * If centered is set to true, the focused child is centered.
	 * 
	 * @param centered
	 */
	public void setCenterMode(boolean centered) {
		this.centerMode = centered;
	}
}
