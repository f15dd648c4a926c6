/*
 * Backs the boot and power-off advertising interface for CCOS with Android system properties, so
 * its state is shared with anything else that reads those keys. Support checks combine the CCOS
 * system version with platform general properties. Boot-ad progress is tracked by two keys:
 * mediaBootStart sets the status to 1 and empties the path key, onResUpdateFinish sets the path to
 * /data/local/, and mediaBootFinish sets the status to 0. isMediaBootStart, isResUpdateFinish and
 * isMediaBootFinish read those values back.
 */
package veldatia.sal.impl.ccos.ad;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import veldatia.sal.ad.BaseAD;
import veldatia.sal.impl.ccos.CCOS;


public class AdImpl extends BaseAD {

    /**
     * The context is not used; all state lives in system properties.
     */
    public AdImpl(Context context) {
    }

    /**
     * SystemProperties.get returns an empty string for an unset key, so an unset property reads as
     * empty throughout this class.
     */
    private String getProp(String key) {
        return SystemProperties.get(key);
    }

    private void setProp(String key, String value) {
        SystemProperties.set(key, value);
    }

    /**
     * The tag and property names are instance fields, not static constants.
     */
    public final String TAG = "AdImpl";

    //静态图片开机广告路径
    public final String BOOT_IMAGE_PATH = "/data/local/bootanimation.zip";
    //视频开机广告路径
    public final String BOOT_VIDEO_PATH = "/data/local/bootvideo.ts";
    //广告超时提示
    public final String BOOTVIDEO_TIMEOUT_WARN = "third.boot.warn";
    //原生开机广告播放提示属性
    public final String BOOTVIDEO_PLAY_WARN = "persist.sys.bootvideo.warn";
    //开机广告观看时长
    public final String BOOTVIDEO_WATCH_TIME = "third.get.boot.watchtime";
    //广告启动状态.
    public final String BOOT_STATUES = "third.get.ad.bootStatus";
    //启动路径判断。
    public final String AD_BOOT_PATH_KEY = "persist.sys.bootanima.path";

    @Override
    public boolean isSupportImageAd() {
        return true;
    }

