/*
 * Adds a top gap of the given spacing above each vertical list item except the one at adapter
 * position 0.
 */
package list.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {
	public int spacing = 22;

	public VerticalSpacingDecoration(int spacing22) {
		this.spacing = spacing22;
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {

		// The value is the item's adapter position; only position 0 keeps a zero top offset, and a
		// removed view at -1 still gets the gap.
		int dateSize = parent.getChildAdapterPosition(view);
		if (dateSize != 0) {

			outRect.top = spacing;
		}

	}
}
