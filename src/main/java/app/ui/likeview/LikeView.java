/*
 * Draws an icon in one of three modes fixed at construction: like (a rotating bitmap with a
 * growing, fading ghost), collect (a filled bitmap with two small copies bursting outward) and
 * follow (two lines that morph between a plus sign and a check mark). Callers must call setSize
 * first and, for the bitmap modes, loadBitmaps next, because loading scales to the width and
 * drawing reads bounds. The set...State methods either jump straight to a state or start
 * nineoldandroids animators. Those animators write shared offset, scale, angle, line and
 * paint-alpha fields and call invalidate, and onDraw reads the fields on each frame. The animating
 * flag decides whether the overlay layers of the like and collect modes are drawn at all.
 */
package app.ui.likeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;


import app.ScreenAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Animated view for the like, collect and follow states.
 */

public class LikeView extends View {

	/**
	 * Unselected icon, width by width pixels after loadBitmaps; while it is null, setTintDrawable
	 * colors fillPaint instead.
	 */
	public Bitmap normalBitmap;
	public Bitmap selectedBitmap;
	public int width;
	public int height;
	/**
	 * Picks the onDraw branch; the constructor sets it, and values other than the three constants
	 * draw nothing.
	 */
	public int viewType = 0;
	/**
	 * Positions are in unscaled canvas coordinates; because drawScaledOverlay scales around the
	 * center, a copy appears at center + (offset - center) * scale on screen.
	 */
	public float offsetX1 = 0;
	public float offsetY1 = 0;
	public float offsetX2 = 0;
	public float offsetY2 = 0;
	/**
	 * Sizes of the two burst copies; 0 hides them, and animateBurst grows them to 0.3 and 0.4.
	 */
	public float scale1 = 0;
	public float scale2 = 0;
	/**
	 * Degrees of rotation about the bottom-left corner; animateSpin swings it from 0 to -30 and
	 * back to 0.
	 */
	public float spinAngle = 0;
	/**
	 * Size of the like-mode ghost; animateFadeOut moves it from 1 to 2.
	 */
	public float scale = 0;
	/**
	 * Gates the overlay layers in like and collect modes; nothing is drawn by drawScaledOverlay or
	 * by the ghost part of drawRotating while this is false.
	 */
	public boolean animating = false;
	public boolean selected;
	/**
	 * Base time in milliseconds; the burst waits duration - 100 and fades over 2 * duration, and
	 * the fade-out waits one duration.
	 */
	public long duration = 300;
	/**
	 * Built by setSize as (0, 0, width, height) and used as both source and destination, so
	 * bitmaps must be at least that large to fill it.
	 */
	public Rect bounds;
	public static final int VIEW_TYPE_LIKE = 0;
	public static final int VIEW_TYPE_COLLECT = 1;
	public static final int VIEW_TYPE_FOLLOW = 2;
	/**
	 * Draws the under-layer normal bitmap and the animated selected layer in like mode, the full
	 * selected layer in collect mode, and the first line in follow mode, so its alpha affects all
	 * three.
	 */
	public Paint fillPaint;
	/**
	 * Draws the fading layers: the like ghost and the collect burst copies.
	 */
	public Paint overlayPaint;
	/**
	 * Draws the top bitmap in like and collect modes and the second line in follow mode.
	 */
	public Paint bitmapPaint;
	/**
	 * Defaults form a plus sign in design pixels: a vertical stroke at x 18 from y 9 to 28, and a
	 * horizontal one at y 19 from x 8 to 27; setSize replaces them in follow mode.
	 */
	public float line1StartX = ScreenAdapter.scaleDesignPx(18);
	public float line1StartY = ScreenAdapter.scaleDesignPx(9);
	public float line1EndX = ScreenAdapter.scaleDesignPx(18);
	public float line1EndY = ScreenAdapter.scaleDesignPx(28);
	public float line2StartX = ScreenAdapter.scaleDesignPx(8);
	public float line2StartY = ScreenAdapter.scaleDesignPx(19);
	public float line2EndX = ScreenAdapter.scaleDesignPx(27);
	public float line2EndY = ScreenAdapter.scaleDesignPx(19);
	/**
	 * Set only by setSize in follow mode.
	 */
	public int strokeWidth;
	public DrawFilter drawFilter;

