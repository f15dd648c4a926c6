/*
 * Starts a front ad once its first video is prepared, unless the session stopped meanwhile. It
 * notifies the callback, shows the ad container and starts playback. If no countdown exists yet,
 * it starts one for the summed duration.
 */
package cn.braletor.sdk.advert;

import android.media.MediaPlayer;
import android.view.View;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

  public final FrontAdListener listener;

  public VideoPreparedListener(FrontAdListener listener) {
    this.listener = listener;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    if (AdPresenter2.isStopped(listener.presenter)) {
      return;
    }
    AdPresenter2.getCallback(listener.presenter).onAdStart();
    AdPresenter2.getAdContainer(listener.presenter).setVisibility(View.VISIBLE);
    mp.start();
    if (AdPresenter2.getCountdownTimer(listener.presenter) == null) {
      AdPresenter2.showCountdownFor(listener.presenter, listener.context, AdPresenter2.getTotalDuration(listener.presenter));
    }
  }
}
