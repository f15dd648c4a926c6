/*
 * Provides a process-wide worker pool for background tasks. getInstance lazily builds a single
 * ThreadManager, and post hands each Runnable to that instance's executor. Tasks run on named pool
 * threads, and an uncaught exception from a task is printed rather than passed on.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    public final ExecutorService executor;

    public static volatile ThreadManager instance;

    public ThreadManager() {
        Handler UI_HANDLER = new Handler(Looper.getMainLooper());

        HandlerThread workThread = new HandlerThread("ThreadManager");
        workThread.start();
        Handler WORK_HANDLER = new Handler(workThread.getLooper());

        // The pool has five core threads and a maximum of twenty, and idle threads above the core
        // are dropped after 60 seconds. Because the LinkedBlockingQueue is unbounded, a sixth
        // concurrent task waits in the queue instead of starting a new thread, so no more than
        // five threads run.
        executor = new ThreadPoolExecutor(5, 20,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            // Numbers the thread names: the first thread is io_pool_thread_0, the next
            // io_pool_thread_1, and replacement threads keep counting up.
            public int threadCount = 0;

            @Override
            public Thread newThread(Runnable runnable) {
                Thread ioPoolThread = new Thread(runnable, "io_pool_thread_" + (threadCount++));
                // A task that throws under execute ends its thread after this handler prints the
                // trace, and the pool then creates a replacement thread.
                ioPoolThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        e.printStackTrace();
                    }
                });
                return ioPoolThread;
            }
        });
    }

    public static ThreadManager getInstance() {
        // Double-checked locking. The unlocked read skips the lock once the instance exists, and
        // the second check inside the lock stops two racing threads from each building one. The
        // volatile field publishes the fully constructed object to other threads.
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }


    /**
     * Uses execute rather than submit, so an exception thrown by a task reaches the uncaught
     * handler instead of being held in a Future.
     */
    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
