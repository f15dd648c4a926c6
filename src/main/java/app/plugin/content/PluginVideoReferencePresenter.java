/*
 * Drives a video tile that plays a preview in place when it gains focus. A single player view from
 * PluginVideoPlayManager is shared by all tiles. On focus, this presenter detaches that view from
 * its current parent, adds it under its own tile hidden behind the cover, shows a spinner, and
 * schedules playback one second later through WeakHandler. The manager's callbacks then hide the
 * spinner and fade the cover out once playback starts, and raise the cover again on completion.
 * Losing focus, or having no video id, unregisters the callback and stops the shared player.
 */
package app.plugin.content;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import bolts.Task;
import bolts.TaskExt;

import app.ScreenAdapter;
import app.home.videoreference.VideoReferencePresenter;
import app.ui.CsLogger;
import home.helper.MainThreadRunner;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.ui.reference.videoReference.VideoReferenceView;
import com.obvevo.movie.commonview.CheesePlayLoadLayout;
import com.obvevo.movie.launcher.plugin8.manager.PluginVideoPlayManager;
import com.obvevo.movie.launcher.plugin8.view.PluginVideoReferenceView;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.OnClickData;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class PluginVideoReferencePresenter extends VideoReferencePresenter
        implements PluginVideoPlayManager.OnPlayCallback, PluginVideoReferenceView.OnVideoFocusChangeCallback {
    public static final String TYPE_PLUGIN = "video_plugin";
    public Context context;
    public CheesePlayLoadLayout loadingLayout;
    public String videoId;
    /**
     * Holds the presenter only weakly, so a delayed start message still queued does not keep a
     * dead presenter alive; onDestroy also clears its queue.
     */
    public WeakHandler messageHandler;

    /**
     * videoView is assigned a PluginVideoReferenceView here, and every cast to that type later in
     * the class depends on this assignment.
     */
    public PluginVideoReferencePresenter(Context context, String id) {
        super(context,id);
        CsLogger.debug("alexw", "PluginVideoReferencePresenter---" + id);
        this.context = context;
        videoView = new PluginVideoReferenceView(context,id);
        ((PluginVideoReferenceView)videoView).setVideoFocusCallback(this);
        messageHandler = new WeakHandler(this);
    }

    @Override
    public void onBufferEnd() {
        removeLoadLayout();
    }

    @Override
    public void onBufferStart() {
        showLoadLayout();
    }

    /**
     * Makes the cover visible and raises it above the player view, so the last frame is hidden
     * once playback ends; any exception is only printed.
     */
    @Override
    public void onCompletion() {
        try {
            if (((PluginVideoReferenceView)videoView).getContentLayout().getVisibility() != View.VISIBLE) {
                ((PluginVideoReferenceView)videoView).getContentLayout().setVisibility(View.VISIBLE);
            }
            ((PluginVideoReferenceView)videoView).getContentLayout().bringToFront();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending start messages are removed first, so a queued delayed start cannot fire after
     * destruction; both callbacks registered by this presenter are then dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(messageHandler!=null){
            messageHandler.removeCallbacksAndMessages(null);
        }
        removeLoadLayout();
        if(videoView!=null)
        {
            ((PluginVideoReferenceView)videoView).setVideoFocusCallback(null);
        }
        PluginVideoPlayManager.getInstance().removePlayCallback(this);
    }

    /**
     * Restores the focus callback, because onDestroy sets it to null.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((PluginVideoReferenceView)videoView).setVideoFocusCallback(this);
    }

    /**
     * The player view was left INVISIBLE by onVideoFocusChange; here it is shown and the cover
     * fades to alpha 0 over 1000 ms, with the view work passed through MainThreadRunner.runOnMain.
     */
    @Override
    public void onStartPlay() {
        CsLogger.info("PluginVideoReferencePresenter", "onStartPlay");
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                removeLoadLayout();
                PluginVideoPlayManager.getInstance().getView().setVisibility(View.VISIBLE);
                // fade out the cover, then bring the player view to the front
                ((PluginVideoReferenceView)videoView).getContentLayout().animate().alpha(0).setDuration(1000).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        PluginVideoPlayManager.getInstance().getView().bringToFront();
                        ((PluginVideoReferenceView)videoView).getContentLayout().setAlpha(1);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        });
    }

    /**
     * The shared player view can have only one parent, so it is first removed from wherever it is
     * attached. Any pending start message is cancelled, so a quick run of focus changes restarts
     * the one-second delay instead of stacking starts.
     */
    @Override
    public void onVideoFocusChange(boolean isFocus) {
        CsLogger.debug("PluginVideoReferencePresenter", "onVideoFocusChange --- " + isFocus);
        if (PluginVideoPlayManager.getInstance().getView() == null){
            CsLogger.info("PluginVideoReferencePresenter", "onVideoFocusChange shortVideoView is null");
            return;
        }
        ViewGroup viewGroup = (ViewGroup) PluginVideoPlayManager.getInstance().getView().getParent();
        if (viewGroup != null) {
            viewGroup.removeView(PluginVideoPlayManager.getInstance().getView());
        }
        if (!isFocus) {
            removeLoadLayout();
        }
        if(messageHandler!=null && messageHandler.hasMessages(0)){
            messageHandler.removeMessages(0);
        }
        CsLogger.debug("PluginVideoReferencePresenter", "onVideoFocusChange ---video_id = " + videoId);
        // With an empty videoId, even a focus gain takes the else branch and stops the player.
        if (isFocus && !TextUtils.isEmpty(videoId)) {
            try {
                videoView.addView(PluginVideoPlayManager.getInstance().getView());
                ((PluginVideoReferenceView)videoView).getContentLayout().bringToFront();
                PluginVideoPlayManager.getInstance().getView().setVisibility(View.INVISIBLE);
                PluginVideoPlayManager.getInstance().addPlayCallback(this);
                showLoadLayout();
                // playback starts after a short delay, see WeakHandler
                messageHandler.sendEmptyMessageDelayed(0, 1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Playback is stopped inside TaskExt.callInNewthread, and this presenter is
            // unregistered at the same time, so it gets no further buffer or start callbacks.
            TaskExt.callInNewthread( new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    PluginVideoPlayManager.getInstance().removePlayCallback(PluginVideoReferencePresenter.this);
                    PluginVideoPlayManager.getInstance().stopPlayer();
                    return null;
                }
            });
        }
    }

    /**
     * Safe to call repeatedly. Clearing the field makes the next showLoadLayout build a new
     * spinner instead of reusing the removed one.
     */
    public void removeLoadLayout() {
        if (loadingLayout != null) {
            loadingLayout.setFocusable(false);
            loadingLayout.stopAnim();
            loadingLayout.setVisibility(View.GONE);
            videoView.removeView(loadingLayout);
            loadingLayout = null;
        }
    }

    /**
     * Builds the spinner only once and centres it at 198 design pixels scaled by ScreenAdapter.
     * Each call restarts the animation and raises the spinner again, so it stays above both the
     * cover and the player.
     */
    public void showLoadLayout() {
        if (loadingLayout == null) {
            loadingLayout = new CheesePlayLoadLayout(context);
            videoView.addView(loadingLayout, new FrameLayout.LayoutParams(
                    ScreenAdapter.scaleDesignPx(198),ScreenAdapter.scaleDesignPx(198), Gravity.CENTER));
            loadingLayout.setVisibility(View.VISIBLE);
        }
        loadingLayout.startAnim();
        loadingLayout.bringToFront();
    }

    /**
     * videoId is recomputed whenever the container changes; WeakHandler reads it when the delayed
     * message arrives, not when it is sent.
     */
    @Override
    public void setContainer(Container container) {
        super.setContainer(container);
        videoId = extractVideoId(container);
    }

    /**
     * The handler is tied to the looper of the thread that builds the presenter. Message 0 starts
     * playback of the presenter's current videoId, and a message whose presenter has already been
     * collected does nothing.
     */
    public static class WeakHandler extends Handler {

        public WeakReference<PluginVideoReferencePresenter> presenterRef;

        public WeakHandler(PluginVideoReferencePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            PluginVideoReferencePresenter presenter = presenterRef.get();
            if (presenter == null) return;

            switch (msg.what) {
                case 0:
                    PluginVideoPlayManager.getInstance().startPlay(getVideoId(presenter));
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Parses the Block's action JSON into OnClickData, preferring params "videoId" over "id". For
     * example, an empty "videoId" and an "id" of "42" yield "42". A non-Block content object,
     * missing params or bad JSON is logged and yields "".
     */
    public final String extractVideoId(Container container) {
        String id = "";
        try {
            OnClickData data = JSON.parseObject(((Block) container.contentObject).
                    block_content_info.action, OnClickData.class);
            if (data != null) {
                if (!TextUtils.isEmpty((data.params.get("videoId")))) {
                    id = data.params.get("videoId");
                } else if (!TextUtils.isEmpty((data.params.get("id")))) {
                    id = data.params.get("id");
                }
                CsLogger.info("PluginVideoReferencePresenter", "getVideoId id = " + id);
            }
        } catch (Exception e) {
            CsLogger.info("PluginVideoReferencePresenter", "getVideoId Exception " + e.getMessage());
            e.printStackTrace();
        }
        return id;
    }

    public static String getVideoId(PluginVideoReferencePresenter presenter) {
        return presenter.videoId;
    }

    public static VideoReferenceView getReferenceView(PluginVideoReferencePresenter presenter) {
        return presenter.videoView;
    }
    public static VideoReferenceView getReferenceViewFor(PluginVideoReferencePresenter presenter) {
        return presenter.videoView;
    }
}
