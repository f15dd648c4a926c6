/*
 * Returns the topmost activity from the MonitorUtils activity tracker; callers treat a null result
 * as no activity.
 */
package app.activity;

import android.app.Activity;

import com.lanlavel.Util.MonitorUtils;

public class CurrentActivity {

    public static Activity getCurrentActivity() {
        Activity currentActivity = MonitorUtils.getActivityTracker().getTopActivity();
        return currentActivity;
    }
}
