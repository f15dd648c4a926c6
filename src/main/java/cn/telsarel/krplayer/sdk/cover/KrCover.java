/*
 * Base for custom player covers that keep no view plumbing of their own. View access and event
 * sending go through the BaseReceiver stored by setCover, while playback queries and control go
 * straight to the AssistPlayer singleton. KrCoverReceiver makes that link in its constructor and
 * forwards framework callbacks into the empty hook methods here, which subclasses override. Until
 * setCover has run, the methods that use baseCover fail on null.
 */
package cn.telsarel.krplayer.sdk.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.telsarel.krplayer.play.AssistPlayer;
import cn.telsarel.playerbase.player.OnTimerUpdateListener;
import cn.telsarel.playerbase.receiver.BaseReceiver;
import cn.telsarel.playerbase.widget.ProgressWidget;

public abstract class KrCover implements ProgressWidget, OnTimerUpdateListener {

    public BaseReceiver baseCover;

    /**
     * 获取本身的视图View
     */
    public View getView() {
        return baseCover.getView();
    }

    public abstract View onCreateCoverView(Context context);

    public void onReceiverEvent(int i, Bundle bundle) {
    }

    public void onCoverAttachedToWindow() {

    }

    public void onCoverDetachedToWindow() {

    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    /**
     * Playback state is read from the shared AssistPlayer, not from this cover, so every cover
     * sees the same player.
     */
    public boolean isPlaying() {
        return AssistPlayer.getInstance().isPlaying();
    }

    public void pause() {
        AssistPlayer.getInstance().pause();
    }

    public void resume() {
        AssistPlayer.getInstance().resume();
    }

    public boolean isPaused() {
        return AssistPlayer.getInstance().isPaused();
    }

    /**
     * Searches only inside the receiver's view. The generic return type is cast to whatever the
     * caller assigns, so a wrong type fails at the call site with ClassCastException.
     */
    public <T extends View> T findViewById(int id) {
        View view = baseCover.getView();
        return view.findViewById(id);
    }

    public Context getContext() {
        View view = baseCover.getView();
        return view.getContext();
    }

    /**
     * Returns false so key events are not consumed unless a subclass overrides this.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Sends the value under "seek_to" as receiver event -123 for other receivers to act on; this
     * cover does not seek the player itself.
     */
    public void seekTo(int pct) {
        Bundle bundle = new Bundle();
        bundle.putInt("seek_to", pct);
        baseCover.notifyReceiverEvent(-123, bundle);
    }

    public void setCover(BaseReceiver baseCover) {
        this.baseCover = baseCover;
    }

    public void onCoverUnBind() {
    }

    public void onCoverBind() {
    }

    public void notifyReceiverEvent(int eventCode, Bundle bundle) {
        baseCover.notifyReceiverEvent(eventCode, bundle);
    }

    public int getPlayerState() {
        return AssistPlayer.getInstance().getPlaybackState();
    }

    public boolean isInPlaybackState() {
        return AssistPlayer.getInstance().isInPlaybackState();
    }

    @Override
    public void onTimerUpdate(int currentPosition, int bufferPosition, int duration) {

    }

    /**
     * Default level 1, which KrCoverReceiver reports to the framework; override to change it.
     */
    public int getCoverLevel() {
        return 1;
    }
}
