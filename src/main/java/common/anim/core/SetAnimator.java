package common.anim.core;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * A set of animators run together, over nineoldandroids' AnimatorSet (which is final).
 */
public class SetAnimator {

    private final AnimatorSet set = new AnimatorSet();

    /** Plays the given animators together. */
    public void play(Animator... animators) {
        set.playTogether(animators);
    }

    public void playTogether(Animator... animators) {
        set.playTogether(animators);
    }

    public SetAnimator setDuration(long duration) {
        set.setDuration(duration);
        return this;
    }

    public void setStartDelay(long delay) {
        set.setStartDelay(delay);
    }

    public void setInterpolator(Interpolator interpolator) {
        set.setInterpolator(interpolator);
    }

    public void start() {
        set.start();
    }

    public void cancel() {
        set.cancel();
    }

    public void end() {
        set.end();
    }
}
