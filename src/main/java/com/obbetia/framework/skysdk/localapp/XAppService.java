/*
 * Reads installed packages through PackageManager and turns each one into an XAppInfo, with its
 * launcher activities as XLaunchComponent entries. It also starts apps either directly or through
 * the app store's ad activity. getLocalApps and getLocalAppsForMine call packageInfo2AppInfo for
 * each package. That method fetches the label and calls getLaunchComponent, which labels each
 * activity through getLaunchComponentLabel. Icon and label lookups fall back from the activity to
 * the application level, and most lookups log and swallow exceptions, returning null, false or a
 * default instead. startApp uses the ad intent only when the network, ad-activity and memory
 * checks all pass.
 */
package com.obbetia.framework.skysdk.localapp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.galbera.Android;

import java.util.ArrayList;
import java.util.List;

/**
 * APP管理者
 *
 */
public class XAppService
{
    /**
     * When getLaunchComponent filters, an activity whose intent filter declares this category is
     * left out of the result.
     */
    public static final String MYAPP_CATEGORY = "selsarix.intent.category.MYAPP_DISMISS";
    public static final String APPSTORE_PKG = "com.elraro.appstore";
    public static final String APPSTORE_APP = "com.elraro.appstore.appstore";
    public static final String AD_ACTIVITY_CLASS = "com.selsarix.x.modual.ad.p.StartAppADPresenter";
    public static final String AD_ACTIVITY_ACTION = "selsarix.intent.action.STARTAPP_AD_PRESENTER";
    public static final String GAMECENTER_APP = "com.elraro.appstore.gamecenter";

