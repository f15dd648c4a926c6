/*
 * Draws three rounded vertical bars that stretch and shrink as an audio-playing indicator.
 * Geometry comes from trackWidth and trackHeight, set from 30 design pixels at construction and
 * recomputed in setLayoutParams and onSizeChanged; onSizeChanged also fills the bar coordinate
 * lists that drawing needs. start() waits 100, rebuilds a pair of endlessly reversing
 * ValueAnimators per bar and hands them to that bar's SetAnimator with a staggered delay. Each
 * bar's BarUpdateListener writes both ends of the bar from its top animator's value and triggers
 * redraws, while stop, reset and detaching from the window cancel the animators.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.ScreenAdapter;

import common.anim.core.SetAnimator;

import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 正在播放音频竖线 自定义View
 */
public class SkyNewPlayingView extends View {

    /**
     * onSizeChanged only adds y ranges for indices 0 to 2, so drawBars needs barCount to stay at
     * most 3.
     */
    public int barCount = 3; // 竖线条数
    public Paint paint;
    public int color = Color.WHITE; // 竖线条默认颜色
    public int trackWidth; // 宽
    public int trackHeight; // 高
    public int barWidth = 0; // 单个竖线的宽度
    public int barSpacing = 0; // 各个竖线的间距
    public long animDuration = 300; // 每个一竖线动画上升下降的时间间隔
    public boolean animating = false; // 是否播放音频幅度竖线的标志位

    /**
     * Empty until the first onSizeChanged; the listeners then overwrite entries in place by bar
     * index.
     */
    public List<Float> startYs = new ArrayList<>(); // 每条竖线纵坐标的起始位置
    public List<Float> endYs = new ArrayList<>(); // 每条竖线纵坐标的结束位置
    public List<Float> xPositions = new ArrayList<>();// 记录每条竖线的x坐标

    /**
     * 每条竖线的动画集合，由上端和下端两个动画组成
     */
    public List<SetAnimator> animators; // 属性动画
    /**
     * Rebuilt by createAnimators; only the top animators carry a BarUpdateListener.
     */
    public List<ValueAnimator> downAnimators;
    public List<ValueAnimator> upAnimators;

    /**
     * 各条竖线纵坐标的起止范围，按高度百分比计算
     */
    public float[] barOneRange = {0.4f, 0.6f};
    public float[] barTwoRange = {0.4f, 0.5f};
    public float[] barThreeRange = {0.3f, 0.7f};

    public float topStart = 0; // 竖线上端y的动画开始值
    public float topEnd = 0; // 竖线上端y的动画结束值
    public float bottomStart = 0; // 竖线下端y的动画开始值
    public float bottomEnd = 0; // 竖线下端y的动画结束值

    public SkyNewPlayingView(Context context) {
        super(context);
        initialize();
    }

    /**
     * 生成每条竖线的动画
     */
    private void createAnimators() {
        ValueAnimator downAnim; // 竖线上端的动画
        ValueAnimator upAnim; // 竖线下端的动画
        // Appends one new pair per bar without clearing, so start() clears both lists first;
        // repeat count -1 with REVERSE runs each animator back and forth without end.
        for (int i = 0; i < barCount; i++) {
            // 第i条竖线的动画
            downAnim = ValueAnimator.ofFloat(topStart, topEnd);
            downAnim.setRepeatCount(-1);
            downAnim.setRepeatMode(ValueAnimator.REVERSE);
            // This listener sets both ends of the bar, so the bottom animator's values are not
            // read by the view.
            downAnim.addUpdateListener(new BarUpdateListener(this, i));
            downAnimators.add(downAnim);

            upAnim = ValueAnimator.ofFloat(bottomStart, bottomEnd);
            upAnim.setRepeatCount(-1);
            upAnim.setRepeatMode(ValueAnimator.REVERSE);
            upAnimators.add(upAnim);
        }
    }

