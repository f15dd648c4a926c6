/*
 * Draws a looping loading animation on a SkySurfaceView by clearing the canvas each frame and
 * drawing one bitmap three times, each copy sliding right while it fades in, holds and fades out
 * on a shared timeline. start() loads the bitmap, resets the timeline and requests the first
 * frame. Each doDraw then advances offset by 16 and asks the surface for the next frame, so the
 * loop runs until stop() clears running. start, stop, isRunning and the body of doDraw all lock
 * the handler, so the bitmap is never recycled while a frame is drawing it. The view ties this
 * loop to its visibility and to surface creation and destruction.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.ScreenAdapter;

import com.obbetia.commen.ui.R;

/**
 * Loading 2.0 动画实现
 */
public class SkyLoadingViewV2 extends SkySurfaceView {

    public static class LoadingDrawHandler implements DrawHandler {

        /**
         * Timeline of one copy of the bitmap, with times in offset units and x in design pixels;
         * outside the three phases the copy is not drawn.
         */
        public static class FadeSegment {
            public int fadeInStart;
            public int holdStart;
            public int holdEnd;
            public int fadeOutEnd;
            public int startX;
            public int travelX;
            public int returnX;

            public FadeSegment(int fadeInStart, int holdStart, int holdEnd, int fadeOutEnd, int startX, int travelX,
                    int returnX) {
                // 时间节点统一缩放为80%，位移值保持不变
                this.fadeInStart = fadeInStart * 80 / 100;
                this.holdStart = holdStart * 80 / 100;
                this.holdEnd = holdEnd * 80 / 100;
                this.fadeOutEnd = fadeOutEnd * 80 / 100;
                this.startX = startX;
                this.travelX = travelX;
                this.returnX = returnX;
            }

            public void draw(Context context, Paint paint, Canvas canvas, int offset, Bitmap bitmap) {
                canvas.save();

                // -1 marks an offset outside every phase so nothing is drawn; every segment's
                // startX is at least 0, so x = 0 still draws.
                int currentX = -1;
                int alpha = 0xff;
                if (offset >= fadeInStart && offset < holdStart) {
                    // Fade-in moves x linearly from startX to startX+travelX and alpha from 0 to
                    // 255; for the lead segment at offset 224, x = 110 + 78*224/448 = 149 and
                    // alpha = 255*224/448 = 127, multiplying before the integer division.
                    currentX = startX + travelX * (offset - fadeInStart) / (holdStart - fadeInStart);
                    alpha = 0xff * (offset - fadeInStart) / (holdStart - fadeInStart);
                } else if (offset >= holdStart && offset < holdEnd) {
                    currentX = startX + travelX;
                } else if (offset >= holdEnd && offset < fadeOutEnd) {
                    // Fade-out keeps moving right by up to returnX while alpha falls toward 0; at
                    // fadeOutEnd itself no branch matches, so the copy disappears.
                    currentX = startX + travelX + returnX * (offset - holdEnd) / (fadeOutEnd - holdEnd);
                    alpha = 0xff - 0xff * (offset - holdEnd) / (fadeOutEnd - holdEnd);
                }

                if (currentX >= 0) {
                    paint.setAlpha(alpha);
                    // x is scaled from design pixels to screen pixels; y stays at the top of the
                    // canvas.
                    canvas.drawBitmap(bitmap, ScreenAdapter.scaleDesignPx(currentX), 0, paint);
                }

                canvas.restore();
            }
        }

        public SkySurfaceView surface;
        public boolean running = false;
        public int offset = 0;
        public Bitmap bitmap = null;
        /**
         * After the 80% scaling the lead copy fades in over 0–448, holds until 608 and is gone by
         * 960; mid and tail begin 64 and 128 later, all three reach full position at 448, and tail
         * is gone by 1088.
         */
        public FadeSegment leadSegment = new FadeSegment(0, 560, 760, 1200, 110, 78, 108);
        public FadeSegment midSegment = new FadeSegment(80, 560, 840, 1280, 52, 96, 105);
        public FadeSegment tailSegment = new FadeSegment(160, 560, 1000, 1360, 0, 108, 100);

