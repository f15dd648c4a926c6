/*
 * Runs three ad flows on top of the static AdSdk settings: splash, pause and front video. init
 * decodes the app key into AdSdk fields, reads device and screen data, then starts loading ad
 * config through AdRequester. requestAd waits for that config before it fetches. The stopped flag
 * marks whether a session is live: showPauseAd and requestFrontAd clear it, and releaseAd sets it
 * and tears down views, reports and the countdown. The static accessors at the end let the
 * listener, countdown and runnable classes in this package read and change the presenter's fields.
 */
package cn.braletor.sdk.advert;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.sdk.advert.Listener.AdInitCallback;
import cn.braletor.sdk.advert.Listener.AdLoadCallback;
import cn.braletor.sdk.advert.Listener.CIBNAdCallBack;
import cn.braletor.sdk.advert.helper.AdLogger;
import cn.braletor.sdk.advert.helper.AppKeyDecryptor;
import cn.braletor.sdk.advert.helper.DensityUtil;
import util.digest.Md5Utils;
import cn.braletor.sdk.advert.helper.SplashJsonParser;
import cn.braletor.sdk.advert.helper.VersionEncoder;
import cn.braletor.sdk.advert.config.AdSdk;
import cn.braletor.sdk.advert.config.AdVersionInfo;
import cn.braletor.sdk.advert.bean.AdInfoBean;
import cn.braletor.sdk.advert.bean.SplashPicItem;
import cn.braletor.sdk.advert.bean.SplashPicList;
import cn.braletor.sdk.advert.cache.AdCache;
import cn.braletor.sdk.advert.utils.DeviceUtils;
import com.galbera.Android;
import cn.braletor.sdk.advert.view.AdTimerLayout;
import cn.braletor.sdk.advert.view.SplashView;
import cn.braletor.sdk.advert.view.VideoPlayerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.List;

public class AdPresenter2 {

  /**
   * View id looked up inside the pause container to find the pause image; showPauseAd reuses a
   * view only if one with this id is already there.
   */
  public int pauseViewId = 1000;
  /**
   * True when no ad session is live. It starts true so the first showPauseAd or requestFrontAd
   * gets past the guards. showPauseAd and requestFrontAd clear it; releaseAd and hidePauseAd set
   * it again.
   */
  public boolean stopped = true;
  /**
   * True while a front ad session is active, so hidePauseAd leaves the shared flag alone.
   */
  private boolean frontAdActive;
  /**
   * Materials of the current front ad, played in order by currentIndex; FrontAdListener sets it.
   */
  public List<AdInfoBean> adList;
  /**
   * Sum of getTimeLen over adList; showCountdown multiplies it by 1000 to get milliseconds.
   */
  public int totalDuration;
  /**
   * Cleared each time loadAdConfig starts and set through setAdConfigReady; requestAd uses it to
   * choose between reloading config and retrying after a delay.
   */
  public boolean adConfigReady;
  public Context context;

  /**
   * Static, so all presenters share one AdCache, built lazily from the context held at the first
   * getCache call.
   */
  public static AdCache sharedCache;
  public int currentIndex;
  public VideoPlayerView videoView;
  public AdInfoBean currentAd;
  public AdReporter adLoader;
  public RelativeLayout adContainer;
  public RelativeLayout pauseContainer;
  public CIBNAdCallBack callback;
  public AdTimerLayout countdownTimer;
  /**
   * Makes the network calls: city-code lookup, authentication and ad requests.
   */
  public AdRequester session = new AdRequester();

  public AdCache getCache() {
    if (sharedCache == null) {
      sharedCache = AdCache.of(context);
    }
    return sharedCache;
  }

