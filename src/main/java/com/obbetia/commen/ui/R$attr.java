package com.obbetia.commen.ui;

/**
 * Attribute IDs, type 0x02; angleAnimationDurationMillis is 0x7F02002A. The int arrays in
 * R$styleable repeat these exact values, so any change to an ID here must be matched there.
 */
public final class R$attr {
    public static final int angleAnimationDurationMillis = 2130837546;
    public static final int blurRadius = 2130837559;
    public static final int borderWidth = 2130837560;
    public static final int border_color = 2130837561;
    public static final int border_overlay = 2130837562;
    public static final int border_width = 2130837563;
    public static final int circleBackgroundColor = 2130837578;
    public static final int circleRunningColor = 2130837579;
    public static final int downsampleFactor = 2130837611;
    public static final int layoutManager = 2130837639;
    public static final int minSweepAngle = 2130837704;
    public static final int overlayColor = 2130837710;
    public static final int radiu = 2130837732;
    public static final int reverseLayout = 2130837738;
    public static final int spanCount = 2130837784;
    public static final int stackFromEnd = 2130837790;
    public static final int sweepAnimationDurationMillis = 2130837798;
}
