/*
 * Shows a loading indicator over the player on data source set, seek and buffering start, and
 * hides it on seek complete, render start and buffering end. Player events toggle a single loading
 * flag. The first time loading starts, VideoLoadingView's own display is used; later times a
 * rotating icon is used instead. After bind, a TrafficSpeedMonitor posts messages to a weak
 * handler that writes the speed text. VideoLoadingView reports its width through onSizeChanged,
 * which sizes the hint and starts or stops the monitor depending on the flag.
 */
package cn.telsarel.krplayer.cover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telsarel.common.DesignScaler;
import cn.telsarel.common.WeakHandler;
import cn.telsarel.krplayer.utils.TrafficSpeedMonitor;
import cn.telsarel.krplayer.view.VideoLoadingView;
import cn.telsarel.krsdk.R;
import cn.telsarel.playerbase.receiver.BaseReceiver;
import cn.telsarel.playerbase.event.OnPlayerEventListener;

public class LoadingCover extends BaseReceiver implements
        VideoLoadingView.LoadingSizeListener {

    public ImageView loadingIcon;
    public TextView speedHint;
    public RotateAnimation rotateAnimation;
    public VideoLoadingView loadingView;

    public boolean loading;

    /**
     * True until loading first starts; after that the rotating icon is used instead of
     * loadingView.show(true).
     */
    public boolean firstShow = true;

    public TrafficSpeedMonitor speedMonitor;

    @SuppressLint("HandlerLeak")
    public WeakHandler<LoadingCover> handler = null;

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    public int getCoverLevel() {
        return 2;
    }

    private void createRotateAnimation() {
        // Rotates 1e8 degrees over 3e8 ms at constant speed. That is about 0.33 degrees per ms, or
        // one turn roughly every 1.08 s, and the animation runs far longer than any loading
        // period.
        rotateAnimation = new RotateAnimation(0.0f, 1.0E8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300000000L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public View onCreateCoverView(Context context) {
        View view = View.inflate(context, R.layout.krplayer_cover_loading, null);
        loadingIcon = (ImageView) view.findViewById(R.id.loading);
        speedHint = (TextView) view.findViewById(R.id.speed_hint);
        loadingView = (VideoLoadingView) view.findViewById(R.id.video_loading_view);
        return view;
    }

    private void setLoading(boolean loading) {
        // A repeated value is ignored, so a buffering start that arrives while already loading
        // does not restart the animation.
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            if (firstShow) {
                loadingView.show(true);
                firstShow = false;
            } else {
                loadingView.show(false);
                if (rotateAnimation == null) {
                    createRotateAnimation();
                }
                loadingIcon.startAnimation(rotateAnimation);
            }
            if (getView().getVisibility() == View.GONE) {
                setCoverVisible(true);
            }
        } else {
            // Leaving the loading state stops both the view's display and the rotation, whichever
            // of the two was used.
            loadingView.show(false);

            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }

            if (getView().getVisibility() == View.VISIBLE) {
                setCoverVisible(false);
            }
        }
    }

    private void setCoverVisible(boolean visible) {
        setCoverVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Leaves the loading state (spinner stopped), so the retry's data source event shows it again.
        setLoading(false);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // These codes enter the loading state; the next three leave it.
            case -99050:
            case OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO:
            case OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                setLoading(true);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE:
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END:
                setLoading(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        handler = new WeakHandler(this) {
            @Override
            public void handleRefMessage(Object ref, Message msg) {
                // Only what == 100 is handled, and msg.obj is shown through toString, so the
                // monitor must send a non-null obj.
                if (msg.what == 100) {
                    speedHint.setText("加载中： " + msg.obj.toString());
                }
            }
        };
        speedMonitor = new TrafficSpeedMonitor(getContext(), handler);
        // Set after the monitor exists, so the null check in onSizeChanged passes from here on
        // until unbind.
        loadingView.setUpdateListener(this);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        if (speedMonitor != null) {
            speedMonitor.stop();
            speedMonitor = null;
        }

        if (handler != null) {
            // Pending speed messages are dropped before the handler is cleared, so none can update
            // the text after unbind.
            handler.removeMessages(100);
            handler.clear();
            handler = null;
        }
    }

    @Override
    public void onSizeChanged(final int width) {
        // After unbind the monitor is null, so late size callbacks do nothing.
        if (speedMonitor == null) {
            return;
        }
        // While loading, this places and sizes the hint and starts the monitor; otherwise it
        // clears both texts, hides the hint and stops the monitor.
        if (loading) {
            // Posted, so the layout change runs later on the UI thread rather than inside this
            // callback.
            speedHint.post(new Runnable() {
                @Override
                public void run() {
                    // Scales the design values 635 and 30 by width over the base width. For
                    // example, a width of 960 with a base width of 1920 gives a topMargin of 317
                    // and a text size of 15 pt.
                    int topMargin = (int) (width * 635 / DesignScaler.getInstance().getBaseWidth());
                    float size = width * 30 / DesignScaler.getInstance().getBaseWidth();
                    ((RelativeLayout.LayoutParams) speedHint.getLayoutParams()).topMargin = topMargin;
                    speedHint.requestLayout();
                    speedHint.setTextSize(TypedValue.COMPLEX_UNIT_PT, size);
                }
            });
            speedMonitor.start();
            speedHint.setVisibility(View.VISIBLE);
        } else {
            speedHint.setText("");
            loadingView.clearTitle();
            speedHint.setVisibility(View.INVISIBLE);
            speedMonitor.stop();
            if (handler != null) {
                handler.removeMessages(100);
            }
        }
    }

}
