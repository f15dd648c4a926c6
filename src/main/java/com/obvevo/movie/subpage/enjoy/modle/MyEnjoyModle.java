/*
 * Loads recommendation lists for an "enjoy" page and reports the results through one registered
 * OnEnjoyLoadListener. A first page goes through initLoadListener and later pages through
 * loadMoreListener, and loadEnjoyData stores the request item in current_data so that
 * loadMoreEnjoyData can reuse it. Both listeners count an empty list the same as a failure and
 * re-request up to five times. A result only counts as data when its list is non-empty.
 * loadCollectState turns per-video interaction flags into counts and states, and loadVideoInfo
 * turns a brief video detail into an ItemData.
 */
package com.obvevo.movie.subpage.enjoy.modle;

import app.cheese.base.CheeseLog;
import localdata.LocalDataDbManager;
import app.network.MediaHttp;
import app.recommend.RecListManager;
import app.ui.ViewUtils;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsNRequestData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.util.CollectSataeUtil;
import com.obvevo.movie.webservice.MediaHttpCallBack;
import com.obvevo.movie.webservice.data.BriefVideoInfo;

public class MyEnjoyModle {

    /**
     * Receives every result from this class; each callback checks it for null before reporting,
     * except the load-more failure path.
     */
    public OnEnjoyLoadListener loadListener;
    public boolean isLoading = false;
    /**
     * Counts re-requests made by initLoadListener; once it reaches 5, the next empty or failed
     * first-page result is reported as onInitLoadFail instead. It is only ever incremented, never
     * set back, in this class.
     */
    public int initRetryCount = 0;
    /**
     * Counts re-requests made by loadMoreListener, capped at 5 the same way; it is only ever
     * incremented in this class.
     */
    public int loadMoreRetryCount = 0;
    /**
     * Request item remembered by loadEnjoyData and reused by loadMoreEnjoyData, so it stays null
     * until loadEnjoyData has run once.
     */
    public ItemData current_data;

    /**
     * Handles first-page results. A null or empty list is not passed on but re-requested with the
     * same type and position, passing this same listener so the retry comes back here. For
     * example, if every reply is empty, requests go out with the counter at 0 to 4, it reaches 5,
     * and the sixth empty reply ends in onInitLoadFail, so six requests are made in all.
     */
    public AbsMovieDataLoader.DataLoaderListener initLoadListener = new AbsMovieDataLoader.DataLoaderListener() {
        @Override
        public void onReceiveData(AbsNRequestData request, int type, int curPos, NResultData data) {
            CheeseLog.info2("MyEnjoyPresenter","----onReceiveData--mListener-->"+ loadListener);
            if(loadListener != null){
                if (data != null && data.getDatas() != null && data.getDatas().size() > 0) {
                    loadListener.onInitLoad(data);
                } else {
                    CheeseLog.info2("MyEnjoyPresenter","----loadEnjoyData is  null !!!!----");
                    if (initRetryCount < 5) {
                        // The cast depends on the request being an ItemData, which is what this
                        // class sends.
                        RecListManager.getInstance().loadRecData((ItemData) request, type, curPos, initLoadListener);
                        initRetryCount++;
                    } else {
                        loadListener.onInitLoadFail();
                    }
                }
            }
        }

        @Override
        public void onLoadFailed(AbsNRequestData request, int type, int curPos, int errorNo, String errorMsg) {
            CheeseLog.info2("MyEnjoyPresenter","----loadEnjoyData is  onLoadFailed !!!!----");
            if(loadListener !=null){
                if (initRetryCount < 5) {
                    RecListManager.getInstance().loadRecData((ItemData) request, type, curPos, initLoadListener);
                    initRetryCount++;
                } else {
                    loadListener.onInitLoadFail();
                }
            }
        }
    };

    /**
     * Handles later pages with the same empty-means-retry rule, but once loadMoreRetryCount
     * reaches 5 nothing is reported, so the listener gets no failure callback for load-more.
     */
    public AbsMovieDataLoader.DataLoaderListener loadMoreListener = new AbsMovieDataLoader.DataLoaderListener() {
        @Override
        public void onReceiveData(AbsNRequestData request, int type, int curPos, NResultData data) {
            if (loadListener != null) {
                if (data != null && data.getDatas() != null && data.getDatas().size() > 0) {
                    CheeseLog.info2("MyEnjoyPresenter", "onLoadMore onReceiveData data.total-->" + data.getTotal());
                    CheeseLog.info2("MyEnjoyPresenter", "onLoadMore onReceiveData data.size-->" + data.getDatas().size());
                    loadListener.onLoadMore(data);
                } else {
                    CheeseLog.info2("MyEnjoyPresenter", "----loadEnjoyData is  null !!!!----");
                    if (loadMoreRetryCount < 5) {
                        RecListManager.getInstance().loadRecData((ItemData) request, type, curPos, loadMoreListener);
                        loadMoreRetryCount++;
                    }
                }
            }
        }

        @Override
        public void onLoadFailed(AbsNRequestData request, int type, int curPos, int errorNo, String errorMsg) {
            CheeseLog.info2("MyEnjoyPresenter", "onLoadFailed--reLoadMoreTimes-->" + loadMoreRetryCount);
            // Unlike the success path, this retry does not depend on loadListener being set.
            if (loadMoreRetryCount < 5) {
                RecListManager.getInstance().loadRecData((ItemData) request, type, curPos, loadMoreListener);
                loadMoreRetryCount++;
            }
        }
    };

