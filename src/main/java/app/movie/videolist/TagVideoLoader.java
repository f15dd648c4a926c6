/*
 * Singleton loader for tag video lists that builds TagVideoProvider for fetching and forwards each
 * page to the listener as received.
 */
package app.movie.videolist;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;

public class TagVideoLoader extends AbsMovieDataLoader<ItemData, ItemData> {

    public static TagVideoLoader instance;
    /**
     * Read once in the constructor, so later assignments leave an existing loader unchanged.
     */
    public static int pageSize3=30;

    public TagVideoLoader() {
        super(pageSize3);
    }

    public static TagVideoLoader getInstance() {
        // Lazily creates the shared loader on first call.
        if (instance == null) {
            instance = new TagVideoLoader();
        }

        return instance;
    }

    @Override
    public AbsMovieDataProvider createProvider(AbsMovieDataProvider.RequestListener<ItemData, ItemData> mListener) {
        return new TagVideoProvider(mListener);
    }

    @Override
    public void deliverData(ItemData data, int pageIndex, int pageSize, NResultData<ItemData> resultData, DataLoaderListener dataLoaderListener) {
        if (dataLoaderListener != null) {
            // Nothing is delivered when the listener is null.
            dataLoaderListener.onReceiveData(data, pageIndex, pageSize, resultData);
        }
    }

}
