/*
 * Stacks two CheeseSeekbars in a FrameLayout: a buffer bar with a transparent background
 * underneath, and a focusable play bar with a thumb on top. Each bar draws a background layer plus
 * a ClipDrawable anchored on the left, so the progress level reveals the fill colour from the
 * left. Callers move the bars separately with updatePlaySeekBar and updateBufferdBar.
 * setMaxProgress keeps both bars on the same max, so equal progress values line up.
 */
package com.obvevo.play.sdk.seekbar.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.ScreenAdapter;

import com.obvevo.play.sdk.R;

public class MySeekBar extends FrameLayout {

    public static final String TAG = "MySeekBar";
    public Drawable barbg;
    public Drawable barbg_tans;
    public Drawable play_bar;
    public Drawable buffer_bar;

    public CheeseSeekbar playSeekBar;
    public CheeseSeekbar bufferedBar;

    public MySeekBar(Context context) {
        super(context);
        // Turns off clipping so children, such as the offset thumb, can draw outside the frame's
        // bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        initView();
    }

    private void initView() {
        playSeekBar = new CheeseSeekbar(getContext());
        playSeekBar.setThumbOffset(ScreenAdapter.scaleDesignPx(30));
        // Goes through CheeseSeekbar's reflective override to set the bar height to 8 design
        // pixels.
        playSeekBar.setMaxHeight(ScreenAdapter.scaleDesignPx(8));
        playSeekBar.setMinimumHeight(ScreenAdapter.scaleDesignPx(8));
        playSeekBar.setFocusable(true);
        playSeekBar.setFocusableInTouchMode(true);
        playSeekBar.requestFocusFromTouch();

        bufferedBar = new CheeseSeekbar(getContext());
        // No thumb and no focus for the buffer bar, so key input and focus only ever reach the
        // play bar.
        bufferedBar.setThumb(null);
        bufferedBar.setFocusable(false);
        bufferedBar.setFocusableInTouchMode(false);

        barbg_tans  = getResources().getDrawable(R.drawable.transparent);
        barbg       = getResources().getDrawable(R.drawable.seekbar_bg);
        play_bar    = getResources().getDrawable(R.drawable.seekbar_play_color);
        buffer_bar  = getResources().getDrawable(R.drawable.seekbar_play_color);

        // The first layer is the full-width track; the ClipDrawable shows the play colour only up
        // to the current progress.
        LayerDrawable mLayerDrawable_cyc = new LayerDrawable(new Drawable[]{barbg, new ClipDrawable(play_bar, Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        playSeekBar.setProgressDrawable(mLayerDrawable_cyc);

        LayerDrawable mLayerDrawable_cyc2 = new LayerDrawable(new Drawable[]{barbg_tans, new ClipDrawable(buffer_bar, Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        bufferedBar.setProgressDrawable(mLayerDrawable_cyc2);

        // The buffer bar is placed with a fixed 8-pixel height and a top margin, and it is added
        // first so the play bar draws over it.
        FrameLayout.LayoutParams bufferedLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenAdapter.scaleDesignPx(8));
        bufferedLayoutParams.topMargin = ScreenAdapter.scaleDesignPx(25);
        addView(bufferedBar, bufferedLayoutParams);

        FrameLayout.LayoutParams playLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(playSeekBar, playLayoutParams);
    }

    public SeekBar getPlaySeekBar() {
        return playSeekBar;
    }

    public void setBufferedBarDrawable(Drawable barBg, Drawable bar) {
        LayerDrawable mLayerDrawableCurr = new LayerDrawable(new Drawable[]{barBg, new ClipDrawable(bar, Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        bufferedBar.setProgressDrawable(mLayerDrawableCurr);
    }

    /**
     * Values of zero or less are ignored, and an unchanged max is skipped so the key increment is
     * not reset needlessly.
     */
    public void setMaxProgress(int max) {
        if(max > 0) {
            if (playSeekBar.getMax() != max) {
                Log.d(TAG, "setMaxProgress value = " + max);
                playSeekBar.setMax(max);
                // The increment is set after setMax, which can change it, so each key press moves
                // exactly one progress point.
                playSeekBar.setKeyProgressIncrement(1);
                bufferedBar.setMax(max);
                bufferedBar.setKeyProgressIncrement(1);
            }
        }
    }

    /**
     * Rebuilds the play bar with the same background-plus-left-clip layering used in initView.
     */
    public void setPlaySeekBarDrawble(Drawable barbg, Drawable bar) {
        LayerDrawable mLayerDrawable = new LayerDrawable(new Drawable[]{barbg, new ClipDrawable(bar, Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        playSeekBar.setProgressDrawable(mLayerDrawable);
    }

    /**
     * Changes focus only on the play bar; the buffer bar stays unfocusable.
     */
    public void setSeekBarFocusble(boolean focuse) {
        playSeekBar.setFocusable(focuse);
        playSeekBar.setFocusableInTouchMode(focuse);
    }

    public void setThumbDrawable(Drawable thumbDrawable) {
        playSeekBar.setThumb(thumbDrawable);
    }

    public void setThumbOffset(int thumboffset) {
        playSeekBar.setThumbOffset(thumboffset);
    }

    public void updateBufferdBar(int bufferProgress) {
        bufferedBar.setProgress(bufferProgress);
    }

    public void updatePlaySeekBar(int playProgress) {
        playSeekBar.setProgress(playProgress);
    }
}
