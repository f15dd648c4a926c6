/*
 * Runs an upgrade check on a new thread through the CCUpgrader singleton and passes its results on
 * to a weakly held UpgradeCallback. startUpgradeCheck registers with CCUpgrader and waits for
 * onInit. It then sets the server URL, HTTP headers, the foreground listener and the status
 * listener, and calls checkUpgrade. The foreground listener reports the active flag. stopUpgrade
 * clears that flag and the callback reference. The status listener maps three results to the three
 * callback methods: an error, the user declining, and no update.
 */
package com.obvevo.home.mainpage;

import android.content.Context;
import android.text.TextUtils;

import app.cheese.base.CheeseLog;
import home.helper.NewThreadRunner;
import app.setting.server.ServerAddressManager;

import com.selsarix.libs.upgrader.app.upgrader.CCUpgrader;
import com.selsarix.libs.upgrader.app.upgrader.listener.UpgradeIsAppForeGroundListener;
import com.selsarix.libs.upgrader.app.upgrader.listener.UpgradeStatusListener;

import java.lang.ref.WeakReference;

import veldatia.sal.webservice.SALCommonHeader;

public class M_Upgrade {
    
    public Context context;
    
    
    /**
     * Read by foregroundListener; it stays true until stopUpgrade, after which the upgrader is
     * told the app is not in the foreground.
     */
    public boolean active = true;
    
    /**
     * A weak reference, so this object does not keep the callback's owner alive. It is null until
     * setCallback is called, and each relay checks both the reference and its referent.
     */
    public WeakReference<UpgradeCallback> callbackRef;
    
    public UpgradeIsAppForeGroundListener foregroundListener = new UpgradeIsAppForeGroundListener() {
        
        @Override
        public boolean isAppForeGround() {
            return active;
        }
    };
    
    public UpgradeStatusListener statusListener = new UpgradeStatusListener() {
        
        @Override
        public void callbackUpgradeError() {
            CheeseLog.d("callbackUpgradeError");
            // If no callback was ever set, or the referent has been cleared or collected, the
            // event is only logged.
            UpgradeCallback callback = callbackRef != null ? callbackRef.get() : null;
            if (callback != null) {
                callback.onUpgradeCheckError();
            }
        }
        
        @Override
        public boolean isExitUpgradeWhenKeyBackOrHome(int keycode) {
            // Returns true for every key code.
            return true;
        }
        
        @Override
        public void callbackUserNotChooseUpgrade() {
            CheeseLog.d("callbackUserNotChooseUpgrade");
            UpgradeCallback callback = callbackRef != null ? callbackRef.get() : null;
            if (callback != null) {
                callback.onUpgradeChooseNotUpgrade();
            }
        }
        
        @Override
        public void callbackNoUpdate() {
            CheeseLog.d("callbackNoUpdate");
            UpgradeCallback callback = callbackRef != null ? callbackRef.get() : null;
            if (callback != null) {
                callback.onUpgradeNotFound();
            }
        }
        
    };
    
    public M_Upgrade(Context context) {
        this.context = context;
    }
    
    public void setCallback(UpgradeCallback callback) {
        // Each call replaces the previous reference, so an earlier callback stops receiving
        // events.
        callbackRef = new WeakReference<UpgradeCallback>(callback);
    }
    
    public void stopUpgrade(UpgradeCallback callback) {
        // After this, status events are still logged but no longer delivered, because the referent
        // is cleared here.
        active = false;
        if (callbackRef != null) {
            callbackRef.clear();
        }
    }
    
    public void startUpgradeCheck() {
        // Registration runs off the calling thread, on a thread named "checkUpgrade".
        NewThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                CCUpgrader.getInstance().registerListener(context, new CCUpgrader.CCUpgraderListener() {
                    @Override
                    public void onInit() {
                        // All configuration waits for onInit, so nothing is set on the upgrader
                        // until it reports that it has initialised.
                        try {
                            CCUpgrader.getInstance().setDebug(CheeseLog.isEnabled());
                            String upgradeServer = ServerAddressManager.getInstance().getApiAppUrl();
                            // An empty server URL leaves the upgrader's own server setting as it
                            // is.
                            if (!TextUtils.isEmpty(upgradeServer)) {
                                // A base URL without the "/update/uums/" segment gets it appended.
                                // A URL that already contains the segment anywhere is used
                                // unchanged.
                                if (!upgradeServer.contains("/update/uums/")) {
                                    upgradeServer += "/update/uums/";
                                }
                                CCUpgrader.getInstance().setUpgradeServer(upgradeServer);
                            }
                            CCUpgrader.getInstance().addHttpHeaders(SALCommonHeader.getCommonHeaders(context, context.getPackageName()));
                            // Both listeners are set before checkUpgrade, so the check's results
                            // reach the relays above.
                            CCUpgrader.getInstance().setForegroundListener(foregroundListener);
                            CCUpgrader.getInstance().setStatusListener(statusListener);
                            CCUpgrader.getInstance().checkUpgrade(context, "30");
                        } catch (CCUpgrader.CCUpgraderException e) {
                            e.printStackTrace();
                            // A configuration failure goes through the same error relay, so the
                            // callback receives onUpgradeCheckError.
                            statusListener.callbackUpgradeError();
                        }
                    }
                    
                    @Override
                    public void onDestroy() {
                    
                    }
                });
            }
        }, "checkUpgrade");
    }
    
    /**
     * Implemented by the caller and held only weakly through setCallback.
     */
    public interface UpgradeCallback {
        void onUpgradeCheckError();
        
        void onUpgradeChooseNotUpgrade();
        
        void onUpgradeNotFound();
    }
    
}
