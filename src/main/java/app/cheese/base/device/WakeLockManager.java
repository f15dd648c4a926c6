/*
 * Keeps at most one screen-bright wake lock in a shared instance. acquire creates and acquires a
 * lock only when none is held, so repeated calls do not stack, and release frees it and clears the
 * field so the next acquire builds a fresh one. Both methods synchronize on the instance and log
 * and swallow any exception.
 */
package app.cheese.base.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import app.cheese.base.CheeseLog;

import com.obbetia.framework.skysdk.ipc.SkyContext;

public class WakeLockManager {

    public static WakeLockManager instance = new WakeLockManager();
    public PowerManager.WakeLock wakeLock = null;

    public static WakeLockManager getInstance() {
        return instance;
    }

    @SuppressLint("InvalidWakeLockTag")
    public synchronized void acquire() {
        try {
            CheeseLog.debug("CheeseWakeLock", "SystemWakeLock acquire --" + wakeLock);
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) SkyContext.getContext().getSystemService(
                        Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                | PowerManager.ON_AFTER_RELEASE, "CheeseVideoPlayer");
                if (wakeLock != null) {
                    wakeLock.acquire();
                    CheeseLog.debug("CheeseWakeLock", "SystemWakeLock acquire success");
                }
            }
        } catch (Exception e) {
            CheeseLog.error("CheeseWakeLock", "acquire wakeLock error : " + e.toString());
            e.printStackTrace();
        }
    }

    public synchronized void release() {
        CheeseLog.debug("CheeseWakeLock", "SystemWakeLock release ==" + wakeLock);
        try {
            if (wakeLock != null) {
                wakeLock.release();
                // Clearing the field lets a later acquire create a new lock; a second release
                // without an acquire does nothing.
                wakeLock = null;
                CheeseLog.debug("CheeseWakeLock", "SystemWakeLock release success");
            }
        } catch (Exception e) {
            CheeseLog.error("CheeseWakeLock", "release wakeLock error : " + e.toString());
            e.printStackTrace();
        }
    }
}
