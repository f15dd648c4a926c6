/*
 * Fill-only drawable that paints its bounds as an oval, rounded rectangle or rectangle in one
 * color or a linear gradient. The path and gradient are rebuilt in onBoundsChange, so radius
 * changes made after the bounds are set show on the next bounds change, while setColor and
 * setGradient apply on the next draw. setAlpha and setColorFilter do nothing, so color and alpha
 * come only from setColor or the gradient colors.
 */
package com.obbetia.ui.api.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Arrays;

public class CCShapeDrawable extends Drawable {

    public static final int CORNER_RADIUS_SIZE = 8;
    public static final int SOLID_BORDER_RADIUS_OFFSET = 2;
    public Paint solidPaint;
    /**
     * Eight values, an x and y radius per corner from top-left clockwise; it stays null, giving
     * square corners, until a radius setter runs on a non-circle.
     */
    public float[] solidRadius;
    public Path solidPath;
    public RectF solidRect;
    public boolean asCircle;
    public GradientDrawable.Orientation orientation;
    public int[] gradientColors;

    public CCShapeDrawable(Context context) {
        this(context, false);
    }

    public CCShapeDrawable(Context context, boolean asCircle) {
        this.asCircle = asCircle;
        initSolidPaint();
        solidRect = new RectF();
    }

    private void initSolidPaint() {
        solidPaint = new Paint();
        solidPaint.setColor(Color.WHITE);
        solidPaint.setStyle(Paint.Style.FILL);
        solidPaint.setAntiAlias(true);
        solidPaint.setFilterBitmap(true);
        solidPath = new Path();
    }

    private void initRadius() {
        if (solidRadius == null) {
            solidRadius = new float[CORNER_RADIUS_SIZE];
        }
    }

    public CCShapeDrawable setColor(int color) {
        solidPaint.setColor(color);
        return this;
    }

    public CCShapeDrawable setRadius(float radius) {
        // Ignored for circles, whose path is always the oval of the bounds.
        if (!asCircle) {
            initRadius();
            Arrays.fill(solidRadius, radius);
        }
        return this;
    }

    public CCShapeDrawable setRadius(float[] radius) {
        // Arrays of any other length, or null, are ignored and the previous radii stay.
        if (!asCircle && radius != null && radius.length == CORNER_RADIUS_SIZE) {
            initRadius();
            System.arraycopy(radius, 0, solidRadius, 0, radius.length);
        }
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws nothing visible until the first onBoundsChange fills the path.
        canvas.drawPath(solidPath, solidPaint);
    }

    public void refresh() {
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Unlike CCFocusDrawable there is no inset: the fill covers the full bounds.
        solidRect.set(bounds);
        solidPath.reset();
        if (asCircle) {
            solidPath.addOval(solidRect, Path.Direction.CW);
        } else if (solidRadius != null) {
            solidPath.addRoundRect(solidRect, solidRadius, Path.Direction.CW);
        } else {
            solidPath.addRect(solidRect, Path.Direction.CW);
        }
        updateGradient();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Computes the shader at once from the current bounds, which are empty before the first
     * onBoundsChange; that call then rebuilds it.
     */
    public CCShapeDrawable setGradient(GradientDrawable.Orientation orientation, int[] gradientColors) {
        this.orientation = orientation;
        this.gradientColors = gradientColors;
        updateGradient();
        invalidateSelf();
        return this;
    }

    private void updateGradient() {
        // Null orientation or null colors skip the rebuild, leaving any earlier shader in place.
        if (orientation != null && gradientColors != null) {
            float startX = 0, startY = 0, endX = 0, endY = 0;
            // LEFT_RIGHT on bounds 0,0,200,50 runs from (0,0) to (200,0); TL_BR and any unlisted
            // value run corner to corner.
            switch (orientation) {
                case TOP_BOTTOM:
                    startX = solidRect.left;
                    startY = solidRect.top;
                    endX = startX;
                    endY = solidRect.bottom;
                    break;

                case TR_BL:
                    startX = solidRect.right;
                    startY = solidRect.top;
                    endX = solidRect.left;
                    endY = solidRect.bottom;
                    break;

                case RIGHT_LEFT:
                    startX = solidRect.right;
                    startY = solidRect.top;
                    endX = solidRect.left;
                    endY = startY;
                    break;

                case BR_TL:
                    startX = solidRect.right;
                    startY = solidRect.bottom;
                    endX = solidRect.left;
                    endY = solidRect.top;
                    break;

                case BOTTOM_TOP:
                    startX = solidRect.left;
                    startY = solidRect.bottom;
                    endX = startX;
                    endY = solidRect.top;
                    break;

                case BL_TR:
                    startX = solidRect.left;
                    startY = solidRect.bottom;
                    endX = solidRect.right;
                    endY = solidRect.top;
                    break;

                case LEFT_RIGHT:
                    startX = solidRect.left;
                    startY = solidRect.top;
                    endX = solidRect.right;
                    endY = startY;
                    break;

                case TL_BR:
                default:
                    startX = solidRect.left;
                    startY = solidRect.top;
                    endX = solidRect.right;
                    endY = solidRect.bottom;
                    break;
            }
            // Null positions spread the colors evenly, and CLAMP holds the end colors beyond the
            // endpoints; with a shader set, the color from setColor adds only its alpha.
            solidPaint.setShader(new LinearGradient(startX, startY, endX, endY, gradientColors, null, Shader.TileMode.CLAMP));
        }
    }
}
