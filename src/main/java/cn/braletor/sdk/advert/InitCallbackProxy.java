/*
 * Wraps the caller's init callback and decides whether init really succeeded. A success counts
 * only when AdSdk.ip and AdSdk.tid are both non-empty; it then installs a fresh AdReporter, sets
 * AdSdk.initialized and forwards success. Otherwise the presenter's adConfigReady flag lets an
 * error reach the caller only once until a success clears it.
 */
package cn.braletor.sdk.advert;

import android.text.TextUtils;

import cn.braletor.sdk.advert.Listener.AdInitCallback;
import cn.braletor.sdk.advert.helper.AdLogger;
import cn.braletor.sdk.advert.config.AdSdk;

public class InitCallbackProxy implements AdInitCallback {
    public final AdInitCallback callback;
    public final AdPresenter2 sdk;

    public InitCallbackProxy(AdPresenter2 sdk, AdInitCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onInitSuccess() {
        // A success that arrives while ip or tid is still empty is treated as an error.
        if(TextUtils.isEmpty(AdSdk.ip) || TextUtils.isEmpty(AdSdk.tid)) {
            if(callback != null && !AdPresenter2.isAdConfigReady(sdk)) {
                AdPresenter2.setAdConfigReady(sdk, true);
                callback.onInitError();
            }

            // Set again outside the check so the flag is true even when no callback was given.
            AdPresenter2.setAdConfigReady(sdk, true);
        }else {
            AdLogger.logInfo("adsdk init success");
            if (AdPresenter2.getAdLoader(sdk) != null) {
                AdPresenter2.setAdLoader(sdk, null);
            }
            // Each success gives the presenter a new AdReporter, which starts with no batch and no
            // base data.
            AdPresenter2.setAdLoader(sdk, new AdReporter());
            AdSdk.initialized = true;

            // Clearing the flag lets a later error be forwarded again.
            AdPresenter2.setAdConfigReady(sdk, false);
            if(callback != null) {
                callback.onInitSuccess();
            }
        }
    }

    @Override
    public void onInitError() {
        AdLogger.logInfo("adsdk init error");
        // Forwards only the first error since the last success; later errors are only logged.
        if(callback != null && !AdPresenter2.isAdConfigReady(sdk)) {
            AdPresenter2.setAdConfigReady(sdk, true);
            callback.onInitError();
        }

        AdPresenter2.setAdConfigReady(sdk, true);
    }
}
