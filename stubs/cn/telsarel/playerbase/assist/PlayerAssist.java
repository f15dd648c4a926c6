// Replaces the player framework's player assist (cn.telsarel.playerbase): one decoder, a render view and the covers in a container that moves between views.
package cn.telsarel.playerbase.assist;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.telsarel.playerbase.config.PlayerCapability;
import cn.telsarel.playerbase.entity.DataSource;
import cn.telsarel.playerbase.entity.PlayerEntity;
import cn.telsarel.playerbase.event.EventBundles;
import cn.telsarel.playerbase.event.OnErrorEventListener;
import cn.telsarel.playerbase.event.OnPlayerEventListener;
import cn.telsarel.playerbase.log.PlayerLog;
import cn.telsarel.playerbase.network.NetworkUtil;
import cn.telsarel.playerbase.player.IPlayer;
import cn.telsarel.playerbase.player.OnBufferingListener;
import cn.telsarel.playerbase.player.OnTimerUpdateListener;
import cn.telsarel.playerbase.player.SysMediaPlayerAdapter;
import cn.telsarel.playerbase.receiver.OnReceiverEventListener;
import cn.telsarel.playerbase.receiver.Receiver;
import cn.telsarel.playerbase.receiver.ReceiverGroup;
import cn.telsarel.playerbase.render.AspectRatio;
import cn.telsarel.playerbase.render.IRender;
import cn.telsarel.playerbase.render.RenderTextureView;
import cn.telsarel.playerbase.widget.KeyEventWidget;

public class PlayerAssist implements AssistPlay, ReceiverGroup.Host, SysMediaPlayerAdapter.EventSink {

    private static final String TAG = "PlayerAssist";
    private static final int TIMER_INTERVAL = 1000;

    private final Application application;
    private final CoverContainer container;
    private final RenderTextureView render;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SysMediaPlayerAdapter decoder;
    private int playerType = -1;
    private DataSource dataSource;
    private ReceiverGroup receiverGroup;
    private AssistEventHandler eventHandler;
    private OnPlayerEventListener playerEventListener;
    private OnErrorEventListener errorEventListener;
    private OnReceiverEventListener receiverEventListener;
    private OnBufferingListener bufferingListener;
    private Surface surface;
    private int renderType;
    private boolean looping;
    private float volume = 1f;

