/*
 * Supplies paged author lists for a classify category: the loader builds an AuthorClassifyProvider
 * to run each page request and hands every finished page to the caller's listener unchanged.
 */
package app.movie.authorclassify;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData;

public class AuthorClassifyLoader extends AbsMovieDataLoader<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData, ItemData> {

    public static AuthorClassifyLoader instance;

    public AuthorClassifyLoader() {
        // Passes 10 to the base loader, the same constructor slot the other loaders fill from
        // fields named as page sizes.
        super(10);
    }

    public static AuthorClassifyLoader getInstance() {
        // Builds the loader on first call and returns that same object afterwards, unless the
        // public field is reassigned.
        if (instance == null) {
            instance = new AuthorClassifyLoader();
        }
        return instance;
    }


    @Override
    public AbsMovieDataProvider createProvider(AbsMovieDataProvider.RequestListener<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData, ItemData> mListener) {
        return new AuthorClassifyProvider(mListener);
    }

    @Override
    public void deliverData(ItemData data, int pageIndex, int pageSize, NResultData<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData> resultData, DataLoaderListener dataLoaderListener) {
        // With a null listener the page is dropped without notice.
        if (dataLoaderListener != null) {
            dataLoaderListener.onReceiveData(data, pageIndex, pageSize, resultData);
        }
    }

}
