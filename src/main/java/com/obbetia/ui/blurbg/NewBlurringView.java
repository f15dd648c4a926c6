/*
 * Draws a blurred copy of another view under a colour overlay, with fade-in and fade-out. After
 * setBlurredView, each onDraw renders the target through sourceCanvas into the downscaled
 * sourceBitmap, blurs it with BitmapBlur into blurredBitmap, and draws the result scaled back up
 * at the target's offset before painting overlayColor. prepareBitmaps keeps the bitmaps and canvas
 * between draws and rebuilds them when the target's size changes or setDownsampleFactor sets
 * dirty. show and hideWithDelay both drive the alpha property, so each cancels the other's
 * animator before starting its own.
 */
package com.obbetia.ui.blurbg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.BitmapBlur;

import com.obbetia.commen.ui.R;

public class NewBlurringView extends View {
	/**
	 * Passed unchecked to BitmapBlur.blur on every draw.
	 */
	public int blurRadius;
	public int downsampleFactor; // amount to downsample the input image.
	public int overlayColor; // color to apply as an overlay after blur.
	public View blurredView;
	/**
	 * Target size at the last rebuild; a different size makes prepareBitmaps rebuild.
	 */
	public int lastHeight;
	public int lastWidth;
	/**
	 * Set by setDownsampleFactor and cleared by prepareBitmaps, forcing a rebuild with the new
	 * scale.
	 */
	public boolean dirty;
	public Bitmap sourceBitmap;
	public Bitmap blurredBitmap;
	public Canvas sourceCanvas;
	public ValueAnimator showAnimator, hideAnimator;
	/**
	 * When false, show and hideWithDelay change alpha or visibility at once, without animators.
	 */
	public boolean needAnim = true;
	/**
	 * When false, onDraw returns at once, so not even the overlay colour is painted.
	 */
	public boolean needBlur = true;

	public NewBlurringView(Context context) {
		this(context, null);
	}

