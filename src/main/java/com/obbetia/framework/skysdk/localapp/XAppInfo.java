/*
 * Holds the details of one installed package as public fields with getters and setters.
 * XAppService.packageInfo2AppInfo fills it from a PackageInfo, then appends the package's launcher
 * activities to launchComponents.
 */
package com.obbetia.framework.skysdk.localapp;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用app信息
 *
 */
public class XAppInfo
{
    public String label;
    public String packageName;
    public String versionName;
    public int versionCode;

    public long firstInstallTime = 0;
    /**
     * Copied from ApplicationInfo.flags, so it is a bit set to test against ApplicationInfo flag
     * constants such as FLAG_SYSTEM.
     */
    public int flags = 0;
    /**
     * packageInfo2AppInfo sets this true only when the package's sharedUserId is exactly
     * "android.uid.system".
     */
    public boolean isSystemUserId = false;

    /**
     * packageInfo2AppInfo does not fill this, so it stays 0 unless setApkSize is called.
     */
    public long apkSize = 0;
    /**
     * Starts as an empty list so packageInfo2AppInfo can addAll without a null check;
     * setLaunchComponents replaces the reference, and getLocalAppsForMine still checks for null.
     */
    public List<XLaunchComponent> launchComponents = new ArrayList<XLaunchComponent>();
    /**
     * Defaults to 1 (PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY) until packageInfo2AppInfo copies
     * PackageInfo.installLocation.
     */
    public int installLocation = 1;

    public long getApkSize()
    {
        return apkSize;
    }

    public long getFirstInstallTime()
    {
        return firstInstallTime;
    }

    public int getFlags()
    {
        return flags;
    }

    public int getInstallLocation()
    {
        return installLocation;
    }

    public String getLabel()
    {
        return label;
    }

    public List<XLaunchComponent> getLaunchComponents()
    {
        return launchComponents;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public boolean isSystemUserId()
    {
        return isSystemUserId;
    }

    public void setApkSize(long apkSize)
    {
        this.apkSize = apkSize;
    }

    public void setFirstInstallTime(long firstInstallTime)
    {
        this.firstInstallTime = firstInstallTime;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public void setInstallLocation(int installLocation)
    {
        this.installLocation = installLocation;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setLaunchComponents(List<XLaunchComponent> launchComponents)
    {
        this.launchComponents = launchComponents;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setSystemUserId(boolean isSystemUserId)
    {
        this.isSystemUserId = isSystemUserId;
    }

    public void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

}
