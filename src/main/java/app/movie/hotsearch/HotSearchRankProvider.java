/*
 * Fetches one page of the hot search ranking over HTTP and turns it into an NResultData. The
 * provider builds one RankTask per load request. The task's fetchPage sends the request id from
 * the given HotSearchRankData, plus the page and page size, then copies the paging fields and
 * items into the result.
 */
package app.movie.hotsearch;

import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.webservice.data.HotSearchRankData;
import com.galbera.http.core.HttpResult;

import app.network.MediaHttp;

public class HotSearchRankProvider extends AbsMovieDataProvider<HotSearchRankData.RankChildData, HotSearchRankData> {

    public HotSearchRankProvider(RequestListener<HotSearchRankData.RankChildData, HotSearchRankData> requestListener) {
        super(requestListener);
    }

    @Override
    public LoadTask createLoadTask(final long taskId, final HotSearchRankData from, final int page, final int pageSize, final RunnableLoadListener listener) {
        return new RankTask(taskId, from, page, pageSize, listener);
    }

    public class RankTask extends LoadTask<NResultData, HotSearchRankData> {
        public RankTask(final long taskId, final HotSearchRankData from, final int page, final int pageSize, final RunnableLoadListener listener) {
            super(taskId, from, page, pageSize, listener);
        }

        @Override
        public NResultData fetchPage(final HotSearchRankData from, final int page, final int pageSize) {
            NResultData nResultData = new NResultData();
            HttpResult<HotSearchRankData> hotSearchRankDataHttpResult = MediaHttp.getInstance().getTotalRankList(from.getRequestId(), page, pageSize);
            // A null response or null data yields an empty NResultData with no paging fields or
            // items set, rather than null.
            if (hotSearchRankDataHttpResult != null && hotSearchRankDataHttpResult.data != null) {
                nResultData.setLast_page(hotSearchRankDataHttpResult.data.last_page);
                nResultData.setBg_Image(hotSearchRankDataHttpResult.data.bg_Image);
                nResultData.setTotal(hotSearchRankDataHttpResult.data.total);
                if (hotSearchRankDataHttpResult.data.child_rankings != null) {
                    int size = hotSearchRankDataHttpResult.data.child_rankings.size();
                    for (int i = 0; i < size; ++i) {
                        // Gives each item its absolute position across pages. For example, page 2
                        // with pageSize 20 gives the item at i = 3 the index 2 * 20 + 3 = 43.
                        hotSearchRankDataHttpResult.data.child_rankings.get(i).mIndex = page * pageSize + i;
                    }
                }
                // Runs even when child_rankings is null, so the result's item list can be null.
                nResultData.setDatas(hotSearchRankDataHttpResult.data.child_rankings);
            }
            return nResultData;
        }
    }
}