    /**
     * 初始化
     */
    private void initialize() {
        // For a scaled size of 30 this gives bars 4 wide and 4 apart (30/7 truncated), a top end
        // moving from 9 to 5 and a bottom end from 21 to 25.
        trackWidth = ScreenAdapter.scaleDesignPx(30);
        trackHeight = ScreenAdapter.scaleDesignPx(30);
        barWidth = trackWidth / 7;
        barSpacing = trackWidth / 7;
        topStart = trackHeight * 3 / 10.0f; // 竖线上端y的动画开始值
        topEnd = trackHeight / 6.0f; // 竖线上端y的动画结束值
        bottomStart = trackHeight * 7 / 10.0f; // 竖线下端y的动画开始值
        bottomEnd = trackHeight * 5 / 6.0f; // 竖线下端y的动画结束值

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);// 空心矩形
        paint.setStrokeCap(Paint.Cap.ROUND); // 圆角
        paint.setStrokeWidth(barWidth);// 单个竖线的宽度

        animators = new ArrayList<SetAnimator>();
        downAnimators = new ArrayList<>();
        upAnimators = new ArrayList<>();
        // One SetAnimator per bar, created once and reused by every start().
        for (int i = 0; i < barCount; i++) {
            SetAnimator animator = new SetAnimator();
            animator.setDuration(animDuration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animators.add(animator);
        }
    }

    public int getmColor() {
        return color;
    }

    public void setmColor(int mColor) {
        this.color = mColor;
        // Updates the shared paint and invalidates so the new color shows on the next draw.
        paint.setColor(mColor);
        invalidate();
    }

    public int getmHeight() {
        return trackHeight;
    }

