/*
 * An activity with a NumberView that starts at 1 and goes up by one on each click. It also has a
 * redraw loop: onPrepared posts the first message after 200 ms. From then on RedrawHandler
 * invalidates blurView and posts itself again every 100 ms for as long as the activity can be
 * reached. The other player callbacks do nothing, and onError and onInfo return false.
 */
package com.obvevo.movie.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import media.player.engine.TimedTextInfo;
import c.g.d.blur.BlurKit;

import com.obvevo.movie.subpage.hotsearch.view.NumberView;
import com.obvevo.play.sdk.player.view.VideoBlurringView;
import com.selsarix.player.CCPlayerListener;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.IMediaPlayer;

import java.lang.ref.WeakReference;

public class TestActivity extends AppCompatActivity implements CCPlayerListener {
    public FrameLayout rootLayout;
    public VideoBlurringView blurView;
    public RedrawHandler refreshHandler;
    public int number = 1;

    /**
     * Holds the activity weakly, so a queued redraw message does not keep a finished activity
     * alive; once it is collected the loop stops because no new message is posted.
     */
    public static class RedrawHandler extends Handler {
        public WeakReference<TestActivity> activityRef;

        public RedrawHandler(TestActivity activity) {
            super();
            activityRef = new WeakReference<TestActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TestActivity activity = activityRef.get();
            if(activity != null) {
                activity.blurView.invalidate();
                // Each handled message schedules the next one, so once started the invalidation
                // repeats about ten times a second with no stop condition besides the activity
                // being collected.
                activity.refreshHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no window background, the window does not paint its own background under the root
        // layout.
        getWindow().setBackgroundDrawable(null);

        // BlurKit is initialized before any view is built, so views that use it are created
        // afterwards.
        BlurKit.init(this);

        // Created before the player can call onPrepared, which posts to this handler.
        refreshHandler = new RedrawHandler(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        rootLayout = new FrameLayout(this);

        setContentView(rootLayout);

        final NumberView numberView = new NumberView(this);
        numberView.setNumber(number);
        rootLayout.addView(numberView);
        numberView.setFocusable(true);
        numberView.setClickable(true);
        // Focus and clickability let a key press on a remote or keyboard trigger the click
        // listener without touch.
        numberView.requestFocus();

        numberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's field is the single counter, so the displayed value is always the
                // field's value after the last click.
                number++;
                numberView.setNumber(number);
            }
        });

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {}

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {}

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1, String s) {
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, CCPlayerParameter.CC_PLAY_INFO cc_play_info, String s) {
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {}

    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, TimedTextInfo timedText) {}

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        refreshHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {

    }
}
