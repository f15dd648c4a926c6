/*
 * Process-wide player facade: one PlayerAssist, built when InstanceHolder is first used, is shared
 * by every caller through getInstance. Player callbacks reach four forwarding listener fields.
 * Each forwarder passes its callback to the matching dispatch method, which calls every listener
 * in the matching list in the order they were added. The forwarders are registered on the player
 * only by play(), so listeners added earlier hear nothing until the first play call. Most other
 * methods pass straight through to the player, and destroy() empties the lists before releasing
 * the player.
 */
package cn.telsarel.krplayer.play;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.telsarel.krplayer.PlayerSdk;
import cn.telsarel.playerbase.assist.AssistEventHandler;
import cn.telsarel.playerbase.assist.AssistPlay;
import cn.telsarel.playerbase.assist.PlayerAssist;
import cn.telsarel.playerbase.entity.DataSource;
import cn.telsarel.playerbase.event.ErrorEventListener;
import cn.telsarel.playerbase.event.OnPlayerEventListener;
import cn.telsarel.playerbase.log.PlayerLog;
import cn.telsarel.playerbase.player.IPlayer;
import cn.telsarel.playerbase.player.OnBufferingListener;
import cn.telsarel.playerbase.receiver.ReceiverEventListener;
import cn.telsarel.playerbase.receiver.ReceiverGroup;
import cn.telsarel.playerbase.render.AspectRatio;
import cn.telsarel.playerbase.render.IRender;

import java.util.ArrayList;
import java.util.List;

public class AssistPlayer {

    /**
     * Read from PlayerSdk.context when the singleton is built. The constructor casts it to
     * Application, so that field must hold the Application before the first getInstance call.
     */
    public Context context;

    public PlayerAssist player;
    public DataSource dataSource;
    public int resolutionHeight;

    /**
     * Listener lists are filled by the add methods and walked with for-each during dispatch.
     * Adding to a list from inside one of its own callbacks would make the ArrayList iterator
     * throw ConcurrentModificationException.
     */
    public List<OnPlayerEventListener> playerEventListeners;
    public List<ErrorEventListener> errorEventListeners;
    public List<ReceiverEventListener> receiverEventListeners;
    public List<OnBufferingListener> bufferingListeners;

