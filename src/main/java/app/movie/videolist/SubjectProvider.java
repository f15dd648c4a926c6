/*
 * Loads one page of subject topics: SubjectPageTask asks SubjectApi.getSubjectList for the
 * parent's id and page index, then puts the reported count in the total and topicList in the data
 * list.
 */
package app.movie.videolist;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.subpage.videolist.subjectlist.bean.SubjectListBean;
import com.galbera.http.core.HttpResult;
import app.network.SubjectApi;

public class SubjectProvider extends AbsMovieDataProvider<SubjectListBean.SubjectInfo, ItemData> {

    public SubjectProvider(AbsMovieDataProvider.RequestListener<SubjectListBean.SubjectInfo, ItemData> requestListener) {
        super(requestListener);
    }

    @Override
    public LoadTask createLoadTask(long startTime, ItemData mData, int mPageIndex, int mPageSize, AbsMovieDataProvider.RunnableLoadListener runnableLoadListener){
        // Each request gets its own task holding that request's arguments.
        return new SubjectPageTask(startTime, mData, mPageIndex, mPageSize, runnableLoadListener);
    }

    public class SubjectPageTask extends LoadTask<NResultData, ItemData> {

        public SubjectPageTask(long startTime, ItemData mData, int mPageIndex, int mPageSize, AbsMovieDataProvider.RunnableLoadListener runnableLoadListener){
            super(startTime, mData, mPageIndex, mPageSize, runnableLoadListener);
        }

        @Override
        public NResultData fetchPage(ItemData mData, int mPageIndex, int mPageSize){
            NResultData nResultData = new NResultData();
            // mPageSize is not passed on; only the id and page index reach the request.
            HttpResult httpResult = SubjectApi.getInstance().getSubjectList(mData.getId(), mPageIndex);
            // A null response or null data gives an empty NResultData; no parent is set, and
            // topicList is stored without conversion, possibly null.
            if (httpResult != null && httpResult.data != null) {
                nResultData.setTotal(((SubjectListBean) httpResult.data).count);
                nResultData.setDatas(((SubjectListBean) httpResult.data).topicList);
            }

            return nResultData;
        }

    }

}
