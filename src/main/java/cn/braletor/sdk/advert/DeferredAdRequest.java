/*
 * Holds one ad request while ad config reloads. On success it runs the fetch through the
 * presenter; on failure it reports error 300 to the request's callback, if there is one.
 */
package cn.braletor.sdk.advert;

import cn.braletor.sdk.advert.Listener.AdInitCallback;
import cn.braletor.sdk.advert.Listener.AdLoadCallback;

public class DeferredAdRequest implements AdInitCallback {

  public final AdPresenter2 presenter;

  public final String adspace;

  public final int type;

  public final AdLoadCallback callback;


  public DeferredAdRequest(AdPresenter2 presenter,
      String adspace,
      int type,
      AdLoadCallback callback) {
    this.presenter = presenter;
    this.adspace = adspace;
    this.type = type;
    this.callback = callback;
  }

  @Override
  public void onInitSuccess() {
    AdPresenter2.loadAdFor(presenter, adspace, type, callback);
  }

  @Override
  public void onInitError() {
    if (callback != null) {
      callback.onAdFailed(300);
    }
  }
}
