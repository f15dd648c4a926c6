/*
 * Creates an UpgraderDialog as its view container and registers itself as that container's
 * listener. The context is kept in a static weak reference and read through CONTEXT(). Both exit
 * methods dismiss the dialog on the main thread through UpgraderRuntimeFacade and then kill the
 * current process; exitAfter first waits on a new thread. hideView asks the container to hide on
 * the main thread, and startUninstall launches an activity by a custom action.
 */
package com.selsarix.libs.upgrader.app.upgrader.client;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import app.upgrade.install.SystemUtils;
import app.upgrader.runtime.UpgraderRuntimeFacade;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

import java.lang.ref.WeakReference;

public class UpgraderClient implements UpgraderView.UpgraderViewContainerListener {

    public static WeakReference<Context> contextRef = null;

    /**
     * Returns null when no client has been built yet or when the context has been collected.
     */
    public final Context CONTEXT() {
        if (contextRef == null) return null;
        return contextRef.get();
    }

    public UpgraderView.IUpgraderViewContainer viewContainer = null;

    public UpgraderClient(Context context) {
        // The field is static, so the latest client constructed replaces the context seen by every
        // instance.
        contextRef = new WeakReference<>(context);

        viewContainer = new UpgraderDialog(context);
        viewContainer.setUpgraderViewContainerListener(this);
    }

    public UpgradeInfo upgradeInfo = null;

    public void exit() {
        UpgraderRuntimeFacade.postOnMain(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed only when the container is a Dialog, which
                // UpgraderDialog is; the process is killed either way.
                if (viewContainer != null && viewContainer instanceof Dialog) {
                    Dialog dialog = (Dialog) viewContainer;
                    dialog.dismiss();
                }

                Process.killProcess(Process.myPid());
            }
        });
    }


    public boolean isAppStoreUsable() {
        // True only when a fixed store package is installed with a version code of at least
        // 300000000; a code of 299999999 yields false.
        return SystemUtils.isPackageInstalled(CONTEXT(), "com.elraro.appstore") && SystemUtils.getAppVersionCode(CONTEXT(), "com.elraro.appstore") >= 300000000;
    }

    /**
     * Only logs; the show and hide callbacks below do nothing.
     */
    @Override
    public void onUpgraderViewBeCovered(boolean isCovered) {
        Log.i("UC", "onUpgraderViewBeCovered: " + isCovered);
    }

    @Override
    public void onUpgraderViewShow() {

    }

    @Override
    public void onUpgraderViewHide() {

    }

    /**
     * delay is in milliseconds. If the sleep is interrupted, the trace is printed and the exit
     * goes ahead at once.
     */
    public void exitAfter(final int delay) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                UpgraderRuntimeFacade.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (viewContainer != null && viewContainer instanceof Dialog) {
                            Dialog dialog = (Dialog) viewContainer;
                            dialog.dismiss();
                        }
                        Process.killProcess(Process.myPid());
                    }
                });
            }
        }).start();

    }

    public void hideView() {
        if (getViewContainer() != null) {
            UpgraderRuntimeFacade.postOnMain(new Runnable() {
                @Override
                public void run() {
                    getViewContainer().hideUpgraderView();
                }
            });
        }
    }

    public final UpgraderView.IUpgraderViewContainer getViewContainer() {
        return viewContainer;
    }

    public void startUninstall(boolean single) {
        try {
            Intent intent = new Intent("selsarix.intent.action.APP_STORE_MANAGE_UNINSTALL");
            // When single is true, FLAG_ACTIVITY_CLEAR_TASK also clears any existing task for the
            // launched activity before it starts.
            if (single) {
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                         Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            CONTEXT().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
