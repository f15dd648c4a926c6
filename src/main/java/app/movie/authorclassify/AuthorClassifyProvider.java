/*
 * Fetches one page of authors for a category: createLoadTask wraps each request's start time,
 * parent item, page index, size and listener in a PageTask, whose fetchPage calls
 * MediaHttp.getAuthorVideosByCategory with the parent's id and copies the total and the authors
 * list into an NResultData.
 */
package app.movie.authorclassify;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData;
import com.galbera.http.core.HttpResult;
import app.network.MediaHttp;

public class AuthorClassifyProvider extends AbsMovieDataProvider<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData, ItemData> {

    public AuthorClassifyProvider(AbsMovieDataProvider.RequestListener<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData, ItemData> requestListener) {
        super(requestListener);
    }

    @Override
    public LoadTask createLoadTask(long startTime, ItemData mData, int mPageIndex, int mPageSize, AbsMovieDataProvider.RunnableLoadListener runnableLoadListener){
        // Each request gets its own task carrying that request's arguments.
        return new PageTask(startTime, mData, mPageIndex, mPageSize, runnableLoadListener);
    }

    public class PageTask extends LoadTask<NResultData, ItemData> {

        public PageTask(long startTime, ItemData mData, int mPageIndex, int mPageSize, AbsMovieDataProvider.RunnableLoadListener runnableLoadListener){
            super(startTime, mData, mPageIndex, mPageSize, runnableLoadListener);
        }

        @Override
        public NResultData fetchPage(ItemData mData, int mPageIndex, int mPageSize){
            NResultData nResultData = new NResultData();
            HttpResult httpResult = MediaHttp.getInstance().getAuthorVideosByCategory(mData.getId(), mPageIndex, mPageSize);
            // A null response or null data returns an empty NResultData with neither total nor
            // list set; unlike the video providers, no parent is attached in any case.
            if (httpResult != null && httpResult.data != null) {
                nResultData.setTotal(((AuthorClassifyinfoAndVideosData) httpResult.data).total);
                // The authors list is stored as received, with no per-item conversion.
                nResultData.setDatas(((AuthorClassifyinfoAndVideosData) httpResult.data).authors);
            }

            return nResultData;
        }

    }

}
