/*
 * Small view helpers: formatting a seconds count as a clock string, building a single-line
 * TextView, and cross-fading between two views with nineoldandroids animators. crossFadeViews
 * fades the old view out over 200 ms and, 100 ms after starting, slides the new view up from
 * SWITCH_OFFSET_DIS while fading it in; without a distinct old view only the new view's entrance
 * runs. Offsets are design-pixel values scaled through ScreenAdapter when the class loads.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.ScreenAdapter;
import app.cheese.base.CheeseLog;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ViewUtils {
    public static final int ITEM_VIEW_TITLE_LAYOUT_TOP_OFFSET = ScreenAdapter.scaleDesignPx(5);
    public static final int SWITCH_OFFSET_DIS = ScreenAdapter.scaleDesignPx(30);

    static {
        ScreenAdapter.scaleDesignPx(4);
    }


    /**
     * duration is split into hours, minutes and seconds: 3725 gives "01:02:05". Hours are dropped
     * only when showHour is false and the hour is zero, so 125 gives "02:05"; hours above 99 print
     * in full, so 360000 gives "100:00:00".
     */
    public static String formatTime(int duration, boolean showHour) {
        int sec = duration % 60;
        int min = duration / 60 % 60;
        int hour = duration / 3600;
        String hourStr = String.format("%02d", hour);
        boolean equals = hourStr.equals("00");
        if (!showHour && equals) {
            return String.format("%02d:%02d", min, sec);
        }
        return String.format("%02d:%02d:%02d", hour, min, sec);
    }


    public static TextView createTextView(Context context, int size, int color, Drawable drawableLeft, boolean isBold) {
        TextView tv = new TextView(context);
        // setTextSize with a plain number uses scaled pixels, and size does not go through
        // ScreenAdapter, unlike the drawable padding below.
        tv.setTextSize(size);
        tv.setTextColor(color);
        tv.setFocusable(false);
        tv.setSingleLine(true);
        if (drawableLeft != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tv.setCompoundDrawablePadding(ScreenAdapter.scaleDesignPx(5));
        }
        if (isBold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return tv;
    }


    public static void crossFadeViews(final View oldView, final View newView) {
        // A null oldView, or the same view passed twice, takes the entrance-only branch, so this
        // method never fades one view out and in at once.
        if (oldView != null && oldView != newView) {
            oldView.setAlpha(1f);
            if (newView != null) {
                newView.setAlpha(0f);
            }

            final ObjectAnimator oldAnim = ObjectAnimator.ofFloat(oldView, "alpha", new float[]{1.0f, 0.0f});
            oldAnim.setDuration(200);
            oldAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // The old view is hidden only once its fade ends, and INVISIBLE keeps its
                    // layout space.
                    oldView.setVisibility(View.INVISIBLE);
                }
            });
            oldAnim.start();

            // The 100 ms delay starts the entrance halfway through the 200 ms fade-out, so the two
            // overlap.
            oldView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CheeseLog.info2("Menu", "showResolution--newView-->" + newView);
                    if (newView != null) {
                        if(newView.getVisibility() != View.VISIBLE){
                            newView.setVisibility(View.VISIBLE);
                        }

                        AnimatorSet setAnimator = new AnimatorSet();
                        ObjectAnimator newAnim = ObjectAnimator.ofFloat(newView, "translationY", new float[]{SWITCH_OFFSET_DIS, 0.0f});
                        ObjectAnimator newAnim1 = ObjectAnimator.ofFloat(newView, "alpha", new float[]{0.0f, 1.0f});

                        setAnimator.setDuration(200);
                        setAnimator.playTogether(newAnim, newAnim1);
                        setAnimator.start();
                    }
                }
            }, 100);
        } else {
            if (newView != null) {
                AnimatorSet setAnimator = new AnimatorSet();
                ObjectAnimator newAnim = ObjectAnimator.ofFloat(newView, "translationY", new float[]{SWITCH_OFFSET_DIS, 0.0f});
                ObjectAnimator newAnim1 = ObjectAnimator.ofFloat(newView, "alpha", new float[]{0.0f, 1.0f});
                setAnimator.setDuration(200);
                setAnimator.playTogether(newAnim, newAnim1);
                setAnimator.start();
            }

            // newView is made visible here whatever its earlier state; unlike the other branch,
            // its alpha is not preset to 0 beforehand.
            if (newView != null) {
                newView.setVisibility(View.VISIBLE);
            }
        }
    }
}
