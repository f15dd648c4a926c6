/*
 * Loads the signed-in account's author list page by page on a new background thread through
 * PersonalHttp and forwards each result to one OnLoadDataCallback. The first-page path sets
 * authorLoading, so a second call is ignored until the response or error clears it. The
 * constructor clears the AccountOwnVideoLoader cache. Call setCallback before loading, since
 * results are dropped while callback is null.
 */
package com.obvevo.movie.subpage.follow.modle;

import app.cheese.base.CheeseLog;
import app.personal.callback.PersonalHttp;
import home.helper.NewThreadRunner;
import app.core.main.account.AccountManager;
import app.movie.dataloader.video.AccountOwnVideoLoader;

import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsNRequestData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.galbera.http.core.HttpCallback;

public class FollowModle {

    public static final String TAG = "FollowModle";

    /**
     * Set true before the first-page request starts and reset in both its success and error
     * callbacks.
     */
    public boolean authorLoading = false;
    public boolean videoLoading;
    /**
     * Sent as a string with every author request; for example, loadFirstAuthors(1) asks for page
     * "1" with size "20".
     */
    public int pageSize = 20;
    public OnLoadDataCallback callback;

    public FollowModle() {
        /*视频加载监听，创建后未被保存使用*/
        new AbsMovieDataLoader.DataLoaderListener() {
            @Override
            public void onLoadFailed(AbsNRequestData absNRequestData, int requestType, int pageIndex, int errorCode, String errorDetail) {
                videoLoading = false;
                if (callback!=null){
                    callback.onVideoFirstLoadedError();
                }
            }

            @Override
            public void onReceiveData(AbsNRequestData absNRequestData, int requestType, int pageIndex, NResultData nResultData) {
                videoLoading = false;
                if (callback!=null){
                    callback.onVideoFirstLoadSucces(nResultData);
                }
            }
        };
        new AbsMovieDataLoader.DataLoaderListener() {
            @Override
            public void onReceiveData(AbsNRequestData absNRequestData, int requestType, int pageIndex, NResultData nResultData) {
                if (callback!=null){
                    callback.onVideoLoadMoreSucces(nResultData);
                }
            }

            @Override
            public void onLoadFailed(AbsNRequestData absNRequestData, int requestType, int pageIndex, int errorCode, String errorDetail) {
            }
        };
        // Runs once per instance, after the two listener objects are created.
        AccountOwnVideoLoader.getInstance().clearCache();
    }

    public void setCallback(OnLoadDataCallback callback) {
        this.callback = callback;
    }

    public void loadMoreAuthors(final int page) {
        // This path checks no loading flag, so each call starts its own thread and request.
        NewThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                PersonalHttp.getInstance().getBririRelAuthor(new HttpCallback<BririRelAuthorData>() {
                    @Override
                    public void callback(BririRelAuthorData bririRelAuthorData) {
                        CheeseLog.debug(TAG,"receive more author data " + bririRelAuthorData.results.size());
                        if (callback!=null){
                            callback.onAuthorLoadMoreSucces(bririRelAuthorData);
                        }
                    }

                    @Override
                    public void error(Throwable throwable) {

                    }
                }, AccountManager.getAccessToken(), String.valueOf(page), String.valueOf(pageSize));
            }
        },"LoadMoreAuthorData");
    }

    public void loadFirstAuthors(final int page) {
        // Returns at once while an earlier first-page request is still pending, so only one first
        // load is in flight at a time.
        if (authorLoading){
            return;
        }
        authorLoading = true;
        NewThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
              PersonalHttp.getInstance().getBririRelAuthor(new HttpCallback<BririRelAuthorData>() {
                  @Override
                  public void callback(BririRelAuthorData bririRelAuthorData) {
                      // Cleared before notifying, so the callback can start another first load
                      // right away.
                      authorLoading = false;
                      CheeseLog.debug(TAG,"receive first author data " + bririRelAuthorData.results.size());
                      if (callback!=null){
                          callback.onAuthorFirstLoadSucces(bririRelAuthorData);
                      }
                  }

                  @Override
                  public void error(Throwable throwable) {
                      // Cleared on failure as well, so a failed first load does not block later
                      // attempts.
                      authorLoading = false;
                      if (callback!=null){
                          callback.onAuthorFirstLoadError();
                      }
                  }
              }, AccountManager.getAccessToken(), String.valueOf(page), String.valueOf(pageSize));
            }
        },"initAuthorData");
    }

    /**
     * Implemented by the consumer and stored by setCallback. Every call to it is guarded by a null
     * check, so when no callback is set the result is simply dropped.
     */
    public interface OnLoadDataCallback{
        void onAuthorFirstLoadSucces(BririRelAuthorData bririRelAuthorData);
        void onAuthorFirstLoadError();
        void onAuthorLoadMoreSucces(BririRelAuthorData bririRelAuthorData);

        /**
         * 视频加载情况的回调
         */
        void onVideoFirstLoadSucces(NResultData nResultData);
        void onVideoFirstLoadedError();
        void onVideoLoadMoreSucces(NResultData nResultData);
    }

}