    /**
     * 获取启动项图标
     *
     * @param c
     * @param info
     * @return
     */
    public static Drawable getIconByLaunchComponent(Context c, XLaunchComponent info)
    {
        // The activity's own icon is tried first; if that fails, the application icon is used, and
        // null is returned only when both lookups fail.
        Drawable icon = null;
        PackageManager pm = c.getPackageManager();
        try
        {
            ActivityInfo activityInfo = pm.getActivityInfo(info.getComponent(), 0);
            if (activityInfo != null)
                icon = activityInfo.loadIcon(pm);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (icon == null)
        {
            try
            {
                ApplicationInfo appInfo = pm.getApplicationInfo(info.getPackageName(),
                        PackageManager.GET_DISABLED_COMPONENTS);
                icon = pm.getApplicationIcon(appInfo);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return icon;
    }

    /**
     * 通过packagename获取app图标
     *
     * @param c
     * @param pkg
     * @return
     */
    public static Drawable getIconByPackage(Context c, String pkg)
    {
        // GET_DISABLED_COMPONENTS lets a disabled application still resolve; a package that is not
        // installed gives null.
        PackageManager pm = c.getPackageManager();
        try
        {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_DISABLED_COMPONENTS);
            return pm.getApplicationIcon(appInfo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds an intent aimed at the APPSTORE_PKG activity for AD_ACTIVITY_ACTION, with pkg as
     * "app" and spaceId as "space". A non-null eIntent travels inside it as the parcelable
     * "eIntent", so the receiving activity gets the original launch intent.
     */
    public static Intent getIntent(Intent eIntent, String pkg, String spaceId)
    {
        final Intent tIntent = new Intent();
        tIntent.setPackage(APPSTORE_PKG);
        tIntent.setAction(AD_ACTIVITY_ACTION);
        tIntent.putExtra("app", pkg);
        tIntent.putExtra("space", spaceId);
        if (eIntent != null)
        {
            final Bundle extra = new Bundle();
            extra.putParcelable("eIntent", eIntent);
            tIntent.putExtras(extra);
        }
        return tIntent;
    }

    /**
     * 获取启动列表
     *
     * @param pkg
     * @param pm
     * @param needFilter
     * @return
     */
    public static List<XLaunchComponent> getLaunchComponent(String pkg, final PackageManager pm,
            boolean needFilter)
    {
        // Queries ACTION_MAIN plus CATEGORY_LAUNCHER activities in pkg, disabled ones included.
        // GET_RESOLVED_FILTER is what fills ri.filter, which the category copy below reads.
        List<XLaunchComponent> launchComponents = new ArrayList<XLaunchComponent>();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkg);
        List<ResolveInfo> ril = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER |
                PackageManager.GET_DISABLED_COMPONENTS);
        if (ril != null && ril.size() > 0)
        {
            int si = ril.size();
            Log.d("cn", "getLaunchComponent si:" + si);
            for (int i = 0; i < si; i++)
            {
                ResolveInfo ri = ril.get(i);
                XLaunchComponent lc = new XLaunchComponent();
                lc.setPackageName(pkg);
                lc.setClassName(ri.activityInfo.name);

                // These packages never yield launch components, so their result is always empty.
                // com.elraro.de is skipped only when isGaoan() is true.
                if (pkg.equals("com.elraro.movieplatform") || pkg.equals("com.elraro.localmedia") ||
                        (pkg.equals("com.elraro.de") && isGaoan()))
                    continue;

                String targetActivity = ri.activityInfo.targetActivity;
                // A non-empty targetActivity marks an activity-alias, and an alias is kept only at
                // index 0. Example: for [Main, Alias to Main], the alias at index 1 is skipped and
                // only Main is returned.
                if (!TextUtils.isEmpty(targetActivity) && i > 0)
                {
                    Log.d("cn", "getLaunchComponent pkg:" + pkg + "  targetActivity:" + targetActivity);
                    continue;
                }

                if (needFilter)
                {
                    int componentSetting = 0;
                    int appSetting = 0;

                    try
                    {
                        componentSetting = pm.getComponentEnabledSetting(lc.getComponent());
                        appSetting = pm.getApplicationEnabledSetting(lc.getPackageName());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Enabled-setting values above 1 are the disabled states (DISABLED,
                    // DISABLED_USER, DISABLED_UNTIL_USED), while 0 (default) and 1 (enabled) pass.
                    // If either lookup throws, both values stay 0 and the component is kept.
                    if (componentSetting > 1 || appSetting > 1)
                        continue;
                }

                String name = getLaunchComponentLabel(lc, pm);
                lc.setLabel(name);

                // The filter's categories are copied so containCategory can test MYAPP_CATEGORY
                // just below.
                int categoryCount = ri.filter.countCategories();
                for (int index = 0; index < categoryCount; index++)
                {
                    lc.getCategories().add(ri.filter.getCategory(index));
                }

                if (needFilter && lc.containCategory(MYAPP_CATEGORY))
                    continue;

                Log.d("cn", "getLaunchComponent pkg:" + lc.getPackageName() + " class:" + lc.getComponent().getClassName());
                launchComponents.add(lc);
            }
        }

        return launchComponents;
    }

    /**
     * 获取启动项名称
     *
     * @param info
     * @param pm
     * @return
     */
    public static String getLaunchComponentLabel(XLaunchComponent info, final PackageManager pm)
    {
        String label;
        try
        {
            ActivityInfo activityInfo = pm.getActivityInfo(info.getComponent(), 0);
            label = activityInfo.loadLabel(pm).toString();
            return label;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            ApplicationInfo appInfo = pm.getApplicationInfo(info.getPackageName(), 0);
            label = appInfo.loadLabel(pm).toString();
            return label;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return info.getComponent().toString();
    }

    /**
     * 获取本地应用
     *
     * @param c
     * @return
     */
    public static List<XAppInfo> getLocalApps(Context c)
    {
        // Keeps every installed package with a non-empty name, unfiltered, including packages that
        // have no launcher activity.
        List<XAppInfo> apps = new ArrayList<XAppInfo>();
        final PackageManager pm = c.getPackageManager();
        List<PackageInfo> pis = pm.getInstalledPackages(0);
        for (PackageInfo pi : pis)
        {
            XAppInfo bean = packageInfo2AppInfo(pi, pm, false);
            if (bean != null)
                apps.add(bean);
        }

        return apps;
    }

    /**
     * 我的应用判断
     *
     * @param c
     * @return
     */
    public static List<XAppInfo> getLocalAppsForMine(Context c)
    {
        // Runs with filtering on and keeps only packages with at least one launch component left.
        // The packages skipped in getLaunchComponent therefore never appear in this list.
        List<XAppInfo> apps = new ArrayList<XAppInfo>();
        final PackageManager pm = c.getPackageManager();
        List<PackageInfo> pis = pm.getInstalledPackages(0);
        for (PackageInfo pi : pis)
        {
            XAppInfo bean = packageInfo2AppInfo(pi, pm, true);
            if (bean != null && bean.getLaunchComponents() != null && bean.getLaunchComponents().size() > 0)
                apps.add(bean);
        }

        return apps;
    }

    /**
     * 应用名称判断
     *
     * @param pkg
     * @param pm
     * @return
     */
    public static String getPackageLabel(String pkg, PackageManager pm)
    {
        // Falls back to returning pkg itself when the package cannot be found or its label fails
        // to load.
        try
        {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
            String label = appInfo.loadLabel(pm).toString();
            return label;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return pkg;
    }

    /**
     * AD存在判断
     *
     * @param c
     * @return
     */
    public static boolean isADClassExit(Context c)
    {
        // Returns true only when APPSTORE_PKG has an activity for AD_ACTIVITY_ACTION whose class
        // name equals AD_ACTIVITY_CLASS; disabled activities count too.
        try
        {
            PackageManager pm = c.getPackageManager();
            Intent intent = new Intent();
            intent.setAction(AD_ACTIVITY_ACTION);
            intent.setPackage(APPSTORE_PKG);
            List<ResolveInfo> ril = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER |
                    PackageManager.GET_DISABLED_COMPONENTS);
            if (ril != null && ril.size() > 0)
            {
                for (ResolveInfo info : ril)
                {
                    if (info.activityInfo.name.equals(AD_ACTIVITY_CLASS))
                        return true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 应用商店UI线程判断
     *
     * @param c
     * @return
     */
    public static boolean isAppStoreUIThreadExit(Context c)
    {
        // Compares exact process names; the ":appstore" suffix names a separate process of the
        // store package, not its main process.
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : appList)
        {
            if (info.processName.equals("com.elraro.appstore:appstore"))
                return true;
        }

        return false;
    }

    public static boolean isGaoan()
    {
        // The system property defaults to false when it is unset.
        return SystemProperties.getBoolean("ro.build.skysecurity", false);
    }

    /**
     * 网络链接判断
     *
     * @param c
     * @return
     */
    public static boolean isNetConnected(Context c)
    {
        // Needs an active network that is both available and connected; any exception, such as a
        // missing service, gives false.
        try
        {
            ConnectivityManager connManager = (ConnectivityManager) c.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected())
            {
                return true;
            }
        }
        catch (Exception e)
        {
        }

        return false;
    }

    /**
     * APK信息
     * @param packageInfo
     * @param pm
     * @param inAW
     * @return
     */
    public static XAppInfo packageInfo2AppInfo(PackageInfo packageInfo, final PackageManager pm, boolean inAW)
    {
        // An empty package name is the only case that returns null; every other package yields a
        // bean, even one with no launch components.
        if (TextUtils.isEmpty(packageInfo.packageName))
        {
            Log.e("local", "shit!!! the androidapp packageInfo.packageName is null!!");
            return null;
        }

        XAppInfo bean = new XAppInfo();
        bean.setPackageName(packageInfo.packageName);
        bean.setVersionName(packageInfo.versionName);
        bean.setVersionCode(packageInfo.versionCode);
        bean.setFlags(packageInfo.applicationInfo.flags);
        bean.setFirstInstallTime(packageInfo.firstInstallTime);
        bean.setInstallLocation(packageInfo.installLocation);
        if (packageInfo.sharedUserId != null && packageInfo.sharedUserId.equals("android.uid.system"))
        {
            bean.setSystemUserId(true);
        }
        else
        {
            bean.setSystemUserId(false);
        }

        String label = getPackageLabel(bean.getPackageName(), pm);
        bean.setLabel(label);
        // inAW is passed on as needFilter, so disabled and MYAPP_CATEGORY activities are dropped
        // only for the "mine" list.
        bean.getLaunchComponents().addAll(getLaunchComponent(packageInfo.packageName, pm, inAW));

        return bean;
    }

    /**
     * AD还是APP启动判断
     *
     * @param context
     * @param launchableIntent
     * @param socialAction
     */
    public static void startApp(Context context, Intent launchableIntent, String socialAction)
    {
        // The && chain runs left to right, so the package query and memory read happen only after
        // the earlier checks pass.
        if (isNetConnected(context) && isADClassExit(context) && needStartWithAD(context))
        {
            // frompkg is the launch intent's explicit package, which is null when that intent
            // names only a component, or "" when there is no launch intent.
            String fromPkg = "";
            if (launchableIntent != null)
                fromPkg = launchableIntent.getPackage();
            // The "app" value passed here is the same string as APPSTORE_APP.
            final Intent tempLaunchIntent = getIntent(launchableIntent, "com.elraro.appstore.appstore", "CCADTV10011");
            tempLaunchIntent.putExtra("frompkg", fromPkg);
            tempLaunchIntent.putExtra("src", socialAction);
            // FLAG_ACTIVITY_NEW_TASK replaces any flags on the new intent and lets startActivity
            // work from a context that is not an Activity.
            tempLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(tempLaunchIntent);
        }
        else
            context.startActivity(launchableIntent);
    }

    /**
     * AD启动判断
     *
     * @param context
     * @return
     */
    public static boolean needStartWithAD(Context context)
    {
        try
        {
            // Integer division by 1024, then a threshold of 512. Example: 524288 gives 512 and
            // returns true; 500000 gives 488, so the result falls to the store-process check. Any
            // exception gives false.
            long mem = Android.getmem_TOLAL() / 1024;
            Log.d("ad", "memory below 512:" + mem);
            if (mem >= 512)
                return true;
            else if (isAppStoreUIThreadExit(context))
                return true;
            else
                return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
