/*
 * Requests subject pages for the current ItemData from the shared SubjectLoader and forwards the
 * outcome to a single OnSubjectModleListener. Call setItemData before either load, because both
 * loads pass itemData. The first page and later pages use separate loader listeners. The
 * first-page listener reports both empty and failed results as a load failure. The load-more
 * listener drops them silently.
 */
package com.obvevo.movie.subpage.videolist.subjectlist.modle;

import app.movie.videolist.SubjectLoader;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.subpage.videolist.subjectlist.bean.SubjectListBean;

public class SubjecModle {

    public static final int mPageSize = 20;

    public OnSubjectModleListener listener;
    public ItemData itemData;

    public ItemData getItemData() {
        return itemData;
    }

    public void setItemData(ItemData itemData) {
        this.itemData = itemData;
    }

    public void loadFirstPage() {
        // Requests the index range 0 to mPageSize, which is 20.
        SubjectLoader.getInstance().load(itemData, 0, mPageSize, firstPageListener);
    }

    public void loadMore(int curPageEndIndex){
        // For example, curPageEndIndex 20 requests 20 to 40. The range always spans mPageSize past
        // its start.
        SubjectLoader.getInstance().load(itemData, curPageEndIndex, curPageEndIndex + mPageSize, loadMoreListener);
    }

    public void cancelLoad() {
        // Cancelling here only clears the loader's cache and leaves the listener set, so the
        // presenter's release also nulls the listener.
        SubjectLoader.getInstance().clearCache();
    }

    public void setListener(OnSubjectModleListener listener) {
        this.listener = listener;
    }

    public AbsMovieDataLoader.DataLoaderListener firstPageListener = new AbsMovieDataLoader.DataLoaderListener<NResultData<SubjectListBean.SubjectInfo>, ItemData>() {
        @Override
        public void onReceiveData(ItemData msg, int startIndex, int endIndex, NResultData<SubjectListBean.SubjectInfo> result) {
            if (listener != null) {
                if(result != null && result.getDatas() != null && result.getDatas().size() > 0){
                    // The loader's start and end indexes travel in the listener's pageIndex and
                    // totalItemCount parameters.
                    listener.onSubjectListLoaded(startIndex, endIndex, result);
                }else {
                    listener.onSubjectListLoadFail();
                }
            }
        }

        @Override
        public void onLoadFailed(ItemData msg, int startIndex, int endIndex, int errorCode, String errorMesg) {
            if (listener != null) {
                listener.onSubjectListLoadFail();
            }
        }
    };

    public AbsMovieDataLoader.DataLoaderListener loadMoreListener = new AbsMovieDataLoader.DataLoaderListener<NResultData<SubjectListBean.SubjectInfo>, ItemData>() {
        @Override
        public void onReceiveData(ItemData msg, int startIndex, int endIndex, NResultData<SubjectListBean.SubjectInfo> result) {
            // Empty pages and failures on load-more produce no callback, so the presenter never
            // hears about them.
            if(listener != null && result != null && result.getDatas() != null && result.getDatas().size() > 0){
                listener.onSubjectListLoadMore(startIndex, endIndex, result);
            }
        }

        @Override
        public void onLoadFailed(ItemData msg, int startIndex, int endIndex, int errorCode, String errorMesg) {
        }
    };

    public static interface OnSubjectModleListener {

        public void onSubjectListLoaded(int pageIndex, int totalItemCount, NResultData<SubjectListBean.SubjectInfo> resultData);

        public void onSubjectListLoadMore(int startIndex,int endIndex,NResultData<SubjectListBean.SubjectInfo> resultData);

        public void onSubjectListLoadFail();

    }

}
