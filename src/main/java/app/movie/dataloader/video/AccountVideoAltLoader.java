/*
 * Paged loader for one account's video list: a single shared instance creates an
 * AccountVideoAltProvider to fetch pages and hands each finished page back to the caller's
 * listener.
 */
package app.movie.dataloader.video;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;

public class AccountVideoAltLoader extends AbsMovieDataLoader<ItemData,ItemData> {

    public static AccountVideoAltLoader instance;
    /**
     * Read only when the constructor runs, so changing it afterwards does not alter the size
     * already given to a built instance.
     */
    public static int pageSize = 30;


    public AccountVideoAltLoader() {
        super(pageSize);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AccountVideoAltLoader getInstance() {
        if(instance == null){
            instance = new AccountVideoAltLoader();
        }
        return instance;
    }

    @Override
    public void load(ItemData data, int offsetOrPage, int pageSize, DataLoaderListener listener){
        super.load(data, offsetOrPage, pageSize, listener);
    }

    @Override
    public AbsMovieDataProvider createProvider(AbsMovieDataProvider.RequestListener<ItemData,ItemData> listener) {
        return new AccountVideoAltProvider(listener);
    }

    @Override
    public void deliverData(ItemData request, int pageIndex, int pageSize, NResultData<ItemData> result, DataLoaderListener listener) {
        // With a null listener the page is dropped and no callback is made.
        if(listener != null){
            listener.onReceiveData(request, pageIndex, pageSize, result);
        }
    }
}
