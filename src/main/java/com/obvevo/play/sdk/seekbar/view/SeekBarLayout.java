/*
 * Provides a media progress bar that is driven by keys, the D-pad and touch. It builds either a
 * full bottom overlay (status icon, current and total time labels, the bar, and a floating time
 * label) or a bare bar with only the floating label. The key and touch listeners on the inner
 * SeekBar run a seek session: the first press sets isSeeking and calls onSeekBarSeekStart, later
 * key presses move progress by an accelerating step, and the release reports the final position
 * and its time through onSeekBarSeekEnd. Progress is turned into milliseconds through
 * durationTime, which this class sets only in updateCurTime. Focus changes on the inner bar
 * recolor the thumb and the floating label.
 */
package com.obvevo.play.sdk.seekbar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.play.sdk.R;
import com.obvevo.play.sdk.seekbar.SeekbarEventListener;

import java.util.Formatter;
import java.util.Locale;

public class SeekBarLayout extends FrameLayout implements View.OnFocusChangeListener {

    /**
     * Wrapper whose getPlaySeekBar() is the focusable SeekBar that receives every listener
     * attached in this class.
     */
    public MySeekBar mySeekbar;
    public SeekbarEventListener mListener;
    /**
     * mFormatter writes into this builder, and timeToStr empties it before each format, so the
     * pair is reused for every time string.
     */
    public StringBuilder mFormatBuilder;
    public Formatter mFormatter;
    /**
     * Total length in milliseconds, used as the scale in processPosToTime; while it is zero, every
     * derived time is zero.
     */
    public long durationTime;
    /**
     * True from the start of a seek until its release; while false, progress changes do not
     * rewrite the time labels.
     */
    public boolean isSeeking;
    /**
     * Set by every key ACTION_DOWN. ACTION_UP for a seek key is ignored unless this is set, so a
     * release whose press went to another view cannot end a seek.
     */
    public boolean fromDowmKey;
    public TextView currentTimeTextV;
    public TextView totalTimeTextV;
    /**
     * Both time labels keep their params in fields so that their margins can be adjusted later
     * according to the text length.
     */
    public FrameLayout.LayoutParams currentTimeTextV_lps;
    public FrameLayout.LayoutParams totalTimeTextV_lps;
    public ImageView statusImage;
    public FrameLayout contentLayout;
    /**
     * Floating time label that follows the thumb; both build paths create it, so later code uses
     * it without a null check.
     */
    public TextView mCurTimeView;
    public Drawable mTimeBg;

    /**
     * Selects the layout in the constructor and decides whether the floating label stays visible
     * when focus is lost.
     */
    public boolean mSingleSeekbar = false;

    /**
     * Always builds the full overlay layout.
     */
    public SeekBarLayout(Context context) {
        super(context);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        initView();
    }


    public SeekBarLayout(Context context, boolean singleSeekbar) {
        super(context);
        mSingleSeekbar = singleSeekbar;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (mSingleSeekbar) {
            initsingleSeekbar();
        } else {
            initView();
        }
    }

    /**
     * Builds the full overlay; sizes are design pixels scaled by ScreenAdapter, inside a 1920 by
     * 342 panel.
     */
    private void initView() {
        contentLayout = new FrameLayout(getContext());
        // With clipping off, children such as the floating label can draw outside this container's
        // bounds.
        contentLayout.setClipChildren(false);
        contentLayout.setClipToPadding(false);
        LayoutParams contentLayoutLP = new LayoutParams(
                ScreenAdapter.scaleDesignPx(1920),
                ScreenAdapter.scaleDesignPx(342));
        addView(contentLayout, contentLayoutLP);
        contentLayout.setBackgroundResource(R.drawable.bottom_to_top_bg);


        statusImage = new ImageView(getContext());
        statusImage.setImageResource(R.drawable.player_play_icon);
        FrameLayout.LayoutParams statusImage_lps = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(60),
                ScreenAdapter.scaleDesignPx(60));
        statusImage_lps.leftMargin = ScreenAdapter.scaleDesignPx(50);
        statusImage_lps.gravity = Gravity.BOTTOM;
        statusImage_lps.bottomMargin = ScreenAdapter.scaleDesignPx(40);
        contentLayout.addView(statusImage, statusImage_lps);

