/*
 * Fills a rectangle with one colour and rounds all, none, one or two of its corners, as mRoundType
 * selects. init takes the starting colour and radius from app resources. The chained setters
 * change size, radius, colour or corner choice, and each one requests a redraw. The area comes
 * from the host's bounds (onBoundsChange) or from setDrawableSize, and draw paints nothing until
 * one of them has run. For partial rounding, draw moves the canvas and mRect to the origin, and
 * drawMyPic builds the shape from quarter-circle wedges and plain rectangles.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.obbetia.commen.ui.R;

public class SkyShapeDrawable extends Drawable {
    /**
     * Shared by every piece of the shape; setColor and setAlpha change it in place rather than
     * replacing it.
     */
    public Paint mPaint;
    public int mColor;
    public int mWidth = 0;
    public int mHeight = 0;
    /**
     * Corner radius in pixels, used as both the horizontal and the vertical radius.
     */
    public float mRadiu = 0f;
    public Context context;
    /**
     * Picks the rounded corners. draw handles ALL and NONE itself and passes every other value to
     * drawMyPic, whose switch has no default, so a value without a case draws nothing; it must not
     * be null, since Java cannot switch on null.
     */
    public ROUNDTYPE mRoundType = ROUNDTYPE.ALL;
    /**
     * Area to fill, in the drawable's own coordinates; null until onBoundsChange or
     * setDrawableSize runs. For partial rounding, draw moves it to start at 0,0 and moves it back
     * before returning.
     */
    public RectF mRect;
    /**
     * Scratch wedge boxes, rewritten on each partial-rounding draw, so draw allocates nothing per
     * frame.
     */
    public RectF mRectLeftTop;
    public RectF mRectRightTop;
    public RectF mRectLeftBottom;
    public RectF mRectRightBottom;

    public SkyShapeDrawable(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        mColor = context.getResources().getColor(R.color.b_3a);
        // getDimension converts the resource to pixels for the current display and does not round
        // the result.
        mRadiu = context.getResources().getDimension(R.dimen.ui_sdk_common_round_radius);
        // Anti-aliasing smooths the curved edges of the wedges and of drawRoundRect.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(mColor);
        mRectLeftTop = new RectF();
        mRectRightTop = new RectF();
        mRectLeftBottom = new RectF();
        mRectRightBottom = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        // With no bounds and no explicit size there is no area, so nothing is painted.
        if (mRect == null) return;
        if (mRoundType == ROUNDTYPE.ALL) {
            // A single rounded rectangle covers the ALL case, with the same radius on both axes.
            canvas.drawRoundRect(
                    mRect,
                    mRadiu,
                    mRadiu,
                    mPaint
            );
            return;
        }

        if (mRoundType == ROUNDTYPE.NONE) {
            canvas.drawRect(
                    mRect,
                    mPaint
            );
            return;
        }

        // The pieces in drawMyPic are laid out from 0,0, so the canvas is translated by mRect's
        // top-left corner and mRect is moved the opposite way. With mRect (10,20,110,70), the
        // canvas shifts by 10,20 and mRect becomes (0,0,100,50). Its right and bottom then equal
        // the width and height, and a piece at x 0..100 lands at 10..110.
        int saveCount = canvas.save();
        float left = mRect.left;
        float top = mRect.top;
        canvas.translate(left, top);
        mRect.offset(-left, -top);
        drawMyPic(canvas);
        // Undo the shift before restoring the canvas; without this, the next draw would start from
        // an already moved rect.
        mRect.offset(left, top);
        // Drops the translation, so drawing done later by the caller is unaffected.
        canvas.restoreToCount(saveCount);

    }

    /**
     * Builds one or two rounded corners from quarter-circle wedges (drawArc with useCenter true)
     * and rectangles that cover the remaining area. Angles are in degrees, clockwise from 3
     * o'clock: 180 gives the top-left quarter, 270 the top-right, 0 the bottom-right and 90 the
     * bottom-left. All pieces are placed from 0,0; draw shifts the canvas and mRect so that mRect
     * starts at the origin while they are drawn. The wedge boxes stay inside mRect only while mRadiu is
     * at most half the width and half the height.
     */
    private void drawMyPic(Canvas canvas) {
        // With a radius of 0 the wedges are empty and, in every case, one rectangle spans the
        // whole of mRect, so the result is a plain rectangle.
        switch (mRoundType) {
            // Width 100, height 50, radius 10: wedge box (80,0,100,20) gives the quarter centred
            // at 90,10; (0,0,90,10) fills the top row to its left and (0,10,100,50) fills the
            // rest.
            case RIGHT_TOP:
                mRectRightTop.left = mRect.right - mRadiu * 2f;
                mRectRightTop.top = 0;
                mRectRightTop.right = mRect.right;
                mRectRightTop.bottom = mRadiu * 2f;
                canvas.drawArc(
                        mRectRightTop,
                        270,
                        90,
                        true,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        0f,
                        mRect.right - mRadiu,
                        mRadiu,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        mRadiu,
                        mRect.right,
                        mRect.bottom,
                        mPaint
                );
                break;
            // Same sizes: wedge box (80,30,100,50) rounds about 90,40; (0,0,100,40) covers the
            // upper part and (0,40,90,50) the bottom row left of the wedge.
            case RIGHT_BOTTOM:
                mRectRightBottom.left = mRect.right - mRadiu * 2f;
                mRectRightBottom.top = mRect.bottom - mRadiu * 2f;
                mRectRightBottom.right = mRect.right;
                mRectRightBottom.bottom = mRect.bottom;
                canvas.drawArc(
                        mRectRightBottom,
                        0,
                        90,
                        true,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        0,
                        mRect.right,
                        mRect.bottom - mRadiu,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        mRect.bottom - mRadiu,
                        mRect.right - mRadiu,
                        mRect.bottom,
                        mPaint
                );
                break;
            // Same sizes: wedge box (0,0,20,20) rounds about 10,10; (0,10,10,50) fills the left
            // column below it and (10,0,100,50) everything to its right.
            case LEFT_TOP:
                mRectLeftTop.left = 0;
                mRectLeftTop.top = 0;
                mRectLeftTop.right = mRadiu * 2f;
                mRectLeftTop.bottom = mRadiu * 2f;
                canvas.drawArc(
                        mRectLeftTop,
                        180,
                        90,
                        true,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        mRadiu,
                        mRadiu,
                        mRect.bottom,
                        mPaint
                );
                canvas.drawRect(
                        mRadiu,
                        0,
                        mRect.right,
                        mRect.bottom,
                        mPaint
                );
                break;
            // Same sizes: wedge box (0,30,20,50) rounds about 10,40; (0,0,10,40) fills the left
            // column above it and (10,0,100,50) everything to its right.
            case LEFT_BOTTOM:
                mRectLeftBottom.left = 0f;
                mRectLeftBottom.top = mRect.bottom - mRadiu * 2f;
                mRectLeftBottom.right = mRadiu * 2f;
                mRectLeftBottom.bottom = mRect.bottom;
                canvas.drawArc(
                        mRectLeftBottom,
                        90,
                        90,
                        true,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        0,
                        mRadiu,
                        mRect.bottom - mRadiu,
                        mPaint
                );
                canvas.drawRect(
                        mRadiu,
                        0,
                        mRect.right,
                        mRect.bottom,
                        mPaint
                );

                break;
            // Same sizes: (0,0,90,50) covers all but the right column; the two wedges round that
            // column's ends and (90,10,100,40) fills the space between them.
            case RIGHT_TOP_RIGHT_BOTTOM:
                canvas.drawRect(
                        0,
                        0,
                        mRect.right - mRadiu,
                        mRect.bottom,
                        mPaint
                );
                mRectRightTop.left = mRect.right - mRadiu * 2f;
                mRectRightTop.top = 0;
                mRectRightTop.right = mRect.right;
                mRectRightTop.bottom = mRadiu * 2f;
                canvas.drawArc(
                        mRectRightTop,
                        270,
                        90,
                        true,
                        mPaint
                );
                mRectRightBottom.left = mRect.right - mRadiu * 2f;
                mRectRightBottom.top = mRect.bottom - mRadiu * 2f;
                mRectRightBottom.right = mRect.right;
                mRectRightBottom.bottom = mRect.bottom;
                canvas.drawArc(
                        mRectRightBottom,
                        0,
                        90,
                        true,
                        mPaint
                );
                canvas.drawRect(
                        mRect.right - mRadiu,
                        mRadiu,
                        mRect.right,
                        mRect.bottom - mRadiu,
                        mPaint
                );
                break;
            // Same sizes: the wedges round both ends of the left column, (0,10,10,40) fills
            // between them and (10,0,100,50) fills the rest.
            case LEFT_TOP_LEFT_BOTTOM:
                mRectLeftTop.left = 0;
                mRectLeftTop.top = 0;
                mRectLeftTop.right = mRadiu * 2f;
                mRectLeftTop.bottom = mRadiu * 2f;
                canvas.drawArc(
                        mRectLeftTop,
                        180,
                        90,
                        true,
                        mPaint
                );
                mRectLeftBottom.left = 0;
                mRectLeftBottom.top = mRect.bottom - mRadiu * 2f;
                mRectLeftBottom.right = mRadiu * 2f;
                mRectLeftBottom.bottom = mRect.bottom;
                canvas.drawArc(
                        mRectLeftBottom,
                        90,
                        90,
                        true,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        mRadiu,
                        mRadiu,
                        mRect.bottom - mRadiu,
                        mPaint
                );
                canvas.drawRect(
                        mRadiu,
                        0,
                        mRect.right,
                        mRect.bottom,
                        mPaint
                );
                break;
            // Same sizes: the wedges round both ends of the top row, (10,0,90,10) fills between
            // them and (0,10,100,50) fills the rest.
            case LEFT_TOP_RIGHT_TOP:
                mRectLeftTop.left = 0;
                mRectLeftTop.top = 0;
                mRectLeftTop.right = mRadiu * 2f;
                mRectLeftTop.bottom = mRadiu * 2f;
                canvas.drawArc(
                        mRectLeftTop,
                        180,
                        90,
                        true,
                        mPaint
                );
                mRectRightTop.left = mRect.right - mRadiu * 2f;
                mRectRightTop.top = 0;
                mRectRightTop.right = mRect.right;
                mRectRightTop.bottom = mRadiu * 2f;
                canvas.drawArc(
                        mRectRightTop,
                        270,
                        90,
                        true,
                        mPaint
                );
                canvas.drawRect(
                        mRadiu,
                        0,
                        mRect.right - mRadiu,
                        mRadiu,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        mRadiu,
                        mRect.right,
                        mRect.bottom,
                        mPaint
                );
                break;
            // Diagonal pair, same sizes: wedges at top-left and bottom-right; (10,0,100,10)
            // finishes the top row, (0,10,100,40) the middle band and (0,40,90,50) the bottom row.
            case LEFT_TOP_RIGHT_BOTTOM:
                mRectLeftTop.left = 0;
                mRectLeftTop.top = 0;
                mRectLeftTop.right = mRadiu * 2f;
                mRectLeftTop.bottom = mRadiu * 2f;
                canvas.drawArc(
                        mRectLeftTop,
                        180,
                        90,
                        true,
                        mPaint
                );
                mRectRightBottom.left = mRect.right - mRadiu * 2f;
                mRectRightBottom.top = mRect.bottom - mRadiu * 2f;
                mRectRightBottom.right = mRect.right;
                mRectRightBottom.bottom = mRect.bottom;
                canvas.drawArc(
                        mRectRightBottom,
                        0,
                        90,
                        true,
                        mPaint
                );
                canvas.drawRect(
                        mRadiu,
                        0,
                        mRect.right,
                        mRadiu,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        mRadiu,
                        mRect.right,
                        mRect.bottom - mRadiu,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        mRect.bottom - mRadiu,
                        mRect.right - mRadiu,
                        mRect.bottom,
                        mPaint
                );
                break;
            // Diagonal pair, same sizes: wedges at bottom-left and top-right; (0,0,90,10) finishes
            // the top row, (0,10,100,40) the middle band and (10,40,100,50) the bottom row.
            case LEFT_BOTTOM_RIGHT_TOP:
                mRectLeftBottom.left = 0f;
                mRectLeftBottom.top = mRect.bottom - mRadiu * 2f;
                mRectLeftBottom.right = mRadiu * 2f;
                mRectLeftBottom.bottom = mRect.bottom;
                canvas.drawArc(
                        mRectLeftBottom,
                        90,
                        90,
                        true,
                        mPaint
                );
                mRectRightTop.left = mRect.right - mRadiu * 2f;
                mRectRightTop.top = 0;
                mRectRightTop.right = mRect.right;
                mRectRightTop.bottom = mRadiu * 2f;
                canvas.drawArc(
                        mRectRightTop,
                        270,
                        90,
                        true,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        0,
                        mRect.right - mRadiu,
                        mRadiu,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        mRadiu,
                        mRect.right,
                        mRect.bottom - mRadiu,
                        mPaint
                );
                canvas.drawRect(
                        mRadiu,
                        mRect.bottom - mRadiu,
                        mRect.right,
                        mRect.bottom,
                        mPaint
                );
                break;
            // Same sizes: (0,0,100,40) covers the upper part; the wedges round both ends of the
            // bottom row and (10,40,90,50) fills between them.
            case LEFT_BOTTOM_RIGHT_BOTTOM:
                mRectLeftBottom.left = 0f;
                mRectLeftBottom.top = mRect.bottom - mRadiu * 2f;
                mRectLeftBottom.right = mRadiu * 2f;
                mRectLeftBottom.bottom = mRect.bottom;
                canvas.drawArc(
                        mRectLeftBottom,
                        90,
                        90,
                        true,
                        mPaint
                );
                mRectRightBottom.left = mRect.right - mRadiu * 2f;
                mRectRightBottom.top = mRect.bottom - mRadiu * 2f;
                mRectRightBottom.right = mRect.right;
                mRectRightBottom.bottom = mRect.bottom;
                canvas.drawArc(
                        mRectRightBottom,
                        0,
                        90,
                        true,
                        mPaint
                );
                canvas.drawRect(
                        0,
                        0,
                        mRect.right,
                        mRect.bottom - mRadiu,
                        mPaint
                );
                canvas.drawRect(
                        mRadiu,
                        mRect.bottom - mRadiu,
                        mRect.right - mRadiu,
                        mRect.bottom,
                        mPaint
                );
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Reported as translucent because the corners outside the arcs stay unpainted and the colour
     * may carry alpha.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Last value given to setAlpha; it is 0 until then, while the paint keeps the alpha of its
     * initial colour.
     */
    public int alpha = 0;

    /**
     * The framework calls this when setBounds changes the bounds; mRect copies them in the host's
     * coordinates and replaces any size set by setDrawableSize.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mWidth = bounds.width();
        mHeight = bounds.height();
        mRect = new RectF(bounds);
    }

    /**
     * Places the rect at 0,0 without changing getBounds(), so whichever of this and onBoundsChange
     * runs last decides the area. Returns this for chaining, as the other setters do.
     */
    public SkyShapeDrawable setDrawableSize(int w, int h) {
        mWidth = w;
        mHeight = h;
        mRect = new RectF(0, 0, w, h);
        invalidateSelf();
        return this;
    }

    /**
     * No range check here; the limit described on drawMyPic applies only to partial rounding.
     */
    public SkyShapeDrawable setCornerRadiu(float radiu) {
        mRadiu = radiu;
        invalidateSelf();
        return this;
    }

    /**
     * Paint.setColor sets all four channels, so it replaces any alpha set earlier by setAlpha.
     */
    public SkyShapeDrawable setColor(int color) {
        mColor = color;
        mPaint.setColor(color);
        invalidateSelf();
        return this;
    }

    public SkyShapeDrawable setRoundType(ROUNDTYPE type) {
        mRoundType = type;
        invalidateSelf();
        return this;
    }

    /**
     * Calls invalidateSelf on the caller's own thread; nothing is posted to another thread.
     */
    public void postInvalidate() {
        invalidateSelf();
    }

}