	public LikeView(Context context, int type) {
		super(context);
		this.viewType = type;
		bitmapPaint = new Paint();
		bitmapPaint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		bitmapPaint.setFilterBitmap(true);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setFilterBitmap(true);
		overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		overlayPaint.setAntiAlias(true);
		overlayPaint.setDither(true);
		overlayPaint.setFilterBitmap(true);
		// Follow-mode lines start white with round ends; setTintDrawable can recolor them, since
		// follow mode has no bitmaps.
		if (type == VIEW_TYPE_FOLLOW) {
			bitmapPaint.setColor(Color.WHITE);
			bitmapPaint.setStrokeCap(Cap.ROUND);
			fillPaint.setColor(Color.WHITE);
			fillPaint.setStrokeCap(Cap.ROUND);
			overlayPaint.setColor(Color.WHITE);
			overlayPaint.setStrokeCap(Cap.ROUND);
		}
		// Clears no flags and adds anti-aliasing and bitmap filtering to every paint drawn through
		// the canvas, so smooth edges hold even for a paint without those flags.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		switch (viewType) {
		case VIEW_TYPE_LIKE:
			// drawRotating rotates before its save, so the rotation stays on the canvas and also
			// turns the top bitmap drawn below.
			drawRotating(canvas);
			if (selected) {
				canvas.drawBitmap(selectedBitmap, bounds, bounds, bitmapPaint);
			} else {
				canvas.drawBitmap(normalBitmap, bounds, bounds, bitmapPaint);
			}
			break;
		case VIEW_TYPE_COLLECT:
			// Overlay layers go first so the normal bitmap is painted on top of the filled and
			// burst layers.
			drawScaledOverlay(canvas);
			canvas.drawBitmap(normalBitmap, bounds, bounds, bitmapPaint);
			break;
		case VIEW_TYPE_FOLLOW:
			drawCross(canvas);
			break;
		default:
			break;
		}

	}

	public void setDuration(long value) {
		duration = value;
	}

	/**
	 * Replaces each present bitmap with a tinted copy; an absent one makes the matching paint take
	 * the color instead, which in follow mode recolors the two lines. Calling it again tints the
	 * already tinted copy.
	 */
	public void setTintDrawable(int filterColor) {
		if (normalBitmap != null) {
			normalBitmap = tintBitmap(normalBitmap, filterColor);
		} else {
			fillPaint.setColor(filterColor);
		}
		if (selectedBitmap != null) {
			selectedBitmap = tintBitmap(selectedBitmap, filterColor);
		} else {
			bitmapPaint.setColor(filterColor);
		}
		invalidate();
	}

	/**
	 * Each line has its own paint, so fillPaint alpha changes from resetState or clearSelection
	 * fade only the first line.
	 */
	public final void drawCross(Canvas canvas) {
		canvas.drawLine(line1StartX, line1StartY, line1EndX, line1EndY,
				fillPaint);
		canvas.drawLine(line2StartX, line2StartY, line2EndX, line2EndY,
				bitmapPaint);
	}

	/**
	 * Draws three layers while animating: the full selected bitmap with fillPaint, whose alpha
	 * animateFillAlpha raises, then two copies scaled about the center that move with the burst
	 * offsets and fade through overlayPaint.
	 */
	public final void drawScaledOverlay(Canvas canvas) {
		if (animating) {
			canvas.save();
			canvas.drawBitmap(selectedBitmap, bounds, bounds, fillPaint);
			canvas.restore();
			canvas.save();
			// For example, with width 60, scale1 0.3 and offsetX1 -60, the copy's left edge lands
			// at 30 + (-60 - 30) * 0.3 = 3.
			canvas.scale(scale1, scale1, width / 2f, height / 2f);
			canvas.drawBitmap(selectedBitmap, offsetX1, offsetY1, overlayPaint);
			canvas.restore();
			canvas.save();
			canvas.scale(scale2, scale2, width / 2f, height / 2f);
			canvas.drawBitmap(selectedBitmap, offsetX2, offsetY2, overlayPaint);
			canvas.restore();
		}

	}

	/**
	 * Draws the normal bitmap as the under-layer and, while animating, the selected bitmap plus a
	 * normal-bitmap ghost scaled about the center.
	 */
	public final void drawRotating(Canvas canvas) {
		// Pivot (0, height) is the bottom-left corner, so a negative angle tips the icon back to
		// the left around it.
		canvas.rotate(spinAngle, 0, height);
		canvas.save();
		canvas.drawBitmap(normalBitmap, bounds, bounds, fillPaint);
		canvas.restore();
		if (animating) {
			canvas.save();
			canvas.drawBitmap(selectedBitmap, bounds, bounds, fillPaint);
			// Scaling after drawing the selected bitmap affects only the ghost drawn next; restore
			// then undoes it.
			canvas.scale(scale, scale, width / 2f, height / 2f);
			canvas.drawBitmap(normalBitmap, bounds, bounds, overlayPaint);
			canvas.restore();
		}
	}

	/**
	 * Loads a drawable resource and returns a bitmap scaled to the current width on both axes; a
	 * resource that is not a BitmapDrawable fails the cast.
	 */
	public final Bitmap loadScaledBitmap(int resourceId) {
		BitmapDrawable bmpDrawable = ((BitmapDrawable) getResources()
				.getDrawable(resourceId));
		bmpDrawable.setAntiAlias(true);
		bmpDrawable.setDither(true);
		bmpDrawable.setFilterBitmap(true);
		int originalWidth = bmpDrawable.getIntrinsicWidth();
		int originalHeight = bmpDrawable.getIntrinsicHeight();
		Matrix m = new Matrix();
		// Both factors use width, so the result is square: a 120 by 80 drawable with width 60 gets
		// factors 0.5 and 0.75 and becomes 60 by 60.
		m.postScale(width / (float) originalWidth, width
				/ (float) originalHeight);
		return Bitmap.createBitmap(bmpDrawable.getBitmap(), 0, 0,
				originalWidth, originalHeight, m, true);
	}

	/**
	 * Returns a new bitmap and leaves the input unchanged; null in gives null out.
	 */
	public final Bitmap tintBitmap(Bitmap bitmap, int color) {
		if (bitmap == null) {
			return null;
		}
		Bitmap sourceQuadrant = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), bitmap.getConfig());
		Canvas canvas = new Canvas(sourceQuadrant);
		Paint paint = new Paint();
		// SRC_IN keeps each source pixel's alpha and replaces its color, so the shape becomes one
		// solid color and transparent areas stay transparent.
		paint.setColorFilter(new PorterDuffColorFilter(color,
				android.graphics.PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return sourceQuadrant;
	}

	/**
	 * Sets animating at once, so the collect layers draw during the start delay; after resetState
	 * the copies stay invisible then, because their scales are 0.
	 */
	public final void animateBurst() {
		animating = true;
		AnimatorSet animatorSet = new AnimatorSet();
		// With the default 300 ms the burst begins at 200 ms, while animateFillAlpha, started
		// alongside it by setBurstState, is already running.
		animatorSet.setStartDelay(duration - 100);
		ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 0);
		// Fades for twice the movement time, so the copies keep fading after they stop moving.
		alphaAnim.setDuration(duration * 2);
		alphaAnim.setInterpolator(new DecelerateInterpolator());
		// This is the only listener in the set that calls invalidate; the six others just write
		// fields, and this one also runs longest, so its redraws show all their changes.
		alphaAnim.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int alpha = (Integer) animation.getAnimatedValue();
				overlayPaint.setAlpha(alpha);
				invalidate();
			}
		});

		ValueAnimator anim1 = ValueAnimator.ofFloat(0, 0.3f);
		anim1.setDuration(duration);
		anim1.setInterpolator(new DecelerateInterpolator());
		anim1.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				scale1 = value;
			}
		});
		// Three keyframes: with width 60, the first copy's x goes 30, 0, -60, moving it left; its
		// start ignores the value set by setSize.
		ValueAnimator anim2 = ValueAnimator.ofFloat(width / 2f, 0, -width * 1.0f);
		anim2.setDuration(duration);
		anim2.setInterpolator(new DecelerateInterpolator());
		anim2.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				offsetX1 = value;
			}
		});
		// The first copy rises twice the height, further than the second copy's 1.5 times.
		ValueAnimator anim3 = ValueAnimator.ofFloat(height / 2f, 0, -height * 2.0f);
		anim3.setDuration(duration);
		anim3.setInterpolator(new DecelerateInterpolator());
		anim3.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				offsetY1 = value;
			}
		});
		ValueAnimator anim4 = ValueAnimator.ofFloat(0, 0.4f);
		anim4.setDuration(duration);
		anim4.setInterpolator(new DecelerateInterpolator());
		anim4.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				scale2 = value;
			}
		});
		// The second copy moves right, from half the width to the full width.
		ValueAnimator anim5 = ValueAnimator.ofFloat(width / 2f, width * 1.0f);
		anim5.setDuration(duration);
		anim5.setInterpolator(new DecelerateInterpolator());
		anim5.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				offsetX2 = value;
			}
		});
		ValueAnimator anim6 = ValueAnimator.ofFloat(height / 2f, 0,
				-height * 1.5f);
		anim6.setDuration(duration);
		anim6.setInterpolator(new DecelerateInterpolator());
		anim6.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				offsetY2 = value;
			}
		});
		// Each with call joins the alpha animator, so all seven start together once the set's
		// delay ends.
		AnimatorSet.Builder b = animatorSet.play(alphaAnim);
		b.with(anim1);
		b.with(anim2);
		b.with(anim3);
		b.with(anim4);
		b.with(anim5);
		b.with(anim6);
		animatorSet.start();
	}

	public final void animateSpin() {
		// Keyframes 0, 1, 0 over one duration; at value 0.5 the angle is -15 and at value 1 it is
		// -30, so the icon tips and returns.
		ValueAnimator anim1 = ValueAnimator.ofFloat(0f, 1f, 0f);
		anim1.setDuration(duration);
		anim1.setInterpolator(new AccelerateInterpolator());
		anim1.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				spinAngle = -value * 30;
				invalidate();
			}
		});
		anim1.start();
	}

	public final void animateFillAlpha() {
		// Raises fillPaint from invisible to opaque; in collect mode this fades in the full
		// selected layer.
		ValueAnimator alphaAnim = ValueAnimator.ofInt(0, 255);
		alphaAnim.setDuration(duration);
		alphaAnim.setInterpolator(new DecelerateInterpolator());
		alphaAnim.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int alpha = (Integer) animation.getAnimatedValue();
				fillPaint.setAlpha(alpha);
				invalidate();
			}
		});
		alphaAnim.start();
	}

	public final void animateFadeOut() {
		ValueAnimator alphaAnim = ValueAnimator.ofFloat(1f, 0f);
		// Starts once the spin animation has finished
		alphaAnim.setStartDelay(duration);
		alphaAnim.setDuration(duration);
		alphaAnim.setInterpolator(new DecelerateInterpolator());
		alphaAnim.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// At value 0.5 the alpha is 127 after truncation and the ghost scale is 1.5.
				int alpha =(int) (255f * (Float) animation
						.getAnimatedValue());
				overlayPaint.setAlpha(alpha);
				scale = 2 - (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		// Keeps animating true only while the fade runs, so the ghost and selected under-layer
		// stop drawing at its end.
		alphaAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animating = false;
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				animating = true;
			}
		});
		alphaAnim.start();
	}

	/**
	 * Call after setSize: each load scales to the width at that moment, and later size changes do
	 * not rescale the bitmaps.
	 */
	public void loadBitmaps(int normalDrawableId, int selectedDrawableId) {
		normalBitmap = loadScaledBitmap(normalDrawableId);
		selectedBitmap = loadScaledBitmap(selectedDrawableId);
	}

	/**
	 * Stores the size, rebuilds bounds and returns the burst offsets to their rest position; in
	 * follow mode it also sets stroke widths and lays the lines out as a plus sign.
	 */
	public void setSize(int w, int h) {
		width = w;
		height = h;
		bounds = new Rect(0, 0, width, height);
		// Rest offsets sit 6 design pixels left of and above the center; resetState restores the
		// same values.
		offsetX1 = width / 2f - ScreenAdapter.scaleDesignPx(6);
		offsetY1 = height / 2f - ScreenAdapter.scaleDesignPx(6);
		offsetX2 = width / 2f - ScreenAdapter.scaleDesignPx(6);
		offsetY2 = height / 2f - ScreenAdapter.scaleDesignPx(6);
		if (viewType == VIEW_TYPE_FOLLOW) {
			strokeWidth = ScreenAdapter.scaleDesignPx(4);
			ScreenAdapter.scaleDesignPx(22);
			bitmapPaint.setStrokeWidth(strokeWidth);
			fillPaint.setStrokeWidth(strokeWidth);
			overlayPaint.setStrokeWidth(strokeWidth);
			// Plus layout, the same as setActivatedState without animation: with width and height
			// 90, the first line runs from (45, 22.5) to (45, 70) and the second from (20, 47.7)
			// to (67.5, 47.7).
			line1StartX = width / 2f;
			line1StartY = height / 4f;
			line1EndX = width / 2f;
			line1EndY = height * 0.7777778f;
			line2StartX = width * 0.22222222f;
			line2StartY = height * .53f;
			line2EndX = width * 0.75f;
			line2EndY = height * .53f;
		}
	}

	/**
	 * The animated path always starts from the check-mark coordinates, so calling it while already
	 * showing the plus makes the lines jump before moving.
	 */
	public void setActivatedState(boolean animate) {
		if (animate) {
			animateActivate();
		} else {
			// Lines form a plus sign
			line1StartX = width / 2f;
			line1StartY = height / 4f;
			line1EndX = width / 2f;
			line1EndY = height * 0.7777778f;
			line2StartX = width * 0.22222222f;
			line2StartY = height * .53f;
			line2EndX = width * 0.75f;
			line2EndY = height * .53f;
			invalidate();
		}
	}

	/**
	 * Check layout with width and height 90: the first stroke runs from (20, 50) to (40, 67.5) and
	 * the second from (40, 67.5) to (70, 32.4), so both meet at the corner; the animated path
	 * always starts from the plus coordinates.
	 */
	public void setDeactivatedState(boolean animate) {
		if (animate) {
			animateDeactivate();
		} else {
			// Lines form a check mark
			line1StartX = width * 0.22222222f;
			line1StartY = height * 0.5555556f;
			line1EndX = width * 0.44444445f;
			line1EndY = height * 0.75f;
			line2StartX = width * 0.44444445f;
			line2StartY = height * 0.75f;
			line2EndX = width * 0.7777778f;
			line2EndY = height * .36f;
			invalidate();
		}
	}

	/**
	 * Moves each of the eight endpoint coordinates from its plus value to its check value over one
	 * duration. Only the line1StartX and line2StartX listeners invalidate; the others rely on
	 * those redraws.
	 */
	public final void animateDeactivate() {
		AnimatorSet animatorSet = new AnimatorSet();
		ValueAnimator anim1 = ValueAnimator.ofFloat(width / 2f, width * 0.22222222f);
		anim1.setDuration(duration);
		anim1.setInterpolator(new DecelerateInterpolator());
		anim1.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line1StartX = value;
				invalidate();
			}
		});
		ValueAnimator anim2 = ValueAnimator.ofFloat(height / 4f, height * 0.5555556f);
		anim2.setDuration(duration);
		anim2.setInterpolator(new DecelerateInterpolator());
		anim2.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line1StartY = value;
			}
		});
		ValueAnimator anim3 = ValueAnimator.ofFloat(width / 2f, width * 0.44444445f);
		anim3.setDuration(duration);
		anim3.setInterpolator(new DecelerateInterpolator());
		anim3.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line1EndX = value;
			}
		});
		ValueAnimator anim4 = ValueAnimator.ofFloat(height * 0.7777778f, height * 0.75f);
		anim4.setDuration(duration);
		anim4.setInterpolator(new DecelerateInterpolator());
		anim4.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line1EndY = value;
			}
		});
		// The second line's start moves from the left end of the horizontal stroke to the check's
		// corner, which the first line's end also reaches.
		ValueAnimator anim5 = ValueAnimator.ofFloat(width * 0.22222222f, width * 0.44444445f);
		anim5.setDuration(duration);
		anim5.setInterpolator(new DecelerateInterpolator());
		anim5.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line2StartX = value;
				invalidate();
			}
		});
		ValueAnimator anim6 = ValueAnimator.ofFloat(height * .53f, height * 0.75f);
		anim6.setDuration(duration);
		anim6.setInterpolator(new DecelerateInterpolator());
		anim6.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line2StartY = value;
			}
		});
		ValueAnimator anim7 = ValueAnimator.ofFloat(width * 0.75f, width * 0.7777778f);
		anim7.setDuration(duration);
		anim7.setInterpolator(new DecelerateInterpolator());
		anim7.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line2EndX = value;
			}
		});
		ValueAnimator anim8 = ValueAnimator.ofFloat(height * .53f, height * .36f);
		anim8.setDuration(duration);
		anim8.setInterpolator(new DecelerateInterpolator());
		anim8.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line2EndY = value;
			}
		});
		AnimatorSet.Builder b = animatorSet.play(anim1);
		b.with(anim2);
		b.with(anim3);
		b.with(anim4);
		b.with(anim5);
		b.with(anim6);
		b.with(anim7);
		b.with(anim8);
		animatorSet.start();
	}

	/**
	 * Mirrors animateDeactivate with every start and end swapped, morphing the check mark back
	 * into the plus sign.
	 */
	public final void animateActivate() {
		AnimatorSet animatorSet = new AnimatorSet();
		ValueAnimator anim1 = ValueAnimator.ofFloat(width * 0.22222222f, width / 2f);
		anim1.setDuration(duration);
		anim1.setInterpolator(new DecelerateInterpolator());
		anim1.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line1StartX = value;
				invalidate();
			}
		});
		ValueAnimator anim2 = ValueAnimator.ofFloat(height * 0.5555556f, height / 4f);
		anim2.setDuration(duration);
		anim2.setInterpolator(new DecelerateInterpolator());
		anim2.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line1StartY = value;
			}
		});
		ValueAnimator anim3 = ValueAnimator.ofFloat(width * 0.44444445f, width / 2f);
		anim3.setDuration(duration);
		anim3.setInterpolator(new DecelerateInterpolator());
		anim3.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line1EndX = value;
			}
		});
		ValueAnimator anim4 = ValueAnimator
				.ofFloat(height * 0.75f, height * 0.7777778f);
		anim4.setDuration(duration);
		anim4.setInterpolator(new DecelerateInterpolator());
		anim4.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line1EndY = value;
			}
		});
		ValueAnimator anim5 = ValueAnimator.ofFloat(width * 0.44444445f, width * 0.22222222f);
		anim5.setDuration(duration);
		anim5.setInterpolator(new DecelerateInterpolator());
		anim5.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line2StartX = value;
				invalidate();
			}
		});
		ValueAnimator anim6 = ValueAnimator.ofFloat(height * .75f, height * .53f);
		anim6.setDuration(duration);
		anim6.setInterpolator(new DecelerateInterpolator());
		anim6.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line2StartY = value;
			}
		});
		ValueAnimator anim7 = ValueAnimator.ofFloat(width * 0.7777778f, width * 0.75f);
		anim7.setDuration(duration);
		anim7.setInterpolator(new DecelerateInterpolator());
		anim7.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line2EndX = value;
			}
		});
		ValueAnimator anim8 = ValueAnimator.ofFloat(height * .36f, height * .53f);
		anim8.setDuration(duration);
		anim8.setInterpolator(new DecelerateInterpolator());
		anim8.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				line2EndY = value;
			}
		});
		AnimatorSet.Builder b = animatorSet.play(anim1);
		b.with(anim2);
		b.with(anim3);
		b.with(anim4);
		b.with(anim5);
		b.with(anim6);
		b.with(anim7);
		b.with(anim8);
		animatorSet.start();
	}

	/**
	 * Returns the collect mode to rest: the overlay layers stop drawing, the filled layer turns
	 * invisible and the copies shrink to nothing at their rest position. It leaves selected,
	 * spinAngle and overlayPaint alpha untouched.
	 */
	public void resetState() {
		animating = false;
		fillPaint.setAlpha(0);
		scale1 = 0;
		offsetX1 = width / 2f - ScreenAdapter.scaleDesignPx(6);
		offsetY1 = height / 2f - ScreenAdapter.scaleDesignPx(6);
		scale2 = 0;
		offsetX2 = width / 2f - ScreenAdapter.scaleDesignPx(6);
		offsetY2 = height / 2f - ScreenAdapter.scaleDesignPx(6);
		invalidate();
	}

	/**
	 * The animated path fades the filled layer in at once and sends out the copies after the burst
	 * delay.
	 */
	public void setBurstState(boolean animate) {
		if (animate) {
			animateFillAlpha();
			animateBurst();
		} else {
			fillPaint.setAlpha(255);
			overlayPaint.setAlpha(0);
			// The flag must be true or drawScaledOverlay draws nothing; it stays true until
			// resetState, keeping the filled layer shown.
			animating = true;
			invalidate();
		}
	}

	public void setSelectedState(boolean animate) {
		// Set before any animation so onDraw switches the top bitmap to the selected one at once.
		selected = true;
		if (animate) {
			// The fade waits one duration, so it begins when the spin ends.
			animateSpin();
			animateFadeOut();
		} else {
			overlayPaint.setAlpha(0);
			scale = 1;
			spinAngle = 0;
			animating = true;
			invalidate();
			animating = false;
		}
	}

	/**
	 * Switches the top bitmap back to the normal one and makes fillPaint invisible, which hides
	 * the like-mode under-layer drawn by drawRotating.
	 */
	public void clearSelection() {
		selected = false;
		fillPaint.setAlpha(0);
		invalidate();
	}
}