	public NewBlurringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources r = getResources();
		// Resource defaults apply only where the XML leaves the attribute unset.
		int defaultRadius = r.getInteger(R.integer.default_blur_radius);
		int defaultFactor = r.getInteger(R.integer.default_downsample_factor);
		int defaultColor = r.getColor(R.color.default_overlay_color);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.PxBlurringView);
		setBlurRadius(array.getInt(R.styleable.PxBlurringView_blurRadius,
				defaultRadius));
		setDownsampleFactor(array.getInt(
				R.styleable.PxBlurringView_downsampleFactor, defaultFactor));
		setOverlayColor(array.getColor(R.styleable.PxBlurringView_overlayColor,
				defaultColor));
		array.recycle();
	}

	public void setNeedAnim(boolean needAnim) {
		this.needAnim = needAnim;
	}

	public void setNeedBlur(boolean needBlur) {
		this.needBlur = needBlur;
	}

	public void hideWithDelay(boolean shouldDelay, long delay) {
		if (needAnim) {
			// The animator is built once and reused. Its start delay is set on every call.
			if (hideAnimator == null) {
				hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
				hideAnimator
						.setInterpolator(new AccelerateDecelerateInterpolator());
				hideAnimator.setDuration(300);
				hideAnimator.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						// Android also calls onAnimationEnd when an animator is cancelled, so a
						// show() that cancels a running hide passes through this GONE first.
						NewBlurringView.this.setVisibility(GONE);
					}
				});
			}
			// Without shouldDelay the delay is ignored; the reused animator would otherwise keep
			// the previous call's delay.
			hideAnimator.setStartDelay(shouldDelay ? delay : 0);
			if (showAnimator != null) {
				showAnimator.cancel();
			}
			hideAnimator.start();
		} else {
			NewBlurringView.this.setVisibility(GONE);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (blurredView == null || !needBlur)
			return;

		// A zero target size makes prepareBitmaps return false, leaving only the overlay.
		if (prepareBitmaps()) {
			Drawable background = blurredView.getBackground();
			// Erasing clears the previous frame; a plain colour background starts the bitmap in
			// that colour.
			if (background != null && background instanceof ColorDrawable) {
				sourceBitmap.eraseColor(((ColorDrawable) background).getColor());
			} else {
				sourceBitmap.eraseColor(Color.TRANSPARENT);
			}
			// sourceCanvas is scaled by 1/downsampleFactor, so the full-size drawing fits the
			// small bitmap.
			blurredView.draw(sourceCanvas);
			blur();

			canvas.save();
			// Offset by the gap between the two views' positions, then scale back up: with factor
			// 8 each blurred pixel covers 8x8 screen pixels.
			canvas.translate(blurredView.getX() - this.getX(),
					blurredView.getY() - this.getY());
			canvas.scale(downsampleFactor, downsampleFactor);
			canvas.drawBitmap(blurredBitmap, 0, 0, null);
			canvas.restore();
		}

		canvas.drawColor(overlayColor);
	}

	public boolean prepareBitmaps() {
		int width = blurredView.getWidth();
		int height = blurredView.getHeight();
		if (width <= 0 || height <= 0) {
			return false;
		}

		if (sourceCanvas == null || dirty || lastWidth != width
				|| lastHeight != height) {
			dirty = false;
			lastWidth = width;
			lastHeight = height;

			// Example: width 1080 with factor 8 gives 135, rounded up to 136; height 1920 gives
			// 240, already a multiple of 4. Math.max keeps a width below the factor, say 5/8, from
			// reaching 0; it becomes 1, then 4.
			int scaledWidth = Math.max(1, width / downsampleFactor);
			int scaledHeight = Math.max(1, height / downsampleFactor);

			// round the scaled size up to a multiple of 4
			int mod = scaledWidth % 4;
			scaledWidth = mod > 0 ? scaledWidth - mod + 4 : scaledWidth;
			mod = scaledHeight % 4;
			scaledHeight = mod > 0 ? scaledHeight - mod + 4 : scaledHeight;

			// Bitmaps are reused when the scaled size is unchanged, such as a factor change that
			// rounds to the same size.
			if (blurredBitmap == null
					|| blurredBitmap.getWidth() != scaledWidth
					|| blurredBitmap.getHeight() != scaledHeight) {
				sourceBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
						Bitmap.Config.ARGB_8888);
				if (sourceBitmap == null) {
					return false;
				}

				blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
						Bitmap.Config.ARGB_8888);
				if (blurredBitmap == null) {
					return false;
				}
			}

			// Rebuilt whenever this block runs, so its scale follows the current downsampleFactor.
			sourceCanvas = new Canvas(sourceBitmap);
			sourceCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);
		}
		return true;
	}

	public void setBlurredView(View view) {
		this.blurredView = view;
		// invalidate schedules onDraw to render the blur; show then makes the view visible and
		// fades it in.
		invalidate();
		show();
	}

	public final void show() {
		setVisibility(VISIBLE);
		if (needAnim) {
			if (showAnimator == null) {
				showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
				showAnimator
						.setInterpolator(new AccelerateDecelerateInterpolator());
				showAnimator.setDuration(400);
				showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// Restores visibility after the cancelled hide animator's end callback set
						// GONE.
						if (NewBlurringView.this.getVisibility() != VISIBLE) {
							NewBlurringView.this.setVisibility(VISIBLE);
						}
					}

				});
			}
			if (hideAnimator != null) {
				hideAnimator.cancel();
			}
			showAnimator.start();
		} else {
			// A finished animated hide leaves alpha at 0, so it is reset here.
			if (getAlpha() != 1.0f) {
				setAlpha(1.0f);
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setDownsampleFactor(int factor) {
		// A factor of 0 would divide by zero in prepareBitmaps.
		if (factor <= 0) {
			throw new IllegalArgumentException(
					"Downsample factor must be greater than 0.");
		}

		if (downsampleFactor != factor) {
			downsampleFactor = factor;
			dirty = true; // may be able to avoid re-allocating bitmaps
		}
	}

	public void setBlurRadius(int radius) {
		if (blurRadius != radius) {
			blurRadius = radius;
		}
	}

	public void setOverlayColor(int color) {
		if (overlayColor != color) {
			overlayColor = color;
		}
	}

	public void blur() {
		// blurredBitmap becomes whatever BitmapBlur.blur returns, and that bitmap's size is what
		// prepareBitmaps later compares.
		blurredBitmap = BitmapBlur.blur(sourceBitmap, blurRadius, true);
	}
}
