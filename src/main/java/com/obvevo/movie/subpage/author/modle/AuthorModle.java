/*
 * Loads what an author page shows: the author's videos in pages, the author profile, an evaluation
 * result and the follow state. Each result goes to a single OnAuthorDataLoadListener. Video pages
 * go through the shared BriefVideoLoader with itemData as the request key, using videoLoadListener
 * for the first page and loadMoreListener for later pages. The profile and evaluation requests run
 * on the IO runner. Every callback checks listener for null, so setListener must come before any
 * load or the results are dropped. release drops both loader listeners and clears the loader
 * cache.
 */
package com.obvevo.movie.subpage.author.modle;

import android.util.Log;

import app.cheese.base.CheeseLog;
import app.personal.callback.PersonalHttp;
import home.helper.BackgroundRunner;
import app.movie.dataloader.video.BriefVideoLoader;
import app.network.MediaHttp;

import com.obvevo.home.ui.personal.data.AuthorInfo;
import com.obvevo.home.ui.reference.relate.data.AuthorEvaluateData;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsNRequestData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.HttpResult;

public class AuthorModle {

    public OnAuthorDataLoadListener listener;
    /**
     * Static, so a change applies to every instance; it sets both the first page span and each
     * load-more step.
     */
    public static int pageSize = 24;
    /**
     * Request key for the video loader; its id must match authorId.
     */
    public ItemData itemData;
    public String authorId;


    public AuthorModle(String authorId){
        this.authorId = authorId;
        itemData = new ItemData(authorId);
        // The author id reaches BriefVideoLoader as the id of itemData, its request key.
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
        // Keeps itemData's id equal to authorId so later video loads fetch the new author.
        itemData.setId(authorId);
    }

    public AbsMovieDataLoader.DataLoaderListener videoLoadListener = new AbsMovieDataLoader.DataLoaderListener() {
        @Override
        public void onReceiveData(AbsNRequestData requestData, int requestStartIndex, int requestEndIndex, NResultData resultData) {
            if(listener != null){
                // A null result, a null list or an empty list counts as failure, so an author with
                // no videos gets onAuthorVideoLoadFail instead of an empty page.
                if (resultData != null && resultData.getDatas()!=null&&resultData.getDatas().size() != 0) {
                    listener.onAuthorVideoLoaded(resultData);
                }else{
                    listener.onAuthorVideoLoadFail();
                }
            }
        }

        @Override
        public void onLoadFailed(AbsNRequestData requestData, int requestStartIndex, int requestEndIndex, int errorCode, String errorMsg) {
            CheeseLog.warn("AuthorModle", "loadAuthorVideoList onLoadFailed-->" + errorMsg);
            if(listener != null){
                listener.onAuthorVideoLoadFail();
            }
        }
    };

    public void loadVideoList() {
        // Requests indexes 0 to pageSize, which is 0 to 24 with the default size.
        BriefVideoLoader.getInstance().load(itemData, 0, pageSize, videoLoadListener);
    }

    public AbsMovieDataLoader.DataLoaderListener loadMoreListener = new AbsMovieDataLoader.DataLoaderListener() {
        @Override
        public void onReceiveData(AbsNRequestData requestData, int requestStartIndex,
                                  int requestEndIndex, NResultData resultData) {
            if(listener != null){
                Log.v("devtag", "AuthorPresenter--onReceiveData--startIndex-->" + requestStartIndex);
                Log.v("devtag", "AuthorPresenter--onReceiveData--endIndex-->" + requestEndIndex);
                // Unlike the first page, results pass through unchecked, so the listener must
                // handle a null or empty page itself.
                listener.onAuthorVideoLoadMore(requestStartIndex, requestEndIndex, resultData);
            }

        }

        @Override
        public void onLoadFailed(AbsNRequestData requestData, int requestStartIndex, int requestEndIndex, int errorCode, String errorMsg) {
            CheeseLog.warn("AuthorModle", "loadMoreAuthorVideoList onLoadFailed-->" + errorMsg);
            if(listener != null){
                listener.onAuthorVideoLoadMoreFail();
            }
        }
    };

