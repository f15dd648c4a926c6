/*
 * Connects the sort page to its data sources and reports every outcome through one
 * OnSortAuthorLoadListener. Category lists come from the shared ClassifyClassDataLoader, which
 * calls getDataSuc or getDataFail on this object once the constructor has registered it. Author
 * pages come from AuthorClassifyLoader through two loader listeners, one for the first page and
 * one for appending. Follow actions and follow-state queries go through PersonalHttp. Callers
 * should set the listener before loading, since every result is dropped while it is null, and call
 * destroy when done to unregister and release the shared loaders.
 */
package com.obvevo.movie.subpage.sort.modle;

import app.movie.authorclassify.AuthorClassifyLoader;
import app.movie.authorclassify.ClassifyClassList;
import app.personal.callback.PersonalHttp;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData;
import com.obvevo.movie.dataloader.classify.ClassifyClassDataLoader;
import com.galbera.http.core.HttpCallback;

public class SortAuthorModle implements ClassifyClassDataLoader.IClassifyClassDataCallback{

    /**
     * Receiver of all results; the Filed methods report a failure or, for author info, an empty
     * first page.
     */
    public interface OnSortAuthorLoadListener{
        void onAuthorSortLoaded(String id, ClassifyClassList data);
        void onAuthorSortLoadFiled();
        void onAuthorInfoLoaded(String id, NResultData<ClassifyAuthorItemData> data);
        void onAuthorInfoFiled();
        void onAuthorInfoLoadMore(NResultData<ClassifyAuthorItemData> data);
        void followAuthor(String authorId, boolean result);
        void followState(String authorId, boolean result);
    }

    public OnSortAuthorLoadListener listener;

    public SortAuthorModle(){
        // Registers this instance with the shared singleton loader; destroy undoes this by setting
        // the callback to null.
        ClassifyClassDataLoader.getInstance().setCallback(this);
    }

    public void setListener(OnSortAuthorLoadListener listener) {
        this.listener = listener;
    }
    public void cancelLoad(){
        ClassifyClassDataLoader.getInstance().cancel();
    }

    public void destroy(){
        ClassifyClassDataLoader.getInstance().setCallback(null);
        ClassifyClassDataLoader.getInstance().release();
        AuthorClassifyLoader.getInstance().clearCache();
    }

    /**
     * Asks for entries from page to page + 10, for example 0 to 10 when page is 0; classType goes
     * into the key's id and id into its title, and results come back through authorInfoListener.
     */
    public void loadAuthorInfo(String classType, String id, int page){
        ItemData data = new ItemData();
        data.setId(classType);
        data.setTitle(id);
        AuthorClassifyLoader.getInstance().loadRange(data, page, page+10, authorInfoListener, true);
    }

    /**
     * Builds the same request as loadAuthorInfo, but results go to loadMoreListener so the
     * listener receives them as an append rather than a first load.
     */
    public void loadMore(String classType, String id, int page){
        ItemData data = new ItemData();
        data.setId(classType);
        data.setTitle(id);
        AuthorClassifyLoader.getInstance().loadRange(data, page, page + 10, loadMoreListener, true);
    }

    /**
     * followStatus is sent as its decimal string, and the server's Boolean answer is passed on
     * together with the author id.
     */
    public void follow(final int followStatus, final String authorId){
        PersonalHttp.getInstance().changeFollowStatus(new HttpCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                if(listener != null){
                    listener.followAuthor(authorId, result);
                }
            }

            @Override
            public void error(Throwable ex) {

            }
        }, authorId, String.valueOf(followStatus));
    }

    public void queryFollowState(final String authorId){
        PersonalHttp.getInstance().isFollowAuthor(new HttpCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                if(listener != null){
                    listener.followState(authorId, result);
                }
            }

            @Override
            public void error(Throwable ex) {

            }
        }, authorId);
    }

    public AbsMovieDataLoader.DataLoaderListener authorInfoListener = new AbsMovieDataLoader.DataLoaderListener<NResultData<ClassifyAuthorItemData>, ItemData>() {
        @Override
        public void onReceiveData(ItemData key, int from, int end, NResultData<ClassifyAuthorItemData> data) {
            if(listener != null){
                // A null or empty first page is reported as a failure, so the listener never
                // receives an empty list through onAuthorInfoLoaded.
                if(data == null || data.getDatas() == null || data.getDatas().size() ==0) {
                    listener.onAuthorInfoFiled();
                    return;
                }
                listener.onAuthorInfoLoaded(key.getRequestId(), data);
            }
        }

        @Override
        public void onLoadFailed(ItemData key, int from, int end, int reason, String msg) {
            if(listener != null){
                listener.onAuthorInfoFiled();
            }
        }
    };

    public AbsMovieDataLoader.DataLoaderListener loadMoreListener = new AbsMovieDataLoader.DataLoaderListener<NResultData<ClassifyAuthorItemData>, ItemData>() {
        @Override
        public void onReceiveData(ItemData key, int from, int end, NResultData<ClassifyAuthorItemData> data) {
            // Null or empty pages are dropped without any callback.
            if(listener != null && data != null && data.getDatas() != null && data.getDatas().size() !=0){
                listener.onAuthorInfoLoadMore(data);
            }
        }

        @Override
        public void onLoadFailed(ItemData key, int from, int end, int reason, String msg) {

        }
    };
    @Override
    public void getDataFail(int code, String msg) {
        if(listener != null){
            listener.onAuthorSortLoadFiled();
        }
    }

    @Override
    public void getDataSuc(String classType, ClassifyClassList data) {
        if(listener != null){
            listener.onAuthorSortLoaded(classType, data);
        }
    }
}
