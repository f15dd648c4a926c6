package bolts;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Additions to bolts.Task the app uses: a task on a new thread of its own, a task on the main
 * thread, and one shared handler-thread looper for queued work.
 */
public class TaskExt {
    private static final BoltsThreadFactory NEW_THREADS = new BoltsThreadFactory("bolts-newthread-");

    private static final Executor NEW_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            NEW_THREADS.newThread(command).start();
        }
    };

    public static final Looper HANDLER_THREAD_LOOPER;

    static {
        HandlerThread thread = new HandlerThread("bolts-handler");
        thread.start();
        HANDLER_THREAD_LOOPER = thread.getLooper();
        HANDLER_THREAD_LOOPER.setMessageLogging(new HandlerThreadMonitor());
    }

    public static <T> Task<T> callInNewthread(Callable<T> callable) {
        return Task.call(callable, NEW_THREAD_EXECUTOR);
    }

    public static <T> Task<T> callInMainthread(Callable<T> callable) {
        return Task.call(callable, Task.UI_THREAD_EXECUTOR);
    }
}
