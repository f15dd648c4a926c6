package app.core.player.view.api;

import android.view.View;

import com.obvevo.play.sdk.player.CheesePlayerProgressListener;
import com.obvevo.play.sdk.player.bean.VideoDefinition;
import com.selsarix.player.CCPlayerListener;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.CCPlayerState;

import java.util.List;

/**
 * A player view as PlayerPresenter drives it.
 */
public interface PlayerView {

    View getView();

    void setDataSource(String url);

    void start();

    void pause();

    void stop();

    void suspend();

    boolean release();

    void seekTo(long position);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    CCPlayerState getPlayerState();

    void setDisplayMode(CCPlayerParameter.CC_VIDEO_DISPLAY_MODE mode);

    float getVolume();

    void setVolume(float volume);

    void setPlayerListener(CCPlayerListener listener);

    void setProgressListener(CheesePlayerProgressListener listener);

    void startProgressTimer();

    void stopProgressTimer();

    List<VideoDefinition> getDefinitions();

    VideoDefinition getCurrentDefinition();

    void switchDefinition(VideoDefinition definition);
}
