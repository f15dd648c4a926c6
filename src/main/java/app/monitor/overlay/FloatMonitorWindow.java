/*
 * Shows live performance readings in a floating overlay view and serves as the collector's
 * listener that feeds that view. initialize sets up the collector, registers this object as its
 * listener and creates the MonitorView. start launches collection and, one second later, adds the
 * view to the window manager unless it is already attached or stop has run meanwhile. stop removes
 * the view, clears the listener and shuts the collector down. Samples arrive on the collector's
 * worker thread and are posted to the UI thread before the view is updated.
 */
package app.monitor.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import app.activity.CurrentActivity;
import app.monitor.collector.PerformanceDataManager;
import app.monitor.model.PerformanceSample;

import com.lanlavel.Util.MonitorUtils;
import com.lanlavel.monitor.performance.OnPerformanceChangeListener;
import com.lanlavel.view.MonitorView;

public class FloatMonitorWindow implements OnPerformanceChangeListener {

    public MonitorView monitorView;

    public WindowManager windowManager;

    /**
     * Set when addView is called and cleared after a successful removeView.
     */
    public boolean attached = false;

    // Set by start() and cleared by stop(), so an add still pending after stop() is skipped.
    public boolean addPending = false;


    public static class InstanceHolder {
        public static FloatMonitorWindow instance = new FloatMonitorWindow();

        public static FloatMonitorWindow getInstance() {
            return instance;
        }
    }

    public static FloatMonitorWindow getInstance(){
        return InstanceHolder.getInstance();
    }


    public void start() {
        // The collector is started and the add is scheduled only while the collector does not
        // report running.
        if (!PerformanceDataManager.getInstance().isRunning()) {
            PerformanceDataManager.getInstance().start();
            addPending = true;
            // 延迟 1 秒后再添加悬浮窗
            MonitorUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the add if the view was attached, or stop() ran, before this delayed task ran.
                    if (attached || !addPending)
                        return;
                    addToWindow(CurrentActivity.getCurrentActivity());
                }
            }, 1000);
        }
    }

    public void stop() {
        addPending = false;
        removeFromWindow();
        // Clearing the listener before stopping keeps any further sample from reaching the view.
        PerformanceDataManager.getInstance().setListener(null);
        PerformanceDataManager.getInstance().stop();
    }

    public void initialize(Context context) {
        // Must run before start: it initializes the collector, registers this object as its
        // listener and builds the view that the overlay adds.
        PerformanceDataManager.getInstance().init(context);
        PerformanceDataManager.getInstance().setListener(this);
        monitorView = new MonitorView(context);
    }

    public final void addToWindow(Activity activity) {
        if (windowManager == null) {
            // Obtained once from the MonitorUtils context and reused for both add and remove.
            windowManager = (WindowManager) MonitorUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // From Android 8 an app may add an overlay only as TYPE_APPLICATION_OVERLAY (SYSTEM_ALERT_WINDOW);
        // a toast window without a token is refused.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_TOAST;
        // Not focusable, so key input keeps going to the app's own windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Anchored to the bottom-left corner and sized to the view's content.
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        if (windowManager != null) {
            // Set before addView is called, so the delayed add in start treats the view as
            // attached.
            attached = true;
            windowManager.addView(monitorView, layoutParams);
        }
    }

    public final void removeFromWindow() {
        if (monitorView != null && windowManager != null) {
            try {
                // removeView throws if the view is not attached; the exception is caught and
                // attached keeps its value.
                windowManager.removeView(monitorView);
                attached = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPerformanceChange(final PerformanceSample performanceSample) {
        // Samples come from the collector's worker thread, so the view update is posted to the UI
        // thread; performanceSample is final so the Runnable can capture it.
        MonitorUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (monitorView != null) {
                    monitorView.upData(performanceSample);
                }
            }
        });
    }
}