    public int getmWidth() {
        return trackWidth;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * 播放动画
     */
    public void start() {
        // animating is set before the delayed rebuild, so a second start() within that delay is
        // ignored.
        if (animating) {
            return;
        }

        animating = true;

        for (int j = 0; j < animators.size(); j++) {
            animators.get(j).cancel();
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing first leaves exactly one pair per bar built from the current geometry,
                // since onSizeChanged also appends pairs to these lists.
                downAnimators.clear();
                upAnimators.clear();

                createAnimators();

                for (int i = 0; i < animators.size(); i++) {
                    animators.get(i).play(downAnimators.get(i), upAnimators.get(i)); // 组合竖线上端与下端两个动画
                    animators.get(i).setStartDelay(i * 100); // 每条竖线依次延迟100ms开始
                    animators.get(i).start();
                }
            }
        }, 100);
    }

    /**
     * 动画重置
     */
    public void reset() {
        // Clears animating so start() can run again, then drops the animators so the next start()
        // builds fresh ones.
        animating = false;
        stop();
        downAnimators.clear();
        upAnimators.clear();
    }

    public void setAnimSpeed(long speed) {
        // Only the per-bar SetAnimators get the new duration; the ValueAnimators are recreated by
        // each start().
        animDuration = speed;
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).setDuration(animDuration);
        }
    }

    /**
     * 停止动画
     */
    public void stop() {
        // Cancels the top animators, which drive the redraws, and the sets; animating is left as
        // it is, so reset and onDetachedFromWindow clear it themselves.
        for (int j = 0; j < downAnimators.size(); j++) {
            downAnimators.get(j).cancel();
        }
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).cancel();
        }
    }

    // 从窗口解除时停止动画
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        animating = false;

        stop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
    }

    /**
     * 画竖线
     */
    private void drawBars(Canvas canvas) {
        // Returns until onSizeChanged has filled the lists, so nothing is drawn before the first
        // size change.
        if (startYs == null || startYs.size() <= 0) {
            return;
        }
        if (endYs == null || endYs.size() <= 0) {
            return;
        }
        if (xPositions == null || xPositions.size() <= 0) {
            return;
        }

        for (int i = 0; i < barCount; i++) {
            // 因为设置了圆角，所以Line竖线的两边会有barWidth/2圆角。所以竖线的实际长度只有endY - startY - barWidth
            float startY = startYs.get(i) + barWidth / 2;
            float endY = endYs.get(i) - barWidth / 2;
            // With a 4-pixel bar width each end is pulled in by 2, e.g. the first bar at rest
            // draws from 14 to 16.
            canvas.drawLine(xPositions.get(i), startY, xPositions.get(i), endY, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Each fixed layout dimension overrides the measured size; 0, MATCH_PARENT and
        // WRAP_CONTENT use it. Without layout params, the previous sizes are kept.
        if (lp != null) { // 未设置宽高时使用实际尺寸
            if (lp.width > 0) {
                trackWidth = lp.width;
            } else {
                trackWidth = w;
            }
            if (lp.height > 0) {
                trackHeight = lp.height;
            } else {
                trackHeight = h;
            }
        }

        // Same derivations as in initialize, now from the laid-out size.
        barWidth = trackWidth / 7;
        barSpacing = trackWidth / 7;
        topStart = trackHeight * 3 / 10.0f;
        topEnd = trackHeight / 6.0f;
        bottomStart = trackHeight * 7 / 10.0f;
        bottomEnd = trackHeight * 5 / 6.0f;
        paint.setStrokeWidth(barWidth);

        if (startYs != null) {
            startYs.clear();
        }
        if (endYs != null) {
            endYs.clear();
        }
        if (xPositions != null) {
            xPositions.clear();
        }

        // 为竖线设置起止高度
        barOneRange = new float[]{0.4f * trackHeight, 0.6f * trackHeight};
        barThreeRange = new float[]{0.3f * trackHeight, 0.7f * trackHeight};
        barTwoRange = new float[]{0.4f * trackHeight, 0.5f * trackHeight};

        for (int index = 0; index < barCount; index++) {
            if (index == 0) {
                startYs.add(barOneRange[0]);
                endYs.add(barOneRange[1]);
            } else if (index == 1) {
                startYs.add(barTwoRange[0]);
                endYs.add(barTwoRange[1]);
            } else if (index == 2) {
                startYs.add(barThreeRange[0]);
                endYs.add(barThreeRange[1]);
            }

            // x is trackWidth/6 plus one bar-and-gap step per index plus half a bar, in integer
            // math; a 30-pixel width gives 7, 15 and 23.
            xPositions.add((float) (trackWidth / 6 + (barSpacing + barWidth) * index) + barWidth / 2);// 设置竖线x坐标的值
        }

        invalidate();

        // The pairs appended here are not started; start() clears the lists and builds its own.
        createAnimators();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        // Only the geometry values are updated here; bar positions and ranges wait for
        // onSizeChanged.
        if (params != null) {
            // MATCH_PARENT and WRAP_CONTENT keep the current size until onSizeChanged.
            trackWidth = params.width > 0 ? params.width : trackWidth;
            trackHeight = params.height > 0 ? params.height : trackHeight;
            barWidth = trackWidth / 7;
            barSpacing = trackWidth / 7;
            topStart = trackHeight * 3 / 10.0f;
            topEnd = trackHeight / 6.0f;
            bottomStart = trackHeight * 7 / 10.0f;
            bottomEnd = trackHeight * 5 / 6.0f;
            paint.setStrokeWidth(barWidth);
        }
    }

    /*
     * 通过弱引用持有View，根据动画值更新竖线的纵坐标
     */
    public static class BarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * Held weakly so a running animator does not keep the view reachable; once it is
         * collected, updates are ignored.
         */
        public WeakReference<SkyNewPlayingView> viewRef;
        public int barIndex = -1;

        public BarUpdateListener(SkyNewPlayingView view, int index) {
            viewRef = new WeakReference<SkyNewPlayingView>(view);
            barIndex = index;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            try {
                float value = (Float) animation.getAnimatedValue();
                // 处理新值
                if (viewRef.get().endYs != null && viewRef.get().endYs.size() > barIndex) {
                    // Mirrors the top end: for height 30, value 9 gives a bottom of 25 − (9 − 5) =
                    // 21 and value 5 gives 25, so the bar grows from 12 to 20 pixels as its top
                    // rises.
                    viewRef.get().endYs.set(barIndex,
                            viewRef.get().bottomEnd - (value - viewRef.get().trackHeight / 6));
                }
                if (viewRef.get().xPositions != null && viewRef.get().xPositions.size() > barIndex) {
                    // 更新视图
                    viewRef.get().startYs.set(barIndex, value);
                    // Only bar 0 invalidates, once per frame, and that redraw also picks up the
                    // other bars' new values; bar 0 has no start delay, so its updates begin
                    // first.
                    if (barIndex == 0) {
                        viewRef.get().invalidate();
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a non-Float animated value, is printed and that update is
                // skipped.
                e.printStackTrace();
            }
        }
    }

}
