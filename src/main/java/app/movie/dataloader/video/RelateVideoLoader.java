/*
 * Loader for the videos related to one video: one shared instance creates a RelateVideoProvider to
 * fetch the list and passes each result to the caller's listener.
 */
package app.movie.dataloader.video;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;

public class RelateVideoLoader extends AbsMovieDataLoader<ItemData,ItemData> {

    public static RelateVideoLoader instance;
    /**
     * Read only at construction, so a later change does not reach an instance that already exists.
     */
    public static int pageSize = 30;


    public RelateVideoLoader() {
        super(pageSize);
    }

    /**
     * Lazily creates the instance on first call and returns the same one afterwards.
     */
    public static RelateVideoLoader getInstance() {
        if(instance == null){
            instance = new RelateVideoLoader();
        }
        return instance;
    }

    @Override
    public void load(ItemData data, int offsetOrPage, int pageSize, DataLoaderListener listener){
        super.load(data, offsetOrPage, pageSize, listener);
    }

    @Override
    public AbsMovieDataProvider createProvider(AbsMovieDataProvider.RequestListener<ItemData,ItemData> listener) {
        return new RelateVideoProvider(listener);
    }

    @Override
    public void deliverData(ItemData request, int pageIndex, int pageSize, NResultData<ItemData> result, DataLoaderListener listener) {
        // If the listener is null, the result is dropped.
        if(listener != null){
            listener.onReceiveData(request, pageIndex, pageSize, result);
        }
    }
}
