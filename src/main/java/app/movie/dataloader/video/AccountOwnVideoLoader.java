/*
 * Lazily shared loader that pages items under an ItemData parent, 30 per page, creating an
 * AccountOwnVideoProvider for fetching and handing each finished page directly to the caller's
 * listener.
 */
package app.movie.dataloader.video;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;

public class AccountOwnVideoLoader extends AbsMovieDataLoader<ItemData, ItemData> {

    /**
     * Read only when the constructor runs; changing it afterwards does not affect a loader that
     * already exists.
     */
    public static int sAllVideoPageSize = 30;

    public static AccountOwnVideoLoader sInstance;

    public AccountOwnVideoLoader() {
        super(sAllVideoPageSize);
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards; the public
     * constructor can still create more.
     */
    public static AccountOwnVideoLoader getInstance() {
        if (sInstance == null) {
            sInstance = new AccountOwnVideoLoader();
        }
        return sInstance;
    }

    @Override
    public void load(ItemData request, int offset, int count, AbsMovieDataLoader.DataLoaderListener listener) {
        super.load(request, offset, count, listener);
    }

    @Override
    public AbsMovieDataProvider createProvider(AbsMovieDataProvider.RequestListener<ItemData, ItemData> callback) {
        return new AccountOwnVideoProvider(callback);
    }

    /**
     * If the listener is null the page is dropped without notice.
     */
    @Override
    public void deliverData(ItemData request, int offset, int count, NResultData<ItemData> result, AbsMovieDataLoader.DataLoaderListener callback) {
        if (callback != null)
            callback.onReceiveData(request, offset, count, result);
    }
}
