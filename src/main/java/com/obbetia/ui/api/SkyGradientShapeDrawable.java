/*
 * A GradientDrawable preset to a left-to-right linear gradient between two resource colours, with
 * a corner radius from a resource dimension. Chainable setters change the colours, the radius, and
 * which corners are rounded. ROUNDTYPE is turned by parseRoundType into an eight-value radii
 * array, or null for a uniform radius. setCornerRadiu and setRoundType apply that result to the
 * drawable and redraw it.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.obbetia.commen.ui.R;

public class SkyGradientShapeDrawable extends GradientDrawable {
    public Context context;
    /**
     * The colours last passed to setColors.
     */
    public int[] gColors;
    public float radius;
    public float[] radiusArray = null;
    /**
     * Defaults to ALL, so the constructor's uniform radius holds until a round type is set.
     */
    public ROUNDTYPE mRoundType = ROUNDTYPE.ALL;

    public SkyGradientShapeDrawable(Context context) {
        this.context = context;
        setGradientType(GradientDrawable.LINEAR_GRADIENT);
        setOrientation(Orientation.LEFT_RIGHT);
        gColors = new int[2];
        gColors[0] = context.getResources().getColor(R.color.gradient_b_1a_start);
        gColors[1] = context.getResources().getColor(R.color.gradient_b_1a_end);
        setColors(gColors);
        radius = this.context.getResources().getDimension(R.dimen.ui_sdk_common_round_radius);
        setCornerRadius(radius);
    }

    /**
     * A new array is built for each call, so an array passed earlier is not changed.
     */
    public SkyGradientShapeDrawable setGradientColors(int startColor, int endColor) {
        int[] gColors = new int[2];
        gColors[0] = startColor;
        gColors[1] = endColor;
        setColors(gColors);
        this.gColors = gColors;
        return this;
    }

    /**
     * First applies a uniform radius, then recomputes the per-corner array with the new value and
     * applies it. With LEFT_TOP and 12, the radii become {12, 12, 0, 0, 0, 0, 0, 0}.
     */
    public SkyGradientShapeDrawable setCornerRadiu(float radiu) {
        this.radius = radiu;
        setCornerRadius(radiu);
        parseRoundType();
        if (radiusArray != null)
            setCornerRadii(radiusArray);
        invalidateSelf();
        return this;
    }

    /**
     * For ALL and NONE the array is null and the uniform radius is used; NONE sets it to 0 first,
     * giving square corners.
     */
    public SkyGradientShapeDrawable setRoundType(ROUNDTYPE mRoundType) {
        this.mRoundType = mRoundType;
        parseRoundType();
        if (radiusArray != null)
            setCornerRadii(radiusArray);
        else
            setCornerRadius(radius);
        invalidateSelf();
        return this;
    }

    private void parseRoundType() {
        // A null type leaves the previous radiusArray and radius as they were.
        if (mRoundType == null) return;
        switch (mRoundType) {
            case ALL:
                radiusArray = null;
                break;
            case NONE:
                radiusArray = null;
                this.radius = 0;
                break;
            case LEFT_TOP:
                // Values are x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left, in the order setCornerRadii expects.
                radiusArray = new float[]{radius, radius, 0, 0, 0, 0, 0, 0};
                break;
            case RIGHT_TOP:
                radiusArray = new float[]{0, 0, radius, radius, 0, 0, 0, 0};
                break;
            case LEFT_BOTTOM:
                radiusArray = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
                break;
            case RIGHT_BOTTOM:
                radiusArray = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
                break;
            case LEFT_TOP_RIGHT_TOP:
                radiusArray = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
                break;
            case LEFT_TOP_LEFT_BOTTOM:
                radiusArray = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                break;
            case LEFT_BOTTOM_RIGHT_TOP:
                radiusArray = new float[]{0, 0, radius, radius, 0, 0, radius, radius};
                break;
            case LEFT_TOP_RIGHT_BOTTOM:
                radiusArray = new float[]{radius, radius, 0, 0, radius, radius, 0, 0};
                break;
            case RIGHT_TOP_RIGHT_BOTTOM:
                radiusArray = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
                break;
            case LEFT_BOTTOM_RIGHT_BOTTOM:
                radiusArray = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
                break;
        }
    }
}
