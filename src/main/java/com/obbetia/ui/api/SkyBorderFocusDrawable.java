/*
 * Draws a focus border as an Android Drawable. The outline can be rounded at every corner, at no
 * corner, or at one or two chosen corners, as set by mRoundType. The constructor reads the color,
 * radius and stroke width from resources and builds one stroke Paint that every drawing path
 * shares. onBoundsChange or setDrawableSize supplies the size by replacing mRect, and draw returns
 * early until one of them has run. For partial rounding, draw moves the canvas to the bounds'
 * corner, and drawMyPic rewrites mRect in local coordinates from mWidth and mHeight, then strokes
 * quarter arcs and straight edges. Each setter requests a redraw and returns this, so calls can be
 * chained.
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

import app.ScreenAdapter;

import com.obbetia.commen.ui.R;

public class SkyBorderFocusDrawable extends Drawable {

    /**
     * Corner radius in pixels. It also sizes each quarter-arc box in drawMyPic, which spans about
     * 2*mRadiu along each axis.
     */
    public float mRadiu   = 0;
    /**
     * Every half-stroke inset uses integer division, so a width of 4 gives 2 and a width of 5 also
     * gives 2.
     */
    public int mStrokeWidth = 0;
    public int mColor;
    public Paint mPaint;
    /**
     * Stays null until onBoundsChange or setDrawableSize runs, and draw returns early while it is
     * null. drawMyPic overwrites its edges with inset local coordinates on each partial-rounding
     * draw.
     */
    public RectF mRect;
    /**
     * One box per corner, refilled on every drawMyPic call rather than allocated during drawing.
     */
    public RectF mRectLeftTop;
    public RectF mRectRightTop;
    public RectF mRectLeftBottom;
    public RectF mRectRightBottom;
    /**
     * Read only by drawMyPic to place the right and bottom edges.
     */
    public int mWidth=0;
    public int mHeight=0;
    /**
     * Holds the last value passed to setAlpha; the value actually applied lives in mPaint.
     */
    public int alpha;
    /**
     * Picks the drawing path in draw; ALL and NONE bypass drawMyPic.
     */
    public ROUNDTYPE mRoundType=ROUNDTYPE.ALL;
    public Context context;

    public SkyBorderFocusDrawable(Context ct){
        this.context=ct;
        init();
    }

    private void init(){
        mColor=context.getResources().getColor( R.color.focus_a_1);
        mRadiu =context.getResources().getDimension(R.dimen.ui_sdk_common_border_round_radius);
        // Converts a design value of 4 pixels with ScreenAdapter, so the default stroke follows
        // the screen scale.
        mStrokeWidth= ScreenAdapter.scaleDesignPx(4);

        // Round caps extend each line end by half the stroke, which fills the joins where the
        // straight edges meet each other or an arc.
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mColor);

        mRectLeftTop= new RectF();
        mRectRightTop=new RectF();
        mRectLeftBottom= new RectF();
        mRectRightBottom=new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        // Without a size there is nothing to outline.
        if (mRect == null) {
            return;
        }
        // The ALL and NONE paths stroke mRect directly in bounds coordinates, centered on its
        // edges, with no half-stroke inset.
        if (mRoundType==ROUNDTYPE.ALL){
            canvas.drawRoundRect(mRect, mRadiu, mRadiu, mPaint);
        }else if (mRoundType==ROUNDTYPE.NONE){
            canvas.drawRect(mRect, mPaint);
        }else {
            // drawMyPic places its pieces from 0,0, so the canvas is moved to the bounds' corner.
            int saveCount = canvas.save();
            canvas.translate(getBounds().left, getBounds().top);
            drawMyPic(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    // Draws the border with rounded arcs only at the corners selected by mRoundType.
    private void drawMyPic(Canvas canvas){
        // Insets the outline by half the stroke so the whole stroke stays within 0..mWidth and
        // 0..mHeight. For example, width 200 and stroke 4 give left 2 and right 198.
        mRect.left=mStrokeWidth/2;
        mRect.top=mStrokeWidth/2;
        mRect.right=mWidth-mStrokeWidth/2;
        mRect.bottom=mHeight-mStrokeWidth/2;
        // Android measures arc angles clockwise from three o'clock, so a start of 180 gives the
        // top-left quarter, 270 the top-right, 0 the bottom-right and 90 the bottom-left. Each
        // case draws arcs only at its rounded corners, and ends the adjoining straight edges about
        // mRadiu short of those corners. A type with no case draws nothing.
        switch (mRoundType){
            case LEFT_TOP:
                mRectLeftTop.left=mStrokeWidth/2;
                mRectLeftTop.top=mStrokeWidth/2;
                mRectLeftTop.right=mRadiu*2-mStrokeWidth/2;
                mRectLeftTop.bottom=mRadiu*2-mStrokeWidth/2;
                // Passing false for useCenter draws only the curve, with no wedge lines to the
                // arc's center.
                canvas.drawArc(mRectLeftTop,180,90,false,mPaint);

                // The left edge starts below the arc. For example, radius 10 and stroke 4 start it
                // at y = 12 and run it down to the inset bottom.
                canvas.drawLine(mStrokeWidth/2,mRadiu+mStrokeWidth/2,mStrokeWidth/2,mRect.bottom,mPaint);
                canvas.drawLine(mRadiu+mStrokeWidth/2,mStrokeWidth/2,mRect.right,mStrokeWidth/2,mPaint);

                // Unrounded right and bottom edges begin at 0, not at the inset, and the round
                // caps close the corner.
                canvas.drawLine(mRect.right,0,mRect.right,mRect.bottom,mPaint);
                canvas.drawLine(0,mRect.bottom,mRect.right,mRect.bottom,mPaint);
                break;
            case LEFT_BOTTOM:
                mRectLeftBottom.left = mStrokeWidth / 2;
                // The box's bottom sits on the stroke's center line, mRect.bottom, so the arc
                // meets the bottom edge.
                mRectLeftBottom.top = mRect.bottom - mRadiu * 2;
                mRectLeftBottom.right = mRadiu * 2 - mStrokeWidth / 2;
                mRectLeftBottom.bottom = mRect.bottom;
                // A start of 90 with a sweep of 90 gives the bottom-left quarter.
                canvas.drawArc(mRectLeftBottom, 90, 90, false, mPaint);
                canvas.drawLine(mStrokeWidth / 2, mStrokeWidth / 2, mStrokeWidth / 2, mRect.bottom - mRadiu, mPaint);
                canvas.drawLine(mStrokeWidth / 2, mStrokeWidth / 2, mRect.right, mStrokeWidth / 2, mPaint);

                canvas.drawLine(mRect.right, 0, mRect.right, mRect.bottom, mPaint);
                canvas.drawLine(mRadiu+mStrokeWidth / 2, mRect.bottom, mRect.right, mRect.bottom, mPaint);
                break;
            case RIGHT_TOP:
                // The box is anchored to the inset right edge, so the arc meets the right edge at
                // mRect.right.
                mRectRightTop.left = mRect.right - mRadiu * 2;
                mRectRightTop.top = mStrokeWidth / 2;
                mRectRightTop.right = mRect.right;
                mRectRightTop.bottom = mRadiu * 2 - mStrokeWidth / 2;
                // A start of 270 with a sweep of 90 gives the top-right quarter.
                canvas.drawArc(mRectRightTop, 270, 90, false, mPaint);
                canvas.drawLine(mStrokeWidth / 2, mStrokeWidth / 2, mStrokeWidth / 2, mRect.bottom, mPaint);
                canvas.drawLine(mStrokeWidth / 2, mStrokeWidth / 2, mRect.right - mRadiu, mStrokeWidth / 2, mPaint);

                canvas.drawLine(mRect.right, mRadiu+mStrokeWidth/2, mRect.right, mRect.bottom, mPaint);
                canvas.drawLine(0, mRect.bottom, mRect.right, mRect.bottom, mPaint);
                break;
            case RIGHT_BOTTOM:
                mRectRightBottom.left=mRect.right-mRadiu*2;
                mRectRightBottom.top=mRect.bottom-mRadiu*2;
                mRectRightBottom.right=mRect.right;
                mRectRightBottom.bottom=mRect.bottom;
                // A start of 0 with a sweep of 90 gives the bottom-right quarter.
                canvas.drawArc(mRectRightBottom,0,90,false,mPaint);
                canvas.drawLine(mStrokeWidth/2,mStrokeWidth/2,mStrokeWidth/2,mRect.bottom,mPaint);
                canvas.drawLine(mStrokeWidth/2,mStrokeWidth/2,mRect.right,mStrokeWidth/2,mPaint);

                canvas.drawLine(mRect.right,mStrokeWidth/2,mRect.right,mRect.bottom-mRadiu,mPaint);
                canvas.drawLine(0,mRect.bottom,mRect.right-mRadiu,mRect.bottom,mPaint);
                break;
            case LEFT_TOP_RIGHT_TOP:
                // With two rounded corners, each arc box is filled exactly as in the one-corner
                // cases, and straight edges are shortened at both rounded ends.
                mRectLeftTop.left=mStrokeWidth/2;
                mRectLeftTop.top=mStrokeWidth/2;
                mRectLeftTop.right=mRadiu*2-mStrokeWidth/2;
                mRectLeftTop.bottom=mRadiu*2-mStrokeWidth/2;
                canvas.drawArc(mRectLeftTop,180,90,false,mPaint);
                mRectRightTop.left=mRect.right-mRadiu*2;
                mRectRightTop.top=mStrokeWidth/2;
                mRectRightTop.right=mRect.right;
                mRectRightTop.bottom=mRadiu*2-mStrokeWidth/2;
                canvas.drawArc(mRectRightTop,270,90,false,mPaint);
                canvas.drawLine(mStrokeWidth/2, mRadiu+ mStrokeWidth/2,mStrokeWidth/2, mRect.bottom,mPaint);
                canvas.drawLine(mRadiu+ mStrokeWidth/2,mStrokeWidth/2, mRect.right-mRadiu,mStrokeWidth/2,mPaint);
                canvas.drawLine(mRect.right,mRadiu-mStrokeWidth/2, mRect.right, mRect.bottom,mPaint);
                canvas.drawLine(0,mRect.bottom, mRect.right,mRect.bottom,mPaint);
                break;
            case LEFT_TOP_LEFT_BOTTOM:
                mRectLeftTop.left=mStrokeWidth/2;
                mRectLeftTop.top=mStrokeWidth/2;
                mRectLeftTop.right=mRadiu*2-mStrokeWidth/2;
                mRectLeftTop.bottom=mRadiu*2-mStrokeWidth/2;
                canvas.drawArc(mRectLeftTop,180,90,false,mPaint);
                mRectLeftBottom.left=mStrokeWidth/2;
                mRectLeftBottom.top=mRect.bottom-mRadiu*2;
                mRectLeftBottom.right=mRadiu*2-mStrokeWidth/2;
                mRectLeftBottom.bottom=mRect.bottom;
                canvas.drawArc(mRectLeftBottom,90,90,false,mPaint);
                canvas.drawLine(mStrokeWidth/2, mRadiu+mStrokeWidth/2,mStrokeWidth/2, mRect.bottom-mRadiu,mPaint);
                canvas.drawLine(mRadiu+mStrokeWidth/2,mStrokeWidth/2, mRect.right,mStrokeWidth/2,mPaint);
                canvas.drawLine(mRect.right,mStrokeWidth/2, mRect.right,mRect.bottom,mPaint);
                canvas.drawLine(mRadiu+mStrokeWidth/2, mRect.bottom, mRect.right,mRect.bottom,mPaint);
                break;
            case LEFT_TOP_RIGHT_BOTTOM:
                mRectLeftTop.left=mStrokeWidth/2;
                mRectLeftTop.top=mStrokeWidth/2;
                mRectLeftTop.right=mRadiu*2-mStrokeWidth/2;
                mRectLeftTop.bottom=mRadiu*2-mStrokeWidth/2;
                canvas.drawArc(mRectLeftTop,180,90,false,mPaint);
                mRectRightBottom.left=mRect.right-mRadiu*2;
                mRectRightBottom.top=mRect.bottom-mRadiu*2;
                mRectRightBottom.right=mRect.right;
                mRectRightBottom.bottom=mRect.bottom;
                canvas.drawArc(mRectRightBottom,0,90,false,mPaint);
                canvas.drawLine(mStrokeWidth/2, mRadiu+mStrokeWidth/2,mStrokeWidth/2, mRect.bottom,mPaint);
                canvas.drawLine(mRadiu+mStrokeWidth/2,mStrokeWidth/2, mRect.right,mStrokeWidth/2,mPaint);
                canvas.drawLine(mRect.right,mStrokeWidth/2, mRect.right,mRect.bottom-mRadiu,mPaint);
                canvas.drawLine(mStrokeWidth/2, mRect.bottom, mRect.right-mRadiu,mRect.bottom,mPaint);
                break;
            case LEFT_BOTTOM_RIGHT_TOP:
                mRectLeftBottom.left=mStrokeWidth/2;
                mRectLeftBottom.top=mRect.bottom-mRadiu*2;
                mRectLeftBottom.right=mRadiu*2-mStrokeWidth/2;
                mRectLeftBottom.bottom=mRect.bottom;
                canvas.drawArc(mRectLeftBottom,90,90,false,mPaint);

                mRectRightTop.left=mRect.right-mRadiu*2;
                mRectRightTop.top=mStrokeWidth/2;
                mRectRightTop.right=mRect.right;
                mRectRightTop.bottom=mRadiu*2-mStrokeWidth/2;
                canvas.drawArc(mRectRightTop,270,90,false,mPaint);

                canvas.drawLine(mStrokeWidth/2,mStrokeWidth/2,mStrokeWidth/2,mRect.bottom-mRadiu,mPaint);
                canvas.drawLine(mStrokeWidth/2,mStrokeWidth/2,mRect.right-mRadiu,mStrokeWidth/2,mPaint);

                canvas.drawLine(mRect.right,mRadiu+mStrokeWidth/2,mRect.right,mRect.bottom,mPaint);
                canvas.drawLine(mRadiu+mStrokeWidth/2,mRect.bottom,mRect.right,mRect.bottom,mPaint);
                break;
            case LEFT_BOTTOM_RIGHT_BOTTOM:
                mRectLeftBottom.left=mStrokeWidth/2;
                mRectLeftBottom.top=mRect.bottom-mRadiu*2;
                mRectLeftBottom.right=mRadiu*2-mStrokeWidth/2;
                mRectLeftBottom.bottom=mRect.bottom;
                canvas.drawArc(mRectLeftBottom,90,90,false,mPaint);
                mRectRightBottom.left=mRect.right-mRadiu*2;
                mRectRightBottom.top=mRect.bottom-mRadiu*2;
                mRectRightBottom.right=mRect.right;
                mRectRightBottom.bottom=mRect.bottom;
                canvas.drawArc(mRectRightBottom,0,90,false,mPaint);
                canvas.drawLine(mStrokeWidth/2, mStrokeWidth/2, mStrokeWidth/2, mRect.bottom-mRadiu,mPaint);
                canvas.drawLine(mStrokeWidth/2, mStrokeWidth/2, mRect.right,mStrokeWidth/2,mPaint);
                // Here mRect.top equals mStrokeWidth/2, set at the top of drawMyPic.
                canvas.drawLine(mRect.right, mRect.top, mRect.right,mRect.bottom-mRadiu,mPaint);
                canvas.drawLine(mRadiu+mStrokeWidth/2, mRect.bottom, mRect.right-mRadiu,mRect.bottom,mPaint);
                break;
            case RIGHT_TOP_RIGHT_BOTTOM:
                // This case draws its four straight edges before both right-hand arcs, all with
                // the same paint.
                canvas.drawLine(mStrokeWidth/2,mStrokeWidth/2,mStrokeWidth/2,mRect.bottom,mPaint);
                canvas.drawLine(mStrokeWidth/2,mStrokeWidth/2,mRect.right-mRadiu,mStrokeWidth/2,mPaint);
                canvas.drawLine(mRect.right,mRadiu -mStrokeWidth/2 ,mRect.right,mRect.bottom-mRadiu,mPaint);
                canvas.drawLine(mStrokeWidth/2, mRect.bottom, mRect.right-mRadiu,mRect.bottom,mPaint);


                mRectRightTop.left=mRect.right-mRadiu*2;
                mRectRightTop.top=mStrokeWidth/2;
                mRectRightTop.right=mRect.right;
                mRectRightTop.bottom=mRadiu*2-mStrokeWidth/2;
                canvas.drawArc(mRectRightTop,270,90,false,mPaint);
                mRectRightBottom.left=mRect.right-mRadiu*2;
                mRectRightBottom.top=mRect.bottom-mRadiu*2;
                mRectRightBottom.right=mRect.right;
                mRectRightBottom.bottom=mRect.bottom;
                canvas.drawArc(mRectRightBottom,0,90,false,mPaint);
                break;
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Records the size for drawMyPic and keeps its own RectF copy of the bounds, including
        // their offset.
        super.onBoundsChange(bounds);
        mWidth=bounds.width();
        mHeight=bounds.height();
        // mRect is in bounds coordinates here; a partial-rounding draw later rewrites it in
        // coordinates local to the bounds' corner.
        mRect = new RectF(bounds);
    }

    @Override
    public void setAlpha(int i) {
        // Applies the alpha to the shared paint, so every path, including the arcs, fades
        // together.
        alpha=i;
        mPaint.setAlpha(i);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Only the outline is painted and the interior stays transparent, so the drawable reports
        // itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    public SkyBorderFocusDrawable setColor(int clr){
        // The change takes effect on the paint at once, so the next draw uses the new color on
        // every path.
        mColor=clr;
        mPaint.setColor(clr);
        invalidateSelf();
        return this;
    }

    public SkyBorderFocusDrawable setCornerRadiu(float radiu){
        // Only stored; the next draw reads it when placing arcs and shortening edges.
        mRadiu=radiu;
        invalidateSelf();
        return this;
    }

    /**
     * Sets the size without touching the bounds, placing mRect at origin 0,0. A later
     * onBoundsChange replaces both the size and mRect.
     */
    public SkyBorderFocusDrawable setDrawableSize(int width,int height){
        mWidth=width;mHeight= height;
        mRect = new RectF(0,0,width,height);
        invalidateSelf();
        return this;
    }

    public SkyBorderFocusDrawable setRoundType(ROUNDTYPE type){
        mRoundType=type;
        invalidateSelf();
        return this;
    }

    public SkyBorderFocusDrawable setStrokeWidth(int width){
        mStrokeWidth=width;
        // A width of zero or less switches the paint to FILL and leaves the paint's previous
        // stroke width in place. In that case the half-stroke insets in drawMyPic become 0 or
        // negative.
        if(mStrokeWidth>0){
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(width);
        }else{
            mPaint.setStyle(Paint.Style.FILL);
        }
        invalidateSelf();
        return this;
    }

    /**
     * Lets callers outside the class trigger invalidateSelf, which asks the drawable's callback to
     * redraw it.
     */
    public void postInvalidate(){
        this.invalidateSelf();
    }
}
