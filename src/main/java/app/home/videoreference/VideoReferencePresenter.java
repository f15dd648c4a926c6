/*
 * Presents a video block. The constructor picks the plugin small view or the generic
 * VideoReferenceView by type, and lifecycle calls switch the view's resumePostImage state on and
 * off. Clicks pass to the base presenter only when the block carries an action, and small plugin
 * video clicks are also reported as events.
 */
package app.home.videoreference;

import android.content.Context;
import android.view.View;

import app.MemoryInfo;
import app.cheese.base.CheeseLog;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;

import com.obvevo.home.ui.reference.videoReference.VideoReferenceData;
import com.obvevo.home.ui.reference.videoReference.VideoReferenceView;
import com.obvevo.movie.launcher.plugin8.view.PluginSmallVideoReferenceView;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.presenter.Presenter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 播放视频的block的presenter
 *
 */

public class VideoReferencePresenter extends Presenter {
    public static final String TYPE = "video";
    public static final String TYPE_BRIRIREL = "videoBririRel";  // 已关注
    public static final String TYPE_PLUGIN_SMALL = "video_plugin_small";
    public static Set<String> videoIds = new HashSet<>();
    /**
     * current container
     */
    public Container container;
    public boolean layoutHidden = false;
    public VideoReferenceView videoView;

    /**
     * Only TYPE_PLUGIN_SMALL selects the plugin view; any other type, including null, gets the
     * generic view with that type.
     */
    public VideoReferencePresenter(Context context, String type) {
        super(context);
        CheeseLog.debug("VideoReference", "new VideoReferencePresenter");
        if(TYPE_PLUGIN_SMALL.equals(type)){
            videoView = new PluginSmallVideoReferenceView(context, type);
        } else {
            videoView = new VideoReferenceView(context, type);
        }
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView.onDestroy();
            videoView.resumePostImage(false);
        }

    }

    /**
     * layoutHidden remembers the last reset flag. Hiding with false calls resumePostImage(false)
     * at once, and a later onLayoutShow calls it with true; after hiding with true, onLayoutShow
     * does not.
     */
    @Override
    public void onLayoutHide(boolean reset) {
        super.onLayoutHide(reset);
        this.layoutHidden = reset;

        if(reset == false){
            videoView.resumePostImage(false);
        }
    }

    @Override
    public void onLayoutShow() {
        super.onLayoutShow();
        if (!layoutHidden) {
            videoView.resumePostImage(true);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Acts only on high memory; onPause and onStop do nothing.
     */
    @Override
    public void onResume() {
        if(MemoryInfo.isHighMemory()){
            videoView.resumePostImage(true);
        }

    }

    /**
     * Marks the caller's container as focusable before the base class and the view receive it.
     */
    @Override
    public void setContainer(Container container) {
        container.focusable = 1;
        this.container = container;
        super.setContainer(container);
        videoView.setContainer(container);
    }

    /**
     * Returns without clicking when no container is set, the content is null, or the block has
     * neither parsedAction nor action. An exception in these checks is printed, and the click
     * still proceeds.
     */
    @Override
    public void click(View v, List<Container> hierarchy, List<Integer> pindexList) {

        try {
            if (container == null) {
                return;
            }
            Block block = (Block) container.contentObject;
            if(block == null
                    || block.block_content_info == null
                    || (block.block_content_info .parsedAction == null && block.block_content_info .action == null)){
                return;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        super.click(v, hierarchy, pindexList);
        try {
            // The content is read as VideoReferenceData for the report; a cast or other failure is
            // printed and skips only the report.
            if(TYPE_PLUGIN_SMALL.equals(container.type)){
                ReportParams params = ReportParams.create();
                params.put("video_id", ((VideoReferenceData)container.contentObject).videoId);
                EventReporter.getInstance().report(mContext, "fast_page_clicked",params);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
