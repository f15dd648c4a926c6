/*
 * Hosts the overlay of the MosaicPlayer singleton at cover level 0. showMosaic attaches the
 * singleton with this cover as its host. The player then fetches the VideoMosaicView and the main
 * render through the MosaicHost methods, and reports updates back; these are forwarded to the
 * optional MosaicCoverListener. Timer, resume and pause events from the main player keep the
 * mosaic in step, and stopMosaic releases the singleton.
 */
package cn.telsarel.krplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.telsarel.krplayer.bean.MosaicBean;
import cn.telsarel.krplayer.play.AssistPlayer;
import cn.telsarel.krplayer.play.MosaicPlayer;
import cn.telsarel.krplayer.view.VideoMosaicView;
import cn.telsarel.krsdk.R;
import cn.telsarel.playerbase.receiver.BaseReceiver;
import cn.telsarel.playerbase.render.IRender;
import cn.telsarel.playerbase.event.OnPlayerEventListener;

import java.util.List;

public class MosaicCover extends BaseReceiver implements MosaicPlayer.MosaicHost {

    public VideoMosaicView mosaicView;

    public MosaicCoverListener coverListener;

    public MosaicCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        View v = View.inflate(context, R.layout.krplayer_cover_mosaic, null);
        mosaicView = (VideoMosaicView) v.findViewById(R.id.video_mosaic);
        return v;
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE:
                // Syncs the mosaic with the main player's position.
                MosaicPlayer.getInstance().updateTime(bundle.getInt("int_arg1"));
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_RESUME:
                MosaicPlayer.getInstance().start();
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE:
                // A pause stops the mosaic player, and the next resume event starts it again.
                MosaicPlayer.getInstance().stop();
                break;
            default:
                break;
        }
    }

    @Override
    public int getCoverLevel() {
        return 0;
    }

    @Override
    public VideoMosaicView getMosaicView(VideoMosaicView.MosaicSizeListener mosaicSizeListener) {
        // The size listener is set only if the view already exists; before onCreateCoverView this
        // returns null and the listener is not kept.
        if (mosaicView != null) {
            mosaicView.setCallback(mosaicSizeListener);
        }
        return mosaicView;
    }

    public void stopMosaic() {
        MosaicPlayer.getInstance().release();
    }

    public void setCoverListener(MosaicCoverListener listener) {
        coverListener = listener;
    }

    public void showMosaic(List<MosaicBean> beans) {
        // A null or empty list is ignored, which leaves any mosaic that is already attached
        // unchanged.
        if (beans != null && beans.size() > 0) {
           MosaicPlayer.getInstance().attach(getContext(), beans, this);
        }
    }

    @Override
    public IRender getRender() {
        // The render comes from the AssistPlayer singleton, not from this receiver.
        return AssistPlayer.getInstance().getRender();
    }

    @Override
    public void onMosaicUpdated() {
        // Copying into a local makes the check and the call use the same listener, even if
        // setCoverListener runs in between.
        MosaicCoverListener listener = coverListener;
        if (listener != null) {
            listener.onMosaicFinished();
        }
    }


    public interface MosaicCoverListener {

        void onMosaicFinished();
    }
}
