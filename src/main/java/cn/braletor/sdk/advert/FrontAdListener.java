/*
 * Handles the response to a front ad request. A non-empty list is stored, its durations are
 * summed, and the first item's start is reported. A fresh VideoPlayerView then replaces any old
 * one in the ad container before the first item's source is set. Playback starts later in
 * VideoPreparedListener; an empty list or a failed request ends the session through releaseAd.
 */
package cn.braletor.sdk.advert;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.braletor.sdk.advert.Listener.AdLoadCallback;
import cn.braletor.sdk.advert.helper.AdLogger;
import cn.braletor.sdk.advert.bean.AdInfoBean;
import cn.braletor.sdk.advert.view.VideoPlayerView;

import java.util.List;

public class FrontAdListener implements AdLoadCallback {

  public final AdPresenter2 presenter;

  public final Context context;

  public FrontAdListener(AdPresenter2 presenter, Context context) {
    this.presenter = presenter;
    this.context = context;
  }

  @Override
  public void onAdSuccess(List<AdInfoBean> adList) {
    // Stored before the check below, so a null or empty list is stored too.
    AdPresenter2.setAdList(presenter, adList);
    if (adList != null && adList.size() > 0) {
      AdPresenter2.getCallback(presenter).onAdPrepared();
      AdPresenter2.setCurrentIndex(presenter, 0);
      AdPresenter2.setTotalDuration(presenter, 0);
      for (AdInfoBean item : AdPresenter2.getAdList(presenter)) {
        // For example, items of 5, 10 and 15 give totalDuration 30, which showCountdown turns into
        // 30000 ms.
        AdPresenter2.setTotalDuration(presenter, AdPresenter2.getTotalDuration(presenter) + item.getTimeLen());
      }
      AdPresenter2.getAdLoader(presenter).reportStart(
          AdPresenter2.getAdList(presenter).get(AdPresenter2.getCurrentIndex(presenter)), "3");
      if (AdPresenter2.getVideoView(presenter) != null) {
        // The old player's prepared listener is cleared before release, so a late callback from it
        // cannot reach VideoPreparedListener.
        if (AdPresenter2.getVideoView(presenter).getParent() == AdPresenter2.getAdContainer(presenter)) {
          AdPresenter2.getAdContainer(presenter).removeView(AdPresenter2.getVideoView(presenter));
        }
        AdPresenter2.getVideoView(presenter).getMediaPlayer().setOnPreparedListener(null);
        AdPresenter2.getVideoView(presenter).release();
        AdPresenter2.setVideoView(presenter, (VideoPlayerView)null);
      }
      AdPresenter2.setVideoView(presenter, new VideoPlayerView(AdPresenter2.getAdContainer(presenter).getContext()));
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
      AdPresenter2.getAdContainer(presenter).addView(AdPresenter2.getVideoView(presenter), params);
      AdPresenter2.getVideoView(presenter).initialize();
      AdPresenter2.getVideoView(presenter).getMediaPlayer()
          .setOnPreparedListener(new VideoPreparedListener(this));
      // Playback waits for onPrepared; the container stays invisible until then.
      AdPresenter2.getVideoView(presenter)
          .setDataSource(
              AdPresenter2.getAdList(presenter).get(AdPresenter2.getCurrentIndex(presenter))
                  .getSourceUrl());
    } else {
      AdLogger.logDebug("广告位下无广告素材");
      AdPresenter2.releaseAdFor(presenter);
    }
  }

  @Override
  public void onAdFailed(int errorCode) {
    AdLogger.logDebug("requestFrontAd onADFialed--> errorCode:" + errorCode);
    AdPresenter2.releaseAdFor(presenter);
  }
}
