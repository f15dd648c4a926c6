/*
 * Draws a fixed placeholder of translucent white rounded blocks in three rows: three blocks, then
 * four, then seven short ones cut off at the bottom. Sizes are design pixels scaled by
 * ScreenAdapter. Each block's position comes from the previous block's rectangle in mRect, so the
 * rows must be drawn in order after a reset.
 */
package com.galbera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.ScreenAdapter;

public class MajorLoadingDrawableV2 extends Drawable {
    public float mSpace;
    public float mFirstRowSpace;
    public float mRadius;
    public float startY;
    public float endY;

    public Paint mPaint = null;
    public static final int sBlockColor = Color.parseColor("#1AFFFFFF");
    /**
     * Static, so each call to the ratio constructor overwrites it and the no-argument constructor
     * then reuses the last value.
     */
    public static float DEFAULT_RATIO = 1.0f;

    public float startX;
    public float endX;
    public RectF mRect = new RectF(0,0,0,0);
    public RectF clipRect = new RectF(0,0,0,0);

    public MajorLoadingDrawableV2(){
        this(DEFAULT_RATIO);
    }

    public MajorLoadingDrawableV2(float ratio) {
        DEFAULT_RATIO = ratio;
        initData();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(sBlockColor);
    }

    private float div(int px) {
        return ScreenAdapter.scaleDesignPx(px);
    }

    /**
     * Design sizes: a 40 gap between blocks, a 30 top offset for the first row, and an 8 corner
     * radius.
     */
    private void initData() {
        mSpace = div(40);
        mFirstRowSpace = div(30);
        mRadius = div(8);
    }

    @Override
    public void draw(Canvas canvas) {
        // mRect is reset first because the first row starts from its left and top; otherwise it
        // would start from the previous frame's last block.
        resetRect();
        drawFirstRow(canvas);
        drawSecondRow(canvas);
        drawLastRow(canvas);
    }

    private void resetRect() {
        if(mRect.width()!=0.0f || mRect.height() != 0.0f) {
            mRect.set(0.0f, 0.0f, 0.0f, 0.0f);
        }
        clipRect.set(0.0f, 0.0f, 0.0f, 0.0f);
    }

    private void drawSecondRow(Canvas canvas) {
        for (int i = 0; i < 4; i++) {
            if(i == 0) {
                startX = 0f;
                // Each row starts 40 below the previous row's bottom: the first row ends at 484,
                // so the second row spans 524 to 754.
                startY = mRect.bottom + mSpace;
                endY = startY + div(230);
            }else{
                // Later blocks follow the previous one across: 0–410, then 450–860, and so on.
                startX = mRect.right + mSpace;
            }
            endX = startX + div(410);
            drawBlock(canvas);
        }
    }

    private void drawFirstRow(Canvas canvas) {
        startX = mRect.left;
        startY = mRect.top + mFirstRowSpace;
        // These ends are absolute rather than offsets, so the first block spans 30 to 484
        // vertically.
        endX = div(410);
        endY = div(484);
        drawBlock(canvas);

        startX = mRect.right + mSpace;
        endX = startX + div(860);
        drawBlock(canvas);

        startX = mRect.right + mSpace;
        endX = startX + div(410);
        drawBlock(canvas);
    }

    private void drawLastRow(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            if(i == 0) {
                startX = 0f;
                startY = mRect.bottom + mSpace;
                endY = startY + div(60);
            }else{
                startX = mRect.right + mSpace;
            }
            endX = startX + div(217);
            // The clip removes the bottom 14 of each 60-high block, hiding its lower rounded
            // corners and leaving a square bottom edge.
            clipRect.set(startX, startY, endX, endY - div(14));
            canvas.save();
            canvas.clipRect(clipRect);
            drawBlock(canvas);
            canvas.restore();
        }
    }

    private void drawBlock(Canvas canvas) {
        mRect.set(startX, startY, endX, endY);
        canvas.drawRoundRect(mRect,mRadius,mRadius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    /**
     * Reports the paint's alpha: 0 is transparent, and anything else is translucent, since the
     * gaps and corners between blocks are never drawn.
     */
    @Override
    public int getOpacity() {
        int alpha = mPaint.getAlpha();
        if (alpha == 0) {
            return PixelFormat.TRANSPARENT;
        }else if (alpha == 255) {
            return PixelFormat.TRANSLUCENT;
        }
        return PixelFormat.TRANSLUCENT;
    }
}
