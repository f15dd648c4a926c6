/*
 * Draws a blurred, downscaled copy of a TextureView's current frame over that view's position,
 * then tints the whole view with overlayColor. onDraw does this only when a TextureView is set and
 * needBlur is true. Each draw calls prepareBitmaps to grab and shrink the frame, renders the
 * TextureView into blurCanvas, blurs it with applyBlur, and draws the result scaled back up by
 * downsampleFactor. The public fields are shared state between these steps: after applyBlur,
 * blurredBitmap points at the same bitmap as scaledBitmap.
 */
package com.obvevo.play.sdk.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import c.g.d.blur.BlurKit;

/**
 * Video Blurring 背景模糊
 */
public class VideoBlurringView extends View {
    public TextureView blurView;
    public boolean needBlur;
    public Bitmap blurredBitmap;
    public Bitmap scaledBitmap;
    public Canvas blurCanvas;
    public int overlayColor;
    /**
     * Each side of the captured frame is divided by this before blurring, and the result is
     * multiplied by it again when drawn.
     */
    public int downsampleFactor = 6;

    public int blurRadius = 1;

    public void setBlurView(TextureView blurView) {
        this.blurView = blurView;
    }

    public void setBlurRadius(int blurRadius) {
        if (this.blurRadius != blurRadius) {
            this.blurRadius = blurRadius;
        }
    }

    /**
     * Zero and negative values are rejected because prepareBitmaps divides the TextureView's size
     * by this factor.
     */
    public void setDownsampleFactor(int downsampleFactor) {
        if (downsampleFactor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
        if(this.downsampleFactor != downsampleFactor) {
            this.downsampleFactor = downsampleFactor;
        }
    }

    public void setOverlayColor(int overlayColor) {
        if (this.overlayColor != overlayColor) {
            this.overlayColor = overlayColor;
        }
    }


    /**
     * While false, onDraw draws nothing past super.onDraw, not even the overlay colour.
     */
    public void setNeedBlur(boolean isSmallScreen) {
        needBlur = isSmallScreen;
    }

    public VideoBlurringView(Context context) {
        super(context);
    }

    public VideoBlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoBlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(blurView != null && needBlur) {
            if (prepareBitmaps()) {
                // blurCanvas targets scaledBitmap with a 1/downsampleFactor scale, so the
                // full-size TextureView drawing lands shrunk in the small bitmap.
                blurView.draw(blurCanvas);
                applyBlur();
                canvas.save();
                // Shifts by the gap between the two views' parent-relative positions, so the
                // blurred image sits over the TextureView rather than at this view's origin.
                canvas.translate(blurView.getX() - this.getX(), blurView.getY() - this.getY());
                // Scales the small bitmap back up: with a 1920-pixel-wide source and factor 6, the
                // 320-pixel bitmap is drawn 1920 pixels wide.
                canvas.scale(downsampleFactor, downsampleFactor);
                canvas.drawBitmap(blurredBitmap, 0, 0, null);
                canvas.restore();
            }

            // The tint is drawn even when prepareBitmaps fails, for example before the TextureView
            // has been laid out.
            canvas.drawColor(overlayColor);
        }
    }

    public void applyBlur() {
        // blurs the scaled bitmap in place and shows it as the blurred result
        BlurKit.getInstance().blur(scaledBitmap, blurRadius);
        blurredBitmap = scaledBitmap;
    }

    /**
     * Returns false, and skips the blur, when the TextureView has no size yet or yields no bitmap.
     */
    public boolean prepareBitmaps() {
        int width = this.blurView.getWidth();
        int height = this.blurView.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        // Math.max keeps each side at least 1 pixel: a 5-pixel-wide view with factor 6 gives 1
        // here, and the rounding below makes it 4.
        int scaledWidth = Math.max(1, width / downsampleFactor);
        int scaledHeight = Math.max(1, height / downsampleFactor);
        // Rounds the width up to a multiple of 4: 1000 / 6 = 166, 166 % 4 = 2, so the width
        // becomes 168.
        int widthToGrow = scaledWidth % 4;
        if (widthToGrow > 0) {
            scaledWidth = scaledWidth - widthToGrow + 4;
        }

        // Same rounding for height: 1080 / 6 = 180 is already a multiple of 4 and stays unchanged.
        int heightToGrow = scaledHeight % 4;
        if (heightToGrow > 0) {
            scaledHeight = scaledHeight - heightToGrow + 4;
        }

        if (this.blurView != null) {
            // TextureView.getBitmap returns a new full-size copy of the current frame, or null
            // when its surface is not available yet.
            Bitmap source = this.blurView.getBitmap();
            this.scaledBitmap = source != null
                    ? Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false) : null;
        }

        if (this.scaledBitmap == null) {
            return false;
        } else {
            // Allocated only on the first call; from then on applyBlur replaces this reference
            // with scaledBitmap.
            if (this.blurredBitmap == null) {
                this.blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_4444);
            }

            if (this.blurCanvas == null) {
                this.blurCanvas = new Canvas(this.scaledBitmap);
            }

            // A new scaledBitmap is created on every call, so the canvas is rebound to it each
            // time.
            this.blurCanvas.setBitmap(this.scaledBitmap);
            this.blurCanvas.scale(1.0F / (float)this.downsampleFactor, 1.0F / (float)this.downsampleFactor);
        }
        return true;
    }
}
