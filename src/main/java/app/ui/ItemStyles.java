/*
 * Shared item styling: corner sizes scaled from design pixels, and lookups that return white
 * corner drawables when ImageLoaderManager reports round corners enabled, default ones otherwise.
 */
package app.ui;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.R;

public class ItemStyles {
    public static final String TAG = "lh-view";
    public static final int ITEM_CORNER_POS_LEFT_TOP = 0;
    public static final int ITEM_CORNER_POS_RIGHT_TOP = 1;
    /**
     * Computed once at class load through ScreenAdapter, so later scale changes do not reach these
     * constants.
     */
    public static final int ITEM_CORNER_DEFAULT_SIZE = ScreenAdapter.scaleDesignPx(73);
    public static final int ITEM_DEFAULT_RADIUS = ScreenAdapter.scaleDesignPx(8);

    public static int getCornerTextRes() {
        int corner_text = R.drawable.bg_item_corner_text;
        if (ImageLoaderManager.isRoundCornerEnabled()) {
            corner_text = R.drawable.bg_item_corner_text_white;
        }

        return corner_text;
    }

    public static int getCornerIconRes() {
        int corner_icon = R.drawable.ic_item_corner_unknown;
        if (ImageLoaderManager.isRoundCornerEnabled()) {
            corner_icon = R.drawable.ic_item_corner_unknown_white;
        }
        return corner_icon;
    }
}
