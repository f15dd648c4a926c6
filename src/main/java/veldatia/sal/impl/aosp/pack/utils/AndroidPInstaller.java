/*
 * Installs an APK file through the platform PackageInstaller session API on API 28 and above, and
 * reports the outcome asynchronously. installApk first registers a session callback. It then
 * creates a full-install session, records the caller's package name under the session id in
 * sessionPackages, streams the file into the session, and commits it, or abandons the session if
 * the copy fails. The callback ignores events for other sessions; when its own session finishes,
 * it unregisters itself and reports first to the per-call listener and then to the shared
 * installResult hook. getInstance keeps one shared instance, so every caller shares installResult
 * and sessionPackages.
 */
package veldatia.sal.impl.aosp.pack.utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import veldatia.sal.pack.IPackInstaller;

public class AndroidPInstaller {

    public Context context;
    public static AndroidPInstaller instance;
    /**
     * Maps the decimal string of a session id to the package name passed into installApk for that
     * session, and onFinished reads it back for the listener's package argument; entries are added
     * here but not removed.
     */
    public Map<String, String> sessionPackages = new HashMap<>();
    /**
     * A single process-wide result hook set through setInstallResult; each finished install is
     * sent to whichever hook is set at that moment, after the listener.
     */
    public InstallResult installResult;
    //监听安装结果

    public void setInstallResult(InstallResult installResult) {
        this.installResult = installResult;
    }

    public interface InstallResult {

        void OnInstallResult(boolean isSuccess);
    }

    /**
     * Creates the shared instance on the first call; later calls return it and ignore their
     * context argument. The check and assignment are not synchronized here, and SilentInstaller
     * calls this inside its own class-level lock.
     */
    public static AndroidPInstaller getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new AndroidPInstaller(context);
        return instance;
    }

    public AndroidPInstaller(Context context) {
        this.context = context;
    }

    /**
     * Below API 28 this returns at once without reporting anything. Otherwise the result arrives
     * later through the session callback rather than a return value: success gives listener code 0
     * with "success", and failure gives -1 with "unknow".
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void installApk(final String apkFilePath, final IPackInstaller.InstallerListener listener, final String packageName) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        File apkFile = new File(apkFilePath);
        Log.i("AndroidPInstaller", " ************  apkFilePath " + apkFilePath);
        PackageManager pm = context.getPackageManager();
        final PackageInstaller mPackageInstaller = pm.getPackageInstaller();
        // A one-element array lets the anonymous callback read the session id that only exists
        // after createSession; it holds -1 until then, because the callback is registered before
        // the session is created.
        final int[] ownSessionId = {-1};
        final PackageInstaller.SessionCallback sessionCallback = new PackageInstaller.SessionCallback() {
            @Override
            public void onCreated(int i) {
                Log.i("AndroidPInstaller", "************  onCreated " + i);
            }

            @Override
            public void onBadgingChanged(int i) {
                Log.i("AndroidPInstaller", "************  onBadgingChanged " + i);
            }

            @Override
            public void onActiveChanged(int i, boolean b) {
                Log.i("AndroidPInstaller", "************  onActiveChanged " + i + "  b: " + b);

            }

            @Override
            public void onProgressChanged(int i, float v) {
                Log.i("AndroidPInstaller", "************  onProgressChanged " + i + " v: " + v);
            }

            @Override
            public void onFinished(int i, boolean b) {
                // The callback receives finished events for every session it can observe, so
                // events whose id differs from this call's session are dropped.
                if (i != ownSessionId[0]) {
                    return;
                }
                mPackageInstaller.unregisterSessionCallback(this);
                Log.i("AndroidPInstaller", "************  onFinished " + i + " b: " + b);
                // The name comes from sessionPackages rather than the captured packageName
                // argument; when no non-empty name is stored, neither the listener nor
                // installResult is notified.
                String packageName_ = sessionPackages.get(String.valueOf(i));
                if (listener != null && !TextUtils.isEmpty(packageName_)) {
                    try {
                        if (b) {
                            listener.onInstallEnd(apkFilePath, 0, packageName_, "success");
                        } else {
                            listener.onInstallEnd(apkFilePath, -1, packageName_, "unknow");
                        }
                        //判断安装是否失败
                        if (installResult != null) {
                            installResult.OnInstallResult(b);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mPackageInstaller.registerSessionCallback(sessionCallback);
        int sessionId = -1;
        // Full-install mode installs the whole package rather than adding splits to an existing
        // install.
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);

        params.setSize(apkFile.length());
        sessionId = createSession(mPackageInstaller, params);
        ownSessionId[0] = sessionId;
        // The id is stored even when createSession failed, under the key "-1".
        sessionPackages.put(String.valueOf(sessionId), packageName);
        // createSession returns -1 when it caught an IOException. If the copy fails, the session
        // is abandoned instead of committed.
        if (sessionId != -1) {
            boolean copySuccess = writeApkToSession(mPackageInstaller, sessionId, apkFilePath);
            if (copySuccess) {
                commitSession(mPackageInstaller, sessionId);
            } else {
                // Abandoning reports onFinished with a failure for this session.
                mPackageInstaller.abandonSession(sessionId);
            }
        } else {
            // No session exists, so the callback is removed immediately and failure is reported
            // synchronously: -1 to the listener and false to installResult.
            mPackageInstaller.unregisterSessionCallback(sessionCallback);
            if (listener != null) {
                try {
                    listener.onInstallEnd(apkFilePath, -1, packageName, "unknow");
                    if (installResult != null) {
                        installResult.OnInstallResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only logs an IOException from close, so a finally block can go on closing the remaining
     * resources after one close fails.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps PackageInstaller.createSession and returns -1 when it throws IOException; installApk
     * treats -1 as "no session".
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final int createSession(PackageInstaller mPackageInstaller, PackageInstaller.SessionParams params) {
        int sessionId = -1;
        try {
            sessionId = mPackageInstaller.createSession(params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sessionId;
    }

    /**
     * Streams the APK into the session as the entry app.apk in 64 KiB chunks, declaring the full
     * file length at offset 0. Returns true only when every byte was written and fsync succeeded.
     * On IOException it returns false, and input, output and session are closed in that order
     * either way.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final boolean writeApkToSession(PackageInstaller mPackageInstaller, int sessionId, String apkFilePath) {
        InputStream in = null;
        OutputStream out = null;
        PackageInstaller.Session session = null;
        boolean success = false;
        try {
            File apkFile = new File(apkFilePath);
            session = mPackageInstaller.openSession(sessionId);
            out = session.openWrite("app.apk", 0, apkFile.length());
            in = new FileInputStream(apkFile);
            int c;
            byte[] buffer = new byte[65536];
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
            // Flushes the written bytes to storage before the session can be committed.
            session.fsync(out);
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            closeQuietly(session);
        }
        return success;
    }

    /**
     * Commits the session using the IntentSender of a PendingIntent for an empty Intent; this
     * class reads the outcome from the session callback's onFinished. An IOException while opening
     * the session is only logged, and commit is skipped.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void commitSession(PackageInstaller mPackageInstaller, int sessionId) {
        PackageInstaller.Session session = null;
        try {
            session = mPackageInstaller.openSession(sessionId);
            final Intent intent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            session.commit(pendingIntent.getIntentSender());
            Log.e("AndroidPInstaller", "************  commit");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(session);
        }
    }

}
