/*
 * Singleton loader for paged subject lists: it pairs SubjectProvider, which fetches SubjectInfo
 * pages for a parent ItemData, with a listener that receives each page unchanged.
 */
package app.movie.videolist;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.subpage.videolist.subjectlist.bean.SubjectListBean;

public class SubjectLoader extends AbsMovieDataLoader<SubjectListBean.SubjectInfo, ItemData> {

    public static SubjectLoader instance;

    public SubjectLoader() {
        // 20 goes to the base loader, but SubjectProvider does not forward the size to
        // getSubjectList, so it never reaches the request.
        super(20);
    }

    public static SubjectLoader getInstance() {
        if (instance == null) {
            instance = new SubjectLoader();
        }

        return instance;
    }

    @Override
    public AbsMovieDataProvider createProvider(AbsMovieDataProvider.RequestListener<SubjectListBean.SubjectInfo, ItemData> mListener) {
        return new SubjectProvider(mListener);
    }

    @Override
    public void deliverData(ItemData data, int pageIndex, int pageSize, NResultData<SubjectListBean.SubjectInfo> resultData, DataLoaderListener dataLoaderListener) {
        // No listener, no delivery.
        if (dataLoaderListener != null) {
            dataLoaderListener.onReceiveData(data, pageIndex, pageSize, resultData);
        }
    }

}
