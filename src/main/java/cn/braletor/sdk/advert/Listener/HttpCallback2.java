package cn.braletor.sdk.advert.Listener;

import cn.braletor.sdk.advert.helper.AdLogger;

/** Answer of an ad server call, delivered on the main thread. */
public abstract class HttpCallback2 {

    public abstract void onSuccess(String response);

    public void onError(String error) {
        AdLogger.logError("http error: " + error);
    }
}
