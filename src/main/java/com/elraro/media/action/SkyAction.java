/*
 * Turns a jump action (target package, minimum version, launch mode, target kind and value, extras
 * and a JSON-encoded fallback) into an Android Intent and starts it as an activity, service or
 * broadcast. execAction is the entry point: it first tries the home-page shortcut, then dispatches
 * on dowhat, and activity launches go through checkPkgAndVer/getAppInfo before startActivity. When
 * a check fails or startActivity throws, execExceptionAction parses the exception field into a
 * second SkyAction and runs it with isRecursive set to true, so a failing fallback ends in
 * START_FAILED instead of chaining further. The static sysVersion is shared by every action and
 * decides how two special action values are mapped.
 */
package com.elraro.media.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.framework.skysdk.app.SkyAppInfo;
import app.cheese.base.CheeseLog;
import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public class SkyAction {
    /**
     * 包名
     */
    public String packagename;

    /**
     * 最低版本号
     */
    public String versioncode;

    /**
     * 启动方式(startActivity/startService/sendBroadcast)
     */
    public String dowhat;

    /**
     * 跳转依据(action/class/uri)
     */
    public String bywhat;

    /**
     * 跳转依据对应的值
     */
    public String byvalue;

    /**
     * JSON text of a fallback SkyAction, parsed only by execExceptionAction.
     */
    public String exception;
    /**
     * String extras copied onto every built intent; the entry "cmd" = "startHomePage" also selects
     * the home-page shortcut in execAction.
     */
    public Map<String, String> params;
    /**
     * Static, so one value serves every action; at its default of 0 it is below 420000000, so the
     * two special action values map to fixed components.
     */
    public static int sysVersion;

    /**
     * Tells which path ran: START_EXCEPTION means a fallback was attempted, and the _BC and
     * _SERVICE values mark broadcasts and services.
     */
    public static enum ExecResult {
        START_SUCCESS,
        START_EXCEPTION,
        START_FAILED,
        START_SUCCESS_BC,
        START_SUCCESS_SERVICE
    }

    public static class EptAction {
        public String name;
        public String value;
    }

    /**
     * True only when the package is installed with versionCode >= the parsed minimum, e.g. minimum
     * "120" with 119 installed gives false; a null or unparsable version leaves the minimum at 0,
     * so any installed version passes.
     */
    public static boolean checkPkgAndVer(Context ct, String pkg, String version) {
        SkyAppInfo info = getAppInfo(ct, pkg);
        int v = 0;

        try {
            v = Integer.parseInt(version);
        } catch (Exception e) {
            Log.e("SkyAction", "checkPkgAndVer exception = " + e.getMessage());
        }

        if (info == null || info.versionCode < v) {
            return false;
        }
        return true;
    }

    /**
     * 执行跳转动作，根据Action类型(根据包名跳转还是其他条件)，跳转方式(startActivity/startService/sendBroadcast)进行构造Intent，并最终trigger这个Intent
     * @param acs 责任链Action
     */
    public static ExecResult execAction(Context ct, SkyAction acs) {
        return execAction(ct, acs, false);
    }

    /**
     * 执行异常处理跳转动作，只尝试一次exception中的跳转动作
     */
    public static ExecResult execExceptionAction(Context ct, SkyAction action, boolean isRecursive) {
        //主要防止动作递归
        Log.e("SkyAction", "hasException = " + isRecursive);
        // A call already running a fallback gets no second fallback, which bounds the chain at one
        // extra attempt.
        if (isRecursive) {
            return ExecResult.START_FAILED;
        }

        // A null parse result means there is no fallback, and the call reports START_FAILED.
        SkyAction exceptionAction = JSON.parseObject(action.exception, SkyAction.class);
        if (exceptionAction != null) {
            // The fallback's own result is only logged; this call reports START_EXCEPTION whether
            // the fallback started or not.
            ExecResult result = execAction(ct, exceptionAction, true);
            Log.e("SkyAction", "execExceptionAction, result = " + result);
            return ExecResult.START_EXCEPTION;
        } else {
            return ExecResult.START_FAILED;
        }
    }


    /**
     * Returns null when the package is not installed; otherwise it copies label, icon, version
     * code and version name from PackageInfo.
     */
    public static SkyAppInfo getAppInfo(Context ct, String pname) {
        SkyAppInfo info = new SkyAppInfo();
        PackageInfo pkgInfo = null;

        try {
            pkgInfo = ct.getPackageManager().getPackageInfo(pname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            CheeseLog.e("", "No package found:" + pname);
            return null;
        }

        if (pkgInfo == null) {
            return null;
        }

        info.appName = pkgInfo.applicationInfo.loadLabel(ct.getPackageManager()).toString();
        info.pname = pname;
        info.icon = pkgInfo.applicationInfo.loadIcon(ct.getPackageManager());
        info.versionCode = pkgInfo.versionCode;
        info.versionName = pkgInfo.versionName;

        return info;
    }

    /**
     * Builds the same intent that startActivity launches, but returns it without starting it and
     * without any fallback.
     */
    public Intent buildIntent(Context ctx) {
        Intent intent = new Intent();

        if (!TextUtils.isEmpty(packagename)) {
            intent.setPackage(packagename);
            if (TextUtils.isEmpty(byvalue)) {
                // With a package but no byvalue, the plain intent is replaced by the package's
                // launch intent when one exists. The steps below then modify that intent.
                Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(packagename);
                if (launch != null) {
                    intent = launch;
                }
            }
        }

        if ("action".equals(bywhat)) {
            // Below 420000000 the two listed action values are replaced by explicit components in
            // a fixed package; any other value, or a sysVersion at or above that threshold,
            // becomes the intent action.
            if (sysVersion < 420000000 && byvalue.equals("selsarix.intent.vip.center.second")) {
                intent.setComponent(new ComponentName("com.elraro.movieplatform", "com.selsarix.vip.center.ChooseListActivity"));
            } else if (sysVersion < 420000000 && byvalue.equals("selsarix.intent.vip.center")) {
                intent.setComponent(new ComponentName("com.elraro.movieplatform", "com.selsarix.vip.center.MainActivity"));
            } else {
                intent.setAction(byvalue);
            }
        } else if ("class".equals(bywhat)) {
            // The "class" target makes an explicit component from packagename plus the class name
            // held in byvalue.
            intent.setComponent(new ComponentName(packagename, byvalue));
        } else if ("uri".equals(bywhat)) {
            intent.setData(Uri.parse(byvalue));
        }

        // Extras are added after the target is set, so they also land on a launch intent that
        // replaced the plain one.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
        }

        // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * 根据dowhat选择启动方式执行跳转动作，失败时转入异常处理跳转动作
     */
    public static ExecResult execAction(Context ctx, SkyAction action, boolean isRecursive) {
        Log.i("SkyAction", "action = " + JSON.toJSONString(action));

        // If startHomePage declines (returns false), the action falls through to the normal dowhat
        // dispatch.
        if (action.params != null && "startHomePage".equals(action.params.get("cmd"))) {
            if (startHomePage(ctx, action.params)) {
                return ExecResult.START_SUCCESS;
            }
        }

        if ("startActivity".equals(action.dowhat)) {
            // 没有包名时，仅支持按action跳转
            if (TextUtils.isEmpty(action.packagename)) {
                // For example bywhat "class" with no package cannot form a component, so it goes
                // straight to the fallback.
                if (!TextUtils.isEmpty(action.byvalue) && "action".equals(action.bywhat)) {
                    return startActivity(ctx, action, isRecursive);
                } else {
                    return execExceptionAction(ctx, action, isRecursive);
                }
            } else if (checkPkgAndVer(ctx, action.packagename, action.versioncode)) {
                return startActivity(ctx, action, isRecursive);
            } else {
                return execExceptionAction(ctx, action, isRecursive);
            }
        } else if ("startService".equals(action.dowhat)) {
            // The service path runs no version check and no fallback; an unknown bywhat returns
            // START_FAILED at once.
            Intent intent = new Intent();
            intent.setPackage(action.packagename);
            if ("action".equals(action.bywhat)) {
                intent.setAction(action.byvalue);
            } else if ("class".equals(action.bywhat)) {
                intent.setComponent(new ComponentName(action.packagename, action.byvalue));
            } else if ("uri".equals(action.bywhat)) {
                intent.setData(Uri.parse(action.byvalue));
            } else {
                return ExecResult.START_FAILED;
            }

            if (action.params != null && action.params.size() > 0) {
                for (String key : action.params.keySet()) {
                    intent.putExtra(key, action.params.get(key));
                }
            }

            ctx.startService(intent);
            return ExecResult.START_SUCCESS_SERVICE;
        } else if ("sendBroadcast".equals(action.dowhat)) {
            Intent intent = new Intent();
            intent.setPackage(action.packagename);
            // Only an "action" target is applied here; any other bywhat sends a broadcast
            // restricted to the package with no action set.
            if ("action".equals(action.bywhat)) {
                intent.setAction(action.byvalue);
            }

            if (action.params != null && action.params.size() > 0) {
                for (String key : action.params.keySet()) {
                    intent.putExtra(key, action.params.get(key));
                }
            }

            ctx.sendBroadcast(intent);
            return ExecResult.START_SUCCESS_BC;
        }
        // Reached for any other dowhat, including null.
        return ExecResult.START_FAILED;
    }

    /**
     * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY.
     */
    public static boolean isIntentExisting(Context ctx, Intent intent) {
        List<ResolveInfo> resolved = ctx.getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolved == null || resolved.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * hasException plays the same role as isRecursive: when it is true, a launch failure ends in
     * START_FAILED instead of running the fallback.
     */
    public static ExecResult startActivity(Context ctx, SkyAction action, boolean hasException) {
        Intent intent = new Intent();
        // When byvalue is empty, the package's launch intent replaces the plain one, and the steps
        // below modify that launch intent.
        if (!TextUtils.isEmpty(action.packagename)) {
            intent.setPackage(action.packagename);
            if (TextUtils.isEmpty(action.byvalue)) {
                Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(action.packagename);
                if (launch != null) {
                    intent = launch;
                }
            }
        }

        if ("action".equals(action.bywhat)) {
            if (sysVersion < 420000000 && action.byvalue.equals("selsarix.intent.vip.center.second")) {
                intent.setComponent(new ComponentName("com.elraro.movieplatform", "com.selsarix.vip.center.ChooseListActivity"));
            } else if (sysVersion < 420000000 && action.byvalue.equals("selsarix.intent.vip.center")) {
                intent.setComponent(new ComponentName("com.elraro.movieplatform", "com.selsarix.vip.center.MainActivity"));
            } else {
                intent.setAction(action.byvalue);
            }
        } else if ("class".equals(action.bywhat)) {
            intent.setComponent(new ComponentName(action.packagename, action.byvalue));
        } else if ("uri".equals(action.bywhat)) {
            intent.setData(Uri.parse(action.byvalue));
        }

        if (action.params != null && action.params.size() > 0) {
            for (String key : action.params.keySet()) {
                intent.putExtra(key, action.params.get(key));
            }
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception from the launch, such as no matching activity, is routed to the fallback
        // action.
        try {
            ctx.startActivity(intent);
            return ExecResult.START_SUCCESS;
        } catch (Exception e) {
            Log.e("SkyAction", "startActivity exception = " + e.getMessage());
            return execExceptionAction(ctx, action, hasException);
        }
    }

    /**
     * Acts only when the homepage package property names the fixed package, and takes the class
     * from a second property; it returns true once the activity has been started.
     */
    public static boolean startHomePage(Context ctx, Map<String, String> params) {
        //判断是否为首页
        String pkg = SystemProperties.get("persist.service.homepage.pkg");
        if (!"com.elraro.movieplatform".equals(pkg)) {
            return false;
        }
        Intent intent = new Intent();
        String cls = SystemProperties.get("persist.service.homepage.cls");
        intent.setClassName(pkg, cls);
        CheeseLog.d("SkyAction", "startHomePage class=" + cls);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> kv : params.entrySet()) {
                // Null values are skipped, so those keys are not added to the intent.
                if (kv.getValue() == null) {
                    continue;
                }
                intent.putExtra(kv.getKey(), kv.getValue());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return true;
    }

}
