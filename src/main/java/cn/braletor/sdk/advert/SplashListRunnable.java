/*
 * Background task that stores a splash response. A non-empty list is converted and cached through
 * the presenter; an empty or null one removes the cached entry, so the next showSplashAd finishes
 * at once.
 */
package cn.braletor.sdk.advert;

import cn.braletor.sdk.advert.helper.AdLogger;

import java.util.List;

public class SplashListRunnable implements Runnable {

  public final SplashRequestListener listener;

  public final List splashAds;

  public SplashListRunnable(SplashRequestListener listener,
      List adList) {
    this.listener = listener;
    this.splashAds = adList;
  }

  @Override
  public void run() {
    if (splashAds != null && !splashAds.isEmpty()) {
      AdLogger.logDebug("requestAdSplash : " + splashAds.toString());
      AdPresenter2.cacheSplashAdsFor(listener.presenter, splashAds);
    } else {
      AdLogger.logDebug("requestAdSplash : clear advert ");
      listener.presenter.getCache().remove("splash_advert_new");
    }
  }
}
