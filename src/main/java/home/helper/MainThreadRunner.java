package home.helper;

import android.os.Handler;
import android.os.Looper;

import com.selsarix.app.core.utils.FuncKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public class MainThreadRunner {
    /**
     * removeCallbacks matches only runnables posted to this handler: runDelayedOnMain posts the
     * runnable itself here, runOnMain hands FuncKt a new wrapper.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMain(final Runnable runnable) {
        FuncKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                runnable.run();
                return Unit.INSTANCE;
            }
        });
    }

    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static void runDelayedOnMain(final long delay, final Runnable run) {
        mainHandler.postDelayed(run, delay);
    }
}
