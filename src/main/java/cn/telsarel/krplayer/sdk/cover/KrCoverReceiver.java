/*
 * Adapts a KrCover to the player framework's BaseReceiver. The constructor wires the cover back to
 * this receiver, and each lifecycle, player, error, key and timer callback is passed on to the
 * matching KrCover hook.
 */
package cn.telsarel.krplayer.sdk.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.telsarel.playerbase.player.OnTimerUpdateListener;
import cn.telsarel.playerbase.receiver.BaseReceiver;
import cn.telsarel.playerbase.widget.ProgressWidget;

public abstract class KrCoverReceiver extends BaseReceiver implements ProgressWidget, OnTimerUpdateListener {
    /**
     * 封面代理类
     */
    public KrCover krCover;

    /**
     * setCover must run here, before any callback, because KrCover's view and event methods use
     * the receiver it stores.
     */
    public KrCoverReceiver(Context context, KrCover krCover) {
        super(context);
        this.krCover = krCover;
        this.krCover.setCover(this);
    }

    @Override
    public void onCoverAttachedToWindow() {
        krCover.onCoverAttachedToWindow();
    }

    @Override
    public void onCoverDetachedToWindow() {
        krCover.onCoverDetachedToWindow();
    }

    /**
     * Error events whose bundle carries true under bool_data stop here and never reach the cover;
     * a null bundle is passed on.
     */
    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        if (bundle != null && bundle.getBoolean("bool_data")) {
            return;
        }
        krCover.onErrorEvent(eventCode, bundle);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        krCover.onPlayerEvent(eventCode, bundle);
    }

    @Override
    public void onReceiverBind() {
        krCover.onCoverBind();
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        krCover.onReceiverEvent(eventCode, bundle);
    }

    @Override
    public void onReceiverUnBind() {
        krCover.onCoverUnBind();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return krCover.dispatchKeyEvent(event);
    }

    @Override
    public void onTimerUpdate(int currentPosition, int bufferPosition, int duration) {
        krCover.onTimerUpdate(currentPosition, bufferPosition, duration);
    }


    /**
     * The level comes from the cover, which is 1 unless the cover overrides it.
     */
    @Override
    public int getCoverLevel() {
        return krCover.getCoverLevel();
    }
}
