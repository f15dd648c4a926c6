/*
 * Holds shared static helpers for home-screen text styling, a reusable shake animation and
 * device-specific touch flags. A bold typeface is loaded once from a system font file; the text
 * helpers use it when present and fall back to the paint's fake-bold flag otherwise. The shake
 * helpers build one 11-step keyframe table and one animator per axis on first use, then hand out
 * the same animator each time, retargeted to the caller's view. All of this is unsynchronised
 * static state, so it is meant to be used from one thread.
 */
package app.home.ui;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.ScreenAdapter;
import app.cheese.base.CheeseLog;
import app.cheese.base.FeatureFlags;
import app.cheese.base.device.DeviceInfo;
import model.registry.TouchModeConfig;

import com.obbetia.util.UiCompat;

import java.io.File;

public class UiStyleHelper {
    public static ObjectAnimator translateXAnimator = null;

    public static ObjectAnimator translateYAnimator = null;
    public static Keyframe[] shakeKeyframes = null;

    /**
     * Loaded during class initialisation, so every helper below sees either a typeface or null.
     */
    public static Typeface boldTypeface = loadBoldTypeface();

    /**
     * Returns null when the font file is absent or when Typeface.createFromFile throws a
     * RuntimeException, which is caught and dropped.
     */
    public static Typeface loadBoldTypeface() {
        File font = new File("/system/fonts/NotoSansHans-Medium.ttf");
        if (font.exists()) {
            try {
                return Typeface.createFromFile(font);
            } catch (RuntimeException e) {

            }
        }
        return null;
    }

    /**
     * Always makes the text bold: it uses the loaded typeface when available, otherwise it sets
     * fake bold on the paint.
     */
    public static void applyBoldTypeface(TextView textView) {
        if (textView == null) return;
        if (boldTypeface != null) {
            textView.setTypeface(boldTypeface);
        } else {
            textView.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * With the typeface present, bold=false switches to Typeface.DEFAULT. Without it, bold=false
     * clears fake bold. Either way, calling again with the opposite flag undoes the change.
     */
    public static void applyTypefaceOrBold(TextView textView, boolean bold) {
        if (textView == null) return;
        if (boldTypeface != null) {
            textView.setTypeface(bold ? boldTypeface : Typeface.DEFAULT);
        } else {
            textView.getPaint().setFakeBoldText(bold);
        }
    }

    public static void setFakeBold(TextView textView, boolean bold) {
        if (textView == null) return;
        textView.getPaint().setFakeBoldText(bold);
    }

    public static void setFakeBoldOn(TextView textView) {
        if (textView == null) return;
        textView.getPaint().setFakeBoldText(true);
    }


    /**
     * Tests the low bit, which also works for negatives in two's complement: -3 & 1 is 1, so -3
     * counts as odd.
     */
    public static boolean isOdd(int value) {
        return (value & 1) == 1;
    }

    /**
     * Builds the table once and shares it between the X and Y animators. With 11 values the
     * fractions step by 0.1 from 0 to 1. Even indices sit at 0. Odd indices alternate starting
     * negative: i=1 gives -v, 3 gives +v, 5 gives -v, 7 gives +v, 9 gives -v. Since i=10 is even,
     * the shake ends back at 0.
     */
    public static void prepareShakeKeyframes() {
        if (shakeKeyframes == null) {
            int numValues = 11;
            float value;
            boolean negative =
                    true; //The first edge of the keyframe starts from 0, and the first corner is negative.
            // The 6-unit amplitude is scaled by ScreenAdapter, so the shake distance follows
            // screen size.
            value = ScreenAdapter.scaleDesignPx(6);
            shakeKeyframes = new Keyframe[numValues];
            for (int i = 0; i < numValues; ++i) {
                float fraction = i / (float) (numValues - 1);
                float transValue;
                if (isOdd(i)) {
                    transValue = negative ? -value : value;
                    negative = !negative;
                } else {
                    transValue = 0;
                }
                shakeKeyframes[i] = Keyframe.ofFloat(fraction, transValue);
            }
        }
    }

    public static void prepareShakeY() {
        if (translateYAnimator == null) {
            prepareShakeKeyframes();
            // The animator is built with no view attached and runs 500 ms. getTranslateYAnimator
            // attaches a view later through setTarget.
            PropertyValuesHolder translateYValuesHolder =
                    PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                            shakeKeyframes);
            translateYAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(new Object(),
                            translateYValuesHolder).setDuration(500);
            // On API level 17 only, an extra update listener from UiCompat is attached to each
            // frame.
            if (android.os.Build.VERSION.SDK_INT == 17) {
                translateYAnimator.addUpdateListener(new UiCompat.RefreshingUpdateListener());
            }
        }
    }

    public static void prepareShakeX() {
        if (translateXAnimator == null) {
            prepareShakeKeyframes();
            PropertyValuesHolder translateXValuesHolder =
                    PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                            shakeKeyframes);
            translateXAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(new Object(),
                            translateXValuesHolder).setDuration(500);
            if (android.os.Build.VERSION.SDK_INT == 17) {
                translateXAnimator.addUpdateListener(new UiCompat.RefreshingUpdateListener());
            }
        }
    }

    /**
     * Every caller gets the same animator, so requesting it for a second view moves the target
     * away from the first. A null view leaves the previous target, or none on the first call.
     */
    public static ObjectAnimator getTranslateYAnimator(View view) {
        prepareShakeY();
        if (view != null) {
            translateYAnimator.setTarget(view);
        }
        return translateYAnimator;
    }

    /**
     * Behaves like the Y variant but uses the separate X animator. Both share the same keyframe
     * table.
     */
    public static ObjectAnimator getTranslateXAnimator(View view) {
        prepareShakeX();
        if (view != null) {
            translateXAnimator.setTarget(view);
        }
        return translateXAnimator;
    }

    /**
     * The two device checks are independent, so one device can set both groups of global flags.
     * Nothing here resets the flags to false.
     */
    public static void applyTouchMode() {
        if (DeviceInfo.isSpecialDevice()) {
            Log.i("TouchMode", "isTouchMode true");
            TouchModeConfig.touchMode = true;
            FeatureFlags.isReady = true;
        }

        if (DeviceInfo.isSpecial8S34G()) {
            CheeseLog.debug("TouchMode", "isFocusableTouchDevice true");
            FeatureFlags.isBusy = true;
        }
    }
}
