/*
 * A single shared enum instance fetches the count of new follow videos on an IO thread and fans
 * the result out to every registered HttpCallback. getStatusFollowCount posts mRunnable, which
 * checks the network, skips fetches less than ten minutes old unless AppConfig.ready is set, and
 * uses isLoading so only one request is in flight. mCallback records the success time, clears
 * AppConfig.ready, reports an event, forwards the result and releases isLoading.
 */
package com.obvevo.home.ui.statusbar.item.follow;

import android.content.Context;
import android.util.Log;

import app.cheese.base.AppConfig;
import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.personal.callback.PersonalHttp;
import home.helper.BackgroundRunner;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;

import com.galbera.Android;
import com.galbera.http.core.HttpCallback;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public enum StatusFollowManager {

    INSTANCE;

    /**
     * Ten minutes in milliseconds, 600000.
     */
    public static final int TEN_MIN = 10 * 60 * 1000;
    /**
     * A copy-on-write set lets callbacks register or unregister while a result is being delivered;
     * delivery walks a snapshot.
     */
    public Set<HttpCallback> mCallbacks = new CopyOnWriteArraySet<HttpCallback>();
    /**
     * This flag is true from a successful compareAndSet until mCallback finishes on either path.
     */
    public AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Starting at 0 means the first run always passes the age check.
     */
    public long mLastTime = 0;

    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!Android.isNetConnected(AppContext.appContext)) {
                isLoading.set(false);
                return;
            }
            CheeseLog.error("UStatus", "isExitBririRel = " + AppConfig.ready + "..." +
                    "diff = " + (System.currentTimeMillis() - mLastTime));

            // Refresh only when forced or when the last fetch is at least ten minutes old
            if (!AppConfig.ready && System.currentTimeMillis() - mLastTime < TEN_MIN) {
                // Example: with AppConfig.ready false and the last success 240000 ms ago, 240000
                // is under 600000, so the run exits without fetching.
                return;
            }

            // Only the run that flips the flag from false to true sends a request; any concurrent
            // run returns here.
            if (!isLoading.compareAndSet(false, true)) {
                return;
            }

            PersonalHttp.getInstance().getStatusBarNewCount(mCallback);
        }
    };

    public HttpCallback<String> mCallback = new HttpCallback<String>() {
        @Override
        public void callback(String content) {
            // mLastTime moves only on success, so an error does not start the ten-minute wait, and
            // clearing ready throttles the next run.
            mLastTime = System.currentTimeMillis();
            AppConfig.ready = false;

            EventReporter reporter = EventReporter.getInstance();
            Context context = AppContext.appContext;
            ReportParams params = ReportParams.create();
            params.put("number", content);
            reporter.report(context, "get_follow_new_video", params);

            Iterator<HttpCallback> iterator = mCallbacks.iterator();
            while (iterator.hasNext()) {
                HttpCallback next = iterator.next();
                // Null entries in the set are skipped.
                if (next != null) {
                    next.callback(content);
                }
            }
            // The flag is released after every listener has run, so a new fetch cannot overlap the
            // delivery.
            isLoading.set(false);
        }

        @Override
        public void error(Throwable e) {
            Log.e("UStatus", "getContent Throwable : " + e.toString());
            Iterator<HttpCallback> iterator = mCallbacks.iterator();
            while (iterator.hasNext()) {
                HttpCallback next = iterator.next();
                if (next != null) {
                    next.error(e);
                }
            }
            isLoading.set(false);
        }
    };

    StatusFollowManager() {
    }

    public void getStatusFollowCount() {
        // The runnable is shared, so calls before it runs post the same object again.
        BackgroundRunner.runOnIo(mRunnable);
    }

    public void register(HttpCallback callback) {
        // A set keeps one entry per callback, so registering the same callback twice delivers the
        // result once.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregister(HttpCallback callback) {
        if (mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
        // This cancels the shared pending runnable for every listener, not just the one being
        // removed.
        BackgroundRunner.removeCallbacks(mRunnable);
    }
}
