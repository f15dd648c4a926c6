/*
 * Binds to an IPC service in another package and keeps rebinding until told to stop. The
 * constructor checks whether the default IPC package is installed, and setNewBindPkgName can
 * switch to another target and check again. startWatchDog either reports a connection at once with
 * null arguments when the target is absent, or posts BindWatchDog on the main looper. BindWatchDog
 * then calls bindService and reposts itself. Set the connection before starting, because it is
 * both the callback for the absent case and the argument to bindService.
 */
package com.obbetia.framework.skysdk.ipc;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.cheese.base.CheeseLog;

/**
 * 绑定第三方包名Ipc服务帮助类
 *
 */
public class SkyIpcBindHelper {
    public final String ipcPkgName = "com.elraro.ipc";
    public boolean isIpcExist;
    public String bindPackageName;
    public BindWatchDog bindWatchDog;
    public ServiceConnection connection;
    public Context context;

    public SkyIpcBindHelper(Context context) {
        this.context = context;
        // Decided once here for the default package; setNewBindPkgName replaces it only when given
        // a non-empty name.
        this.isIpcExist = isPackageInstalled(context, ipcPkgName);
        bindWatchDog = new BindWatchDog(Looper.getMainLooper());
    }

    /**
     * Returns true when PackageManager finds the package; NameNotFoundException is swallowed and
     * means not installed.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            return pi != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public void setConnection(ServiceConnection connection) {
        this.connection = connection;
    }

    /**
     * A null or empty name leaves isIpcExist unchanged, and run() then binds to the default
     * package.
     */
    public void setNewBindPkgName(String packageName) {
        this.bindPackageName = packageName;
        if (!TextUtils.isEmpty(bindPackageName)) {
            isIpcExist = isPackageInstalled(context, bindPackageName);
        }
    }

    public void startWatchDog() {
        // When the target is not installed, onServiceConnected receives a null name and a null
        // binder, so the connection must handle a null binder.
        if (!isIpcExist) {
            if (connection != null) {
                connection.onServiceConnected(null, null);
            }
            return;
        }

        bindWatchDog.startWatchDog();
    }

    public void stopWatchDog() {
        bindWatchDog.stopWatchDog();
    }

    public final class BindWatchDog implements Runnable {
        public int ONE_SECOND = 1000;
        /**
         * 5 * 1000 = 5000 ms between rebinds after a bindService call that returned true.
         */
        public int TIMEOUT_SECOND = (5 * ONE_SECOND);

        public Handler watchDogHandler;
        public boolean isBindSuccess = false;

        public BindWatchDog(Looper looper) {
            watchDogHandler = new Handler(looper);
        }

        @Override
        public void run() {
            // Each run binds again. A false return retries in 1 s, and a true return still
            // reschedules after 5 s. So binding repeats every 5 s until stopWatchDog sets
            // isBindSuccess and removes the pending run.
            if (!isBindSuccess) {
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(bindPackageName)) {
                    intent.setClassName(bindPackageName, "com.obbetia.tvos.ipcservice.SkyIPCService");
                } else {
                    intent.setClassName(ipcPkgName, "com.obbetia.tvos.ipcservice.SkyIPCService");
                }
                // Binds through SkyContext.context, not the helper's own context field.
                boolean isSuccess = SkyContext.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                CheeseLog.i("ELRARO", "bind service success? : " + isSuccess);
                if (!isSuccess) {
                    watchDogHandler.postDelayed(this, ONE_SECOND);
                } else {
                    CheeseLog.i("ELRARO", "start bind service timeout watchdog: " + SkyContext.context.getPackageName());
                    watchDogHandler.postDelayed(this, TIMEOUT_SECOND);
                }
            }
        }

        public void startWatchDog() {
            watchDogHandler.post(this);
        }

        public void stopWatchDog() {
            // The flag is never reset, so after this call a later startWatchDog posts a run that
            // does nothing.
            this.isBindSuccess = true;
            watchDogHandler.removeCallbacks(this);
        }
    }

}
