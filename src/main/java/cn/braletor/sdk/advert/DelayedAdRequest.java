/*
 * Runnable that retries one stored ad request by calling the presenter's fetch once; requestAd
 * posts it with a one-second delay.
 */
package cn.braletor.sdk.advert;

import cn.braletor.sdk.advert.Listener.AdLoadCallback;

public class DelayedAdRequest implements Runnable {

  public final AdPresenter2 presenter;

  public final String adspace;

  public final int type;

  public final AdLoadCallback callback;


  public DelayedAdRequest(AdPresenter2 presenter, String adspace, int type,
      AdLoadCallback callback) {
    this.presenter = presenter;
    this.adspace = adspace;
    this.type = type;
    this.callback = callback;
  }

  @Override
  public void run() {
    AdPresenter2.loadAdFor(presenter, adspace, type, callback);
  }
}
