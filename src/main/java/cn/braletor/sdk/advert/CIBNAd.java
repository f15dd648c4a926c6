/*
 * Static entry point to the SDK: each call forwards to one shared AdPresenter2, some after
 * argument checks. init records the debug flag even when the app id is empty and passes only
 * non-empty ids on. Both request methods report error 301 for a missing layout when a callback
 * exists, and drop calls that have no callback.
 */
package cn.braletor.sdk.advert;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import cn.braletor.sdk.advert.Listener.CIBNAdCallBack;
import cn.braletor.sdk.advert.helper.AdLogger;
import cn.braletor.sdk.advert.config.AdVersionInfo;
import cn.braletor.sdk.advert.cache.AdCache;

public class CIBNAd {

  /**
   * One presenter serves all static calls, so state such as stopped and the current ad is shared
   * across the whole process.
   */
  public static final AdPresenter2 presenter = new AdPresenter2();

  public static void init(Context contextApplication, String cibnAppId, boolean debugMode) {
    AdLogger.logDebug("init cibnappid " + cibnAppId);
    AdVersionInfo.debugMode = debugMode;
    if (TextUtils.isEmpty(cibnAppId)) {
      AdLogger.logError("cibnappid is null or empty");
      return;
    }
    presenter.init(contextApplication, cibnAppId);
  }

  public static AdCache getCache() {
    return presenter.getCache();
  }

  public static void requestSplashAd(RelativeLayout splashLayout, String adSpaces,
      CIBNAdCallBack callBack) {
    if (splashLayout == null) {
      AdLogger.logError("splashLayout is null");
      if (null != callBack) {
        callBack.onError(301);
      }
      return;
    }
    if (null == callBack) {
      AdLogger.logError("callBack is null");
      return;
    }
    presenter.showSplashAd(splashLayout, adSpaces, callBack);
  }

  public static void requestFrontAd(String cid, String sid, String chnCode,
      RelativeLayout playerView, String adSpaces, CIBNAdCallBack callBack) {
    if (playerView == null) {
      AdLogger.logError("playerView is null");
      if (null != callBack) {
        callBack.onError(301);
      }
      return;
    }
    if (null == callBack) {
      AdLogger.logError("callBack is null");
      return;
    }
    presenter.requestFrontAd(cid, sid, chnCode, playerView, adSpaces, callBack);
  }

  public static void cancel() {
    presenter.cancel();
  }

  /**
   * No checks here; showPauseAd in the presenter handles a null layout or ad space itself.
   */
  public static void showPauseAd(RelativeLayout playerView, String adspace) {
    presenter.showPauseAd(playerView, adspace);
  }

  public static void hidePauseAd() {
    presenter.hidePauseAd();
  }

  public static void resume() {
    presenter.resume();
  }

  public static void pause() {
    presenter.pause();
  }
}
