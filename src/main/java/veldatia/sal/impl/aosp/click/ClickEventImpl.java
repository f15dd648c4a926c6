/*
 * Starts activities for callers from the context held since construction, logging and swallowing
 * any failure instead of throwing.
 */
package veldatia.sal.impl.aosp.click;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import veldatia.sal.click.BaseClickEvent;

public class ClickEventImpl extends BaseClickEvent {
    public static final String TAG = "SALClick";

    public Context mContext;

    public ClickEventImpl(Context context) {
        mContext = context;
    }

    /**
     * Any failure is caught and only logged, including a null mContext or a start the platform
     * rejects, so the caller gets no sign that nothing started.
     */
    @Override
    public void startActivityWithParams(Intent intent) {
        try {
            /**
             * if mContext is an Application rather than an Activity, the Intent may miss
             * Intent.FLAG_ACTIVITY_NEW_TASK, so add it
             */
            if (mContext != null && mContext instanceof Application && intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            Log.d(TAG, "aosp startActivityWithParams");
        } catch (Exception e) {
            Log.e(TAG, "aosp e : " + e.toString());
            e.printStackTrace();
        }
    }
}
