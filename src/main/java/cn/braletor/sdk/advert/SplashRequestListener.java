/*
 * Receives splash ad responses. Successful lists go to TaskExecutor as a SplashListRunnable;
 * failures are only logged, so the cached splash stays as it was.
 */
package cn.braletor.sdk.advert;

import cn.braletor.sdk.advert.Listener.AdLoadCallback;
import cn.braletor.sdk.advert.helper.AdLogger;
import cn.braletor.sdk.advert.bean.AdInfoBean;
import cn.braletor.sdk.advert.cache.TaskExecutor;

import java.util.List;

public class SplashRequestListener implements AdLoadCallback {

  public final AdPresenter2 presenter;

  public SplashRequestListener(AdPresenter2 presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onAdSuccess(List<AdInfoBean> adList) {
    TaskExecutor.getInstance().execute(new SplashListRunnable(this, adList));
  }

  @Override
  public void onAdFailed(int errorCode) {
    AdLogger.logError("------requestAdSplash : onAdFailed ------");
  }
}
