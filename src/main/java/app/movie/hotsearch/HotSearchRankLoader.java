/*
 * Loads the hot search ranking list in fixed-size pages through a lazily created shared loader. It
 * supplies a HotSearchRankProvider to do the fetching, and it hands each page's result straight to
 * the caller's listener.
 */
package app.movie.hotsearch;

import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.webservice.data.HotSearchRankData;

public class HotSearchRankLoader extends AbsMovieDataLoader<HotSearchRankData.RankChildData, HotSearchRankData> {

    public static HotSearchRankLoader instance;

    /**
     * Creates the loader on the first call and reuses it afterwards. The constructor is public, so
     * other instances can still be built.
     */
    public static HotSearchRankLoader getInstance() {
        if (instance == null) {
            instance = new HotSearchRankLoader();
        }
        return instance;
    }

    /**
     * Page size passed to the base loader. It is read once per constructor call, so changing it
     * later only affects loaders built afterwards.
     */
    public static int pageSize15 = 20;

    public HotSearchRankLoader() {
        super(pageSize15);
    }

    @Override
    public AbsMovieDataProvider createProvider(AbsMovieDataProvider.RequestListener<HotSearchRankData.RankChildData, HotSearchRankData> listener) {
        return new HotSearchRankProvider(listener);
    }

    @Override
    public void deliverData(HotSearchRankData hotSearchRankData, int page, int page_size, NResultData<HotSearchRankData.RankChildData> nResultData, DataLoaderListener listener) {
        if (listener != null) {
            listener.onReceiveData(hotSearchRankData, page, page_size, nResultData);
        }
    }
}
