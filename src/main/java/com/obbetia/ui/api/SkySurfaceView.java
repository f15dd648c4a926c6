/*
 * Runs SurfaceView drawing on a background HandlerThread. surfaceCreated starts the thread and its
 * Handler, then calls onCreate once with a locked canvas. draw posts DrawHandler callbacks,
 * optionally delayed, to that thread; each one locks the canvas, draws and posts the result.
 * surfaceDestroyed calls onDestroy once, drops queued draws and quits the thread. The shown code
 * reads and writes handler and drawThread only inside synchronized(this).
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 描述：绘图SurfaceView
 * 使用方式：
 * 步骤1. 定义显示View的子类 如果需要通过xml引用，请定义(Context,AttributeSet)两个参数的构造方法;
 * 步骤2. 重写onCreate()，onDestroy();
 * 步骤3. xml或代码中声明定义的View
 * <p>
 * 注意：
 * 与其他UI控件不同，所有操作都是通过draw(DrawHandler)方法进行；
 */

public class SkySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public final static int FPS = 60;
    public final static float INTERVAL = 16.0f;
    /**
     * Bound to drawThread's looper; it is non-null only between surfaceCreated and
     * surfaceDestroyed.
     */
    public Handler handler = null;
    public HandlerThread drawThread = null;

    public SkySurfaceView(Context context) {
        super(context);
        init();

    }

    public SkySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 透明
        setZOrderOnTop(true);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    private void _draw(DrawHandler handler) {
        // lockCanvas returns null while no surface is available, and in that case nothing is
        // drawn.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            try {
                handler.doDraw(getContext(), canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getHolder().unlockCanvasAndPost(canvas);
        }
    }


    public final void draw(final DrawHandler handler) {
        // Still asynchronous: with a delay of 0 the work runs on the next pass of the draw
        // thread's queue.
        draw(handler, 0);
    }


    public final void draw(final DrawHandler handler, long delay) {
        synchronized (this) {
            // Requests made before surfaceCreated or after surfaceDestroyed find no handler and
            // are silently dropped.
            if (this.handler != null) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _draw(handler);
                    }
                }, delay);
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        synchronized (this) {
            if (drawThread == null) {
                drawThread = new HandlerThread("DrawThread", Process.THREAD_PRIORITY_BACKGROUND);
                drawThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        e.printStackTrace();
                    }
                });
                drawThread.start();
            }
            if (handler == null) {
                // onCreate, just below, runs synchronously on the thread that delivers this
                // callback, not on drawThread.
                handler = new Handler(drawThread.getLooper());
            }
        }
        // 仅执行一次
        _draw(new DrawHandler() {
            @Override
            public void doDraw(Context context, Canvas canvas) {
                onCreate(canvas);
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // 仅执行一次
        _draw(new DrawHandler() {
            @Override
            public void doDraw(Context context, Canvas canvas) {
                // Runs while the surface is still valid, before queued draws are removed.
                onDestroy(canvas);
            }
        });
        // 销毁线程
        synchronized (this) {
            if (handler != null) {
                // Drops every pending draw, including delayed ones; quit then stops the looper.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (drawThread != null) {
                drawThread.quit();
                drawThread = null;
            }
        }
    }

    /**
     * 在surface创建时调用，仅调用一次
     */
    public void onCreate(Canvas canvas) {

    }

    /**
     * 在surface销毁时调用，仅调用一次
     */
    public void onDestroy(Canvas canvas) {

    }

    /**
     * 描述：绘制实现
     */
    public interface DrawHandler {
        /**
         * 描述：绘制回调
         */
        void doDraw(Context context, Canvas canvas);
    }
}
