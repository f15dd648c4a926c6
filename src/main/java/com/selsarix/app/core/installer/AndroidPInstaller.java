/*
 * Installs an APK file through the platform PackageInstaller session API on Android P and later.
 * installApk registers a session callback, creates a session sized to the file, streams the file
 * into it and commits it. The commit outcome arrives later in the callback's onFinished, which
 * maps it to an INSTALL_RESULT for the caller's listener. sessionTags links each session id to the
 * caller's tag, and the callback reports only while a tag is present, so removing a tag silences
 * that session. If creating or writing the session fails, installApk reports the failure directly
 * instead.
 */
package com.selsarix.app.core.installer;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.app.core.utils.FuncKt;

import kotlin.Unit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.Util;

public class AndroidPInstaller {

  public Context context;
  public InstallResult resultListener;

  public AndroidPInstaller(Context context) {
    this.context = context;
  }

  public static AndroidPInstaller instance;

  /**
   * Static accessor that the anonymous session callback uses to read the outer instance's tag map.
   */
  public static Map<String, String> getSessionTags(AndroidPInstaller installer) {
    return installer.sessionTags;
  }

  /**
   * The first call creates the instance with its Context; later calls return that instance and
   * ignore the Context they pass.
   */
  public static AndroidPInstaller getInstance(Context context) {
    if (instance != null) {
      return instance;
    }
    instance = new AndroidPInstaller(context);
    return instance;
  }

  public void setInstallResult(InstallResult listener) {
    resultListener = listener;
  }

  /**
   * Keys are session ids as decimal strings, and values are the tags passed to installApk.
   */
  public Map<String, String> sessionTags = new HashMap<String, String>();

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void installApk(final String apkFilePath, final AppCoreInstaller.InstallerListener listener, final String tag) {
    // Below API 28 the method returns without calling either listener.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
      return;
    final File apkFile = new File(apkFilePath);
    Log.i("AndroidPInstaller", " ************  apkFilePath " + apkFilePath);
    final PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
    // Set once the session exists so this request's callback handles only its own session.
    final int[] ownSessionId = {-1};
    FuncKt.execute(new Function0<Unit>() {
      @Override
      public Unit invoke() {
        // A new callback is registered on every call, and each one unregisters itself after its
        // own session finishes.
        packageInstaller.registerSessionCallback(new PackageInstaller.SessionCallback() {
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
            // The array holds -1 until the session is created, so any onFinished that arrives
            // earlier is skipped.
            if (i != ownSessionId[0]) {
              return;
            }
            packageInstaller.unregisterSessionCallback(this);
            // A missing or empty tag, as left by the abandon path, suppresses both listener calls.
            String tag = getSessionTags(AndroidPInstaller.this).get(String.valueOf(i));
            if (listener != null && !TextUtils.isEmpty(tag)) {
              try {
                // The platform passes only a success flag here, so every failure is reported as
                // FAILED_UNKNOW.
                if (b) {
                  listener.onInstallEnd(apkFilePath, AppCoreInstaller.INSTALL_RESULT.SUCCESS, tag, AppCoreInstaller.INSTALL_RESULT.SUCCESS.msg);
                } else {
                  listener.onInstallEnd(apkFilePath, AppCoreInstaller.INSTALL_RESULT.FAILED_UNKNOW, tag, AppCoreInstaller.INSTALL_RESULT.FAILED_UNKNOW.msg);
                }
                if (resultListener != null) {
                  resultListener.OnInstallResult(b);
                }
              } catch (Exception e) {
                // Exceptions thrown by either listener are printed and do not escape the session
                // callback.
                e.printStackTrace();
              }
            }
          }
        });
        return Unit.INSTANCE;
      }
    });

    PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
            PackageInstaller.SessionParams.MODE_FULL_INSTALL);
    // Declares the total bytes the session will receive, the same length later passed to
    // openWrite.
    params.setSize(apkFile.length());

    // Returns -1 when the platform throws IOException.
    int sessionId = createSession(packageInstaller, params);
    ownSessionId[0] = sessionId;
    // The tag is stored before the file is written so that onFinished can find it once the commit
    // completes.
    sessionTags.put(String.valueOf(sessionId), tag);

    if (sessionId != -1 &&
            writeApkToSession(packageInstaller, sessionId, apkFilePath)) {
      commitSession(packageInstaller, sessionId);
    } else {
      if (sessionId != -1) {
        // The tag is dropped first so the session callback does not report this abandon again.
        sessionTags.remove(String.valueOf(sessionId));
        packageInstaller.abandonSession(sessionId);
      }
      // This path reports the failure synchronously, because the session was never committed and
      // the callback will not report it.
      if (listener != null) {
        try {
          listener.onInstallEnd(apkFilePath, AppCoreInstaller.INSTALL_RESULT.FAILED_UNKNOW, tag, AppCoreInstaller.INSTALL_RESULT.FAILED_UNKNOW.msg);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (resultListener != null) {
        resultListener.OnInstallResult(false);
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public final int createSession(PackageInstaller packageInstaller, PackageInstaller.SessionParams params) {
    // -1 is the failure value that installApk checks for.
    int sessionId = -1;
    try {
      sessionId = packageInstaller.createSession(params);

    } catch (IOException e) {
      e.printStackTrace();
    }
    return sessionId;
  }

  /**
   * Copies the APK file into the install session.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public final boolean writeApkToSession(PackageInstaller packageInstaller,
                                    int sessionId, String apkPath) {
    boolean success = false;
    InputStream in = null;
    OutputStream out = null;
    PackageInstaller.Session session = null;

    try {
      File apkFile = new File(apkPath);
      session = packageInstaller.openSession(sessionId);
      out = session.openWrite("app.apk", 0, apkFile.length());
      in = new FileInputStream(apkFile);
      int c;
      // Copies in 65536-byte chunks until read returns -1 at end of file.
      byte[] buffer = new byte[65536];
      while ((c = in.read(buffer)) != -1) {
        out.write(buffer, 0, c);
      }
      // fsync flushes the written bytes to storage before commit; success becomes true only after
      // every chunk and the sync complete.
      session.fsync(out);

      success = true;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // The streams are closed before the session, and each close ignores its own IOException so
      // one failing close does not skip the others.
      Util.closeQuietly(out);
      Util.closeQuietly(in);
      Util.closeQuietly(session);
    }
    return success;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public final void commitSession(PackageInstaller packageInstaller, int sessionId) {
    PackageInstaller.Session session = null;
    try {
      session = packageInstaller.openSession(sessionId);
      Intent broadcastIntent = new Intent();

      // The broadcast PendingIntent serves only as the status receiver that commit requires;
      // results are read through the session callback.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
              0, broadcastIntent, 0);
      IntentSender statusReceiver = pendingIntent.getIntentSender();

      // commit returns at once, and the outcome arrives later through the callback's onFinished.
      session.commit(statusReceiver);
      Log.e("AndroidPInstaller", "************  commit");
    } catch (IOException e) {
      // The IOException is only printed, and installApk does not treat it as a failure.
      e.printStackTrace();
    } finally {
      Util.closeQuietly(session);
    }
  }

  /**
   * Receives only the boolean outcome, on both the callback path and the early-failure path.
   */
  public interface InstallResult {
    public void OnInstallResult(boolean result);
  }
}
