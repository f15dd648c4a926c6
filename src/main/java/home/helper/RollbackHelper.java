/*
 * After a 20-second delay on the background executor, resets the stored launch_failed_times count
 * to zero and logs that the launch succeeded. identity returns its argument, so identity(true) is
 * true and the reset runs whenever the process lives past the delay.
 */
package home.helper;

import app.cheese.base.CheeseLog;
import app.storage.SharedPrefsUtil;

public class RollbackHelper {
    public static void startLaunchCheck() {
        CheeseLog.debug("Rollback", "begin launch");

        BackgroundRunner.runDelayedInBackground(20 * 1000, new Runnable() {
            @Override
            public void run() {
                if (identity(true)) {
                    SharedPrefsUtil.saveHomeInt("launch_failed_times", 0);
                    CheeseLog.debug("Rollback", "launch success and clear launch_failed_times");
                }
            }
        });
    }

    public static boolean identity(boolean b) {
        return b;
    }
}