    /**
     * The flag changes only through setLoading and clearLoading; the load methods neither read it
     * for control nor set it.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isLoading() {
        CheeseLog.info2("MyEnjoyPresenter", "----isLoad-->" + isLoading);
        return isLoading;
    }


    public void clearLoading() {
        isLoading = false;
    }

    public void setLoadListener(OnEnjoyLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public OnEnjoyLoadListener getLoadListener() {
        return loadListener;
    }

    /**
     * Knowledge, interest and like report a count with the state, while follow, bore and collect
     * report only whether they are selected.
     */
    public interface OnEnjoyLoadListener {

        void onInitLoad(NResultData data);

        void onInitLoadFail();

        void onLoadMore(NResultData data);

        void onKnowledgeState(long count, boolean isSelect);

        void onInterestState(long count, boolean isSelect);

        void onLikeState(long count, boolean isSelect);

        void onFollowState(boolean isSelect);

        void onBoreState(boolean isSelect);

        void onCollectState(boolean isSelect);

        void onVideoInfoLoaded(ItemData ItemData);
    }


    /**
     * Starts a first-page load and records the request so later load-more calls use the same item.
     */
    public void loadEnjoyData(ItemData data, int type, int curPos) {
        this.current_data = data;
        CheeseLog.info2("MyEnjoyPresenter", "----loadEnjoyData--isLoad-->" + isLoading);
        RecListManager.getInstance().loadRecData(data, type, curPos, initLoadListener);
    }

    public void loadMoreEnjoyData(int type, int curPos) {
        CheeseLog.info2("MyEnjoyPresenter", "----loadMoreEnjoyData--loadMoreListener-->" + loadMoreListener);
        // Passes current_data, which is null if loadEnjoyData was never called.
        RecListManager.getInstance().loadRecData(current_data, type, curPos, loadMoreListener);
    }

    /**
     * Does nothing for null data; otherwise each state callback is forwarded to loadListener when
     * one is set.
     */
    public void loadCollectState(final ItemData data) {
        if (data != null) {
            CollectSataeUtil.getInstance().fetchCollectState(data, new CollectSataeUtil.IGetCollectStateListener() {

                @Override
                public void likeState(boolean isSelected) {
                    if (loadListener != null) {
                        // The like count comes from the local database synced against the item's
                        // praise points, and the flag comes from CollectSataeUtil rather than the
                        // isSelected argument.
                        loadListener.onLikeState(LocalDataDbManager.getInstance().syncVideoLikeCount(data.getId(), data.getPraise_points()),
                                CollectSataeUtil.getInstance().isLiked());
                    }
                }

                @Override
                public void learnedState(boolean isSelected) {
                    if (loadListener != null) {
                        // The knowledge count is also seeded from praise points, while interest
                        // below uses the interesting number.
                        loadListener.onKnowledgeState(LocalDataDbManager.getInstance().syncVideoKnowledgeCount(data.getId(), data.getPraise_points()),
                                isSelected);
                    }
                }

                @Override
                public void interestState(boolean isSelected) {
                    if (loadListener != null) {
                        loadListener.onInterestState(LocalDataDbManager.getInstance().syncVideoInterestCount(data.getId(), data.getInteresting_num())
                                , isSelected);
                    }
                }

                @Override
                public void careState(boolean isSelected) {
                    if (loadListener != null) {
                        // Follow and collect likewise take their state from CollectSataeUtil, not
                        // from the callback argument.
                        loadListener.onFollowState(CollectSataeUtil.getInstance().isCared());
                    }
                }

                @Override
                public void boreState(boolean isSelected) {
                    if (loadListener != null) {
                        loadListener.onBoreState(isSelected);
                    }
                }

                @Override
                public void collectState(boolean isSelected) {
                    if (loadListener != null) {
                        loadListener.onCollectState(CollectSataeUtil.getInstance().isCollected());
                    }
                }
            });
        }
    }

    /**
     * 加载视频基本信息
     */
    public void loadVideoInfo(String video_id) {
        // Fetches brief details for video_id and copies them field by field into a new ItemData.
        // The duration is stored as text formatted by ViewUtils.formatTime.
        MediaHttp.getInstance().loadBriefVideoDetail(video_id,
                new MediaHttpCallBack<BriefVideoInfo>() {

                    @Override
                    public void onSuccess(String mark, BriefVideoInfo data) {
                        if (data != null) {
                            ItemData mItemData = new ItemData();
                            mItemData.setId(data.id);
                            mItemData.setThird_video_id(data.third_video_id);
                            mItemData.setTitle(data.title);
                            mItemData.setPlay_count(data.play_count);
                            mItemData.setRelease_time(data.release_time);
                            mItemData.setDuration(ViewUtils.formatTime(
                                    data.duration, false));
                            mItemData.setAuthor_id(data.author_id);
                            mItemData.setAuth_name(data.author_name);
                            mItemData.setAuth_thumb(data.author_thumb);
                            mItemData.setPraise_points(data.praise_points);
                            mItemData.setAd_info(data.ad_info);
                            mItemData.setImages(data.images);
                            mItemData.setPlay_sources(data.play_sources);
                            mItemData.setVideoStatus(data.video_status);
                            // Keeps CollectSataeUtil's like count in step with the freshly loaded
                            // praise points, and does so even when no listener is set.
                            CollectSataeUtil.getInstance().setLikeCount(
                                    data.praise_points);

                            if (loadListener != null)
                                loadListener.onVideoInfoLoaded(mItemData);
                        }

                    }

                    // Failures are dropped without a callback, so a caller waiting on
                    // onVideoInfoLoaded hears nothing on error.
                    @Override
                    public void onFailed(String mark, int errorNo,
                                         String errorMsg) {

                    }
                });
    }
}