    /**
     * Forwarders handed to the player by bindListeners. Each relays the code and bundle unchanged
     * to its dispatch method, so the player holds these fields rather than the list entries.
     */
    public OnPlayerEventListener playerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            dispatchPlayerEvent(eventCode, bundle);
        }
    };

    public ErrorEventListener errorEventListener = new ErrorEventListener() {
        @Override
        public void onErrorEvent(int errorCode, Bundle bundle) {
            dispatchErrorEvent(errorCode, bundle);
        }
    };

    public ReceiverEventListener receiverEventListener = new ReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            dispatchReceiverEvent(eventCode, bundle);
        }
    };

    public OnBufferingListener bufferingListener = new OnBufferingListener() {
        @Override
        public void onBufferingUpdate(int percent, Bundle bundle) {
            dispatchBufferingUpdate(percent, bundle);
        }
    };

    /**
     * Runs the base handling first, then stops playback when the assist code is -111. Any other
     * code gets only the base handling.
     */
    public AssistEventHandler internalEventListener = new AssistEventHandler() {
        @Override
        public void onAssistEvent(AssistPlay team, int code, Bundle bundle) {
            super.onAssistEvent(team, code, bundle);
            if (code == -111) {
                stop();
            }
        }
    };

    public static AssistPlayer getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Private, so the only instance is the one InstanceHolder builds. The player's container is
     * painted black before any view is attached.
     */
    private AssistPlayer() {
        this.context = PlayerSdk.context;

        player = new PlayerAssist((Application) context);
        player.setEventHandler(internalEventListener);
        player.getContainer().setBackgroundColor(Color.BLACK);

        playerEventListeners = new ArrayList<>();
        errorEventListeners = new ArrayList<>();
        receiverEventListeners = new ArrayList<>();
        bufferingListeners = new ArrayList<>();
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the instance, exactly once, on
     * first use through getInstance.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final AssistPlayer instance = new AssistPlayer();

        public static AssistPlayer getInstance() {
            return instance;
        }
    }

    /**
     * Relays the event to every player listener. For a data-source-set or seek event it then also
     * sends buffering listeners a 0 percent update with a null bundle, so buffering listeners must
     * accept a null bundle.
     */
    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        for (OnPlayerEventListener l : playerEventListeners) {
            l.onPlayerEvent(eventCode, bundle);
        }
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET
                || eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO) {
            dispatchBufferingUpdate(0, null);
        }
    }

    private void dispatchErrorEvent(int errorCode, Bundle bundle) {
        for (ErrorEventListener l : errorEventListeners) {
            l.onErrorEvent(errorCode, bundle);
        }
    }

    private void dispatchReceiverEvent(int eventCode, Bundle bundle) {
        for (ReceiverEventListener l : receiverEventListeners) {
            l.onReceiverEvent(eventCode, bundle);
        }
    }

    private void dispatchBufferingUpdate(int percent, Bundle bundle) {
        for (OnBufferingListener l : bufferingListeners) {
            l.onBufferingUpdate(percent, bundle);
        }
    }

    /**
     * Called at the start of every play(), with or without a source. Until that first call the
     * player holds none of the forwarders, and the lists receive no events.
     */
    private void bindListeners() {
        player.setOnPlayerEventListener(playerEventListener);
        player.setOnErrorEventListener(errorEventListener);
        player.setOnReceiverEventListener(receiverEventListener);
        player.setOnBufferingListener(bufferingListener);
    }

    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void attachContainer(ViewGroup container) {
        player.attachContainer(container);
    }

    /**
     * The later checks read the parameter, not the field. So play(container, null, false) keeps
     * the stored source, binds the forwarders and moves the player into container, and skips
     * setDataSource and player.play. With a source, complete_show in the receiver group is cleared
     * first, the container is attached, then the source is set and played.
     */
    public void play(ViewGroup container, DataSource dataSource, boolean showCover) {
        if(dataSource != null) {
            this.dataSource = dataSource;
        }

        bindListeners();

        ReceiverGroup group = getReceiverGroup();
        if (group != null && dataSource != null) {
            group.getGroupValue().putBoolean("complete_show", false);
        }

        player.attachContainer(container);
        if(dataSource != null) {
            player.setDataSource(dataSource);
        }

        if(dataSource != null) {
            player.play(showCover);
        }
    }

    /**
     * Duplicates are dropped by equals, so a listener added twice is still called once per event.
     * The other add methods follow the same rule.
     */
    public void addPlayerEventListener(OnPlayerEventListener l) {
        if (playerEventListeners.contains(l))
            return;
        playerEventListeners.add(l);
    }

    public void addErrorEventListener(ErrorEventListener l) {
        if (errorEventListeners.contains(l))
            return;
        errorEventListeners.add(l);
    }

    public void addBufferingListener(OnBufferingListener l) {
        if (bufferingListeners.contains(l))
            return;
        bufferingListeners.add(l);
    }

    public void addReceiverEventListener(ReceiverEventListener l) {
        if (receiverEventListeners.contains(l))
            return;
        receiverEventListeners.add(l);
    }

    public void setReceiverGroup(ReceiverGroup group) {
        player.setReceiverGroup(group);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        player.setAspectRatio(aspectRatio);
    }

    public ReceiverGroup getReceiverGroup() {
        return player.getReceiverGroup();
    }

    public void setVolume(int percent) {
        player.setVolume(percent);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public boolean isFeatureSupported(int feature) {
        return player.isFeatureSupported(feature);
    }

    public int getPlayerType() {
        return player.getPlayerType();
    }

    public void setLoopMode(int mode) {
        player.setLoopMode(mode);
    }

    /**
     * Maps the player type code to a display name. Types 1 and 2 each get a decoder name, and any
     * other value gives None.
     */
    public String getPlayerName() {
        switch (getPlayerType()) {
            case 1:
                return "ExoPlayer";
            case 2:
                return "IjkPlayer";
            default:
                return "None";
        }
    }

    public void setRenderType(int renderType) {
        player.setRenderType(renderType);
    }

    /**
     * Logs the raw state on every call before testing it.
     */
    public boolean isInPlaybackState() {
        int state = getPlaybackState();
        PlayerLog.log("AssistPlayer", "isInPlaybackState : state = " + state);
        // Excludes states -2, -1, 0, 1, 5 and 6 (6 is the completed state isPlaybackCompleted
        // checks for); paused (4) counts as in playback.
        return state != IPlayer.STATE_END
                && state != IPlayer.STATE_ERROR
                && state != IPlayer.STATE_IDLE
                && state != IPlayer.STATE_INITIALIZED
                && state != IPlayer.STATE_PLAYBACK_COMPLETE
                && state != IPlayer.STATE_STOPPED;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPlaybackCompleted() {
        return getPlaybackState() == IPlayer.STATE_PLAYBACK_COMPLETE;
    }

    public boolean isPaused() {
        return getPlaybackState() == IPlayer.STATE_PAUSED;
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Applied when the source is prepared; seeks at once when it already is.
     */
    public void setStartPosition(int msec) {
        player.setStartPosition(msec);
    }

    /**
     * Switches the decoder plan used for the next source.
     */
    public void setPlayerType(int type) {
        player.switchDecoder(type);
    }

    /**
     * Track height for a dash decoder; the MediaPlayer decoder plays one stream, so it is only kept.
     */
    public void setResolutionHeight(int height) {
        resolutionHeight = height;
    }

    /**
     * Raw state code from the player. isInPlaybackState, isPlaybackCompleted and isPaused all
     * compare this value against IPlayer constants.
     */
    public int getPlaybackState() {
        return player.getState();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getBufferedPercentage() {
        return player.getBufferPercentage();
    }

    public IRender getRender() {
        return player.getRender();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void stop() {
        player.stop();
    }

    /**
     * Empties only these lists; the forwarders stay registered on the player. Later events still
     * reach the dispatch methods but go nowhere until listeners are added again.
     */
    public void clearListeners() {
        playerEventListeners.clear();
        errorEventListeners.clear();
        receiverEventListeners.clear();
        bufferingListeners.clear();
    }

    /**
     * Lists are emptied first, so any event raised while the player is torn down reaches an empty
     * list. The final instance field still points here afterwards, so getInstance keeps returning
     * this object with the destroyed player inside.
     */
    public void destroy() {
        clearListeners();

        player.destroy();
    }

}
