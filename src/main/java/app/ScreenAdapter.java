package app;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import app.home.ui.UiStyleHelper;

/**
 * Scales the 1920x1080 design to the screen, plus the focus effects and text measuring the views share.
 */
public class ScreenAdapter {
    private static final int DESIGN_WIDTH = 1920;
    private static final float FOCUS_SCALE = 1.1f;
    private static final float PRESS_SCALE = 1.05f;
    private static final int FOCUS_DURATION = 200;

    private static final ScreenAdapter INSTANCE = new ScreenAdapter();
    private static DisplayMetrics metrics;
    private static float scale = 1f;
    private static boolean enabled = true;

    public static ScreenAdapter getInstance() {
        return INSTANCE;
    }

    public static ScreenAdapter instance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        apply(context.getResources().getDisplayMetrics());
    }

    private static void apply(DisplayMetrics dm) {
        metrics = dm;
        scale = dm.widthPixels / (float) DESIGN_WIDTH;
    }

    private static DisplayMetrics metrics() {
        if (metrics == null) {
            apply(Resources.getSystem().getDisplayMetrics());
        }
        return metrics;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /** Screen width / design width; 1 while scaling is off. */
    public static float getScale() {
        metrics();
        return enabled ? scale : 1f;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public DisplayMetrics getMetrics() {
        return metrics();
    }

    /** Design pixels to screen pixels. */
    public static int scaleDesignPx(int designPx) {
        return Math.round(designPx * getScale());
    }

    public static int scaleDesignPxBy(int designPx, float factor) {
        return Math.round(designPx * getScale() * factor);
    }

    public static int toPx(int designPx) {
        return scaleDesignPx(designPx);
    }

    /** A design text size in px, as the sp value TextView.setTextSize needs to draw it scaled. */
    public static int dpToPx(int designPx) {
        return Math.round(designPx * getScale() / metrics().scaledDensity);
    }

    public static int dpToPxScaled(int designPx, float factor) {
        return Math.round(designPx * getScale() * factor / metrics().scaledDensity);
    }

    public static int scaleTextSize(int designPx) {
        return dpToPx(designPx);
    }

    public static int measureTextWidth(TextView view) {
        CharSequence text = view.getText();
        return text == null ? 0 : (int) Math.ceil(view.getPaint().measureText(text, 0, text.length()));
    }

    /** Height of the text laid out in maxWidth, at most maxLines lines. */
    public static int measureTextHeightLimited(TextView view, String text, int maxWidth, int maxLines) {
        if (text == null || maxWidth <= 0) {
            return 0;
        }
        TextPaint paint = view.getPaint();
        StaticLayout layout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL,
                view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding());
        int lines = Math.min(layout.getLineCount(), maxLines);
        return lines <= 0 ? 0 : layout.getLineBottom(lines - 1) - layout.getLineTop(0);
    }

    private static void scaleTo(View view, boolean on, float to) {
        if (view == null) {
            return;
        }
        float target = on ? to : 1f;
        view.animate().cancel();
        view.animate().scaleX(target).scaleY(target).setDuration(FOCUS_DURATION).start();
    }

    public static void animateFocus(View view, boolean focus) {
        scaleTo(view, focus, FOCUS_SCALE);
    }

    public static void animateFocusChange(View view, boolean focus) {
        scaleTo(view, focus, FOCUS_SCALE);
    }

    public static void applyFocusEffect(View view, boolean focus) {
        scaleTo(view, focus, FOCUS_SCALE);
    }

    public static void scaleOnFocus(View view, boolean focus) {
        scaleTo(view, focus, FOCUS_SCALE);
    }

    public static void setViewFocus(View view, boolean focus) {
        scaleTo(view, focus, FOCUS_SCALE);
    }

    public static void setViewFocused(View view, boolean focus) {
        scaleTo(view, focus, FOCUS_SCALE);
    }

    public static void setFocusState(View view, boolean focus) {
        scaleTo(view, focus, FOCUS_SCALE);
    }

    public static void setFocusedState(View view, boolean focus) {
        scaleTo(view, focus, FOCUS_SCALE);
    }

    public static void setFocusHighlight(View view, boolean focus) {
        scaleTo(view, focus, FOCUS_SCALE);
    }

    public static void animateSelect(View view, boolean select) {
        scaleTo(view, select, FOCUS_SCALE);
    }

    public static void animatePress(View view, boolean press) {
        scaleTo(view, press, PRESS_SCALE);
    }

    /** A short shrink-and-back bounce of the view. */
    public Animator animatePress(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.95f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.95f, 1f)).setDuration(FOCUS_DURATION);
    }

    /** Shakes the view sideways: the view cannot move further that way. */
    public Animator shakeHorizontal(View view) {
        return UiStyleHelper.getTranslateXAnimator(view);
    }

    public Animator shakeVertical(View view) {
        return UiStyleHelper.getTranslateYAnimator(view);
    }

    /** Tints the drawable in place with the colour and returns it. */
    public Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable d = drawable.mutate();
        d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return d;
    }
}
