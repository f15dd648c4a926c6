/*
 * Implements the platform system interface on stock Android, keeping the application context in a
 * public field. getDeviceName returns the build's device name. screenShot runs the screencap shell
 * command into a fixed file under the app cache and reports the outcome to the listener.
 * getHomePackageName resolves the current default home activity through the package manager.
 */
package veldatia.sal.impl.aosp.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import shell.exec.ShellExecutor;

import java.io.File;

import veldatia.sal.system.ICopyFileListener;
import veldatia.sal.system.IScreenshotListener;
import veldatia.sal.system.ISystem;

public class SystemImpl implements ISystem {

    public static final String TAG = "SOAP-system";
    /**
     * Holds the application context taken in the constructor, so this object does not keep an
     * Activity alive; screenShot and getHomePackageName both depend on it.
     */
    public Context context;

    public SystemImpl(Context context) {
        // A null context throws here, before any field is set.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getDeviceName() {
        return Build.DEVICE;
    }

    @Override
    public void setDeviceName(String name) {

    }

    @Override
    public void setDeviceNameListener(SystemDeviceNameListener listener) {

    }

    @Override
    public String getActiveId() {
        return "";
    }

    @Override
    public String getSystemSessionId() {
        return "";
    }


    @Override
    public int exeCommand(String command) {
        return -1;
    }

    @Override
    public long getAppVersionCode() {
        return 0;
    }

    @Override
    public boolean clearStack() {
        return false;
    }


    @Override
    public void regPowerTimeEvent(int status) {

    }


    @Override
    public void unRegPowerTimeEvent(int status) {

    }

    @Override
    public void invokeKey(int keyCode) {

    }

    @Override
    public void invokeSelsaRixKey(int keyCode) {

    }

    @Override
    public void setAIScreenMode(boolean enable) {

    }

    @Override
    public void setAudioOnlyMode(boolean enable) {

    }

    @Override
    public void setVoiceLogoControl(int showControl, int duration) {

    }

    @Override
    public void registerKeepAliveServiceByAction(String action, String service, int value) {

    }

    @Override
    public void registerKeepAliveServiceByAction(String action, String service, boolean enable) {

    }

    @Override
    public void unRegisterKeepAliveServiceByAction(String action) {

    }

    @Override
    public void setBrightness(int value) {

    }

    @Override
    public int getBrightness() {
        return 0;
    }

    @Override
    public int getStreamType() {
        return -1;
    }

    @Override
    public boolean setContentSceneMode(int value) {
        return false;
    }


    @Override
    public boolean isSingleKeyEnable() {
        return false;
    }

    @Override
    public boolean isBootStartHomePage() {
        return false;
    }

    @Override
    public boolean powerOffPageFinish() {
        return false;
    }

    @Override
    public boolean toStandby() {
        return false;
    }

    @Override
    public boolean deleteFile(String path) {
        return false;
    }

    @Override
    public boolean copyFile(String src, String target, ICopyFileListener listener) {
        return false;
    }


    private static final String SCREENCAP_DIR_NAME = "screencap";
    private static final String SCREENCAP_FILE_NAME = "sreenshot.png";

    @Override
    public void screenShot(int quality, int equality, IScreenshotListener listener) {
        // Every capture goes to the same path inside a screencap folder of the app cache, so each
        // call overwrites the previous image; mkdirs returns false when the folder already exists,
        // and that result is ignored.
        File screencapDir = new File(context.getCacheDir(), SCREENCAP_DIR_NAME);
        screencapDir.mkdirs();
        File screenshot = new File(screencapDir, SCREENCAP_FILE_NAME);
        // Remove the previous capture so a failed command cannot leave it looking like a new one.
        screenshot.delete();
        // The command's result is not inspected; success is judged only by the file check that
        // follows.
        ShellExecutor.runQuietly("screencap -p " + screenshot.getAbsolutePath());
        // A missing or zero-byte file means screencap produced nothing, which is reported as code
        // -1 with the message failed.
        if (!screenshot.isFile() || screenshot.length() == 0) {
            listener.onScreenshotFailed(-1, "failed");
            return;
        }
        // quality and equality are forwarded unchanged; the PNG written by screencap is not
        // re-encoded with them.
        listener.onScreenshotSuccess(screenshot.getAbsolutePath(), quality, equality);
    }

    @Override
    public ComponentName getHomePackageName() {
        Log.i(TAG, " getLauncherComponentName : ");
        // An ACTION_MAIN plus CATEGORY_HOME intent matches launcher activities, so resolving it
        // yields the default home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager packageManager = context.getPackageManager();
        // 解析默认的桌面Activity
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);

        ComponentName componentName = null;
        if (resolveInfo != null) {
            if (resolveInfo.activityInfo == null) {
                return null;
            }
            // When several launchers exist and none is the default, resolveActivity returns the
            // framework's chooser, whose package is android; in that case this returns null rather
            // than the chooser component.
            if (resolveInfo.activityInfo.packageName.equals("android")) {
                return null;
            }
            componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }
        // This is also null when no activity matches the home intent.
        return componentName;
    }

}
