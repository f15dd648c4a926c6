package cn.telsarel.krplayer.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.braletor.sdk.advert.AdPresenter2;
import cn.braletor.sdk.advert.CIBNAd;
import cn.braletor.sdk.advert.bean.AdInfoBean;
import cn.braletor.sdk.advert.cache.AdCache;
import cn.braletor.sdk.advert.cache.FileCache;
import cn.braletor.sdk.advert.config.AdSdk;
import cn.telsarel.extension.player.extension.KRVideoExtensionSDK;
import cn.telsarel.krplayer.play.AssistPlayer;
import cn.telsarel.krplayer.play.CoverHelper;
import cn.telsarel.krplayer.sdk.player.KrSdkPlayContainerView;
import cn.telsarel.krplayer.sdk.player.Resolution;
import cn.telsarel.krplayer.sdk.ui.view.KrSdkInnerPlayContainerView;
import cn.telsarel.playerbase.receiver.ReceiverGroup;
import com.obvevo.movie.StartApp;

/** The SDK play screen from the app's start: aid, an ad asked for (none), playback, its loading and error covers, and the retry once the network is back; the ad SDK's splash cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
public class KrSdkPlayActivityTest {

    @AfterClass
    public static void tearDown() {
        StartApp.server.stop();
    }

    private static ShadowMediaPlayer.MediaInfo media(boolean broken) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        if (broken) {
            info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        } else {
            info.scheduleInfoAtOffset(3000, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
        return info;
    }

    /** Lets the app's threads answer; a zero step keeps the media clock still. */
    private static void idleUntil(BooleanSupplier done, Duration step) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    @Test
    public void playsServerVideoAfterAskingForAdWithLoadingAndErrorCovers() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> media(false));
        idleUntil(() -> AdSdk.initialized, Duration.ZERO);
        assertFalse(TextUtils.isEmpty(KRVideoExtensionSDK.getAid()));
        int adAsks = StartApp.server.adAskCount();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KrSdkPlayActivity.class).putExtra("videoId", "2001");
        ActivityController<KrSdkPlayActivity> controller = Robolectric.buildActivity(KrSdkPlayActivity.class, intent).setup();
        KrSdkPlayActivity activity = controller.get();
        KrSdkPlayContainerView screen = (KrSdkPlayContainerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        KrSdkInnerPlayContainerView inner = screen.krSdkInnerPlayContainerView;
        ReceiverGroup covers = inner.getReceiverGroup();
        View loading = covers.getReceiver(CoverHelper.KEY_LOADING_COVER).getView();
        View error = covers.getReceiver(CoverHelper.KEY_ERROR_COVER).getView();
        AssistPlayer player = AssistPlayer.getInstance();
        idleUntil(() -> player.getPlaybackState() == 3, Duration.ZERO);

        assertEquals("2001", screen.getVideoId());
        assertTrue(player.getDataSource().getData().startsWith(StartApp.server.baseUrl() + "/media/2001_"));
        assertEquals(adAsks + 1, StartApp.server.adAskCount());
        assertNull(inner.adLayout.getParent());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        // A seek that plays on with no buffering leaves the loading cover once it completes.
        screen.seekTo(30000);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Task by task: the spinner's endless animation would keep an idle looper busy.
        for (int i = 0; i < 20 && loading.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.GONE, loading.getVisibility());

        ShadowMediaPlayer.setMediaInfoProvider(ds -> media(true));
        screen.play("2004", null);
        idleUntil(() -> error.getVisibility() == View.VISIBLE, Duration.ofMillis(500));

        assertEquals("2004", screen.getVideoId());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertNotEquals(-1, player.getPlaybackState());

        // The error shows again; once Wi-Fi is back it retries by itself and the video plays.
        idleUntil(() -> error.getVisibility() == View.VISIBLE, Duration.ofMillis(500));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> media(false));
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> player.getPlaybackState() == 3, Duration.ofMillis(500));
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(player.isPlaying());

        // Stopped for the background and back again, a switch to the other resolution plays its stream.
        String other = player.getDataSource().getData().contains("_1080p") ? "720p" : "1080p";
        screen.stop();
        controller.pause().stop().restart().start().resume();
        screen.changeResolution(Resolution.getResolutionByValue(other));
        idleUntil(() -> player.getDataSource().getData().contains("_" + other) && player.getPlaybackState() == 3, Duration.ofMillis(500));
        assertTrue(player.getDataSource().getData().startsWith(StartApp.server.baseUrl() + "/media/2004_" + other));
        assertTrue(player.isPlaying());
    }

    /** Caching splash ads puts their list, then puts it again with the picture paths: its file counts once. */
    @Test
    public void splashAdsCachedCountTheirListFileOnce() throws Exception {
        idleUntil(() -> AdSdk.initialized, Duration.ZERO);
        FileCache cache = AdCache.getFileCache(CIBNAd.getCache());
        Thread.sleep(200); // the cache reads its folder on its own thread first
        AdInfoBean ad = new AdInfoBean();
        ad.setAdType(1);
        ad.setSourceUrl(StartApp.server.baseUrl() + "/img/splash.png");
        AdPresenter2.cacheSplashAdsFor(CIBNAd.presenter, Collections.singletonList(ad));

        File list = FileCache.getFile(cache, "splash_advert_new");
        assertEquals(1, FileCache.getFileCount(cache).get());
        assertEquals(list.length(), FileCache.getTotalSize(cache).get());
    }
}
