/*
 * Adds a left gap of the given spacing before each horizontal list item except the one at adapter
 * position 0.
 */
package list.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalSpacingDecoration extends
		RecyclerView.ItemDecoration {


	public int spacing = 22;

	public HorizontalSpacingDecoration(int spacing22) {
		this.spacing = spacing22;		
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {		
		// Despite its name this value is the adapter position, which is -1 (NO_POSITION) for a
		// view being removed and then also gets the spacing.
		int dataSize = parent.getChildAdapterPosition(view);
		if (dataSize != 0) {
			outRect.left = spacing;
		}
	}
}
