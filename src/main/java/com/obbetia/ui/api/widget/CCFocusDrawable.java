/*
 * Focus highlight drawable made of an outer stroked border and an inner filled shape separated by
 * a gap, each drawn as a circle, rounded rectangle or plain rectangle. Geometry is computed only
 * in onBoundsChange, so stroke width, gap and radius changes show up on the next bounds change,
 * while colors apply on the next draw. As an Animatable and Runnable it schedules itself to make
 * the border breathe between full and dim alpha until it is stopped or hidden.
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
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;

import app.ScreenAdapter;

import java.util.Arrays;

public class CCFocusDrawable extends Drawable implements Runnable, Animatable {

    public static final int CORNER_RADIUS_SIZE = 8;
    public static final int ANIM_DURATION = 82;
    public static final int ANIM_STEP = 15;
    public static final int ANIM_FROM_ALPHA = 255;
    public static final int ANIM_TO_ALPHA = 51;
    public static final float DEFAULT_STROKE_WIDTH = ScreenAdapter.scaleDesignPx(3);
    public static final int SOLID_BORDER_RADIUS_OFFSET = ScreenAdapter.scaleDesignPx(2);
    public static final float DEFAULT_GAP = ScreenAdapter.scaleDesignPx(2);
    public Paint borderPaint;
    public boolean borderVisible = true;
    public Paint solidPaint;
    public boolean solidVisible = true;
    /**
     * Eight values, an x and y radius for each corner from top-left clockwise; null means square
     * corners, and both arrays stay null while asCircle is set.
     */
    public float[] borderRadius, solidRadius;
    public Path borderPath, solidPath;
    public RectF borderRect, solidRect;
    public float gapWidth = DEFAULT_GAP;
    public boolean asCircle;
    /**
     * Border alpha for the breathing animation; draw applies it each frame, overriding any alpha
     * given through setAlpha or the border color.
     */
    public int curAlpha = ANIM_FROM_ALPHA;
    /**
     * reverse true means alpha is rising, stay asks for a longer pause at the next step, and
     * isAnimRunning gates every scheduled step.
     */
    public boolean reverse = false, stay = false, isAnimRunning = false;
    public GradientDrawable.Orientation orientation;
    public int[] gradientColors;

    public CCFocusDrawable(Context context) {
        this(context, false);
    }

    public CCFocusDrawable(Context context, boolean asCircle) {
        this.asCircle = asCircle;
        initBorderPaint();
        initSolidPaint();
        borderRect = new RectF();
        solidRect = new RectF();
    }

    private void initBorderPaint() {
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPath = new Path();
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
        // Both arrays are created together on first use; radii set later overwrite them in place.
        if (borderRadius == null || solidRadius == null) {
            borderRadius = new float[CORNER_RADIUS_SIZE];
            solidRadius = new float[CORNER_RADIUS_SIZE];
        }
    }

    public CCFocusDrawable setSolidVisible(boolean solidVisible) {
        this.solidVisible = solidVisible;
        return this;
    }

    public CCFocusDrawable setBorderColor(int color) {
        borderPaint.setColor(color);
        return this;
    }

    public CCFocusDrawable setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        return this;
    }

    public CCFocusDrawable setGapWidth(float gap) {
        if (gap >= 0) {
            this.gapWidth = gap;
        }
        return this;
    }

    public CCFocusDrawable setSolidColor(int color) {
        solidPaint.setColor(color);
        return this;
    }

    public CCFocusDrawable setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
        return this;
    }

    public CCFocusDrawable setRadius(float radius) {
        // Ignored for circles; the border radius is larger by SOLID_BORDER_RADIUS_OFFSET so the
        // outer ring curves more widely than the fill it surrounds.
        if (!asCircle) {
            initRadius();
            Arrays.fill(borderRadius, SOLID_BORDER_RADIUS_OFFSET + radius);
            Arrays.fill(solidRadius, radius);
        }
        return this;
    }

    public CCFocusDrawable setRadius(float[] radius) {
        if (!asCircle && radius != null && radius.length == CORNER_RADIUS_SIZE) {
            initRadius();
            System.arraycopy(radius, 0, solidRadius, 0, radius.length);
            for (int i = 0; i < CORNER_RADIUS_SIZE; i++) {
                // A zero corner stays square on the border too, instead of getting the small
                // offset radius.
                borderRadius[i] = radius[i] == 0 ? 0 : radius[i] + SOLID_BORDER_RADIUS_OFFSET;
            }
        }
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (borderVisible) {
            borderPaint.setAlpha(curAlpha);
            canvas.drawPath(borderPath, borderPaint);
        }
        if (solidVisible) canvas.drawPath(solidPath, solidPaint);
    }

    public void refresh() {
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke is centred on its path, so insetting by half the stroke keeps it inside
        // bounds; the fill is inset by the full stroke plus the gap. With bounds 0,0,100,100,
        // stroke 3 and gap 2, the border runs along 1.5..98.5 and the fill spans 5..95.
        borderRect.set(bounds.left + borderPaint.getStrokeWidth() / 2, bounds.top + borderPaint.getStrokeWidth() / 2, bounds.right - borderPaint.getStrokeWidth() / 2, bounds.bottom - borderPaint.getStrokeWidth() / 2);
        solidRect.set(bounds.left + borderPaint.getStrokeWidth() + gapWidth,
                bounds.top + borderPaint.getStrokeWidth() + gapWidth,
                bounds.right - borderPaint.getStrokeWidth() - gapWidth,
                bounds.bottom - borderPaint.getStrokeWidth() - gapWidth);
        borderPath.reset();
        solidPath.reset();
        if (asCircle) {
            borderPath.addOval(borderRect, Path.Direction.CW);
            solidPath.addOval(solidRect, Path.Direction.CW);
        } else if (borderRadius != null) {
            borderPath.addRoundRect(borderRect, borderRadius, Path.Direction.CW);
            solidPath.addRoundRect(solidRect, solidRadius, Path.Direction.CW);
        } else {
            borderPath.addRect(borderRect, Path.Direction.CW);
            solidPath.addRect(solidRect, Path.Direction.CW);
        }
        // Gradient endpoints depend on solidRect, so the shader is rebuilt on every bounds change.
        updateGradient();
    }

    @Override
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
        solidPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
        solidPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported translucent because rounded or oval shapes leave the corners of the bounds
        // uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Hiding the drawable stops the breathing so no callbacks keep firing while it is
        // invisible.
        if (!visible && isAnimRunning) {
            stop();
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public void run() {
        // A callback that fires after stop only redraws.
        if (isAnimRunning) {
            nextAlpha(ANIM_DURATION);
        } else {
            invalidateSelf();
        }
    }

    // Breathing border: alpha steps between ANIM_FROM_ALPHA and ANIM_TO_ALPHA, pausing at each end
    private void nextAlpha(long delay) {
        if (isAnimRunning) {
            invalidateSelf();
            // Removing any queued run first keeps only one step pending, even when nextAlpha is
            // called from delayStart while a step is already scheduled.
            unscheduleSelf(this);
            if (reverse) {
                curAlpha += ANIM_STEP;
            } else {
                curAlpha -= ANIM_STEP;
            }
            // Trace: after start, alpha holds 255 for 250+800 ms, then drops by 15 every 82 ms
            // down to 45, which clamps to 51 and holds an extra 300 ms; it then climbs to 261,
            // clamps to 255 and holds an extra 800 ms, and repeats.
            if (curAlpha < ANIM_TO_ALPHA) {
                curAlpha = ANIM_TO_ALPHA;
                reverse = true;
                stay = true;
            }
            if (curAlpha > ANIM_FROM_ALPHA) {
                curAlpha = ANIM_FROM_ALPHA;
                reverse = false;
                stay = true;
            }
            if (stay) {
                stay = false;
                scheduleSelf(this, SystemClock.uptimeMillis() + delay + (reverse ? 300 : 800));
            } else {
                scheduleSelf(this, SystemClock.uptimeMillis() + delay);
            }
        }
    }

    public void delayStart(long delay) {
        resetAnimValues();
        isAnimRunning = true;
        // Starting with reverse set makes the first step overshoot to 270, clamp to 255 and hold,
        // so the cycle opens with a pause at full brightness.
        reverse = true;
        unscheduleSelf(this);
        nextAlpha(250);
    }

    @Override
    public void unscheduleSelf(Runnable what) {
        super.unscheduleSelf(what);

    }

    private void resetAnimValues() {
        isAnimRunning = false;
        reverse = false;
        stay = false;
        curAlpha = ANIM_FROM_ALPHA;
    }

    @Override
    public void start() {
        delayStart(250);
    }

    @Override
    public void stop() {
        // Resets alpha to full and redraws, so a stopped border is shown at full strength.
        resetAnimValues();
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return isAnimRunning;
    }

    /**
     * Colors are spread evenly along the chosen direction; passing a null orientation or null
     * colors leaves any earlier shader on the fill.
     */
    public CCFocusDrawable setGradient(GradientDrawable.Orientation orientation, int[] gradientColors) {
        this.orientation = orientation;
        this.gradientColors = gradientColors;
        updateGradient();
        invalidateSelf();
        return this;
    }

    private void updateGradient() {
        // Both must be set; the shader is built only for the fill, and while it is set the fill
        // color's RGB is replaced by the gradient and only its alpha still applies.
        if (orientation != null && gradientColors != null) {
            float startX = 0, startY = 0, endX = 0, endY = 0;
            // Each orientation picks start and end points on the fill's edges; TOP_BOTTOM on a
            // fill of 5,5,95,95 runs from (5,5) to (5,95), and TL_BR also covers any value not
            // listed.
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
            solidPaint.setShader(new LinearGradient(startX, startY, endX, endY, gradientColors, null, Shader.TileMode.CLAMP));
        }
    }
}
