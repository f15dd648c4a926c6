/*
 * Countdown view for front ads, tied to one presenter. When time runs out it ends the whole ad
 * session, and on each material switch it asks the presenter to play the next item.
 */
package cn.braletor.sdk.advert;

import android.content.Context;

import cn.braletor.sdk.advert.helper.AdLogger;
import cn.braletor.sdk.advert.view.AdTimerLayout;

public class FrontAdCountdown extends AdTimerLayout {

  public final AdPresenter2 presenter;

  public FrontAdCountdown(AdPresenter2 presenter, Context context, long millisInFuture,
      long countDownInterval) {
    super(context, millisInFuture, countDownInterval);
    this.presenter = presenter;
  }

  @Override
  public void onCountdownFinished() {
    AdLogger.logDebug("countdown onFinish: ");
    AdPresenter2.releaseAdFor(presenter);
  }

  @Override
  public void onAdChanged(int index) {
    AdLogger.logDebug("onSwitch: 切换广告素材");
    AdPresenter2.playNextAdFor(presenter);
  }
}
