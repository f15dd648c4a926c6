/*
 * Collects static device helpers for the upgrade installer: free-space queries on the data
 * partition, network and install-permission checks, package lookups, screen scale factors,
 * upgrade-prompt timing and file validation. getFreeSpace subtracts a reserve from the data
 * partition's available bytes, and needsCleanup compares that figure with three times a garbage
 * size. initResolution must run before scaleWidth and scaleDpi, which otherwise use the default
 * factor of 1. isUpgradePeriodExpired reads its timestamps from UpgradePrefs, and isFileValid
 * passes the digest check to Md5Utils.
 */
package app.upgrade.install;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.filesystem.FileChmodHelper;
import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SystemUtils {

    /**
     * Ratio of the screen width to a 1920-pixel design width, set by initResolution; it stays 1
     * until then.
     */
    public static float widthScale = 1;
    /**
     * widthScale divided by the display density, set by initResolution; it stays 1 until then.
     */
    public static float dpiScale = 1;

    // 获取剩余内存
    public static synchronized long getAvailableBytes(String path, boolean hasWaiting) {
        // Can sleep two seconds before sampling. Because the method is synchronized, concurrent
        // callers queue behind that sleep. Any failure, such as an interrupted sleep or a bad
        // path, yields 0 bytes.
        try {
            if (hasWaiting) {
                Thread.sleep(2000);
            }
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Available bytes are free blocks times block size; for example, 1000 blocks of 4096
            // bytes give 4,096,000.
            return availableBlocks * blockSize;
        } catch (Exception e) {
        }
        return 0;
    }

    public static long getDataAvailableSpace() {
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            File data = Environment.getDataDirectory();
            StatFs stat = new StatFs(data.getPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure both factors stay 0, so the result is 0 and no exception reaches the caller.
        return availableBlocks * blockSize;
    }

    public static long getFreeSpace() {
        long freeSpace = getDataAvailableSpace();
        long upgradeFreeSpace = getReserveSpace();
        // Without a positive configured reserve, a tenth of the data partition is held back
        // instead. For example, 32 GB total and 5 GB available give 5 - 3.2 = 1.8 GB free.
        upgradeFreeSpace = upgradeFreeSpace <= 0 ?getDataTotalSpace() / 10 :upgradeFreeSpace ;
        freeSpace = freeSpace - upgradeFreeSpace;

        // Clamped at 0 when the reserve is larger than the available space.
        return freeSpace > 0 ? freeSpace : 0;
    }

    public static long getReserveSpace() {
        // The configured value is in megabytes. Casting to long before multiplying avoids int
        // overflow for values above 2047.
        return (long)SkyGeneralProperties.getIntConfig("x_downloader_reserve_space") * 1024 * 1024 ;
    }

    public static long getDataTotalSpace() {
        long blockSize = 0;
        long blockCounts = 0;
        try {
            File data = Environment.getDataDirectory();
            StatFs stat = new StatFs(data.getPath());
            blockSize = stat.getBlockSize();
            blockCounts = stat.getBlockCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blockCounts * blockSize;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        // Needs an active network that is both available and connected; with no active network the
        // result is false.
        return activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected();
    }

    public static boolean hasInstallPermission(Context context) {
        if (context == null) return false;
        boolean hasSystemPermission = context.getPackageManager().
                checkPermission(Manifest.permission.INSTALL_PACKAGES,
                        context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        android.util.Log.i("0918", "uid: " + (android.os.Process.myUid() == Process.SYSTEM_UID)
                + ", permission: " + hasSystemPermission);
        // Both conditions must hold: the process runs as the system UID and holds
        // INSTALL_PACKAGES. Either one alone gives false.
        if (android.os.Process.myUid() == Process.SYSTEM_UID &&
                hasSystemPermission) {

            return true;
        } else {
            return false;
        }
    }

    public static boolean startCleanerActivity(Context context) {
        // Starts a fixed activity in another package. FLAG_ACTIVITY_NEW_TASK lets a non-activity
        // context start it. Returns false if the launch throws, for example when that package is
        // absent.
        try {
            Intent localIntent = new Intent();
            localIntent.setComponent(new ComponentName("com.selsarix.optimizer", "com.selsarix.optimizer.movie.cleaner.BackgroundActivity"));
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void killProcess(int pid) {
        Process.killProcess(pid);

    }

    public static boolean isMovieHomePage() {
        try{
            // Reads a system property that names a package and returns true only when it equals
            // one specific package name; any error while reading gives false.
            String value = SystemProperties.get("persist.service.homepage.pkg");
            Log.i("Android", "isCc6HomePage: " + value);
            return "com.elraro.movieplatform".equals(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Falls back to the 1920-pixel design width when there is no default display, which makes
        // widthScale exactly 1.
        if (display == null) {
            return 1920;
        } else {
            return display.getWidth();
        }
    }

    public static int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getHeight();
    }

    public static synchronized void initResolution(Context context) {
        int screenHeight = getScreenHeight(context);
        int screenWidth = getScreenWidth(context);
        float density = getDisplayDensity(context);

        // For example, a 1280-pixel-wide screen with density 1.5 gives widthScale 0.6667 and
        // dpiScale 0.4444.
        widthScale = (float) screenWidth / 1920f;
        dpiScale = widthScale / getDisplayDensity(context);  // 除以了标准的dpi值

        Log.d("Android", String.format("initResolution %dx%d density:%f div:%f dpi:%f", screenWidth, screenHeight, density, widthScale, dpiScale));
    }

    static public float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int scaleWidth(int value) {
        // The result is truncated toward zero; for example, 100 at widthScale 0.6667 gives 66.
        return (int) ((float) value * widthScale);
    }

    public static int scaleDpi(int value) {
        return (int) ((float) value * dpiScale);
    }

    public static boolean isSystemUser() {
        return (android.os.Process.myUid() == Process.SYSTEM_UID);
    }

    // 获取某个包的versioncode
    public static int getAppVersionCode(Context context, String appPackageName) {
        // Stays -1 when the package is not installed or the lookup fails.
        int versionCode = -1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(appPackageName, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static String getAppLabel(Context context, String appPackageName) {
        // Stays null when the package or its label cannot be loaded.
        String appName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPackageName, 0);
            appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取手机中是否安装了某个应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Only NameNotFoundException is caught; a package that is not found leaves info null and
        // gives false.
        return info != null;
    }

    public static boolean hasServiceForAction(Context context, String action) {
        final List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY);
        // Matches services on the bare action with MATCH_DEFAULT_ONLY; an empty list gives false.
        return services.size() > 0;
    }

    public static Object getMetaDataValue(Context context, String packageName, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            if (ai == null) {
                return null;
            }
            // A missing metadata bundle and a missing key both give null. Otherwise the value
            // comes back as its stored type, and callers must cast it.
            Object channelNumber = ai.metaData != null ? ai.metaData.get(key) : null;
            if (channelNumber == null) {
                return null;
            }
            return channelNumber;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized boolean needsCleanup(long garbageSize) {
        boolean needClean = true;
        long freeSpace = SystemUtils.getFreeSpace();
        // Cleanup is skipped only when free space exceeds three times the garbage size. For
        // example, 1 GB free with 300 MB of garbage (900 MB) needs no cleanup, but 400 MB of
        // garbage (1.2 GB) does.
        if (freeSpace - (garbageSize * 3) > 0) {
            needClean = false;
        }
        Log.i("APPUM", "doClean " + " free:" + freeSpace + " fileSize * 3:" + garbageSize * 3 + " needClean:" + needClean);

        return needClean;
    }

    public static boolean isUpgradePeriodExpired() {
        try {
            long lastTime = UpgradePrefs.getInstance(UpgraderManager.getContext()).getLong(UpgradePrefs.UPGRADE_LASTDIALOG_SHOW_TIME);
            // A stored time below 1, including the -1 default when none was saved, counts as
            // expired.
            if(lastTime < 1){
                return true;
            }
            int hoursPeriod = UpgradePrefs.getInstance(UpgraderManager.getContext()).getInt(UpgradePrefs.UPGRADE_PERIOD_TIME);
            // A period of 0 (the default when unset) or a negative one means there is no waiting
            // period, so it counts as expired.
            if(hoursPeriod < 1){
                return true;
            }

            long currentTime = System.currentTimeMillis();
            Log.d("prop", " isUpgradeAbovePeriodTime currentTime:" + currentTime + " lastTime:" + lastTime);
            // Whole hours elapsed, truncated; for example, 90 minutes gives 1, so a 2-hour period
            // is not yet expired.
            int currentPeriod = (int) ((currentTime - lastTime) / (60 * 60 * 1000));  //算出小时差
            Log.d("prop", " isUpgradeAbovePeriodTime currentPeriod:" + currentPeriod + " periodTime:" + hoursPeriod);
            return currentPeriod >= hoursPeriod;
        } catch (Exception e) {
            // Any exception counts as expired.
            return true;
        }
    }

    public static boolean isFileValid(String filePath, String md5) {
        android.util.Log.i("0918", "filePath: " + filePath + ", md5: " + md5);
        // Rejects an empty digest or path, a missing file and a zero-length file before hashing,
        // so only existing non-empty files are compared.
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(filePath) ||
                !(new File(filePath)).exists() || !(new File(filePath).length() > 0)) {

            return false;
        }

        boolean bRet =  Md5Utils.checkFileMd5(filePath , md5);
        if(bRet){
            android.util.Log.i("0918", "checkFileIsExist true");
        }
        return bRet;
    }

    public static String copyAssetFile(Context context, String fName, String dirName) {
        InputStream in = null;
        FileOutputStream fos = null;
        String savePath;
        try {
            in = context.getAssets().open(fName);
            // 创建文件夹 INNER_DIR 路径
            File dir = new File(dirName);
            if (!dir.exists()) {
                // mkdir creates only the last directory level, so the parent of dirName must
                // already exist.
                dir.mkdir();
            }
            savePath = dirName + File.separator + fName;
            // 保存文件路径
            File file = new File(savePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so its old content is replaced by the
            // asset bytes.
            fos = new FileOutputStream(file);

            int len = -1;
            byte[] buffer = new byte[1024];
            while ((len = in.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            in.close();
            fos.close();
            // After the copy, the file's access is adjusted through FileChmodHelper with the
            // upgrader's context, and then its path is returned.
            FileChmodHelper.makeAccessible(savePath, UpgraderManager.getContext());
            return savePath;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("0729",fName+"not existsor write err");
        }catch (Exception e){

        } finally {
            // Runs on every path, so streams left open by an exception are still closed; any
            // failure above ends in a null return.
            closeQuietly(in);
            closeQuietly(fos);
        }
        return null;
    }

    /**
     * Closes a possibly null stream and swallows IOException, so the finally block needs no
     * further handling.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

}
