package com.obbetia.commen.ui;

/**
 * Each int[] lists attribute IDs in ascending order. Each Name_attr constant is that attribute's
 * position in its array, and TypedArray getters take that position. Reordering an array without
 * renumbering its constants makes every read return a different attribute.
 */
public final class R$styleable {
    public static final int CircleImageView_border_color = 0;
    public static final int CircleImageView_border_overlay = 1;
    public static final int CircleImageView_border_width = 2;
    public static final int CircleImageView_radiu = 3;
    public static final int CircularLoadingView_angleAnimationDurationMillis = 0;
    public static final int CircularLoadingView_borderWidth = 1;
    public static final int CircularLoadingView_circleBackgroundColor = 2;
    public static final int CircularLoadingView_circleRunningColor = 3;
    public static final int CircularLoadingView_minSweepAngle = 4;
    public static final int CircularLoadingView_sweepAnimationDurationMillis = 5;
    public static final int PxBlurringView_blurRadius = 0;
    public static final int PxBlurringView_downsampleFactor = 1;
    public static final int PxBlurringView_overlayColor = 2;
    /**
     * Position 0 is android:orientation, a platform attribute with package 0x01, so it sorts ahead
     * of the app's 0x7F IDs.
     */
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    public static final int RecyclerView_reverseLayout = 2;
    public static final int RecyclerView_spanCount = 3;
    public static final int RecyclerView_stackFromEnd = 4;
    /**
     * These values repeat R$attr: border_color is 0x7F020039 at index 0, radiu is 0x7F0200E4 at
     * index 3.
     */
    public static final int[] CircleImageView = {2130837561, 2130837562, 2130837563, 2130837732};
    public static final int[] CircularLoadingView = {2130837546, 2130837560, 2130837578, 2130837579, 2130837704, 2130837798};
    public static final int[] PxBlurringView = {2130837559, 2130837611, 2130837710};
    public static final int[] RecyclerView = {16842948, 2130837639, 2130837738, 2130837784, 2130837790};
}
