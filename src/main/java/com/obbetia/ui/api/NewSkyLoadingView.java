/*
 * Shows a loading indicator of five white dots in a row. While animating, each dot moves down and
 * up around a rest height and brightens; when idle, all dots are drawn dim at the rest height.
 * Each dot has its own SetAnimator that pairs a position ValueAnimator with an alpha
 * ValueAnimator. Their listeners write into the shared dotRadii and dotPaints lists by index and
 * trigger the redraws that onDraw reads. Becoming VISIBLE starts all animators, while any other
 * visibility, hide() or detaching stops them and, if they were running, restores rest values and
 * sets the view GONE. The end of dot 4's position animation restarts all five while animating is
 * still true, so the wave repeats until stopped.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import common.anim.core.SetAnimator;
import app.ScreenAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewSkyLoadingView extends View {
    /**
     * One anti-aliased Paint per dot; AlphaUpdateListener writes its alpha, and onDraw or
     * stopAnimation put it back to 102 when idle.
     */
    public List<Paint> dotPaints;
    public List<SetAnimator> animators;
    /**
     * How far below and above its rest height a dot travels during one bounce.
     */
    public int bounceOffset = ScreenAdapter.scaleDesignPx(15);
    public Paint paint;
    public int dotRadius = ScreenAdapter.scaleDesignPx(5);
    public List<Integer> dotAlphas;
    /**
     * Holds each dot's vertical centre, which onDraw passes as the circle's y; the drawn circle
     * size comes from dotRadius instead.
     */
    public List<Float> dotRadii;
    public long duration = 1000L;
    /**
     * Gates which branch onDraw takes and whether the listeners write updates or restart the loop;
     * only startAnimation and stopAnimation change it.
     */
    public boolean animating = false;
    /**
     * The start delays and onDraw's position branches handle indices 0 to 4 explicitly, and any
     * index above 4 falls into the last branch of each.
     */
    public int dotCount = 5;

    public NewSkyLoadingView(Context context) {
        super(context);
        // initDots must run first, because initAnimators fetches the SetAnimators it created by
        // index.
        initDots();
        initAnimators();
    }

    public void hide() {
        stopAnimation();
    }

    public final void initDots()
    {
        // Paint flag 1 is anti-aliasing and -1 is opaque white; alpha 102 is 40% of 255, the dim
        // resting level shared by every dot.
        this.paint = new Paint(1);
        new Paint(1);
        this.paint.setColor(-1);
        this.paint.setAlpha(102);
        this.dotRadii = new ArrayList();
        this.dotAlphas = new ArrayList();
        this.dotPaints = new ArrayList();
        this.animators = new ArrayList();
        for (int i = 0; i < this.dotCount; i++)
        {
            // The rest height is half of 40 design px, which is the vertical middle of the minimum
            // height that setLayoutParams enforces.
            float r = ScreenAdapter.scaleDesignPx(40) / 2;
            this.dotRadii.add(Float.valueOf(r));
            this.dotAlphas.add(Integer.valueOf(102));
            Paint dotPaint = new Paint(1);
            dotPaint.setColor(-1);
            dotPaint.setAlpha(102);
            this.dotPaints.add(dotPaint);
            SetAnimator setAnimator = new SetAnimator();
            setAnimator.setDuration(this.duration);
            // Dot 0, the centre one, waits 300 ms, dots 1 and 2 wait 600 ms and dots 3 and 4 wait
            // 900 ms, so the wave spreads outward from the centre.
            setAnimator.setStartDelay(300L);
            setAnimator.setInterpolator(new DecelerateInterpolator());
            // outer dots start later than the inner ones
            if ((i == 1) || (i == 2)) {
                setAnimator.setStartDelay(600L);
            }else if ((i == 3) || (i == 4)) {
                setAnimator.setStartDelay(900L);
            }
            this.animators.add(setAnimator);
        }
    }

    public final void initAnimators()
    {
        // This is a static call, so the 40 ms gap between frames applies to every nineoldandroids
        // ValueAnimator in the process, not only this view's.
        ValueAnimator.setFrameDelay(40L);
        int i = 0;
        while (i < this.dotCount)
        {
            float r = ScreenAdapter.scaleDesignPx(40) / 2;
            this.animators.get(i).cancel();
            // The keyframes go from rest, to lower by bounceOffset, to higher by it, and back to
            // rest; with a rest height of 20 and an offset of 15, y runs 20, 35, 5, 20, since
            // Canvas y grows downward.
            ValueAnimator positionAnimator = ValueAnimator.ofFloat(new float[] { r, r + this.bounceOffset, r - this.bounceOffset, r });
            // Alpha stays at full 255 through the first two segments and fades back to the resting
            // 102 only in the last one.
            ValueAnimator alphaAnimator = ValueAnimator.ofInt(new int[] { 255, 255, 255, 102 });
            positionAnimator.addUpdateListener(new RadiusUpdateListener(this,i));
            alphaAnimator.addUpdateListener(new AlphaUpdateListener(this,i));
            // Only the position animator gets DotAnimatorListener, so each dot's cancel and end
            // callbacks fire once rather than once per child.
            positionAnimator.addListener(new DotAnimatorListener(this,i));
            // Both children share one duration, so a dot's fade and bounce finish together.
            positionAnimator.setDuration(this.duration);
            alphaAnimator.setDuration(this.duration);
            this.animators.get(i).playTogether(positionAnimator, alphaAnimator);
            i++;
        }
    }

    public boolean isAnimating()
    {
        return this.animating;
    }

    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stopping here clears animating, so dot 4's end listener will not restart the loop on a
        // view that has left the window.
        stopAnimation();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.animating)
        {
            for (int i = 0; i < this.dotCount; i++) {

                // Dots sit at the centre, then at plus or minus twice scaleDesignPx(10), then at
                // plus or minus four times it. For example, with a width of 90 and
                // scaleDesignPx(10) equal to 10, the x values are 45, 25, 65, 5 and 85 for indices
                // 0 to 4.
                if (i == 0) {
                    canvas.drawCircle(getWidth() / 2, dotRadii.get(i).floatValue(), dotRadius, dotPaints.get(i));
                } else if (i == 1) {
                    canvas.drawCircle(getWidth() / 2 - ScreenAdapter.scaleDesignPx(10) * 2, dotRadii.get(i).floatValue(), dotRadius, dotPaints.get(i));
                } else if (i == 2) {
                    canvas.drawCircle(getWidth() / 2 + ScreenAdapter.scaleDesignPx(10) * 2, dotRadii.get(i).floatValue(), dotRadius, dotPaints.get(i));
                } else if (i == 3) {
                    canvas.drawCircle(getWidth() / 2 - ScreenAdapter.scaleDesignPx(10) * 4, dotRadii.get(i).floatValue(), dotRadius, dotPaints.get(i));

                } else {
                    canvas.drawCircle(getWidth() / 2 + ScreenAdapter.scaleDesignPx(10) * 4, dotRadii.get(i).floatValue(), dotRadius, dotPaints.get(i));
                }
            }
        } else {

            for (int i = 0; i < this.dotCount; i++) {
                // Alpha is forced back to 102 on every idle draw, so a paint left bright by a late
                // update still draws dim.
                dotPaints.get(i).setAlpha(102);
                if (i == 0) {
                    canvas.drawCircle(getWidth() / 2, ScreenAdapter.scaleDesignPx(40) / 2, dotRadius, dotPaints.get(i));
                } else if (i == 1) {
                    canvas.drawCircle(getWidth() / 2 - ScreenAdapter.scaleDesignPx(10) * 2, ScreenAdapter.scaleDesignPx(40) / 2, dotRadius, dotPaints.get(i));
                } else if (i == 2) {
                    canvas.drawCircle(getWidth() / 2 + ScreenAdapter.scaleDesignPx(10) * 2, ScreenAdapter.scaleDesignPx(40) / 2, dotRadius, dotPaints.get(i));
                } else if (i == 3) {
                    canvas.drawCircle(getWidth() / 2 - ScreenAdapter.scaleDesignPx(10) * 4, ScreenAdapter.scaleDesignPx(40) / 2, dotRadius, dotPaints.get(i));
                } else {
                    canvas.drawCircle(getWidth() / 2 + ScreenAdapter.scaleDesignPx(10) * 4, ScreenAdapter.scaleDesignPx(40) / 2, dotRadius, dotPaints.get(i));
                }
            }
        }
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams)
    {
        // The minimum is 90 by 40 design px, which is wide enough for the outer dots: in the
        // example above, 85 plus radius 5 reaches exactly 90. The caller's LayoutParams object is
        // changed in place.
        if (layoutParams.width < ScreenAdapter.scaleDesignPx(90)) {
            layoutParams.width = ScreenAdapter.scaleDesignPx(90);
        }
        if (layoutParams.height < ScreenAdapter.scaleDesignPx(40)) {
            layoutParams.height = ScreenAdapter.scaleDesignPx(40);
        }
        int i = 0;
        while (i < this.dotRadii.size())
        {
            // Every dot's vertical centre is reset to the rest height; the int division drops a
            // half pixel when scaleDesignPx(40) is odd.
            this.dotRadii.set(i, Float.valueOf(ScreenAdapter.scaleDesignPx(40) / 2));
            i += 1;
        }
        super.setLayoutParams(layoutParams);
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // A visibility of 0 is View.VISIBLE; any other value stops the animation.
        if (visibility == 0) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public void startAnimation()
    {
        if (this.animating) {
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            // The call uses super.setVisibility so that this class's override, which would call
            // startAnimation again while animating is still false, is not reached.
            super.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < this.dotCount; i++) {
            this.animators.get(i).start();
        }
        // animating is set only after every animator has been started.
        this.animating = true;
    }

    public void stopAnimation() {
        if (!this.animating)
            return;
        // animating is cleared before anything else, so the setVisibility(GONE) below re-enters
        // this method and returns at once, and DotAnimatorListener's restart check fails if ending
        // the animators reaches it.
        this.animating = false;
        for (int i = 0; i < this.dotCount; i++) {
            this.animators.get(i).end();
            this.animators.get(i).cancel();
        }
        int i = 0;
        while (i < this.dotCount)
        {
            // The rest alpha and height are restored so that the next startAnimation and the idle
            // draw both begin from rest.
            this.dotPaints.get(i).setAlpha(102);
            this.dotRadii.set(i, Float.valueOf(ScreenAdapter.scaleDesignPx(40) / 2.0F));
            i += 1;
        }
        invalidate();
        // This goes through the overridden setVisibility, so stopping also removes the view from
        // layout.
        setVisibility(View.GONE);
    }


    /**
     * Copies the animated int alpha into its dot's Paint. It does not invalidate; the redraw comes
     * from the same dot's RadiusUpdateListener, whose animator runs alongside with the same
     * duration.
     */
    public static class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public int dotIndex = 0;
        /**
         * A weak reference, so that the animator holding this listener does not keep the view
         * alive.
         */
        public WeakReference<NewSkyLoadingView> viewRef;

        public AlphaUpdateListener(NewSkyLoadingView view, int current) {
            this.viewRef = new WeakReference(view);
            this.dotIndex = current;
        }

        public void onAnimationUpdate(ValueAnimator valueanimator) {
            if (viewRef == null) {
                return;
            }
            if (viewRef.get() == null) {
                return;
            }
            try {
                // Frames that arrive after stopAnimation are ignored, so they cannot overwrite the
                // rest alpha.
                if (viewRef.get().isAnimating()) {
                    Paint paint = viewRef.get().dotPaints.get(dotIndex);
                   int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
                    paint.setAlpha(i);
                }
            } catch (Exception e) {
                // Any failure, such as a bad index or cast, is printed and the frame is skipped.
                e.printStackTrace();
            }
        }
    }


    /**
     * Resets the dots when an animation is cancelled and drives the repeating loop when dot 4
     * finishes.
     */
    public static class DotAnimatorListener extends AnimatorListenerAdapter {
        public int dotIndex = 0;
        public WeakReference<NewSkyLoadingView> viewRef;

        public DotAnimatorListener(NewSkyLoadingView view, int mDotIndex) {
            this.viewRef = new WeakReference(view);
            this.dotIndex = mDotIndex;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            super.onAnimationCancel(animator);
            if (viewRef == null)
                return;
            if (viewRef.get() == null)
                return;
            // Only dot 0's listener does the reset, so cancelling all five dots resets the view
            // once instead of five times.
            if (dotIndex == 0) {
                for (int i = 0; i < viewRef.get().dotCount; i++) {
                    Paint dotPaint = viewRef.get().dotPaints.get(i);
                    dotPaint.setAlpha(102);
                    viewRef.get().dotRadii.set(i, Float.valueOf(ScreenAdapter.scaleDesignPx(40) / 2.0F));
                }
                viewRef.get().invalidate();
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // the last dot finishing restarts the whole sequence
            if (dotIndex == 4)
            {
                if (viewRef == null)
                    return;
                if (viewRef.get() == null)
                    return;
                // The restart happens only while animating; stopAnimation clears that flag first,
                // so the loop ends there.
                if (viewRef.get().animating) {
                    for (int i = 0; i < viewRef.get().dotCount; i++) {
                        viewRef.get().animators.get(i).start();
                    }
                }
            }
        }
    }

    /**
     * Writes the animated vertical centre for its dot and requests a redraw, which also shows the
     * alpha set by the matching AlphaUpdateListener.
     */
    public static class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public int dotIndex = 0;
        public WeakReference<NewSkyLoadingView> viewRef;

        public RadiusUpdateListener(NewSkyLoadingView view, int index) {
            this.viewRef = new WeakReference(view);
            this.dotIndex = index;
        }

        public void onAnimationUpdate(ValueAnimator valueanimator) {
            if (viewRef == null) {
                return;
            }
            if (viewRef.get() == null) {
                return;
            }
            try {
                if (viewRef.get().animating) {
                    // The value is a Float because the position animator is built with ofFloat.
                    viewRef.get().dotRadii.set(this.dotIndex, (Float)valueanimator.getAnimatedValue());
                    viewRef.get().invalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
