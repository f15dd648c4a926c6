/*
 * Each TagVideoPageTask requests one page through MediaHttp.getBriefVideoList with the parent's
 * id, page index and size, converts the returned brief videos to ItemData, and returns them with
 * the total and the parent attached.
 */
package app.movie.videolist;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.webservice.data.BriefVideoList;
import com.galbera.http.core.HttpResult;
import app.network.MediaHttp;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages videos for a parent ItemData like BriefVideoProvider, but the items come from
 * MediaHttp.getBriefVideoList.
 */
public class TagVideoProvider extends AbsMovieDataProvider<ItemData, ItemData> {

    public TagVideoProvider(AbsMovieDataProvider.RequestListener<ItemData, ItemData> requestListener) {
        super(requestListener);
    }

    @Override
    public LoadTask createLoadTask(long startTime, ItemData mData, int mPageIndex, int mPageSize, AbsMovieDataProvider.RunnableLoadListener runnableLoadListener){
        // Each request gets a new task holding that request's start time and arguments.
        return new TagVideoPageTask(startTime, mData, mPageIndex, mPageSize, runnableLoadListener);
    }

    public class TagVideoPageTask extends LoadTask<NResultData, ItemData> {

        public TagVideoPageTask(long startTime, ItemData mData, int mPageIndex, int mPageSize, AbsMovieDataProvider.RunnableLoadListener runnableLoadListener){
            super(startTime, mData, mPageIndex, mPageSize, runnableLoadListener);
        }

        /**
         * Same field mapping as BriefVideoProvider's converter: fields copied one to one, duration
         * formatted as text by ViewUtils.formatTime with its flag false.
         */
        public final ItemData convertBriefVideo(BriefVideoList.BriefVideoItemData b) {
            ItemData i = new ItemData();
            i.setId(b.id);
            i.setTitle(b.title);
            i.setAuth_name(b.author_name);
            i.setDuration(ViewUtils.formatTime(b.duration, false));
            i.setPraise_points(b.praise_points);
            i.setPlay_count(b.play_count);
            i.setRelease_time(b.release_time);
            i.setImages(b.images);
            i.setCorner_icons(b.corner_icons);
            i.setCharge_info(b.charge_info);
            i.setPlay_sources(b.play_sources);
            return i;
        }

        @Override
        public NResultData fetchPage(ItemData mData, int mPageIndex, int mPageSize){
            NResultData result = new NResultData();
            // Attached before the request, so a failed fetch still returns a result linked to its
            // parent.
            result.setParent(mData);
            // The parent id goes in the second argument; the first is fixed.
            HttpResult httpResult = MediaHttp.getInstance().getBriefVideoList("", mData.getId(), mPageIndex, mPageSize);
            // If the response or its data is null, total and list stay unset.
            if (httpResult != null && httpResult.data != null) {
                result.setTotal(((BriefVideoList) httpResult.data).total);
                List<ItemData> itemDataList = new ArrayList<>();
                // Null brief_videos leaves an empty list beside the reported total.
                if (((BriefVideoList) httpResult.data).brief_videos != null) {
                    for (BriefVideoList.BriefVideoItemData b : ((BriefVideoList) httpResult.data).brief_videos) {
                        itemDataList.add(convertBriefVideo(b));
                    }
                }
                result.setDatas(itemDataList);
            }
            return result;
        }
    }

}
