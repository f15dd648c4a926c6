/*
 * Starts predefined view animations on a given view and returns the started animation. The dialog
 * enter and exit animations and the bounce-in use durationMs, replacing the duration set in the
 * resource, while toast and tip animations keep their resource timing. The bounce-in is built from
 * property animators of the animator library rather than from a view animation resource.
 */
package c.g.d.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.obbetia.commen.ui.R;

/**
 * 动画辅助类
 */
public class AnimationHelper {

    /**
     * Read only by the dialog and bounce-in methods, and only when they are called, so changing it
     * does not alter an animation already started.
     */
    public long durationMs = 300;

    public AnimationHelper() {
    }

    public Animation animateToastOut(View view) {
        Animation animation = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.toast_exit);
        view.startAnimation(animation);
        return animation;
    }

    public Animation animateDialogOut(View view) {
        Animation animation = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.dialog_exit);
        animation.setDuration(durationMs);
        view.startAnimation(animation);
        return animation;
    }

    public Animation animateTipHide(View view) {
        Animation animation = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.sky_tip_hide);
        view.startAnimation(animation);
        return animation;
    }

    public Animation animateDialogIn(View v) {
        Animation animation = AnimationUtils.loadAnimation(
                v.getContext(), R.anim.dialog_enter);
        animation.setDuration(durationMs);
        v.startAnimation(animation);
        return animation;
    }

    public Animation animateTipShow(View view) {
        Animation animation = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.sky_tip_show);
        view.startAnimation(animation);
        return animation;
    }

    /**
     * Scales both axes from 80% to full size while fading in from transparent, all three together
     * over durationMs, since the set's duration applies to every child. The overshoot interpolator
     * on the two scale animators makes the view grow briefly past full size before settling, and
     * alpha keeps the default interpolator.
     */
    public AnimatorSet animateBounceIn(View view) {

        AnimatorSet xSet = new AnimatorSet();

        ValueAnimator x = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.8f, 1f});
        ValueAnimator y = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.8f, 1f});
        ObjectAnimator a = ObjectAnimator.ofFloat(view, "alpha", new float[]{0, 1f});

        xSet.setDuration(durationMs);

        x.setInterpolator(new OvershootInterpolator());
        y.setInterpolator(new OvershootInterpolator());
        xSet.playTogether(x, y, a);
        xSet.start();

        return xSet;
    }
}
