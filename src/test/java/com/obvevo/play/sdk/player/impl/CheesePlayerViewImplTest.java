package com.obvevo.play.sdk.player.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;

import com.obvevo.play.sdk.player.view.CheeseCCVideoView;
import com.selsarix.player.CCPlayerListener;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.CCPlayerState;
import com.selsarix.player.IMediaPlayer;

import media.player.engine.TimedTextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheesePlayerViewImplTest {

    /** The Cheese view plays a URL through the MediaPlayer kernel and reports progress through the base timer. */
    @Test
    public void playsUrlAndReportsProgress() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        CheesePlayerViewImpl impl = new CheesePlayerViewImpl(RuntimeEnvironment.getApplication());
        CheeseCCVideoView view = (CheeseCCVideoView) impl.getView();
        final List<String> events = new ArrayList<>();
        final long[] progress = new long[2];
        impl.setPlayerListener(new CCPlayerListener() {
            public void onPrepared(IMediaPlayer mp) { events.add("prepared"); }
            public void onCompletion(IMediaPlayer mp) { events.add("completed"); }
            public boolean onError(IMediaPlayer mp, int what, int extra, String msg) { events.add("error"); return true; }
            public boolean onInfo(IMediaPlayer mp, CCPlayerParameter.CC_PLAY_INFO info, String msg) { return false; }
            public void onBufferingUpdate(IMediaPlayer mp, int percent) { }
            public void onVideoSizeChanged(IMediaPlayer mp, int w, int h, int sarNum, int sarDen) { }
            public void onSeekComplete(IMediaPlayer mp) { }
            public void onTimedText(IMediaPlayer mp, TimedTextInfo text) { }
        });
        impl.setProgressListener((duration, position, buffer) -> { progress[0] = duration; progress[1] = position; });

        impl.setDataSource("http://127.0.0.1/video/1.mp4");
        SurfaceHolder holder = view.getSurface().getHolder();
        for (SurfaceHolder.Callback cb : shadowOf(view.getSurface()).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        ShadowLooper playerLooper = shadowOf(CheeseCCVideoView.playerHandler.getLooper());
        playerLooper.idle();
        playerLooper.idle();
        assertEquals("[prepared]", events.toString());

        impl.start();
        impl.startProgressTimer();
        impl.seekTo(30000);
        playerLooper.idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(CCPlayerState.STATE_PLAYING, impl.getPlayerState());
        assertEquals(60000, progress[0]);
        assertTrue(progress[1] >= 30000);

        impl.pause();
        assertEquals(CCPlayerState.STATE_PAUSED, impl.getPlayerState());
    }
}
