package cn.telsarel.krplayer.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.telsarel.krsdk.R;
import cn.telsarel.playerbase.assist.PlayerAssist;
import cn.telsarel.playerbase.config.PlayerCapability;
import cn.telsarel.playerbase.entity.DataSource;
import cn.telsarel.playerbase.entity.PlayerEntity;
import cn.telsarel.playerbase.player.SysMediaPlayerAdapter;
import cn.telsarel.playerbase.receiver.ReceiverGroup;

/** The loading and error covers over the player they watch, playing a source through MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoverPlaybackTest {

    private static final String BROKEN = "http://127.0.0.1/v/broken.mp4";

    private PlayerAssist player;
    private LoadingCover loading;
    private ErrorCover error;
    private boolean sourceDown = true;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
            if (sourceDown && ds.equals(org.robolectric.shadows.util.DataSource.toDataSource(BROKEN))) {
                info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
            } else {
                info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
            return info;
        });
        Application app = RuntimeEnvironment.getApplication();
        PlayerCapability.addPlan(new PlayerEntity(0, SysMediaPlayerAdapter.class.getName(), "SysMediaPlayer"));
        player = new PlayerAssist(app);
        ReceiverGroup group = new ReceiverGroup(null);
        group.getGroupValue().putBoolean("network_resource", true);
        loading = new LoadingCover(app);
        error = new ErrorCover(app);
        group.addReceiver("loading_cover", loading);
        group.addReceiver("error_cover", error);
        player.setReceiverGroup(group);
    }

    private void play(String url) {
        DataSource source = new DataSource();
        source.setData(url);
        player.setDataSource(source);
        player.play(false);
    }

    @Test
    public void loadingShowsUntilFirstFrameThenPlays() {
        play("http://127.0.0.1/v/1.mp4");
        assertEquals(View.VISIBLE, loading.getView().getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(3, player.getState());
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, loading.getView().getVisibility());
        assertEquals(View.GONE, error.getView().getVisibility());
    }

    @Test
    public void errorRetriesThreeTimesThenAsksForOkAndRetriesOnIt() {
        play(BROKEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(View.VISIBLE, error.getView().getVisibility());
        assertEquals(View.GONE, loading.getView().getVisibility());
        TextView hint = error.getView().findViewById(R.id.error_hint);
        assertEquals("网络异常！按OK键重试~", hint.getText().toString());
        assertEquals(-1, player.getState());

        boolean handled = player.getContainer().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        assertTrue(handled);
        assertEquals(View.GONE, error.getView().getVisibility());
        assertEquals(1, player.getState());
    }

    @Test
    public void shownErrorRetriesWhenWifiComesBack() {
        play(BROKEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, error.getView().getVisibility());

        sourceDown = false; // with the network back the source loads (the retry's spinner moves the clock)
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, error.getView().getVisibility());
        assertEquals(3, player.getState());
    }
}
