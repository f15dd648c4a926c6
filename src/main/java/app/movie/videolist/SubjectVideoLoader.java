/*
 * Singleton loader for videos inside a subject, creating SubjectVideoProvider to fetch pages and
 * forwarding each result to the listener untouched.
 */
package app.movie.videolist;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;

public class SubjectVideoLoader extends AbsMovieDataLoader<ItemData, ItemData> {

    public static SubjectVideoLoader instance;
    /**
     * Taken once by the constructor; a later change does not affect an already built loader.
     */
    public static int pageSize4=15;

    public SubjectVideoLoader() {
        super(pageSize4);
    }

    public static SubjectVideoLoader getInstance() {
        // First call creates the loader; later calls return that one.
        if (instance == null) {
            instance = new SubjectVideoLoader();
        }

        return instance;
    }

    @Override
    public AbsMovieDataProvider createProvider(AbsMovieDataProvider.RequestListener<ItemData, ItemData> mListener) {
        return new SubjectVideoProvider(mListener);
    }

    @Override
    public void deliverData(ItemData data, int pageIndex, int pageSize, NResultData<ItemData> resultData, DataLoaderListener dataLoaderListener) {
        // A null listener drops the page.
        if (dataLoaderListener != null) {
            dataLoaderListener.onReceiveData(data, pageIndex, pageSize, resultData);
        }
    }

}
