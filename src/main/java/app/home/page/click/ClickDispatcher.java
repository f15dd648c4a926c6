/*
 * Starts the Intent built for a click according to the data's dowhat value: an activity, a
 * service, a global broadcast or a local broadcast. isAllowedAction singles out five action
 * strings, which are launched without FLAG_ACTIVITY_NEW_TASK when the context is an Activity.
 */
package app.home.page.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.home.intent.IntentDispatcher;

import com.rentator.model.OnClickData;

import java.util.Map;

public class ClickDispatcher {
    /**
     * Returns false only for the five listed values. Null or any other value returns true, because
     * TextUtils.equals treats null and a text value as unequal.
     */
    public static boolean isAllowedAction(String byValue){
        return !(TextUtils.equals(byValue, "selsarix.intent.u14.followheart")
                || TextUtils.equals(byValue, "selsarix.intent.u14.recommend")
                || TextUtils.equals(byValue, "selsarix.intent.u14.detailinfo")
                || TextUtils.equals(byValue, "selsarix.intent.action.BririRelActivity")
                || TextUtils.equals(byValue, "selsarix.intent.u14.SPECIAL_TOPIC")
        );
    }

    /**
     * Returns true after a launch, for data with a positive version code (which launches nothing),
     * and for unrecognised dowhat values. It returns false only when something inside the try
     * throws; a null dowhat throws there too.
     */
    public static boolean dispatchIntent(Context context, OnClickData data, Intent intent, Map<String, String> eventMap) {
        if (data.getVersioncode() > 0) {
            context.getPackageName().equals(data.packagename);
        } else {
            try {
                if (data.getDowhat().equals("startActivity")) {
                    IntentDispatcher.dispatchIntent(intent);
                    // NEW_TASK is added for every non-Activity context, such as an Application
                    // context, even for the five excluded actions.
                    if (isAllowedAction(data.getByvalue())
                            || !(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // A target in this app's own package gets a fromMainPage marker. Other
                    // packages get CLEAR_TASK, except for the TV action.
                    if (context.getPackageName().equals(data.getPackagename())) {
                        intent.putExtra("fromMainPage", "true");
                    } else if (!"selsarix.intent.action.TV".equals(data.getByvalue())) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    intent.putExtra("needApprove", false);

                    context.startActivity(intent);
                    return true;
                } else if (data.getDowhat().equals("startService")) {
                    context.startService(intent);
                    return true;
                } else if (data.getDowhat().equals("sendBroadcast")) {
                    context.sendBroadcast(intent);
                    return true;
                } else if (data.getDowhat().equals("sendInternalBroadcast")) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }
        // Unknown actions are treated as handled
        return true;
    }
}
