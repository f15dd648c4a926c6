/*
 * Singleton loader for brief video lists that creates BriefVideoProvider to fetch pages and
 * forwards each result to the listener as is.
 */
package app.movie.videolist;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;

public class BriefVideoLoader extends AbsMovieDataLoader<ItemData, ItemData> {

    public static BriefVideoLoader instance;
    /**
     * Read only when the constructor runs, so changing it after the singleton exists does not
     * alter that instance.
     */
    public static int pageSize2=30;

    public BriefVideoLoader() {
        super(pageSize2);
    }

    public static BriefVideoLoader getInstance() {
        if (instance == null) {
            instance = new BriefVideoLoader();
        }

        return instance;
    }

    @Override
    public AbsMovieDataProvider createProvider(AbsMovieDataProvider.RequestListener<ItemData, ItemData> mListener) {
        return new BriefVideoProvider(mListener);
    }

    @Override
    public void deliverData(ItemData data, int pageIndex, int pageSize, NResultData<ItemData> resultData, DataLoaderListener dataLoaderListener) {
        // Without a listener the page is discarded.
        if (dataLoaderListener != null) {
            dataLoaderListener.onReceiveData(data, pageIndex, pageSize, resultData);
        }
    }

}