    public void loadMoreVideoList(int nextIndex) {
        // The end index is nextIndex plus pageSize: with nextIndex 24 and the default size, the
        // request covers 24 to 48.
        BriefVideoLoader.getInstance().load(itemData, nextIndex, nextIndex + pageSize, loadMoreListener);
    }

    public void loadAuthorData() {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                PersonalHttp.getInstance().getAuthorInfo(new HttpCallback<AuthorInfo>() {
                    @Override
                    public void callback(AuthorInfo authorInfo) {
                        if(listener != null) {
                            if (authorInfo != null) {
                                listener.onAuthorLoaded(buildItemData(authorInfo));
                            }else{
                                CheeseLog.warn("AuthorModle", "loadAuthorData  AuthorInfo is null!!!");
                                // A missing profile is reported through the same
                                // onAuthorVideoLoadFail as a failed video list, so the listener
                                // cannot tell the two apart.
                                listener.onAuthorVideoLoadFail();
                            }
                        }
                    }

                    @Override
                    public void error(Throwable throwable) {
                        CheeseLog.warn("AuthorModle", "loadAuthorData--error-->" + throwable.toString());
                        if(listener != null){
                            listener.onAuthorVideoLoadFail();
                        }
                    }
                }, authorId);
            }
        });

    }

    public void loadAuthorEvaluate(final String authorId){
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                // The request runs synchronously on the IO thread, and the listener is called on
                // that thread. Only code 0 passes data on; a null result or any other code yields
                // null.
                HttpResult<AuthorEvaluateData> authorEvaluateDTO = MediaHttp.getInstance().getAuthorEvaluationPercent(authorId);
                if(listener != null){
                    if(authorEvaluateDTO != null && authorEvaluateDTO.code == 0){
                        listener.onAuthorEvaluateData(authorEvaluateDTO.data);
                    }else{
                        listener.onAuthorEvaluateData(null);
                    }
                }
            }
        });
    }

    public void loadIsFollow(final String id){
        // This request is not posted to the IO runner. A request error is reported as not
        // followed.
        PersonalHttp.getInstance().isFollowAuthor(new HttpCallback<Boolean>() {
            @Override
            public void callback(Boolean isFollow) {
                if (listener != null){
                    listener.onAuthorIsFollow(id, isFollow);
                }
            }

            @Override
            public void error(Throwable throwable) {
                CheeseLog.warn("AuthorModle", "loadIsFollow--error-->" + throwable.toString());
                if (listener != null){
                    listener.onAuthorIsFollow(id, false);
                }
            }
        }, id);
    }

    public void release() {
        // Clearing both fields cuts this object off from loader callbacks. The cache cleared here
        // belongs to the shared loader instance.
        videoLoadListener = null;
        loadMoreListener = null;
        BriefVideoLoader.getInstance().clearCache();
    }

    public void setListener(OnAuthorDataLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a fresh ItemData, separate from the request-key field. The author id comes from this
     * model rather than from info.
     */
    public final ItemData buildItemData(AuthorInfo info) {
        ItemData itemData = new ItemData();
        itemData.setAuthor_id(authorId);
        itemData.setAuth_name(info.nickname);
        itemData.setAuth_thumb(info.headImg);
        itemData.setAuthorDesc(info.briefIntro);
        itemData.setAuthorVideoCount(info.totalVideoNum);
        itemData.setAuthorFunsCount(info.totalFansNum);
        itemData.setAuthorTotalLikeCount(info.totalLikeNum);
        itemData.setAuthorTotalPlayCount(info.totalPlayNum);
        return itemData;
    }




    /**
     * Callbacks for each load. The video-list and profile failure paths share
     * onAuthorVideoLoadFail.
     */
    public interface OnAuthorDataLoadListener {
        void onAuthorVideoLoaded(NResultData<ItemData> videos);

        void onAuthorVideoLoadMore(int startIndex, int endIndex, NResultData<ItemData> videos);

        void onAuthorVideoLoadMoreFail();

        void onAuthorLoaded(ItemData itemData);

        void onAuthorVideoLoadFail();

        void onAuthorEvaluateData(AuthorEvaluateData authorEvaluateDTO);

        void onAuthorIsFollow(String authorId, boolean isFollow);
    }

}
