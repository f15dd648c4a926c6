/*
 * Shows a rounded, translucent badge with a label and the seconds left in an ad countdown, and
 * tells subclasses when the shown ad should change. resume starts the countdown from the remaining
 * milliseconds, computing an end time and each ad's cumulative switch time from setAdList; pause
 * saves the time left. AdTickHandler reads these fields on each tick under the layout's lock,
 * calling updateTimeText, onAdChanged and onCountdownFinished. The tick Handler is created with
 * the view, so the layout must be built on a thread with a Looper.
 */
package cn.braletor.sdk.advert.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.sdk.advert.helper.DensityUtil;
import cn.braletor.sdk.advert.bean.AdInfoBean;

import java.util.List;

/**
 * ADTimerAyout的类主要是广告的一些播放时控件的配置
 */
public abstract class AdTimerLayout extends RelativeLayout {
    public static final int MSG_TICK = 1;
    public TextView timeText;

    /**
     * duration is the tick interval in ms, endTime the elapsedRealtime deadline while running, and
     * remaining the ms left while stopped.
     */
    public long duration, endTime, remaining;

    public List<AdInfoBean> adList;
    /**
     * Elapsed-realtime moment at which each ad's slot ends, built by resume; it is null when there
     * are no ads.
     */
    public long[] adStartTimes;
    public int adIndex;

    public AdTimerLayout(Context context, long millisInFuture, long countDownInterval) {
        super(context);
        remaining = millisInFuture;
        duration = countDownInterval;
        initViews();
    }

    /**
     * Leaves remaining and duration at zero, so reset must come before resume, or the countdown
     * finishes at once.
     */
    public AdTimerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public static boolean isPaused(AdTimerLayout layout) {
        return layout.paused;
    }

    public static long getEndTime(AdTimerLayout layout) {
        return layout.endTime;
    }

    public static long getDuration(AdTimerLayout layout) {
        return layout.duration;
    }

    public static long[] getAdStartTimes(AdTimerLayout layout) {
        return layout.adStartTimes;
    }

    public static List<AdInfoBean> getAdList(AdTimerLayout layout) {
        return layout.adList;
    }

    public static int getAdIndex(AdTimerLayout layout) {
        return layout.adIndex;
    }

    /** 广告序号加一，返回加一之前的序号 */
    public static int nextAdIndex(AdTimerLayout layout) {
        return layout.adIndex++;
    }

    @SuppressLint("ResourceType")
    private void initViews() {
        adIndex = 0;
        int radiu = DensityUtil.dpToPx(5);
        int borderColor = Color.parseColor("#00000000");
        int backColor = Color.parseColor("#cc000000");
        GradientDrawable gradDraw = new GradientDrawable();
          //设置背景色
        gradDraw.setColor(backColor);
          //圆角弧度设置
        gradDraw.setCornerRadius(radiu);
          //设置透明色的边框
        gradDraw.setStroke(0, borderColor);
        this.setBackgroundDrawable(gradDraw);
        this.setPadding(DensityUtil.dpToPx(18), DensityUtil.dpToPx(3), DensityUtil.dpToPx(18), DensityUtil.dpToPx(3));
        //设置内边距
        TextView tipFooter = new TextView(this.getContext());
          //广告文字的位置的初始化
        RelativeLayout.LayoutParams tipRl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
           //创建Id的判断
        tipFooter.setId(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? View.generateViewId() : 88758);
        tipFooter.setTextColor(Color.WHITE);
        // The size is converted from dp and passed as pixels, so the text scales with density but
        // not with the user's font scale.
        tipFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(28));
        tipFooter.setText("广告 ");
        this.addView(tipFooter, tipRl);
        //设置文字相对布局的样式和位置关系最后添加至父类的样式
        timeText = new TextView(this.getContext());
         //更改文字的相对布局的样式以及位置关系
        RelativeLayout.LayoutParams timerRl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF needs the label's id, which generateViewId supplies from API 17 and a fixed
        // number supplies before that.
        timerRl.addRule(RelativeLayout.RIGHT_OF, tipFooter.getId());
        //下面这里为广告时长的文字的样式 ，大小，颜色的改变
        timeText.setTextColor(Color.parseColor("#fd6c40"));
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(28));
        this.addView(timeText, timerRl);
    }

    public void setAdList(List<AdInfoBean> adList) {
        this.adList = adList;
    }

    public abstract void onCountdownFinished();

    public abstract void onAdChanged(int position);

    /**
     * 此处为广告时长的改变
     */
    public void updateTimeText(long millisUntilFinished) {
        if (timeText != null) {
            // Adds one to the whole seconds, so 4200 ms and 4000 ms both show 5s and 999 ms shows
            // 1s.
            timeText.setText((millisUntilFinished / 1000 + 1) + "s");
        }
    }

    /**
     * Only sets the values for the next resume; a running countdown keeps its old deadline and
     * resume returns early, so pause first, since pause overwrites remaining while running.
     */
    public final synchronized void reset(long millisInFuture, long countDownInterval) {
        remaining = millisInFuture;
        duration = countDownInterval;

        adIndex = 0;
    }
    //此处为广告计时的暂停
    public final synchronized void pause() {
       //剩余时间 = 结束时间点 - 当前时间点
        // Stores the time left so resume() can set a fresh deadline. The paused flag makes a tick
        // that was already dispatched return at once.
        if (running) {
            remaining = endTime - SystemClock.elapsedRealtime();
        }
        running = false;
        paused = true;
        // Drops queued ticks that have not been dispatched yet.
        tickHandler.removeMessages(MSG_TICK);
    }

    @SuppressLint("HandlerLeak")
    public Handler tickHandler = new AdTickHandler(this);

    public boolean paused = false;
    public boolean running = false;
    //此处为广告时长的开始
    public final synchronized void resume() {
        //若是此时已在计时中直接返回
        if (running)
            return;
        running = true;
        paused = false;
        // Cleared first so that, with no ads, the handler's null check skips ad switching.
        adStartTimes = null;
        //剩余时间已用完时直接结束
        if (remaining <= 0) {
            onCountdownFinished();
            return;
            //当不是经过了最后时间的点的时候
        } else {
            endTime = SystemClock.elapsedRealtime() + remaining;
        }

        if (adList != null && adList.size() > 0) {
            // Each ad's switch time is the previous one plus its getTimeLen, treated as seconds;
            // e.g. lengths 5 and 10 give now+5000 and now+15000.
            adStartTimes = new long[adList.size()];
            for (int i = 0; i < adList.size(); i++) {

                if (i == 0) {
                      //当播放第一个广告时，切换时间为当前时间加上该广告的时长
                    adStartTimes[i] = SystemClock.elapsedRealtime() +
                            adList.get(i).getTimeLen() * 1000;

                } else {
                      //当不是第一个播放的广告时候
                    adStartTimes[i] = adStartTimes[i - 1] +  adList.get(i).getTimeLen() * 1000;

                }
            }
        }

        // The first tick is sent at once, so the text updates immediately.
        tickHandler.sendMessage(tickHandler.obtainMessage(MSG_TICK));
    }


}
