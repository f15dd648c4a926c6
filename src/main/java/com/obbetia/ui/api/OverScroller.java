/*
 * Computes scroll positions over time for two axes, each handled by its own AxisScroller.
 * startScroll puts the scroller in state 0, where computeScrollOffset moves both axes from start
 * to final along mInterpolator using the X axis's clock. fling and springback put it in state 1,
 * where each axis steps through physics phases on its own: a spline-shaped fling, a ballistic
 * slow-down past an edge, and a cubic return to the edge. The caller calls computeScrollOffset
 * once per frame and then reads getCurrX and getCurrY. An optional OnScollStateListener hears when
 * startScroll begins and when scrolling stops.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class OverScroller {
    public final AxisScroller mScrollerX;
    public final AxisScroller mScrollerY;
    public Interpolator mInterpolator;
    // 0 = plain scroll, 1 = fling or spring back
    public int mState;
    /**
     * When true, a new fling that points the same way on both axes adds to the running velocity
     * instead of replacing it.
     */
    public final boolean mFlywheel;

    public void onEdgeReached(int position,boolean over) {

    }

    /**
     * Flywheel behaviour is on by default.
     */
    public OverScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public OverScroller(Context context, Interpolator interpolator, boolean flywheel) {
        if (interpolator == null) {
            // A null interpolator falls back to ViscousInterpolator, which shapes only state-0
            // scrolls.
            this.mInterpolator = new ViscousInterpolator();
        } else {
            this.mInterpolator = interpolator;
        }
        this.mFlywheel = flywheel;
        this.mScrollerX = new AxisScroller(context);
        this.mScrollerY = new AxisScroller(context);
    }

    /**
     * x2 and y2 are distances, not end positions: startScroll(0, 100, 0, -50, 250) ends Y at 50
     * after 250 ms.
     */
    public void startScroll(int x1, int y1, int x2, int y2, int time)
    {
        this.mState = 0;
        this.mScrollerX.startScroll(x1, x2, time);
        this.mScrollerY.startScroll(y1, y2, time);
        Log.v("OverScroller", "dy---> " + y2 + "  dx---> " + x2);
        if (mListener != null){
            mListener.onScrollStart();
        }
    }

    public boolean springback(int startX, int startY, int minX, int maxX, int minY, int maxY) {
        this.mState = 1;
        boolean springX = this.mScrollerX.springback(startX, minX, maxX);
        boolean springY = this.mScrollerY.springback(startY, minY, maxY);
        // Returns true if either axis starts outside its range and so has to move back.
        return (springX) || (springY);
    }

    public void fling(int x, int y, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // keep adding to a running fling in the same direction
        if ((this.mFlywheel) && (!isFinished())) {
            float oldVelocityX = this.mScrollerX.mCurrVelocity;
            float oldVelocityY = this.mScrollerY.mCurrVelocity;
            // The signs are compared per axis, and a zero velocity has sign 0. For example, an old
            // X velocity of 800 with a new 1200, and Y 0 in both, passes the test and gives X
            // 2000.
            if ((Math.signum(velocityX) == Math.signum(oldVelocityX)) && (Math.signum(velocityY) == Math.signum(oldVelocityY))) {
                velocityY = (int)(velocityY + oldVelocityY);
                velocityX = (int)(velocityX + oldVelocityX);
            }
        }
        this.mState = 1;
        this.mScrollerX.fling(x, velocityX, minX, maxX, overX);
        this.mScrollerY.fling(y, velocityY, minY, maxY, overY);
    }

    public void abortAnimation()
    {
        this.mScrollerX.finish();
        this.mScrollerY.finish();
        if (mListener != null){
            mListener.onScrollStop();
        }
    }

    public boolean computeScrollOffset()
    {
        // Once both axes are finished this returns false, which tells the caller to stop asking
        // for frames.
        if (isFinished()) {
            return false;
        }
        switch (mState){
            case 0:
                // Both axes use X's start time and duration, since startScroll sets them to the
                // same values on each axis.
                long currTime = AnimationUtils.currentAnimationTimeMillis() - mScrollerX.mStartTime;
                int duration = mScrollerX.mDuration;
                if (currTime < duration){
                    // For example, 100 ms into a 250 ms scroll gives a factor of 0.4 before
                    // interpolation.
                    float factor = (float)currTime / duration;
                    factor = mInterpolator.getInterpolation(factor);
                    mScrollerX.updatePosition(factor);
                    mScrollerY.updatePosition(factor);
                }else {
                    // After the duration has passed, both axes snap to their final positions and
                    // the stop callback fires.
                    abortAnimation();
                }
            break;
            case 1:
            // When update reports that the current phase has run out of time, advance tries the
            // next phase; only when there is none is the axis finished.
            if (!mScrollerX.mFinished && !mScrollerX.update() && 
                !mScrollerX.advance()) {
                mScrollerX.finish();
            }
                if (!mScrollerY.mFinished && !mScrollerY.update() && 
                    !mScrollerY.advance()){
                    mScrollerY.finish();
                    // Only the Y axis finishing notifies the listener; X finishing alone does not.
                    if (mListener != null){
                        mListener.onScrollStop();
                    }
                }
                break;
        }
        // This also returns true on the frame where the axes finish; false comes on the next call.
        return true;
    }

    public float getCurrVelocity() {
        // The speed is the length of the velocity vector, so 3 and 4 give 5.
        return (float) Math.hypot(mScrollerX.mCurrVelocity, mScrollerY.mCurrVelocity);
    }

    public final int getCurrX() {
        return mScrollerX.mCurrent;
    }

    public final int getCurrY() {
        return mScrollerY.mCurrent;
    }

    public final int getFinalX() {
        return mScrollerX.mFinal;
    }

    public final int getFinalY() {
        return mScrollerY.mFinal;
    }

    public final int getStartY() {
        return mScrollerY.mStart;
    }


    public final boolean isFinished()
    {
        return (this.mScrollerX.mFinished) && (this.mScrollerY.mFinished);
    }


    /**
     * A curve whose output climbs steeply at first and then eases into 1, used to shape state-0
     * scrolls.
     */
    public static class ViscousInterpolator implements Interpolator {

        /**
         * viscousScale makes an input of 1 map to 1, which leaves viscousOffset at about zero.
         */
        public static final float viscousScale = 1.0f / viscousFluid(1.0f);
        public static final float viscousOffset = 1.0f - viscousScale * viscousFluid(1.0f);

        @Override
        public float getInterpolation(float input) {
            // An input of 0 gives 0, which stays unshifted through the branch below.
            float scaled = viscousScale * viscousFluid(input);

            if (scaled > 0.0f) {
                float shifted = scaled + viscousOffset;
                return shifted;
            }
            return scaled;
        }

        public static float viscousFluid(float input) {
            // The input is stretched by 8, so the branch switches at an input of 0.125; both
            // branches give about 0.3679 at x = 1, so the curve is continuous there.
            float x = 8.0f * input;
            if (x < 1.0f) {
                x -= 1 - (float) Math.exp(-x);
            } else {
                x = (1.0f - (float) Math.exp(1.0f - x)) * 0.63212055F + 0.36787945F;
            }
            return x;
        }
    }


    public static abstract interface OnScollStateListener {
        public abstract void onScrollStart();

        public abstract void onScrollStop();
    }

    public OnScollStateListener mListener;
    
    public void setScrollStateListener(OnScollStateListener listener) {
        mListener = listener;
    }


    /**
     * Tracks one axis through its current phase, chosen by mMode. The start, current and final
     * positions are in pixels, and time is measured from mStartTime in animation-clock
     * milliseconds.
     */
    public static class AxisScroller {
        public float mCurrVelocity;
        public int mCurrent;
        /**
         * Holds the overscroll allowance after fling, the cap on overshoot in adjustToEdge, and
         * the absolute travel of a cubic return.
         */
        public int mDistance;
        public int mDuration;
        public int mFinal;
        public boolean mFinished = true;
        public float mFriction = ViewConfiguration.getScrollFriction();
        // 0 = spline fling, 1 = cubic spring back, 2 = ballistic deceleration
        public int mMode = 0;
        public float mPhysicalCoeff;
        public long mStartTime;
        public int mStart;
        /**
         * The signed distance the spline fling would cover if nothing clamped it.
         */
        public int mSplineDistance;
        public int mSplineDuration;
        /**
         * mVelocity is the phase's starting velocity in pixels per second; mCurrVelocity is the
         * live value that update recomputes.
         */
        public int mVelocity;
        public float mDeceleration;

        /**
         * Used as the exponent base ratio in the spline distance and duration formulas.
         */
        public static float DECELERATION_RATE = (float)(Math.log(0.78D) / Math.log(0.9D));
        private static final int CUBIC = 1;
        public static final float[] SPLINE_POSITION = new float[101];
        public static final float[] SPLINE_TIME = new float[101];
        static {
            // sample the fling spline: distance over time and time over distance
            float lastU = 0.0F;
            float lastV = 0.0F;
            // For each of 100 evenly spaced targets, the loop bisects for the curve parameter
            // whose first coordinate equals the target, then records the second coordinate.
            // SPLINE_POSITION maps time fraction to distance fraction, and SPLINE_TIME maps
            // distance fraction to time fraction.
            for (int i = 0; i < 100; i++) {
                float tempX = (i / 100.0F);
                float u = 1.0F;
                float uGuess;
                float uRest;
                float uCoef;
                float uCube;
                for (;;) {
                    // The lower bounds lastU and lastV are not reset between samples. Targets only
                    // increase, so the previous solution is still a valid lower bracket, while the
                    // upper bound restarts at 1.
                    uGuess = (u - lastU) / 2.0F + lastU;
                    uRest = 1.0F - uGuess;
                    uCoef = uGuess * 3.0F * uRest;
                    uCube = uGuess * uGuess * uGuess;
                    float currentX = (uRest * 0.175F + uGuess * 0.35000002F) * uCoef + uCube;
                    // The search stops when the curve is within 1e-5 of the target.
                    if (Math.abs(currentX - tempX) < 1.0E-005D) {
                        break;
                    }
                    if (currentX > tempX) {
                        u = uGuess;
                    } else {
                        lastU = uGuess;
                    }
                }
                SPLINE_POSITION[i] = uCoef * (uRest * 0.5F + uGuess) + uCube;
                float v = 1.0F;
                float vGuess;
                float vRest;
                float vCoef;
                float vCube;
                for (;;) {
                    vGuess = (v - lastV) / 2.0F + lastV;
                    vRest = 1.0F - vGuess;
                    vCoef = vGuess * 3.0F * vRest;
                    vCube = vGuess * vGuess * vGuess;
                    float currentY = (vRest * 0.5F + vGuess) * vCoef + vCube;
                    if (Math.abs(currentY - tempX) < 1.0E-005D) {
                        break;
                    }
                    if (currentY > tempX) {
                        v = vGuess;
                    } else {
                        lastV = vGuess;
                    }
                }
                SPLINE_TIME[i] = vCoef * (vRest * 0.175F + vGuess * 0.35000002F) + vCube;
            }
            // Both tables end exactly at 1, so a full-length phase lands on its final value.
            SPLINE_TIME[100] = (SPLINE_POSITION[100] = 1.0F);
        }
        public AxisScroller(Context context) {
            // standard gravity in inches/s^2 times pixels per inch
            this.mPhysicalCoeff = context.getResources().getDisplayMetrics().density * 160.0F * 386.0878F * 0.84F;
        }

        /**
         * Returns false once the phase's time is used up, which signals computeScrollOffset to
         * call advance; otherwise it sets mCurrent and mCurrVelocity for the elapsed time.
         */
        public boolean update() {
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - this.mStartTime;
            // At the very first instant, the phase counts as running only if it has a positive
            // duration.
            if (elapsed == 0L)
                return this.mDuration > 0;
            if (elapsed > this.mDuration) {
                return false;
            }
            double distance = 0.0;
            switch (this.mMode) {
            case 0: {
                // Example: with a 1000 ms spline at 250 ms elapsed, t is 0.25 and the index is 25,
                // so the distance fraction is interpolated between samples 25 and 26.
                float t = (float) elapsed / this.mSplineDuration;
                int index = (int) (100.0F * t);
                float distanceCoef = 1.0F;
                float velocityCoef = 0.0F;
                if (index < 100) {
                    float tInf = index / 100.0F;
                    float tSup = (index + 1) / 100.0F;
                    float dInf = SPLINE_POSITION[index];
                    velocityCoef = (SPLINE_POSITION[(index + 1)] - dInf) / (tSup - tInf);
                    distanceCoef = dInf + (t - tInf) * velocityCoef;
                }
                // The slope of the table is a fraction of distance per fraction of time, so
                // scaling by distance over duration and by 1000 gives pixels per second.
                this.mCurrVelocity = velocityCoef * this.mSplineDistance / this.mSplineDuration * 1000.0F;
                distance = distanceCoef * this.mSplineDistance;
                break;
            }
            case CUBIC: {
                float t = (float) elapsed / this.mDuration;
                float tSquared = t * t;
                float sign = Math.signum(this.mVelocity);
                // The curve 3t² − 2t³ starts and ends with zero slope, so the return eases out of
                // the edge and settles on mFinal.
                distance = this.mDistance * sign * (3.0F * tSquared - 2.0F * t * tSquared);
                this.mCurrVelocity = sign * this.mDistance * 6.0F * (-t + tSquared);
                break;
            }
            case 2: {
                // Time is in seconds here. Example: with a velocity of -1000 and a deceleration of
                // 2000, at 0.25 s the velocity is -500 and the distance is -187.5.
                float t = elapsed / 1000.0F;
                this.mCurrVelocity = (this.mVelocity + this.mDeceleration * t);
                distance = this.mVelocity * t + this.mDeceleration * t * t / 2.0F;
                break;
            }
            }
            // Every mode gives its distance relative to mStart, so advance must move mStart
            // whenever it chains a new phase.
            this.mCurrent = (this.mStart + (int) Math.round(distance));
            return true;
        }

        public void finish() {
            // Snaps to the target and marks the axis done; isFinished needs both axes.
            this.mCurrent = this.mFinal;

            this.mFinished = true;
        }

        public void updatePosition(float fraction) {
            // Used only by state-0 scrolls: start 100, final 300 and fraction 0.5 give 200.
            this.mCurrent = (this.mStart + Math.round(fraction * (this.mFinal - this.mStart)));
        }

        public void startScroll(int start, int distance, int duration) {
            this.mFinished = false;
            this.mStart = start;
            this.mCurrent = start;
            this.mFinal = (start + distance);
            this.mStartTime = AnimationUtils.currentAnimationTimeMillis();
            this.mDuration = duration;

            this.mDeceleration = 0.0F;
            this.mVelocity = 0;
        }

        /**
         * An axis already inside [min, max] is marked finished with no travel. Outside the range,
         * startDecelerate sets a cubic return to the nearer edge and clears mFinished, which makes
         * the result true.
         */
        public boolean springback(int start, int min, int max) {
            this.mFinished = true;

            this.mFinal = start;

            this.mStart = start;
            this.mCurrent = start;
            this.mVelocity = 0;

            this.mStartTime = AnimationUtils.currentAnimationTimeMillis();
            this.mDuration = 0;

            // Example: start -30 with min 0 gives a 30 px return with a deceleration of 2000 and a
            // duration of 1000·√(60/2000), about 173 ms.
            if (start < min) { 
                startDecelerate(start, min, 0);
            }
            else if (start > max) { 
                startDecelerate(start, max, 0);
            }

            return !this.mFinished;
        }

        public void fling(int start, int velocity, int min, int max, int over) {
            // The overscroll allowance is kept for adjustToEdge if the fling later runs past an
            // edge.
            this.mDistance = over;
            this.mFinished = false;
            this.mCurrVelocity = (this.mVelocity = velocity);
            this.mDuration = (this.mSplineDuration = 0);
            this.mStartTime = AnimationUtils.currentAnimationTimeMillis();
            this.mStart = (this.mCurrent = start);

            // A start outside the range is handed to startAfterEdge, which picks a spring back, a
            // new fling or a return.
            if (start > max || start < min) {
                startAfterEdge(start, min, max, velocity);
                return;
            }

            this.mMode = 0;
            double distance = 0.0D;
            if (velocity != 0) {
                // With zero velocity, the duration and distance stay 0, so mFinal equals start.
                int duration = splineFlingDuration(velocity);
                this.mSplineDuration = duration;
                this.mDuration = duration;
                distance = splineFlingDistance(velocity);
            }
            this.mSplineDistance = (int) (distance * Math.signum(velocity));
            this.mFinal = (start + this.mSplineDistance);
            // When the target is clamped to an edge, only mDuration is shortened and
            // mSplineDuration is kept; that gap is what makes advance continue into an overshoot.
            if (this.mFinal < min) {
                adjustDuration(this.mStart, this.mFinal, min);
                this.mFinal = min;
            }
            if (this.mFinal > max) {
                adjustDuration(this.mStart, this.mFinal, max);
                this.mFinal = max;
            }
        }

        /**
         * With l being the log term from getSplineDeceleration, the distance is friction ×
         * mPhysicalCoeff × e^(rate/(rate−1)·l), so it grows faster than linearly with speed.
         */
        public final double splineFlingDistance(int velocity) {
            double decelerationLog = getSplineDeceleration(velocity);
            double rate = DECELERATION_RATE;
            double coefficient = this.mFriction * this.mPhysicalCoeff;

            double distance = coefficient * Math.exp(rate / (rate - 1.0D) * decelerationLog);
            return distance;
        }

        /**
         * The duration in milliseconds is 1000 × e^(l/(rate−1)), using the same log term as the
         * distance.
         */
        public final int splineFlingDuration(int velocity) {
            double decelerationLog = getSplineDeceleration(velocity);
            double rate = DECELERATION_RATE;
            return (int) (1000.0D * Math.exp(decelerationLog / (rate - 1.0D) ));
        }

        public final void adjustDuration(int start, int oldFinal, int newFinal) {
            // coef is the share of the spline distance still covered after clamping; halving the
            // distance gives 0.5.
            float coef = Math.abs((float) (newFinal - start) / (oldFinal - start));

            int i = (int) (100.0F * coef);
            if (i < 100) {
                float tInf = i / 100.0F;
                float tSup = (i + 1) / 100.0F;
                float dInf = SPLINE_TIME[i];
                float durationCoef = dInf + (coef - tInf) / (tSup - tInf) * (SPLINE_TIME[(i + 1)] - dInf);
                // SPLINE_TIME turns that distance share into the share of time needed to get
                // there, so the clamped fling reaches the edge at exactly that point in the curve.
                this.mDuration = (int) (this.mDuration * durationCoef);
            }
        }

        public static float getDeceleration(int velocity)
        {
            // The deceleration always points against the velocity, at 2000 px/s²; a zero velocity
            // gets +2000.
            return velocity > 0 ? -2000.0F : 2000.0F;
        }
        public final void startSpringback(int start, int end, int velocity) {
            // With no velocity, the sign comes from the offset start − end, so the deceleration
            // pulls from the start back toward the edge.
            this.mDeceleration = getDeceleration(velocity == 0 ? start - end : velocity);

            shiftStartTime(start, end, velocity);

            adjustToEdge();
        }
        public final void shiftStartTime(int start, int end, int velocity) {
            // Adds the distance still needed to stop at the current velocity to the distance
            // already beyond the edge, then finds how long that total takes under this
            // deceleration.
            float distanceSum = (float) velocity * velocity / 2.0F / Math.abs(this.mDeceleration) + Math.abs(end - start);
            float time = (float) Math.sqrt(2.0D * distanceSum / Math.abs(this.mDeceleration));

            // mStartTime is moved back so that update resumes the ballistic curve partway through,
            // as if it had left the edge earlier.
            this.mStartTime -= (int) ((time - -velocity / this.mDeceleration) * 1000.0F);

            this.mStart = end;
            this.mCurrent = end;

            // The phase is restated from the edge, with the velocity it must have had there to
            // reach the same peak.
            this.mVelocity = ((int) (-this.mDeceleration * time));
        }

        public final void adjustToEdge() {
            float velocitySquared = (float) this.mVelocity * this.mVelocity;
            // This is the stopping distance v²/(2|a|).
            float distCoeffRequired = velocitySquared / (Math.abs(this.mDeceleration) * 2.0F);
            float sign = Math.signum(this.mVelocity);

            // If the stop would pass the allowance, the deceleration is raised to stop exactly
            // there. Example: v = 2000, a = -2000 and mDistance 100 give a = -20000, a distance of
            // 100 and a duration of 100 ms.
            if (distCoeffRequired > this.mDistance) {
                this.mDeceleration = -sign * velocitySquared / (this.mDistance * 2.0F);
                distCoeffRequired = this.mDistance;
            }
            this.mDistance = (int) distCoeffRequired;
            this.mMode = 2;
            this.mFinal = (this.mStart + (int) (this.mVelocity <= 0 ? -distCoeffRequired : distCoeffRequired));
            // The duration is the time in milliseconds for the velocity to reach zero; the signs
            // of mVelocity and mDeceleration are opposite, so it is positive.
            this.mDuration = (-(int) (this.mVelocity * 1000.0F / this.mDeceleration));
        }

        public final double getSplineDeceleration(int velocity)
        {
            // Both spline formulas build on this log of speed relative to friction ×
            // mPhysicalCoeff.
            return Math.log(Math.abs(velocity) * 0.35F / (this.mFriction * this.mPhysicalCoeff));
        }
        public final void startAfterEdge(int start, int min, int max, int velocity){
            // Positions strictly inside the range are logged and finished, since this path is only
            // meant for overscrolled starts.
            if (start > min  && start < max){
                Log.e("OverScroller", "startAfterEdge called from a valid position");
                this.mFinished = true;
                return;
            }
            boolean positive = start > max;
            int edge = positive ? max : min;
            int overDistance = start - edge;
            // A velocity that keeps pushing outward, or is zero, leads to a spring back; a
            // velocity heading inward may be enough to fling back into range.
            boolean keepIncreasing = overDistance * velocity >= 0;
            if (keepIncreasing) {
                startSpringback(start, edge, velocity);
            }else {
                double distance = splineFlingDistance(velocity);
                // If the inward fling would travel farther than the overshoot, it becomes a normal
                // fling whose range is widened to include start; otherwise a cubic return goes to
                // the edge.
                if (distance > Math.abs(overDistance)) {
                    fling(start, velocity, positive ? min : start, positive ? start : max, 
                        this.mDistance);
                   }else
                {
                    startDecelerate(start, edge, velocity);
                }
            }
        }


        /**
         * Chains to the next phase after update runs out of time, and returns false when there is
         * none.
         */
        public boolean advance() {
                    switch (this.mMode) {
                        case 0:
                {
                    // A spline that ran its full length ended inside the range, so nothing
                    // follows.
                    if (this.mDuration >= this.mSplineDuration)
                        return false;
                    // A clamped spline hit the edge, so the overshoot starts from mFinal with the
                    // velocity it had there, on a clock advanced by the time already used.
                    this.mStart = (this.mCurrent = this.mFinal);
                    this.mVelocity = ((int) this.mCurrVelocity);

                    this.mDeceleration = getDeceleration(this.mVelocity);
                    this.mStartTime += this.mDuration;
                    adjustToEdge();
                }
                            break;
                        case CUBIC:
                            return false;
                        case 2:
                            // After the ballistic peak, a cubic return goes from that peak back to
                            // mStart, which is the edge.
                            this.mStartTime += this.mDuration;
                            startDecelerate(this.mFinal, this.mStart, 0);
                            break;
                    }
            update();
            return true;
        }

        /**
         * Sets a cubic move from finalPosition to posotion, timed as a uniform deceleration of
         * 2000 px/s² over the gap.
         */
        public final void startDecelerate(int finalPosition, int posotion, int velocity){
            this.mFinished = false;

            this.mMode = CUBIC;
            this.mStart = finalPosition;

            this.mCurrent = finalPosition;
            this.mFinal = posotion;
            int distance = finalPosition - posotion;
            this.mDeceleration = getDeceleration(distance);
            this.mVelocity = -distance;
            this.mDistance = Math.abs(distance);
            // The distance and the deceleration always have opposite signs, so the square root is
            // taken of a positive number: 1000·√(2|d|/2000) ms.
            this.mDuration = ((int) (1000.0D * Math.sqrt(-2.0D *distance / this.mDeceleration)));
        }

    }
}
