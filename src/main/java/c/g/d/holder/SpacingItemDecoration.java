/*
 * Adds a gap to the left and top of each item. With applyToAll false, the item at adapter position
 * 0 gets no gap, so the list starts flush.
 */
package c.g.d.holder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int verticalSpacing = 22;
    public int horizontalSpacing = 22;

    public boolean applyToAll = true;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean applyToAll) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.applyToAll = applyToAll;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (applyToAll) {
            outRect.left = horizontalSpacing;
            outRect.top = verticalSpacing;
        } else {
            // A view without an adapter position reports NO_POSITION (-1), which is not 0, so it
            // still gets the spacing.
            int position = parent.getChildAdapterPosition(view);

            if (position != 0) {
                outRect.left = horizontalSpacing;
                outRect.top = verticalSpacing;
            }
        }
    }
}
