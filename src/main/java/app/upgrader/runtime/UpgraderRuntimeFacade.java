/*
 * Keeps one process-wide upgrader runtime in a static field and creates the implementation on
 * first use. It also offers helpers that run work on the main thread through one shared Handler.
 * init returns the runtime at once, but its init call on the main looper runs only 10 ms later, so
 * the runtime is not yet bound when init returns.
 */
package app.upgrader.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.upgrader.runtime.impl.UpgraderRuntimeImpl;

import com.selsarix.libs.upgrader.runtime.IUpgraderRuntime;
import com.selsarix.libs.upgrader.runtime.UpgraderRuntimeListener;

public class UpgraderRuntimeFacade {

    public static IUpgraderRuntime runtime = null;

    public static IUpgraderRuntime getRuntime() {
        return runtime;
    }

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final void post(Runnable r) {
        postDelayed(r, 0);
    }

    public static final void postDelayed(Runnable r, long delay) {
        mainHandler.postDelayed(r, delay);
    }

    public static IUpgraderRuntime ensureRuntime() {
        if (runtime == null) {
            runtime = new UpgraderRuntimeImpl();
        }

        return runtime;
    }

    /**
     * Runs r inline when the caller is already on the main thread; otherwise it queues r on
     * mainHandler with no delay.
     */
    public static final void postOnMain(Runnable r){
        if(Looper.getMainLooper() == Looper.myLooper()){
            r.run();
        }else{
            postDelayed(r, 0);
        }
    }

    public static final synchronized IUpgraderRuntime init(final Context context, final UpgraderRuntimeListener listener) {
        if (runtime == null) {
            runtime = new UpgraderRuntimeImpl();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                getRuntime().init(context, listener);
            }
        }, 10);
        return runtime;
    }



}