    @Override
    public boolean isSupportVideoAd() {
        //判断是否支持视频广告
        String selsarixVersion = CCOS.getVersion().getVersionName();
        // An unknown version disables the video ad before any property is read.
        if (selsarixVersion == null || "".equals(selsarixVersion)) {
            Log.w(TAG, "not find system version. can not support boot ad.");
            return false;
        }
        // Below 5.50, support depends only on the custom-machine flag being false; from 5.50 on,
        // the dedicated boot-ad flag decides.
        if (!isUpperOrEqual5_50()) {
            boolean customMachine = SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.CUSTOM_MACHINE.toString());
            boolean isSupportBoot = !customMachine;
            Log.d(TAG, "system version < 5.50.isSupportBoot:" + isSupportBoot);
            return isSupportBoot;
        } else {
            //5.50+ 读取开机广告属性，确定是否支持开机广告
            boolean isSupportBoot = SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.BOOT_AD.toString());
            Log.d(TAG, "system verion >= 5.50.isSupportBoot:" + isSupportBoot);
            return isSupportBoot;
        }
    }

    @Override
    public boolean isSupportPowerOffAd() {
        boolean isSupportSkip = SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_POWER_OFF_AD.toString());
        return isSupportSkip;
    }

    @Override
    public boolean isDeviceSupportSkip() {
        String isSupportDrawUI = getProp("ro.skyconfig.ad.skipping");
        // Only the exact, case-sensitive value true enables this; an unset value or True returns
        // false.
        if (isSupportDrawUI != null && isSupportDrawUI.equals("true")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDeviceSupportDrawUI() {
        String isOpenSkip = getProp("ro.skyconfig.ad.showui");
        if (isOpenSkip != null && isOpenSkip.equals("true")) {
            return true;
        }
        return false;
    }

    @Override
    public String getBootImagePath() {
        return BOOT_IMAGE_PATH;
    }

    @Override
    public String getBootVideoPath() {
        return BOOT_VIDEO_PATH;
    }

    @Override
    public boolean isSkipping() {
        String mIsCacheSkip = getProp("third.get.bootSkip");
        // An unset value reads as empty, so skipping is reported only when the property is 1.
        return (mIsCacheSkip != null && "1".equalsIgnoreCase(mIsCacheSkip));
    }

    @Override
    public void clearWatchTime() {
        // getWatchTime reads an empty watch time back as 0.
        setProp(BOOTVIDEO_WATCH_TIME, "");
    }

    @Override
    public void clearWarnFlag() {
        setProp(BOOTVIDEO_TIMEOUT_WARN, "0");
        // Both flags are reset, so getWarnFlag returns 0 afterward.
        setProp(BOOTVIDEO_PLAY_WARN, "0");
    }

    @Override
    public void saveBootTime(int time) {
        setProp("persist.sys.bootvideo.time", String.valueOf(time));
    }

    @Override
    public void saveBootStartByAction(String action) {

    }

    @Override
    public String getBootStartByAction() {
        return null;
    }

    @Override
    public void saveBootStartByActivity(String component) {
        // Properties with the persist prefix survive a reboot, so the component stored here is
        // what getBootStartByActivity returns after a restart.
        setProp("persist.sys.ad.startboot", component);
    }

    @Override
    public String getBootStartByActivity() {
        return getProp("persist.sys.ad.startboot");
    }

    @Override
    public int getWatchTime() {
        String time = getProp(BOOTVIDEO_WATCH_TIME);
        // An unset value, an empty string or a single space yields 0; any other value must be a
        // plain integer such as 12, or Integer.valueOf throws NumberFormatException.
        if (time == null || TextUtils.isEmpty(time) || " ".equalsIgnoreCase(time) || "".equalsIgnoreCase(time)) {
            return 0;
        }
        return Integer.valueOf(time);
    }

    @Override
    public String getWarnFlag() {
        // A timeout warning of 1 takes precedence; otherwise the native play warning is returned
        // as stored, which is empty when unset.
        if ("1".equals(getProp(BOOTVIDEO_TIMEOUT_WARN))) {
            return "1";
        }
        return getProp(BOOTVIDEO_PLAY_WARN);
    }

    @Override
    public boolean isBootPlaying() {
        String str = getProp("third.get.bootvideo.end");
        // Playing is assumed until the end property reads 1, so an unset property counts as still
        // playing.
        return !(str != null && "1".equalsIgnoreCase(str));
    }

    @Override
    public void mediaBootStart() {
        setProp(BOOT_STATUES, "1");
        setProp(AD_BOOT_PATH_KEY, "");
    }

    @Override
    public void onResUpdateFinish() {
        setProp(AD_BOOT_PATH_KEY, "/data/local/");
    }

    @Override
    public boolean isResUpdateFinish() {
        String value = getProp(AD_BOOT_PATH_KEY);
        if (value != null && value.equals("/data/local/")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isMediaBootStart() {
        String statue = getProp(BOOT_STATUES);
        String bootAnimPath = getProp(AD_BOOT_PATH_KEY);
        if (statue != null && statue.equals("1")) {
            // Start counts only while the path is empty; once onResUpdateFinish writes
            // /data/local/, this returns false even with status 1.
            if (bootAnimPath != null && bootAnimPath.isEmpty()) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isMediaBootFinish() {
        String statue = getProp(BOOT_STATUES);
        // Only an explicit 0 from mediaBootFinish counts; an unset status reads as neither started
        // nor finished.
        if (statue != null && statue.equals("0")) {
            return true;
        }
        return false;
    }

    @Override
    public void mediaBootFinish() {
        setProp(BOOT_STATUES, "0");
    }

    /***
     * 判断系统版本是否不低于5.50.
     */
    private boolean isUpperOrEqual5_50() {
        String cooVer = CCOS.getVersion().getVersionName();
        if (cooVer == null || "".equals(cooVer)) {
            return false;
        }
        Log.d(TAG, "cooVer:" + cooVer);
        // Splitting a string made only of dots yields an empty array, which the length check
        // catches.
        String[] split = cooVer.split("\\.");
        if (split.length < 1) {
            Log.d(TAG, "cooVer canot split!");
            return false;
        }
        // Parts are compared as integers. 6.01 passes on the major alone and 5.50 passes. 5.6
        // fails because 6 is below 50, and a bare 5 fails because it has no minor part.
        // Non-numeric parts throw NumberFormatException, which is not caught.
        int i = Integer.parseInt(split[0]);
        if (5 < i) {
            Log.d(TAG, "cooVer upper 5.X");
            return true;
        } else if (5 == i && split.length >= 2) {
            int j = Integer.parseInt(split[1]);
            if (50 <= j) {
                Log.d(TAG, "cooVer is 5.5 or up ");
                return true;
            } else {
                Log.d(TAG, "cooVer is 5.0X -- 5.50 ver ");
                return false;
            }
        } else {
            return false;
        }
    }

}
