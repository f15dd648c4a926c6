/*
 * Serializable description of a click action that is turned into an Android Intent. Fluent setters
 * fill the package, the target kind (action, class or uri) and its value, an optional data URI and
 * extras. buildIntent reads these, and when no usable target is given it falls back to the
 * package's launcher activity found through PackageManager. dowhat and versioncode are stored and
 * printed but buildIntent does not read them.
 */
package com.rentator.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OnClickData implements Serializable {
    public static final String ATTR_NAME = "onclick";
    /**
     * Accepted bywhat values; buildIntent compares them case-sensitively.
     */
    public static final String BYWHAT_ACTION = "action", BYWHAT_CLASS = "class", BYWHAT_URI = "uri";
    public static final String DOWHAT_START_ACTIVITY = "startActivity",
            DOWHAT_START_SERVICE = "startService",
            DOWHAT_SEND_BROADCAST = "sendBroadcast",
            DOWHAT_SEND_INTERNALBROADCAST = "sendInternalBroadcast";

    public String packagename, byvalue, bywhat, dowhat, data;
    public int versioncode;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Map<String, String> params;

    public Exception<OnClickData> exception;

    public static OnClickData create(String packagename) {
        OnClickData data = new OnClickData();
        data.setPackagename(packagename);
        return data;
    }

    /**
     * Returns this unchanged and creates nothing new.
     */
    public OnClickData build() {
        return this;
    }

    public OnClickData setPackagename(String val) {
        packagename = val;
        return this;
    }

    public String getPackagename() {
        return packagename;
    }

    public OnClickData setByvalue(String val) {
        byvalue = val;
        return this;
    }

    public String getByvalue() {
        return byvalue;
    }

    public OnClickData setBywhat(String val) {
        bywhat = val;
        return this;
    }

    public String getBywhat() {
        return bywhat;
    }

    public OnClickData setDowhat(String val) {
        dowhat = val;
        return this;
    }

    public String getDowhat() {
        return dowhat;
    }

    public OnClickData setVersioncode(int val) {
        versioncode = val;
        return this;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public OnClickData setParams(Map<String, String> val) {
        params = val;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public OnClickData setException(Exception<OnClickData> val) {
        exception = val;
        return this;
    }

    public Exception<OnClickData> getException() {
        return exception;
    }

    /**
     * Returns the class name of the first launcher main activity for the package, or an empty
     * string when none matches; with several matches the order is whatever PackageManager returns.
     */
    public static String getLauncherActivity(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);

        // 包含已禁用的组件
        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS);

        if (list != null && list.size() > 0) {
            ResolveInfo resolveInfo = (ResolveInfo) list.get(0);
            return resolveInfo.activityInfo.name;
        }
        return "";
    }

    /**
     * Returns null only when bywhat is unusable and packagename is empty. A bywhat that is null,
     * empty or the literal "null" counts as absent.
     */
    public Intent buildIntent(Context context) {
        Intent intent = null;
        if (null != bywhat && !bywhat.equals("") && !bywhat.equals("null")) {
            intent = new Intent();
            // The package is set first, so action and uri targets are also restricted to it.
            if (!TextUtils.isEmpty(packagename)) {
                intent.setPackage(packagename);
            }
            if (bywhat.equals(BYWHAT_ACTION) && !TextUtils.isEmpty(byvalue)) {
                intent.setAction(byvalue);
                if (!TextUtils.isEmpty(data)) {
                    intent.setData(Uri.parse(data));
                }
            } else if (bywhat.equals(BYWHAT_CLASS) && !TextUtils.isEmpty(byvalue)) {
                intent.setClassName(packagename, byvalue);
                if (!TextUtils.isEmpty(data)) {
                    intent.setData(Uri.parse(data));
                }
            } else if (bywhat.equals(BYWHAT_URI) && !TextUtils.isEmpty(byvalue)) {
                // A uri target sets only the data and leaves the action unset.
                intent.setData(Uri.parse(byvalue));
            } else if (!TextUtils.isEmpty(packagename)) {
                // Overwrites byvalue on this object with the resolved class name; an empty result
                // leaves the intent carrying just the package.
                byvalue = getLauncherActivity(context, packagename);
                if (!TextUtils.isEmpty(byvalue)) {
                    intent.setClassName(packagename, byvalue);
                }
            }
        } else if (!TextUtils.isEmpty(packagename)) {
            intent = new Intent();
            intent.setPackage(packagename);
            byvalue = getLauncherActivity(context, packagename);
            if (!TextUtils.isEmpty(byvalue)) {
                intent.setClassName(packagename, byvalue);
            }
        }
        // Each params entry is added as a string extra after the target is chosen.
        if (intent != null && params != null && params.size() > 0) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        return intent;
    }

    /**
     * Leaves out data and exception.
     */
    @Override
    public String toString() {
        return "OnClickData={" +
                " packagename=" + packagename +
                ", bywhat=" + bywhat +
                ", byvalue=" + byvalue +
                ", dowhat=" + dowhat +
                ", versioncode=" + versioncode +
                ", params=" + params +
                " } ";
    }

}
