/*
 * Gives three ways to run work off the main thread: runOnIo hands a task to FuncKt, postDelayed
 * queues it on a Handler over the looper TaskExt provides, and runDelayedInBackground waits with a
 * bolts delay, then runs on the background executor.
 */
package home.helper;

import android.os.Handler;
import android.os.Looper;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskExt;

import com.selsarix.app.core.utils.FuncKt;

public class BackgroundRunner {
    public static final Looper IO_LOOPER = TaskExt.HANDLER_THREAD_LOOPER;
    public static final Handler ioHandler = new Handler(IO_LOOPER);

    public static void runOnIo(Runnable run) {
        FuncKt.runOnIoThread(run);
    }

    public static void postDelayed(long delayMillis, Runnable run) {
        ioHandler.postDelayed(run, delayMillis);
    }

    /**
     * Not posted to ioHandler, so removeCallbacks cannot cancel it once scheduled.
     */
    public static void runDelayedInBackground(long delayMillis, final Runnable run) {
        Task.delay(delayMillis).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                run.run();
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    public static void removeCallbacks(Runnable runnable) {
        ioHandler.removeCallbacks(runnable);
    }
}
