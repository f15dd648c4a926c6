/*
 * Gates the CIBNAd front-ad calls on a static initialized flag. init sets the flag, and requests
 * made before a successful init fail at once with onError(-1).
 */
package cn.telsarel.krplayer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import cn.braletor.sdk.advert.CIBNAd;
import cn.braletor.sdk.advert.Listener.CIBNAdCallBack;
import cn.telsarel.playerbase.config.PlayerConfig;

/**
 * Front ad requests through the CIBN ad SDK.
 */
public class AdManager {

    public static boolean initialized;

    public static void init(Context context, String appId) {
        // A null or empty appId returns without calling the SDK, leaving the flag false.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        try {
            CIBNAd.init(context, appId, PlayerConfig.adInitParam);
            // Set only after CIBNAd.init returns; if it throws, the flag stays false.
            initialized = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void requestFrontAd(String adSpaceIds, String uuid, String materielId, RelativeLayout layout, String cibnAdCallBackTag, CIBNAdCallBack cibnAdCallBack) {
        if (!isInitialized()) {
            if (null != cibnAdCallBack) {
                // The error is delivered synchronously on the caller's thread; with a null
                // callback the method just returns.
                cibnAdCallBack.onError(-1);
            }
            return;
        }
        CIBNAd.requestFrontAd(adSpaceIds, uuid, materielId, layout, cibnAdCallBackTag, cibnAdCallBack);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void cancel() {
        if (isInitialized()) {
            // Does nothing before a successful init.
            CIBNAd.cancel();
        }
    }
}
