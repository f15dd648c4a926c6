package c.g.d.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import c.d.a.b_2;
import c.d.a.i;

import com.nineoldandroids.animation.ValueAnimator;
import com.obbetia.commen.ui.R;

/**
 * 动画辅助类
 */
public class AnimationHelper {

    /**
     * Applies to the dialog and bounce animations. The toast and tip animations keep their
     * resource durations.
     */
    public long durationMs = 300;

    public AnimationHelper() {
    }

    /**
     * Each of these methods returns an animation that is already started on the view.
     */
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
     * Scales from 0.8 to full size with an overshoot, so the view briefly grows past 1 before
     * settling. It fades in from fully transparent at the same time.
     */
    public b_2 animateBounceIn(View view) {

        b_2 xSet = new b_2();

        ValueAnimator x = i.a(view, "scaleX", new float[]{0.8f, 1f});
        ValueAnimator y = i.a(view, "scaleY", new float[]{0.8f, 1f});
        i a = i.a(view, "alpha", new float[]{0, 1f});

        xSet.a(durationMs);

        // Only the scale animators get the overshoot. Alpha has no interpolator set here, so it
        // does not pass 1.
        x.setInterpolator(new OvershootInterpolator());
        y.setInterpolator(new OvershootInterpolator());
        xSet.a(x, y, a);
        xSet.c();

        return xSet;
    }
}