  public void init(Context contextApplication, String cibnAppId) {
    this.context = contextApplication;
    try {
      //解密后按 & 分隔：projId & appId & channelId [& adVersion] & uniqueLogo
      String cibnChannel = AppKeyDecryptor.decrypt(cibnAppId, "APP_ID_KEY_PLACEHOLDER");
      String[] cibnChannelS = cibnChannel.split("&");
      AdSdk.projId = cibnChannelS[0];
      AdSdk.appId = cibnChannelS[1];
      AdSdk.chnId = cibnChannelS[2];
      // With five fields, the fourth is the ad version and the fifth the logo. With four fields,
      // adVersion keeps its current value and the fourth is the logo. Fewer than four throws, the
      // catch below handles it, and fields assigned before the throw keep their new values.
      if (cibnChannelS.length == 5) {
        AdVersionInfo.adVersion = cibnChannelS[3];
        AdSdk.uniqueLogo = cibnChannelS[4];
      } else {
        AdSdk.uniqueLogo = cibnChannelS[3];
      }
      AdLogger.logDebug(
          "init success: projid:" + AdSdk.projId
              + " appId:" + AdSdk.appId
              + " chnid:" + AdSdk.chnId
              + "  AD_VERSION:" + AdVersionInfo.adVersion + " uniqueLogo:" + AdSdk.uniqueLogo);
    } catch (Exception e) {
      //cibnAppId 不符合规则
      AdLogger.logError("cibnChannel are not in accordance with the rules.");
      // Returns before device data, screen metrics and config loading.
      return;
    }

    // The hardware id is stored as an MD5 digest of the device id, not the raw value.
    AdSdk.hid = Md5Utils.md5(DeviceUtils.getDeviceId(this.context));
    AdSdk.version = VersionEncoder.encode(Android.getVersionName(this.context, this.context.getPackageName()));
    AdSdk.mac = DeviceUtils.getMac(this.context);
    AdSdk.androidId = DeviceUtils.getAndroidId(this.context);
    initScreenMetrics(contextApplication);
    // Starts config loading with no listener; later requests join through requestAd instead.
    loadAdConfig(null);
  }


