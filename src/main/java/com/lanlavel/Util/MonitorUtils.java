package com.lanlavel.Util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import home.helper.MainThreadRunner;

/**
 * Context, UI-thread posting and top-activity tracking for the performance monitor.
 */
public class MonitorUtils {

    private static Context context;
    private static final ActivityTracker activityTracker = new ActivityTracker();

    /**
     * Keeps the application context and starts tracking activities; later calls change nothing.
     */
    public static synchronized void init(Context ctx) {
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(activityTracker);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void runOnUiThread(Runnable runnable) {
        MainThreadRunner.runOnMain(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMs) {
        MainThreadRunner.runDelayedOnMain(delayMs, runnable);
    }

    public static ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    /**
     * Remembers the last resumed activity until it is destroyed.
     */
    public static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        private WeakReference<Activity> top;

        public Activity getTopActivity() {
            return top == null ? null : top.get();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            top = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            top = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (getTopActivity() == activity) {
                top = null;
            }
        }
    }
}