        currentTimeTextV = new TextView(getContext());
        currentTimeTextV.setSingleLine();
        currentTimeTextV.setTextSize(ScreenAdapter.dpToPx(28));
        currentTimeTextV_lps = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        currentTimeTextV_lps.gravity = Gravity.BOTTOM;
        currentTimeTextV_lps.bottomMargin = ScreenAdapter.scaleDesignPx(52);
        currentTimeTextV_lps.leftMargin = ScreenAdapter.scaleDesignPx(140);
        contentLayout.addView(currentTimeTextV, currentTimeTextV_lps);
        currentTimeTextV.setText("00:00");

        mySeekbar = new MySeekBar(getContext());
        // The focus, key and touch listeners and the progress callback all go on the inner
        // SeekBar, not on the wrapper.
        mySeekbar.getPlaySeekBar().setOnFocusChangeListener(this);
        mySeekbar.getPlaySeekBar().setOnKeyListener(onKeyListener);
        mySeekbar.getPlaySeekBar().setOnTouchListener(onTouchListener);
        mySeekbar.getPlaySeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // The time text changes only during a seek; during plain playback the text comes
                // from updateCurTime instead.
                if (currentTimeTextV != null && isSeeking) {
                    updateCurTimeTextV(processPosToTime(progress));
                }

