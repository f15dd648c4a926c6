/*
 * Wraps a hot-search rank request and pages it through the shared HotSearchRankLoader, 20 items
 * per page, reporting results to one registered OnHotSearchListener. First-page results go through
 * firstPageListener, which turns a failed or empty load into onDataLoadFail. Later pages go
 * through morePageListener, which forwards data unchecked. Callbacks that arrive with no listener
 * set are dropped, so setListener should run before loading.
 */
package com.obvevo.home.ui.reference.hotsearch;

import app.movie.hotsearch.HotSearchRankLoader;

import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsNRequestData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.webservice.data.HotSearchRankData;

public class HotSearchModel {

    public HotSearchRankData rankData ;
    public HotSearchModel (){
        // This one request object is reused by every first-page and next-page load.
        rankData = new HotSearchRankData("telsarel_hot_search");
    }

    public void loadFirstPage(){
        HotSearchRankLoader.getInstance().load(rankData, 0, 20, firstPageListener);
    }

    public void loadNextPage(int offset){
        // The requested range runs from offset to offset+20, so an offset of 20 asks for 20 to 40.
        HotSearchRankLoader.getInstance().load(rankData, offset, offset+20, morePageListener);
    }
    public HotSearchModel.OnHotSearchListener listener ;

    public void setListener(HotSearchModel.OnHotSearchListener listener) {
        this.listener = listener;
    }

    public AbsMovieDataLoader.DataLoaderListener firstPageListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData request, int from, int to, int errorcode, String errorInfo) {
            if (listener != null){
                listener.onDataLoadFail();
            }

        }

        @Override
        public void onReceiveData(AbsNRequestData request, int from, int to, NResultData datas) {

            if (listener != null){
                // A null result, a null list or an empty list all count as a failed load.
                if (datas != null && datas.getDatas() != null && datas.getDatas().size() > 0){
                    listener.onDataLoaded(from, to, datas);
                }else {
                    listener.onDataLoadFail();
                }

            }
        }
    };

    public AbsMovieDataLoader.DataLoaderListener morePageListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData request, int from, int to, int errorcode, String errorInfo) {

        }
        @Override
        public void onReceiveData(AbsNRequestData request, int from, int to, NResultData datas) {

            if (listener != null){
                // The results are passed on even when null or empty, so the listener must check
                // them.
                listener.onDataMoreLoaded(from, to, datas);
            }
        }
    };

    public interface OnHotSearchListener{
        void onDataLoaded(int from , int to , NResultData results) ;
        void onDataMoreLoaded(int from , int to , NResultData results) ;
        void onDataLoadFail(   );
    }
}
