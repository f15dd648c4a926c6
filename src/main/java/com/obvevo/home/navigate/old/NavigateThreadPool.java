/*
 * Shared static executor for navigation I/O, created when the class loads. It runs at most two
 * tasks at a time on threads named navi_io_thread_1, navi_io_thread_2 and so on.
 */
package com.obvevo.home.navigate.old;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NavigateThreadPool {

    public static Executor ioExecutor;

    /**
     * One counter for all threads, so thread names are unique and start at 1.
     */
    public static final AtomicInteger threadNumber = new AtomicInteger(1);
    public static final String namePrefix = "navi_io_thread_";

    static {
        // A fixed pool queues extra tasks without bound instead of rejecting them, and creates its
        // threads as tasks arrive.
        ioExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, namePrefix + threadNumber.getAndIncrement()) {
                    @Override
                    public void run() {
                        // setThreadPriority affects the calling thread, so it runs inside the new
                        // thread before the task starts.
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                        super.run();
                    }
                };
            }
        });
    }

    public static void execute(Runnable runnable) {
        ioExecutor.execute(runnable);
    }

}