  private void initScreenMetrics(Context contextApplication) {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) contextApplication.
        getSystemService(Context.WINDOW_SERVICE);
    // Without a window service, dm keeps its default zero values.
    if (windowManager != null) {
      windowManager.getDefaultDisplay().getMetrics(dm);
    }
    AdSdk.screenWidth = dm.widthPixels;
    AdSdk.screenHeight = dm.heightPixels;
    AdSdk.densityDpi = dm.densityDpi;
    // The height then snaps to a standard size: values in (900, 1260) become 1080 and values in
    // (540, 900] become 720. For example, a reported 1044 becomes 1080; other heights stay as
    // measured.
    AdSdk.density = dm.density;
    //更正屏幕宽高
    if (AdSdk.screenHeight > 900 && AdSdk.screenHeight < 1260) {
      // 1080p
      AdSdk.screenHeight = 1080;
    } else if (AdSdk.screenHeight > 540 && AdSdk.screenHeight <= 900) {
      // 720p
      AdSdk.screenHeight = 720;
    }
  }

  private void loadAdConfig(AdInitCallback listener) {
    // Cleared first, so requests that arrive meanwhile take the delayed-retry path in requestAd.
    // Only the missing steps run: the city code when AdSdk.ip is empty and authentication when
    // AdSdk.tid is empty, both reporting to one proxy.
    adConfigReady = false;
    InitCallbackProxy mcallback = new InitCallbackProxy(this, listener);
    if (TextUtils.isEmpty(AdSdk.ip)) {
      session.fetchCityCode(mcallback);
    }
    if (TextUtils.isEmpty(AdSdk.tid)) {
      session.authenticate(context, mcallback);
    }
  }

  /**
   * 展示暂停广告：已有素材时直接显示，否则请求暂停广告。
   */
  public void showPauseAd(RelativeLayout pauseLayout, String adSpaces) {
    AdLogger.logDebug("onVideoPause: " + adSpaces);
    // Allows one session at a time: returns while a pause or front ad is already live.
    if (!stopped) {
      return;
    }
    if (pauseLayout == null) {
      AdLogger.logError("playerView is null");
      return;
    }
    if (adSpaces == null) {
      AdLogger.logDebug("onVideoPause: adspaces is null");
      return;
    }
    final Context context = pauseLayout.getContext();
    // Created lazily; requestFrontAd may also create it.
    if (adLoader == null) {
      adLoader = new AdReporter();
    }
    // Marked live before the view check, so a second call while the ad loads returns at the guard
    // above.
    stopped = false;
    pauseContainer = pauseLayout;
    View secondImagePause = pauseContainer.findViewById(pauseViewId);

    // Shows the earlier ad again only when the pause image view already exists and currentAd is
    // set. Otherwise it requests one item of type 1 and hands the result to ImageAdListener.
    if (secondImagePause != null && currentAd != null) {
      pauseContainer.setVisibility(View.VISIBLE);
      secondImagePause.setVisibility(View.VISIBLE);
      adLoader.reportStart(currentAd, "4");
      Glide.with(context)
          .load(currentAd.getSourceUrl())
          .into(((ImageView) secondImagePause));
      AdLogger.logDebug("getSourceUrl:" + currentAd.getSourceUrl());
    } else {
      requestAd(adSpaces, 1, new ImageAdListener(this, context));
    }
  }

  /**
   * 展示已缓存的开屏广告，并请求新的开屏素材供下次使用。
   */

  public void showSplashAd(RelativeLayout splashLayout, String adSpaces,
      CIBNAdCallBack callBack) {
    // Shows what an earlier request cached, not the result of this call's request; with nothing
    // cached, the callback finishes at once.
    Context mContext = splashLayout.getContext();
    String cacheJson = getCache().get("splash_advert_new");
    List<SplashPicItem> mSplashItems = null;
    if (!TextUtils.isEmpty(cacheJson)) {
      mSplashItems = SplashJsonParser.parse(cacheJson);
    }
    if (mSplashItems != null && mSplashItems.size() > 0) {
      SplashView splashView = new SplashView(mContext);
      splashLayout.addView(splashView, new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      splashView.show(mSplashItems, callBack);
    } else {
      callBack.onAdFinish();
    }
    // Always requested after showing; SplashRequestListener stores the answer for a later
    // showSplashAd.
    requestAd(adSpaces, 1,
        new SplashRequestListener(this));
  }


  /**
   * 请求并播放前贴片视频广告。
   */
  public void requestFrontAd(String cid, String sid, String chnCode, RelativeLayout playerView,
      String adSpaces,
      CIBNAdCallBack callBack) {
    AdLogger.logDebug("requestFrontAd: " + adSpaces);
    Context context = playerView.getContext();
    // An empty ad space finishes at once without changing any state.
    if (TextUtils.isEmpty(adSpaces)) {
      callBack.onAdFinish();
      return;
    }
    // Ends any live session first; that session's callback gets onAdFinish before callback is
    // replaced below.
    cancel();
    if (adLoader == null) {
      adLoader = new AdReporter();
    }
    adLoader.setReportIds(cid, sid, chnCode);
    adContainer = playerView;
    // Stays invisible until the first video is prepared; VideoPreparedListener then shows it.
    playerView.setVisibility(View.INVISIBLE);
    stopped = false;
    // Keeps hidePauseAd from ending this front session; releaseAd clears it.
    frontAdActive = true;
    callback = callBack;
    requestAd(adSpaces, 2, new FrontAdListener(this, context));
  }

  public void hidePauseAd() {
    if (pauseContainer != null) {
      // Returns if already hidden, so the end report is not sent twice, or while a front ad plays.
      if (stopped || frontAdActive) {
        return;
      }
      // The end report goes out only if the pause image was visible, so a pause that never showed
      // an image reports nothing.
      stopped = true;
      View secondImagePause = pauseContainer.findViewById(pauseViewId);
      if (secondImagePause != null && secondImagePause.getVisibility() == View.VISIBLE) {
        secondImagePause.setVisibility(View.GONE);
        adLoader.reportEnd(null);
        adLoader.flushReport();
      }
      pauseContainer.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Resumes the countdown and the video, each only if present; stopped is not changed.
   */
  public void resume() {
    if (countdownTimer != null) {
      countdownTimer.resume();
    }
    if (videoView != null) {
      videoView.start();
    }
  }

  /**
   * Counterpart of resume; the session stays live.
   */
  public void pause() {
    if (countdownTimer != null) {
      countdownTimer.pause();
    }
    if (videoView != null) {
      videoView.pause();
    }
  }

  /**
   * Public entry to releaseAd; does nothing when no session is live.
   */
  public void cancel() {
    releaseAd();
  }

  private void releaseAd() {
    // Returns on a second call, so reports and onAdFinish go out once per session.
    if (stopped) {
      return;
    }
    stopped = true;
    frontAdActive = false;
    if (adLoader != null) {
      adLoader.reportEnd(null);
      adLoader.flushReport();
    }
    // Dropping the timer reference makes the next showCountdown build a new FrontAdCountdown, and
    // lets VideoPreparedListener start one.
    if (countdownTimer != null) {
      countdownTimer.pause();
      if (adContainer != null) {
        adContainer.removeView(countdownTimer);
        adContainer.setVisibility(View.INVISIBLE);
      }
      countdownTimer = null;
    }
    if (videoView != null) {
      videoView.release();
      if (adContainer != null) {
        adContainer.removeView(videoView);
        adContainer.setVisibility(View.INVISIBLE);
      }
      videoView = null;
    }
    // Removes any remaining children, including the pause image view, and hides both containers.
    if (adContainer != null) {
      adContainer.removeAllViews();
      adContainer.setVisibility(View.INVISIBLE);
    }
    if (pauseContainer != null) {
      pauseContainer.removeAllViews();
      pauseContainer.setVisibility(View.INVISIBLE);
    }
    // With currentAd null and the image view removed, the next showPauseAd requests a fresh ad.
    currentAd = null;
    // Called on every release, for front and pause sessions alike, with the callback the last
    // requestFrontAd stored.
    if (callback != null) {
      callback.onAdFinish();
    }
  }


  /**
   * Routes a request by config state. If the SDK is initialised, it fetches at once. If config is
   * marked ready but the SDK is not initialised, it reloads config and fetches on success through
   * DeferredAdRequest. Otherwise DelayedAdRequest retries the fetch once after 1000 ms on the
   * calling thread's Looper, and fetchAdInfo fails with 300 if the SDK is still not initialised.
   */
  private void requestAd(String adspace, int type, AdLoadCallback callback) {
    if (!AdSdk.initialized) {
      if (adConfigReady) {
        loadAdConfig(new DeferredAdRequest(this, adspace, type, callback));
      } else {
        new Handler().postDelayed(new DelayedAdRequest(this, adspace, type, callback), 1000L);
      }
    } else {
      fetchAdInfo(adspace, type, callback);
    }
  }

  private void fetchAdInfo(String adspace, int adType, AdLoadCallback requestListener) {
    if (requestListener == null) {
      AdLogger.logError("adRequestListenner is empty.");
      return;
    }
    // Needs an initialised SDK, an ip, a tid and a non-empty ad space; otherwise the listener gets
    // error 300 and no request is made.
    if (!AdSdk.initialized || AdSdk.ip == null || AdSdk.tid == null || TextUtils
        .isEmpty(adspace)) {
      AdLogger.logDebug("getAdInfo: Please initialize first.");
      requestListener.onAdFailed(300);
      return;
    }
    session.requestAds(adspace, adType, requestListener);
  }


  /**
   * 缓存开屏广告素材，无素材时清除缓存
   *
   * @param adList
   */
  private void cacheSplashAds(List<AdInfoBean> adList) {
    // Replaces the cached JSON that showSplashAd reads on its next call; an empty or null result
    // only removes the entry.
    SplashPicList mSplashAdList = SplashJsonParser.build(adList);
    if (mSplashAdList == null || mSplashAdList.getPics() == null
        || mSplashAdList.getPics().isEmpty()) {
      getCache().remove("splash_advert_new");
    } else {
      AdLogger.logInfo(" 开始下载广告系统的开屏广告");
      String str = JSON.toJSONString(mSplashAdList);
      getCache().remove("splash_advert_new");
      getCache().put("splash_advert_new", str);
      SplashJsonParser.save(mSplashAdList);
    }
  }

  /**
   * Reuses the existing timer by pausing and resetting it, or builds a FrontAdCountdown. For
   * example, totalDuration 15 gives 15000 ms counted in 1000 ms steps.
   */
  private void showCountdown(Context context, int totalDuration) {
    if (countdownTimer != null) {
      countdownTimer.pause();
      countdownTimer.reset(totalDuration * 1000, 1000L);
    } else {
      countdownTimer = new FrontAdCountdown(this, context, totalDuration * 1000, 1000L);
    }
    countdownTimer.setAdList(adList);
    // Added only once, in the top-right corner with a 20 dp top margin and a 40 dp right margin.
    if (countdownTimer.getParent() != adContainer) {
      RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      countdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      countdownParams
          .setMargins(0, DensityUtil.dpToPx(20), DensityUtil.dpToPx(40), 0);
      adContainer.addView(countdownTimer, countdownParams);
    }
    adContainer.setVisibility(View.VISIBLE);
    countdownTimer.resume();
  }

  /**
   * 播放下一个广告素材
   */
  private void playNextAd() {
    String msg;
    // Ignores switches that arrive after the session has ended.
    if (stopped) {
      return;
    }
    // The index moves even past the end. With 3 items, switches take it to 1, 2, then 3; at 3 it
    // only logs completion and sends no report.
    currentIndex++;
    if (adList != null && adList.size() > currentIndex) {
      // Ends the previous item's report before starting the next, so start and end reports pair up
      // per item.
      adLoader.reportEnd(adList.get(currentIndex - 1));
      adLoader.reportStart(adList.get(currentIndex), "3");
      if (videoView != null) {
        videoView.prepareSource(adList.get(currentIndex).getSourceUrl());
        msg = "playNext: " + adList.get(currentIndex).getSourceUrl();
      } else {
        msg = "playNext: mVideoView == null";
      }
    } else {
      msg = "全部素材播放完成！";
    }
    AdLogger.logDebug(msg);
  }

  /**
   * Package-level accessors for the listener, countdown and runnable classes; each setter returns
   * the value it stored.
   */
  public static int setCurrentIndex(AdPresenter2 presenter, int currentIndex) {
    presenter.currentIndex = currentIndex;
    return currentIndex;
  }

  public static CIBNAdCallBack getCallback(AdPresenter2 presenter) {
    return presenter.callback;
  }

  public static AdInfoBean setCurrentAd(AdPresenter2 presenter, AdInfoBean currentAd) {
    presenter.currentAd = currentAd;
    return currentAd;
  }

  public static VideoPlayerView setVideoView(AdPresenter2 presenter, VideoPlayerView videoView) {
    presenter.videoView = videoView;
    return videoView;
  }

  public static AdReporter setAdLoader(AdPresenter2 presenter, AdReporter adLoader) {
    presenter.adLoader = adLoader;
    return adLoader;
  }

  public static void showCountdownFor(AdPresenter2 presenter, Context context, int totalDuration) {
    presenter.showCountdown(context, totalDuration);
  }

  public static void loadAdFor(AdPresenter2 presenter, String adspace, int type,
      AdLoadCallback callback) {
    presenter.fetchAdInfo(adspace, type, callback);
  }

  public static void cacheSplashAdsFor(AdPresenter2 presenter, List<AdInfoBean> adList) {
    presenter.cacheSplashAds(adList);
  }

  public static boolean setAdConfigReady(AdPresenter2 presenter, boolean adConfigReady) {
    presenter.adConfigReady = adConfigReady;
    return adConfigReady;
  }

  public static int setTotalDuration(AdPresenter2 presenter, int totalDuration) {
    presenter.totalDuration = totalDuration;
    return totalDuration;
  }

  public static List<AdInfoBean> getAdList(AdPresenter2 presenter) {
    return presenter.adList;
  }

  public static List<AdInfoBean> setAdList(AdPresenter2 presenter, List<AdInfoBean> adList) {
    presenter.adList = adList;
    return adList;
  }

  public static int getTotalDuration(AdPresenter2 presenter) {
    return presenter.totalDuration;
  }

  public static int getCurrentIndex(AdPresenter2 presenter) {
    return presenter.currentIndex;
  }

  public static AdReporter getAdLoader(AdPresenter2 presenter) {
    return presenter.adLoader;
  }

  public static VideoPlayerView getVideoView(AdPresenter2 presenter) {
    return presenter.videoView;
  }

  public static RelativeLayout getAdContainer(AdPresenter2 presenter) {
    return presenter.adContainer;
  }

  public static boolean isStopped(AdPresenter2 presenter) {
    return presenter.stopped;
  }

  public static AdTimerLayout getCountdownTimer(AdPresenter2 presenter) {
    return presenter.countdownTimer;
  }

  /**
   * FrontAdCountdown calls releaseAdFor when time runs out and playNextAdFor on each material
   * switch.
   */
  public static void releaseAdFor(AdPresenter2 presenter) {
    presenter.releaseAd();
  }

  public static void playNextAdFor(AdPresenter2 presenter) {
    presenter.playNextAd();
  }

  public static RelativeLayout getPauseContainer(AdPresenter2 presenter) {
    return presenter.pauseContainer;
  }

  public static AdInfoBean getCurrentAd(AdPresenter2 presenter) {
    return presenter.currentAd;
  }

  public static boolean isAdConfigReady(AdPresenter2 presenter) {
    return presenter.adConfigReady;
  }

}