    // Tells the covers of each connectivity change as producer data "network_state".
    private final BroadcastReceiver networkProducer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (receiverGroup != null) {
                receiverGroup.dispatchProducerData("network_state", NetworkUtil.getNetworkState(application));
            }
        }
    };
    private boolean producerRegistered;

    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            if (getState() == IPlayer.STATE_STARTED) {
                int position = getCurrentPosition();
                int duration = getDuration();
                int buffer = duration * getBufferPercentage() / 100;
                Bundle bundle = EventBundles.obtain();
                bundle.putInt(EventBundles.INT_ARG1, position);
                bundle.putInt(EventBundles.INT_ARG2, duration);
                bundle.putInt("int_arg3", buffer);
                onPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, bundle);
                if (receiverGroup != null) {
                    for (Receiver receiver : receiverGroup.getReceivers()) {
                        if (receiver instanceof OnTimerUpdateListener) {
                            ((OnTimerUpdateListener) receiver).onTimerUpdate(position, buffer, duration);
                        }
                    }
                }
                handler.postDelayed(this, TIMER_INTERVAL);
            }
        }
    };

    public PlayerAssist(Application application) {
        this.application = application;
        container = new CoverContainer(application);
        render = new RenderTextureView(application);
        render.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (decoder != null) decoder.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                surface = null;
                if (decoder != null) decoder.setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = android.view.Gravity.CENTER;
        container.addView(render, params);
    }

    public void setEventHandler(AssistEventHandler handler) {
        this.eventHandler = handler;
    }

    /** The view holding the render and the covers. */
    public ViewGroup getContainer() {
        return container;
    }

    /** Moves the container (render and covers) into parent, under the parent's other children. */
    public void attachContainer(ViewGroup parent) {
        if (parent == null || container.getParent() == parent) {
            return;
        }
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        parent.addView(container, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** Opens the data source on the decoder of the current plan and starts it when prepared. */
    public void play(boolean updateRender) {
        if (dataSource == null) {
            return;
        }
        ensureDecoder();
        decoder.setDataSource(dataSource);
        decoder.start();
    }

    private void ensureDecoder() {
        if (decoder == null) {
            switchDecoder(playerType >= 0 ? playerType : PlayerCapability.getDefaultPlanId());
        }
    }

    /** Uses the decoder of plan planId from now on; an unregistered plan keeps the current one. */
    public boolean switchDecoder(int planId) {
        if (decoder != null && planId == playerType) {
            return true;
        }
        PlayerEntity entity = PlayerCapability.getPlan(planId);
        if (entity == null) {
            PlayerLog.log(TAG, "decoder plan not registered: " + planId);
            if (decoder == null) {
                decoder = new SysMediaPlayerAdapter();
                decoder.setEventSink(this);
            }
            return false;
        }
        SysMediaPlayerAdapter next;
        try {
            next = (SysMediaPlayerAdapter) Class.forName(entity.getClassName()).newInstance();
        } catch (Exception e) {
            PlayerLog.log(TAG, "decoder create failed: " + e);
            return false;
        }
        if (decoder != null) {
            decoder.setEventSink(null);
            decoder.destroy();
        }
        decoder = next;
        decoder.setEventSink(this);
        decoder.setSurface(surface);
        decoder.setLooping(looping);
        decoder.setVolume(volume);
        playerType = planId;
        return true;
    }

    public int getPlayerType() {
        return playerType >= 0 ? playerType : PlayerCapability.getDefaultPlanId();
    }

    public void setStartPosition(int msc) {
        ensureDecoder();
        decoder.setStartPosition(msc);
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.playerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        this.errorEventListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        this.receiverEventListener = listener;
    }

    public void setOnBufferingListener(OnBufferingListener listener) {
        this.bufferingListener = listener;
    }

    /** Shows the group's covers over the render, replacing the previous group's. */
    public void setReceiverGroup(ReceiverGroup group) {
        if (receiverGroup == group) {
            return;
        }
        if (receiverGroup != null) {
            for (Receiver receiver : receiverGroup.getReceivers()) {
                onReceiverRemoved(receiver);
            }
            receiverGroup.setHost(null);
        }
        receiverGroup = group;
        if (group != null && !producerRegistered) {
            application.registerReceiver(networkProducer, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            producerRegistered = true;
        } else if (group == null && producerRegistered) {
            application.unregisterReceiver(networkProducer);
            producerRegistered = false;
        }
        if (group != null) {
            group.setHost(this);
            for (Receiver receiver : group.getReceivers()) {
                onReceiverAdded(receiver);
            }
        }
    }

    public ReceiverGroup getReceiverGroup() {
        return receiverGroup;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        render.setAspectRatio(aspectRatio);
    }

    /** percent 0-100. */
    public void setVolume(int percent) {
        volume = percent / 100f;
        if (decoder != null) decoder.setVolume(volume);
    }

    public void setSpeed(float speed) {
        if (decoder != null) decoder.setSpeed(speed);
    }

    public void seekTo(int msc) {
        if (decoder != null) decoder.seekTo(msc);
    }

    /** No optional decoder feature is offered by the MediaPlayer decoder. */
    public boolean isFeatureSupported(int feature) {
        return false;
    }

    /** 0 plays once, any other mode loops. */
    public void setLoopMode(int mode) {
        looping = mode != 0;
        if (decoder != null) decoder.setLooping(looping);
    }

    /** Only the TextureView render exists here; the type is kept for callers that read it. */
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public boolean isPlaying() {
        return decoder != null && decoder.isPlaying();
    }

    public int getState() {
        return decoder != null ? decoder.getState() : IPlayer.STATE_IDLE;
    }

    public int getDuration() {
        return decoder != null ? decoder.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return decoder != null ? decoder.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return decoder != null ? decoder.getBufferPercentage() : 0;
    }

    public IRender getRender() {
        return render;
    }

    public void start() {
        if (decoder != null) decoder.start();
    }

    @Override
    public void pause() {
        if (decoder != null) decoder.pause();
    }

    @Override
    public void resume() {
        if (decoder != null) decoder.resume();
    }

    @Override
    public void stop() {
        if (decoder != null) decoder.stop();
    }

    public void destroy() {
        handler.removeCallbacks(timer);
        if (decoder != null) {
            decoder.destroy();
            decoder.setEventSink(null);
            decoder = null;
        }
        setReceiverGroup(null);
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    @Override
    public void rePlay(int msc) {
        if (dataSource == null) {
            return;
        }
        ensureDecoder();
        decoder.setStartPosition(msc);
        decoder.setDataSource(dataSource);
        decoder.start();
    }

    // Decoder events: the outer listener first (it may flag bool_data), then every cover.

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE && bundle != null) {
            render.setVideoSize(bundle.getInt(EventBundles.INT_ARG1), bundle.getInt(EventBundles.INT_ARG2));
        }
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_START || eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_RESUME) {
            handler.removeCallbacks(timer);
            handler.post(timer);
        }
        if (playerEventListener != null) {
            playerEventListener.onPlayerEvent(eventCode, bundle);
        }
        if (receiverGroup != null) {
            for (Receiver receiver : receiverGroup.getReceivers()) {
                receiver.onPlayerEvent(eventCode, bundle);
            }
        }
    }

    @Override
    public void onErrorEvent(int errorCode, Bundle bundle) {
        handler.removeCallbacks(timer);
        if (errorEventListener != null) {
            errorEventListener.onErrorEvent(errorCode, bundle);
        }
        if (receiverGroup != null) {
            for (Receiver receiver : receiverGroup.getReceivers()) {
                receiver.onErrorEvent(errorCode, bundle);
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percent, Bundle bundle) {
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(percent, bundle);
        }
    }

    // Cover group side.

    @Override
    public void onReceiverAdded(Receiver receiver) {
        container.addCover(receiver);
    }

    @Override
    public void onReceiverRemoved(Receiver receiver) {
        container.removeCover(receiver);
    }

    @Override
    public void onReceiverEvent(Receiver from, int eventCode, Bundle bundle) {
        if (eventHandler != null) {
            eventHandler.onAssistEvent(this, eventCode, bundle);
        }
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }

    @Override
    public void onRequest(int code, Bundle bundle) {
        if (eventHandler != null) {
            eventHandler.onAssistEvent(this, code, bundle);
        } else {
            new AssistEventHandler().onAssistEvent(this, code, bundle);
        }
    }

    /** Holds the render and the cover views (by level) and offers keys to the covers, top first. */
    static class CoverContainer extends FrameLayout implements KeyEventWidget {
        private final List<Receiver> covers = new ArrayList<>();

        CoverContainer(Context context) {
            super(context);
        }

        void addCover(Receiver receiver) {
            View view = receiver.getView();
            if (view == null || covers.contains(receiver)) {
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            int index = 0;
            while (index < covers.size() && covers.get(index).getCoverLevel() <= receiver.getCoverLevel()) {
                index++;
            }
            covers.add(index, receiver);
            // the render is child 0, covers follow in level order
            addView(view, index + 1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            receiver.onCoverAttachedToWindow();
        }

        void removeCover(Receiver receiver) {
            if (covers.remove(receiver)) {
                removeView(receiver.getView());
                receiver.onCoverDetachedToWindow();
            }
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            List<Receiver> topFirst = new ArrayList<>(covers);
            Collections.reverse(topFirst);
            for (Receiver receiver : topFirst) {
                if (receiver.dispatchKeyEvent(event)) {
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
