/*
 * Installs an APK through the framework PackageInstaller session API on Android 9 and later,
 * reporting the outcome asynchronously. installPackage registers a session callback, creates a
 * session, streams the file into it and commits it; the callback's onFinished, matched by session
 * id, then reports to the listener and to the InstallResult. A process-wide instance from
 * getInstance holds the InstallResult and the map from session id to package name, and both the
 * calling thread and the callback read them. setInstallResult must therefore be called before
 * installPackage for the result to reach the right handler.
 */
package veldatia.sal.impl.ccos.pack.utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import veldatia.sal.pack.IPackInstaller;

public class AndroidPInstaller {

    /**
     * Created lazily by getInstance, and the Context given on that first call is kept for all
     * later installs.
     */
    public static AndroidPInstaller instance;
    public InstallResult installResult;
    /**
     * Keys are session ids written as decimal strings; the shown code only adds entries.
     */
    public Map<String, String> pendingPackages = new HashMap<>();
    public Context context;

    public static AndroidPInstaller getInstance(Context context) {
        return instance != null ? instance : (instance = new AndroidPInstaller(context));
    }

    public AndroidPInstaller(Context context) {
        this.context = context;
    }

    public void setInstallResult(InstallResult installResult) {
        this.installResult = installResult;
    }

    @TargetApi(21)
    public void installPackage(String apkFilePath, IPackInstaller.InstallerListener listener, String pkgName) {
        // Below API 28 it returns without calling either the listener or the InstallResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        File file = new File(apkFilePath);
        Log.i("AndroidPInstaller", " ************  apkFilePath " + apkFilePath);
        PackageInstaller mPackageInstaller = context.getPackageManager().getPackageInstaller();
        // A one-element array lets the anonymous callback read the id that is assigned after the
        // callback is built; -1 matches no real session until then.
        final int[] ownSessionId = {-1};
        PackageInstaller.SessionCallback sessionCallback = new PackageInstaller.SessionCallback() {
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
                Log.i("AndroidPInstaller", "************  onFinished " + i + " b: " + b);
                // The callback hears about every session on the device, so events for other
                // session ids are ignored.
                if (i != ownSessionId[0]) {
                    return;
                }
                mPackageInstaller.unregisterSessionCallback(this);
                // The package name comes from the map rather than from pkgName; if it is missing
                // or empty, neither the listener nor the InstallResult is called.
                String pkg = (String) getPendingPackages(AndroidPInstaller.this).get(String.valueOf(i));

                if (listener != null && !TextUtils.isEmpty(pkg)) {
                    try {
                        if (b) {
                            listener.onInstallEnd(apkFilePath, 0, pkg, "success");
                        } else {
                            listener.onInstallEnd(apkFilePath, -1, pkg, "unknow");
                        }

                        if (installResult != null) {
                            installResult.OnInstallResult(b);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The callback is registered before the session exists so that a finish event for the new
        // id cannot be missed.
        mPackageInstaller.registerSessionCallback(sessionCallback);

        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        // The size hint is the file length, which is 0 if the file does not exist.
        params.setSize(file.length());

        int sessionId = createSession(mPackageInstaller, params);
        ownSessionId[0] = sessionId;
        // The map entry is stored even when creation failed and the id is -1.
        pendingPackages.put(String.valueOf(sessionId), pkgName);

        if (sessionId != -1) {
            boolean copySuccess = writeApkToSession(mPackageInstaller, sessionId, apkFilePath);
            if (copySuccess) {
                commitSession(mPackageInstaller, sessionId);
            } else {
                // Abandoning reports onFinished with a failure for this session.
                mPackageInstaller.abandonSession(sessionId);
            }
        } else {
            // No session exists, so nothing will reach onFinished; the failure (-1) is reported
            // here directly.
            mPackageInstaller.unregisterSessionCallback(sessionCallback);
            if (listener != null) {
                try {
                    listener.onInstallEnd(apkFilePath, -1, pkgName, "unknow");
                    if (installResult != null) {
                        installResult.OnInstallResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface InstallResult {
        void OnInstallResult(boolean b);
    }

    @TargetApi(21)
    public final int createSession(PackageInstaller packageInstaller, PackageInstaller.SessionParams params) {
        // Returns -1 when createSession throws IOException, which installPackage treats as
        // creation failure.
        int sessionId = -1;
        try {
            sessionId = packageInstaller.createSession(params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sessionId;
    }

    @TargetApi(21)
    public final boolean writeApkToSession(PackageInstaller packageInstaller, int sessionId, String apkFilePath) {
        boolean flag = false;
        File apkFile = new File(apkFilePath);
        // try-with-resources closes the input, the output and then the session in reverse order;
        // the session entry is named "app.apk" and declared with offset 0 and the file's full
        // length.
        try (PackageInstaller.Session session = packageInstaller.openSession(sessionId);
             OutputStream os = session.openWrite("app.apk", 0, apkFile.length());
             InputStream is = new FileInputStream(apkFile)) {
            int len;
            // Copies in 64 KiB (65,536-byte) chunks until read returns -1.
            byte[] buf = new byte[1024*64];
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            // fsync flushes the written bytes before the method reports success, and flag becomes
            // true only after the whole copy and the flush finish.
            session.fsync(os);
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    @TargetApi(21)
    public final void commitSession(PackageInstaller packageInstaller, int sessionId) {
        try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
            Intent intent = new Intent();
            // The status of the commit is read from SessionCallback.onFinished, not from this
            // empty PendingIntent, which exists only to supply the required IntentSender.
            PendingIntent p = PendingIntent.getActivity(context, 0, intent, 0);
            session.commit(p.getIntentSender());
            Log.e("AndroidPInstaller", "************  commit");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map itself as a raw Map, so callers cast its values to String.
     */
    public static Map getPendingPackages(AndroidPInstaller installer) {
        return installer.pendingPackages;
    }
}
