/*
 * Turns a brief-rank list response into ItemData pages: each BriefVideoPageTask calls
 * MediaHttp.getBriefRankList with the parent's id, page index and size, converts every returned
 * brief video with convertBriefVideo, and returns the list with the total and the parent attached.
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

public class BriefVideoProvider extends AbsMovieDataProvider<ItemData, ItemData> {

    public BriefVideoProvider(AbsMovieDataProvider.RequestListener<ItemData, ItemData> requestListener) {
        super(requestListener);
    }

    @Override
    public LoadTask createLoadTask(long startTime, ItemData mData, int mPageIndex, int mPageSize, AbsMovieDataProvider.RunnableLoadListener runnableLoadListener){
        // A fresh task per request, holding that request's start time and arguments.
        return new BriefVideoPageTask(startTime, mData, mPageIndex, mPageSize, runnableLoadListener);
    }

    public class BriefVideoPageTask extends LoadTask<NResultData, ItemData> {

        public BriefVideoPageTask(long startTime, ItemData mData, int mPageIndex, int mPageSize, AbsMovieDataProvider.RunnableLoadListener runnableLoadListener){
            super(startTime, mData, mPageIndex, mPageSize, runnableLoadListener);
        }

        /**
         * Copies the item fields one to one, except duration, which is turned into display text by
         * ViewUtils.formatTime with its flag false.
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
            // The parent is set before the request, so even a failed fetch returns a result tied
            // to its parent.
            result.setParent(mData);
            HttpResult httpResult = MediaHttp.getInstance().getBriefRankList(mData.getId(), mPageIndex, mPageSize);
            // With no response or no data, total and list stay unset.
            if (httpResult != null && httpResult.data != null) {
                result.setTotal(((BriefVideoList) httpResult.data).total);
                List<ItemData> itemDataList = new ArrayList<>();
                // A null brief_videos still yields an empty list and the reported total, so
                // callers see zero items rather than no list.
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
