/*
 * Fetches one page of brief videos over MediaHttp and converts each entry into an ItemData.
 * createLoadTask wraps each load in a BriefVideoRequest, whose fetchPage calls getAuthorList with
 * the parent's request id, offset and count, copies the list total and the aggregate play, fans
 * and likes counts onto an NResultData, then maps every BriefVideoItemData through toItemData.
 */
package app.movie.dataloader.video;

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

    public BriefVideoProvider(RequestListener<ItemData, ItemData> listener) {
        super(listener);
    }

    /**
     * A new task per call; id, range and callback pass through unchanged.
     */
    @Override
    public LoadTask createLoadTask(long loadId, ItemData request, int offset, int count, RunnableLoadListener callback) {
        return new BriefVideoRequest(loadId, request, offset, count, callback);
    }

    public class BriefVideoRequest extends LoadTask<NResultData, ItemData> {
        public BriefVideoRequest(long loadId, ItemData request, int offset, int count, RunnableLoadListener callback) {
            super(loadId, request, offset, count, callback);
        }

        /**
         * Always returns a non-null result with the parent set; the request must be non-null since
         * getRequestId is called on it.
         */
        @Override
        public NResultData fetchPage(ItemData request, int offset, int count) {
            NResultData result = new NResultData();
            result.setParent(request);
            // This key comes from getRequestId, not getId as used by the account providers.
            HttpResult httpResult = MediaHttp.getInstance().getAuthorList(request.getRequestId(), offset, count);
            // On a null response or body, none of the totals and no data list are set.
            if (httpResult != null && httpResult.data != null) {
                result.setTotal(((BriefVideoList) httpResult.data).total);
                result.setTotalPlayCount(((BriefVideoList) httpResult.data).total_play_count);
                result.setTotalFansCount(((BriefVideoList) httpResult.data).total_fans_count);
                result.setTotalLikesCount(((BriefVideoList) httpResult.data).total_likes_count);
                List<ItemData> datas = new ArrayList<>();
                // A null or empty brief_videos list still gives an empty list, so the totals are
                // kept even with zero items.
                if (((BriefVideoList) httpResult.data).brief_videos != null && ((BriefVideoList) httpResult.data).brief_videos.size() > 0) {
                    for (BriefVideoList.BriefVideoItemData subItem : ((BriefVideoList) httpResult.data).brief_videos) {
                        datas.add(toItemData(subItem));
                    }
                }
                result.setDatas(datas);
            }
            return result;
        }

        /**
         * Unlike the account mapping, no author fields are filled, and the item takes the server's
         * own image list instead of building one.
         */
        public final ItemData toItemData(BriefVideoList.BriefVideoItemData data) {
            ItemData item = new ItemData();
            item.setId(data.id);
            item.setTitle(data.title);
            // The raw duration is converted to display text with ViewUtils.formatTime before
            // storing.
            item.setDuration(ViewUtils.formatTime(data.duration, false));
            item.setPraise_points(data.praise_points);
            item.setPlay_count(data.play_count);
            item.setRelease_time(data.release_time);
            item.setImages(data.images);
            return item;
        }
    }
}