                if (mCurTimeView != null) {
                    // Positions the label 5 ms later on the UI thread, using the progress value
                    // captured in this callback.
                    mCurTimeView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateTimeLocation(seekBar, progress);
                        }
                    }, 5L);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The bar is 1452 design px wide and starts 279 design px from the left;
        // updateTimeLocation reads this left margin.
        FrameLayout.LayoutParams seekBar_lps = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(1452),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        seekBar_lps.leftMargin = ScreenAdapter.scaleDesignPx(279);
        seekBar_lps.bottomMargin = ScreenAdapter.scaleDesignPx(40);
        seekBar_lps.gravity = Gravity.BOTTOM;
        contentLayout.addView(mySeekbar, seekBar_lps);

        totalTimeTextV = new TextView(getContext());
        totalTimeTextV.setSingleLine();
        totalTimeTextV.setTextSize(ScreenAdapter.dpToPx(28));
        totalTimeTextV_lps = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        totalTimeTextV_lps.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        totalTimeTextV_lps.bottomMargin = ScreenAdapter.scaleDesignPx(52);
        totalTimeTextV_lps.rightMargin = ScreenAdapter.scaleDesignPx(50);
        contentLayout.addView(totalTimeTextV, totalTimeTextV_lps);
        totalTimeTextV.setText("00:00");

        mCurTimeView = new TextView(getContext());
        mCurTimeView.setTextSize(ScreenAdapter.dpToPx(28));
        mCurTimeView.setTextColor(Color.WHITE);
        // The background is loaded here but applied only in setSeekBarFocus, which also tints it.
        mTimeBg = getResources().getDrawable(R.drawable.id_seek_time_bg);
        // Starts hidden; it becomes visible when focus arrives or, in single mode, when a time
        // other than 00:00 is shown.
        mCurTimeView.setVisibility(INVISIBLE);
        FrameLayout.LayoutParams timeViewLP = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeViewLP.gravity = Gravity.BOTTOM;
        // The bar's bottom margin of 40 plus 44 puts the label above the bar.
        timeViewLP.bottomMargin = ScreenAdapter.scaleDesignPx(40)
                + ScreenAdapter.scaleDesignPx(44);
        contentLayout.addView(mCurTimeView,timeViewLP);
    }

    /**
     * Single mode: the bar fills the width and is added straight to this layout. The status icon
     * and time text views are never created, so their fields stay null and the null checks
     * elsewhere skip them.
     */
    private void initsingleSeekbar() {
        mySeekbar = new MySeekBar(getContext());
        mySeekbar.getPlaySeekBar().setOnFocusChangeListener(this);
        mySeekbar.getPlaySeekBar().setOnKeyListener(onKeyListener);
        mySeekbar.getPlaySeekBar().setOnTouchListener(onTouchListener);
        mySeekbar.getPlaySeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // Unlike the full layout, there is no check on the current-time view here;
                // updateCurTimeTextV does that check itself.
                if (isSeeking) {
                    updateCurTimeTextV(processPosToTime(progress));
                }

                if (mCurTimeView != null) {
                    mCurTimeView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateTimeLocation(seekBar, progress);
                        }
                    }, 5L);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        FrameLayout.LayoutParams seekBar_lps = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        seekBar_lps.gravity = Gravity.BOTTOM;
        addView(mySeekbar, seekBar_lps);
        mCurTimeView = new TextView(getContext());
        mCurTimeView.setTextSize(ScreenAdapter.dpToPx(28));
        mCurTimeView.setTextColor(Color.WHITE);
        mTimeBg = getResources().getDrawable(R.drawable.id_seek_time_bg);
        mCurTimeView.setVisibility(INVISIBLE);
        FrameLayout.LayoutParams timeViewLP = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeViewLP.gravity = Gravity.BOTTOM;
        // There is no bar margin to add in this mode, so the label sits 44 design px above the
        // bottom.
        timeViewLP.bottomMargin = ScreenAdapter.scaleDesignPx(44);
        addView(mCurTimeView,timeViewLP);
    }


    /**
     * The return value goes to the framework, and true consumes the key. Holding a key sends
     * repeated ACTION_DOWN events, which is how progress keeps moving during a seek.
     */
    public OnKeyListener onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                fromDowmKey = true;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        // At progress 0, rewind is consumed and does nothing.
                        if (mySeekbar.getPlaySeekBar().getProgress() <= 0){
                            return true;
                        }
                        // The first press only starts the session and returns the listener's
                        // answer. Progress starts moving on the next ACTION_DOWN.
                        if (!isSeeking && mListener != null) {
                            isSeeking = true;
                            return mListener.onSeekBarSeekStart();
                        }
                        if (isSeeking) {
                            int currentPosition = mySeekbar.getPlaySeekBar().getProgress();
                            // Example: progress 500 and a step of 15 give 485. A larger step is
                            // clamped to 0.
                            int position = currentPosition - getAccelerationSpeed();
                            position = Math.max(position, 0);
                            if (position < currentPosition) {
                                mySeekbar.getPlaySeekBar().setProgress(position);
                            } else {
                                return false;
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        Log.v("seekbar","ActionDOWN--isSeeking-->"+isSeeking);
                        // Forward stops at max - 1, not max. The reported end position and the
                        // clamp below follow the same limit.
                        if (mySeekbar.getPlaySeekBar().getProgress() >= mySeekbar.getPlaySeekBar().getMax() - 1) {
                            return true;
                        }
                        if (!isSeeking && mListener != null) {
                            isSeeking = true;
                            return mListener.onSeekBarSeekStart();
                        }

                        if (isSeeking) {
                            int currentPosition = mySeekbar.getPlaySeekBar().getProgress();
                            int position = currentPosition + getAccelerationSpeed();
                            // Example: max 1000, progress 995 and a step of 10 give min(1005, 999)
                            // = 999.
                            position = Math.min(position, mySeekbar.getPlaySeekBar().getMax() -1);
                            if (position > currentPosition) {
                                mySeekbar.getPlaySeekBar().setProgress(position);
                            } else {
                                return false;
                            }
                        }
                        break;
                    // Confirm and play/pause keys go to the listener. With no listener, they fall
                    // through and return false.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (mListener != null) {
                            return mListener.onSeekBarClick();
                        }
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        if (mListener != null) {
                            return mListener.onSeekBarBack();
                        }
                        break;
                    default:
                        if (mListener != null) {
                            return mListener.onSeekBarOtherKey(keyCode);
                        }
                        break;
                }
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        Log.v("seekbar","ActionUP--mCanSeek-->"+mCanSeek+"--mListener-->"+mListener);
                        if (!fromDowmKey){
                            return false;
                        }
                        fromDowmKey = false;
                        // After setCanSeek(false), the next seek-key release only sets the flag
                        // back to true and is consumed. isSeeking stays true and no end is
                        // reported, so the block lasts for a single release.
                        if (!mCanSeek){
                            mCanSeek = true;
                            return true;
                        }
                        isSeeking = false;
                        // Clearing this makes the next seek's acceleration clock start again from
                        // the smallest step.
                        isResetKeyTime = true;
                        if (mListener != null) {
                            // Reports progress + 1, capped at max - 1. Example: max 1000 and
                            // progress 999 give 1000, which is capped to 999.
                            int position = mySeekbar.getPlaySeekBar().getProgress() + 1;
                            if (position >= mySeekbar.getPlaySeekBar().getMax()){
                                position = mySeekbar.getPlaySeekBar().getMax() - 1;
                            }
                            return mListener.onSeekBarSeekEnd(position,
                                    processPosToTime(position));
                        }
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Returning true stops the SeekBar's own touch handling for that event. Moves and other
     * actions return false, so the bar still follows drags.
     */
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if (!isSeeking && mListener != null) {
                        isSeeking = true;
                        return mListener.onSeekBarSeekStart();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // isSeeking is cleared even without a listener. Touch never resets
                    // isResetKeyTime or mCanSeek.
                    isSeeking = false;
                    if (mListener != null) {
                        // Touch also reports progress + 1, with the same max - 1 cap used for
                        // keys. With no listener, ACTION_UP drops into default and returns false.
                        int position = mySeekbar.getPlaySeekBar().getProgress() + 1;
                        if (position >= mySeekbar.getPlaySeekBar().getMax()){
                            position = mySeekbar.getPlaySeekBar().getMax() - 1;
                        }
                        return mListener.onSeekBarSeekEnd(position,
                                processPosToTime(position));
                    }
                default:
                    return false;
            }
            return false;
        }
    };

    /**
     * Cleared through setCanSeek and set again by the next key release of a seek, which it
     * swallows.
     */
    public boolean mCanSeek = true;

    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
    }

    /**
     * Maps progress to milliseconds as durationTime * position / max. Example: 600000 ms, max 1000
     * and position 250 give 150000. A position above max is clamped to max. When max is 0, a
     * non-negative position becomes 0 and 0/0 gives NaN, which casts to 0.
     */
    private long processPosToTime(float position) {
        int max = mySeekbar.getPlaySeekBar().getMax();
        if (position > max) {
            position = max;
        }
        long currentTime = (long) (durationTime * position / max);
        return currentTime;
    }

    /**
     * Formats the time to timeFormat (Hours, Minutes, Seconds)
     *
     * @param positionMs The time to be converted
     * @param force Whether to include the hours even when they are zero
     * @return The converted time (HH:MM:SS, or MM:SS when the hours are zero and not forced)
     */
    private String timeToStr(long positionMs,boolean force) {
        // Integer division drops the milliseconds. Example: 3725000 ms gives 3725 s, printed as
        // 01:02:05, and 65000 ms gives 01:05. Hours do not wrap at 24.
        int totalSeconds = (int) (positionMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        // The string comparison holds only when hours is 0, so MM:SS is used below one hour.
        // Callers treat a length above 5 as meaning the hours are present.
        if (force || !String.format("%02d", hours).equals("00")){
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * True for durations above 360000 ms (six minutes), which selects the steeper acceleration
     * table.
     */
    private boolean isNeedSeed(){
        return durationTime > 360000;
    }

    /**
     * While true, the next getAccelerationSpeed call restarts the acceleration clock from the
     * current time.
     */
    public boolean isResetKeyTime = true;
    /**
     * Base step in progress units, recomputed as max / 200 on every call, with a minimum of 1.
     */
    public int range = 1;
    public long mFirstKeyTime = 0;

    /**
     * The multiplier depends on the whole seconds since the first step of this seek. Example: max
     * 1000 gives range 5; after 2.5 s of holding, long media steps 6 * 5 = 30 and short media
     * steps 3 * 5 = 15; after 5 s or more, long media steps 75 and short media steps 25.
     */
    private int getAccelerationSpeed() {
        if (isResetKeyTime){
            mFirstKeyTime = System.currentTimeMillis();
            isResetKeyTime = false;
        }
        long time = System.currentTimeMillis() - mFirstKeyTime;
        // Taking the value modulo 100000 means that after 100 s of holding, speed returns to 0 and
        // the step drops back to its minimum.
        int speed = (int) (Math.abs(time) % 100000f / 1000f);
        range = mySeekbar.getPlaySeekBar().getMax() / 200;
        if (range < 1){
            range = 1;
        }
        if (isNeedSeed()){
            switch (speed) {
                case 0:
                    return 1 * range;
                case 1:
                    return 3 * range;
                case 2:
                    return 6 * range;
                case 3:
                    return 9 * range;
                case 4:
                    return 12 * range;
                default:
                    return 15 * range;
            }
        } else {
            switch (speed) {
                case 0:
                    return 1 * range;
                case 1:
                    return 2 * range;
                case 2:
                    return 3 * range;
                case 3:
                    return 4 * range;
                default:
                    return 5 * range;
            }
        }
    }

    /**
     * Attached to the inner SeekBar, so this follows the focus of the bar itself.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setSeekBarFocus(hasFocus);
    }

    public void setThumbDrawable(Drawable thumbDrawable){
        if (mySeekbar != null) {
            mySeekbar.setThumbDrawable(thumbDrawable);
        }
    }

    public void setThumbOffset(int offset){
        if (mySeekbar != null) {
            mySeekbar.setThumbOffset(offset);
        }
    }

    public void setBufferedBarDrawable(Drawable oldBugDrawable,Drawable newBugDrawable){
        if (mySeekbar == null){
            return;
        }
        mySeekbar.setBufferedBarDrawable(oldBugDrawable,newBugDrawable);
    }

    public void setPlaySeekBarDrawble(Drawable oldBugDrawable,Drawable newBugDrawable){
        if (mySeekbar == null){
            return;
        }
        mySeekbar.setPlaySeekBarDrawble(oldBugDrawable,newBugDrawable);
    }

    /**
     * Focusing the inner bar triggers onFocusChange, which applies the focused look.
     */
    public void setSeekFocus(){
        mySeekbar.getPlaySeekBar().requestFocus();
    }
    public boolean isSeeking() {
        return isSeeking;
    }

    public void setListener(SeekbarEventListener listener) {
        this.mListener = listener;
    }

    /**
     * Tints the label background gold when focused and translucent black otherwise. The thumb
     * becomes gold when focused, transparent in single mode and white in full mode. Only the full
     * mode hides the label when focus is lost.
     */
    public void setSeekBarFocus(boolean hasFocus) {
        ScreenAdapter.getInstance().tintDrawable(mTimeBg, hasFocus ? 0xFFDAA600 : 0x99000000);
        if (hasFocus){//获取焦点效果
            setThumbDrawable(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.seekbar_thumb), 0xFFDAA600));
            mCurTimeView.setTextColor(Color.BLACK);
            mCurTimeView.setBackground(mTimeBg);
            if (mCurTimeView.getVisibility() != VISIBLE) {
                mCurTimeView.setVisibility(VISIBLE);
            }
        }else {//失去焦点
            if (mSingleSeekbar){//是否是原来的
                setThumbDrawable(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.seekbar_thumb), Color.TRANSPARENT));
                if (mCurTimeView.getVisibility() != VISIBLE) {
                    mCurTimeView.setVisibility(VISIBLE);
                }
            } else {//非原来的
                setThumbDrawable(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.seekbar_thumb), Color.WHITE));
                if (mCurTimeView.getVisibility() == VISIBLE) {
                    mCurTimeView.setVisibility(INVISIBLE);
                }
            }
            mCurTimeView.setTextColor(Color.WHITE);
            mCurTimeView.setBackground(mTimeBg);
        }
    }

    public void setSeekBarFocusble(boolean focusble){
        mySeekbar.setSeekBarFocusble(focusble);
    }

    /**
     * Setting the play progress triggers onProgressChanged, which repositions the floating label.
     */
    public void updateSeekbar(int currentPosition, int bufferPosition) {
        mySeekbar.updatePlaySeekBar(currentPosition);
        mySeekbar.updateBufferdBar(bufferPosition);
    }

    /**
     * The current time is written before durationTime changes; the current-time text does not
     * depend on it. Only the total label's right margin varies: 50 for HH:MM:SS and 70 for MM:SS.
     */
    public void updateCurTime(long currentTime, long totalTime) {
        updateCurTimeTextV(currentTime);
        durationTime = totalTime;
        if (totalTimeTextV != null) {
            String totaltime = timeToStr(durationTime,false);
            if (totaltime.length() > 5){
                totalTimeTextV_lps.rightMargin =  ScreenAdapter.scaleDesignPx(50);
                totalTimeTextV.setLayoutParams(totalTimeTextV_lps);
            } else {
                totalTimeTextV_lps.rightMargin =  ScreenAdapter.scaleDesignPx(70);
                totalTimeTextV.setLayoutParams(totalTimeTextV_lps);
            }
            totalTimeTextV.setLayoutParams(totalTimeTextV_lps);
            totalTimeTextV.setText(totaltime);
        }
    }

    /**
     * true shows the play icon and false shows the pause icon.
     */
    public void setPlayStatus(boolean isPlaying) {
        if (statusImage!=null){
            statusImage.setImageResource(isPlaying ? R.drawable.player_play_icon : R.drawable.player_pause_icon);
        }
    }

    /**
     * The max scales both the key step (max / 200) and the progress-to-time mapping.
     */
    public void setSeekBarMax(int max){
        mySeekbar.setMaxProgress(max);
    }

    private void updateCurTimeTextV(long time) {
        String totaltime = timeToStr(time,false);
        // In single-bar mode, any time other than "00:00" makes the floating label visible, and
        // "00:00" hides it.
        if(mSingleSeekbar){
            if(!TextUtils.equals(totaltime,"00:00") && mCurTimeView.getVisibility() != VISIBLE){
                mCurTimeView.setVisibility(VISIBLE);
            } else if (TextUtils.equals(totaltime,"00:00")){
                mCurTimeView.setVisibility(INVISIBLE);
            }
        }

        // Text is set here only when the label is visible; the block further down writes it again
        // unconditionally.
        if(mCurTimeView != null && mCurTimeView.getVisibility() == VISIBLE){
            mCurTimeView.setText(totaltime);
        }

        if (currentTimeTextV != null) {
            // Left margin of 140 design px for HH:MM:SS and 160 for MM:SS.
            if (totaltime.length() > 5){
                currentTimeTextV_lps.leftMargin =  ScreenAdapter.scaleDesignPx(140);
                currentTimeTextV.setLayoutParams(currentTimeTextV_lps);
            }else{
                currentTimeTextV_lps.leftMargin =  ScreenAdapter.scaleDesignPx(160);
                currentTimeTextV.setLayoutParams(currentTimeTextV_lps);
            }
            currentTimeTextV.setLayoutParams(currentTimeTextV_lps);
            currentTimeTextV.setText(totaltime);
        }

        if(mCurTimeView != null){
            mCurTimeView.setText(timeToStr(time,false));

            // At time 0 the label is pinned to the bar's left margin minus 10 design px, clamped
            // at 0. In single mode the bar has no left margin, so x becomes 0.
            if (time == 0) {
                FrameLayout.LayoutParams lp = (LayoutParams) mySeekbar.getLayoutParams();
                float x = lp.leftMargin - ScreenAdapter.scaleDesignPx(20) / 2f ;
                if (x < 0){
                    x = 0;
                }
                mCurTimeView.setX(x);
            }
        }
    }

    /**
     * Centers the label over the thumb: the progress fraction times the bar width, minus half the
     * label width (at least 71 design px), plus the bar's left margin less 10. Example at scale 1:
     * width 1452, max 1000 and progress 500 give 726 - 35.5 + 269 = 959.5. Only the left side is
     * clamped.
     */
    public void updateTimeLocation(SeekBar seekBar, int progress){
        if (mCurTimeView != null) {
            int timeWidth = ScreenAdapter.measureTextWidth(mCurTimeView);
            float halftimeWidth = Math.max(timeWidth,ScreenAdapter.scaleDesignPx(71)) / 2f;

            float mOffset = (float) progress * seekBar.getWidth() / seekBar.getMax() - halftimeWidth;
            FrameLayout.LayoutParams lp = (LayoutParams) mySeekbar.getLayoutParams();
            mOffset = mOffset + (lp.leftMargin - ScreenAdapter.scaleDesignPx(20) / 2f);
            if (mOffset < 0){
                mOffset = 0;
            }
            mCurTimeView.setX(mOffset);
        }
    }

    /**
     * Returns the inner SeekBar that carries the listeners, not the wrapper.
     */
    public View getSeekbarView(){
        return  mySeekbar.getPlaySeekBar();
    }

    public boolean isSeekbarFocus(){
        return  mySeekbar.getPlaySeekBar().hasFocus();
    }

}