        public LoadingDrawHandler(SkySurfaceView surface) {
            this.surface = surface;
        }

        public synchronized boolean isRunning() {
            return running;
        }

        @Override
        public void doDraw(Context context, Canvas canvas) {
            synchronized (LoadingDrawHandler.this) {
                if (!running) {
                    return;
                }

                Log.d("LOADING", "doDraw");

                // The wrap uses the unscaled 1200 while the last segment ends at 1088, so offsets
                // 1088 to 1184 draw an empty canvas; one cycle is 75 frames.
                if (offset >= 1200) {
                    offset = 0;
                }

                // The three segments share one paint, and each sets its own alpha before drawing.
                final Paint paint = preparePaint(canvas);
                leadSegment.draw(context, paint, canvas, offset, bitmap);
                midSegment.draw(context, paint, canvas, offset, bitmap);
                tailSegment.draw(context, paint, canvas, offset, bitmap);

                offset += 16; // 动画每发生一次offset仅增16

                // Rescheduling only happens while running; once stop() clears the flag, the next
                // doDraw returns early and the frame chain ends.
                if (surface != null) {
                    surface.draw(LoadingDrawHandler.this, 16L); // 间隔16ms重新调用doDraw方法
                }
            }
        }

        /**
         * Restarts the frame chain without resetting offset, so a recreated surface continues
         * where it was; does nothing when stopped.
         */
        public void redraw() {
            if (isRunning() && surface != null) {
                surface.draw(LoadingDrawHandler.this);
            }
        }

        /**
         * Recycles the bitmap under the handler lock, so a doDraw holding the same lock either
         * finishes first or sees running false and skips drawing; the next start() decodes it
         * again.
         */
        public synchronized void stop() {
            if (!running) {
                return;
            }

            Log.d("LOADING", "stop");

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            running = false;
        }

        /**
         * Ignored while running. The given view supplies only the resources; the first frame is
         * requested through the surface passed to the constructor.
         */
        public synchronized void start(SkySurfaceView view) { // 开始Load动画，会重置动画状态
            if (running) {
                return;
            }

            Log.d("LOADING", "start");

            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.ui_sdk_loading_rect);
            }

            offset = 0;
            running = true;
            surface.draw(LoadingDrawHandler.this);
        }

        //--------------------------------------

        public final Paint preparePaint(Canvas canvas) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); //重新绘制之前先把canvas清空
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            return paint;
        }
    }

    //----------------------------------------------------

    public LoadingDrawHandler drawHandler = new LoadingDrawHandler(this);

    public SkyLoadingViewV2(Context context) {
        super(context);
    }

    public SkyLoadingViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyLoadingViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 判断loading动画是否在播放中
     */
    public boolean isAnimRunning() {
        return drawHandler.isRunning();
    }

    @Override
    public void onCreate(Canvas canvas) {
        super.onCreate(canvas);
        Log.d("LOADING", "onCreate");

        // 重新绘制之前先把canvas清空
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Becomes visible and resumes the loop if it was running when the surface went away.
        setVisibility(View.VISIBLE);
        drawHandler.redraw();
    }

    @Override
    public void onDestroy(Canvas canvas) {
        Log.d("LOADING", "onDestroy");

        // Stopping first recycles the bitmap and ends the frame chain before the surface is torn
        // down.
        stopAnim();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDestroy(canvas);
    }

    /**
     * 启动loading动画，循环播放
     */
    public void startAnim() {
        setVisibility(View.VISIBLE);
        drawHandler.start(this);
    }

    /**
     * 停止播放loading动画
     */
    public void stopAnim() {
        drawHandler.stop();
        // stop() returns early when not running, so a repeated call only hides the view again.
        setVisibility(View.GONE);
    }
}
