/*
 * Fetches pages of videos through one of several paging loaders, picked by the listType string,
 * and reports the results to a single OnMainModleListener. It also loads one video's detail and
 * reads, saves or deletes per-account playback positions. The fields itemData, listType and
 * listener are shared by every request. Set listType and itemData before loadFirstPage or
 * loadMore, because both pick their loader and request context from these fields when called.
 * loadFirstPage sizes its request from the static MainVideoPresenter.playingIndex. loadMore then
 * asks for one page of mPageSize items from a caller-given start index.
 */
package com.obvevo.movie.subpage.videolist.main.modle;

import android.text.TextUtils;
import android.util.Log;

import app.cheese.base.CheeseLog;
import app.account.manager.AccountManager;
import app.movie.dataloader.video.AccountCollectionLoader;
import app.movie.dataloader.video.AccountFavoriteLoader;
import app.movie.dataloader.video.AccountVideoThirdLoader;
import app.movie.dataloader.video.AccountOwnVideoLoader;
import app.movie.dataloader.video.AccountVideoAltLoader;
import app.movie.dataloader.video.AccountVideoLoader;
import app.movie.dataloader.video.AccountVideoLoader2;
import app.movie.dataloader.video.BriefVideoLoader;
import app.movie.videolist.SubjectVideoLoader;
import app.movie.videolist.TagVideoLoader;
import app.network.MediaHttp;
import app.recommend.RecListManager;
import app.settings.record.RecordManager;
import app.ui.ViewUtils;

import com.obvevo.movie.MyApplication;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsNRequestData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.subpage.videolist.main.presenter.MainVideoPresenter;
import com.obvevo.movie.util.CollectSataeUtil;
import com.obvevo.movie.webservice.MediaHttpCallBack;
import com.obvevo.movie.webservice.data.BriefVideoInfo;

import java.util.Formatter;
import java.util.Locale;

public class MainModle {

    /**
     * Number of items asked for per loadMore call; the first page can be larger, see
     * loadFirstPage.
     */
    public static final int mPageSize = 20;

    /**
     * Every callback here is fired only while listener is non-null at the moment the response
     * arrives, so setting listener to null drops later results.
     */
    public interface OnMainModleListener {
        void onDataLoaded(int startIndex, int endIndex, NResultData resultData);

        void onDataLoadFail();

        void onDataMoreLoaded(int startIndex, int endIndex, NResultData resultData);

        void onPlayDetailLoadedStart(ItemData data);

        void onPlayDetailLoaded(BriefVideoInfo info, ItemData itemData);

        void onPlayDetailLoadFail();
    }

    /**
     * Request context passed to every loader; cancelRequest also uses its request id.
     */
    public ItemData itemData;
    /**
     * Selects the loader branch in loadFirstPage, loadMore and cancelRequest; null or empty means
     * the recommendation list.
     */
    public String listType;//列表类型
    public OnMainModleListener listener;

    public OnMainModleListener getListener() {
        return listener;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public MainModle() {
    }

    public void setListener(OnMainModleListener listener) {
        this.listener = listener;
    }

    /**
     * Cancellation runs after the assignment, so it cancels by the new item's request id, through
     * the loader chosen by the current listType.
     */
    public void setItemData(ItemData itemData) {
        this.itemData = itemData;
        cancelRequest();
    }

    /**
     * Always starts at index 0 and stretches the end so the playing item falls inside the first
     * batch. With playingIndex 45, the end is 45 + 20 = 65, giving the range 0..65. With
     * playingIndex 7, the end is 20. A listType matching no branch sends no request and fires no
     * callback.
     */
    public void loadFirstPage() {
        int endIndex = 0;
        int playingIndex = MainVideoPresenter.playingIndex;
        if (playingIndex >= mPageSize) {
            endIndex = playingIndex + mPageSize;
        } else {
            endIndex = 0 + mPageSize;
        }
        // An empty or null listType goes to the recommendation manager instead of a list loader.
        if (TextUtils.isEmpty(listType)) {
            RecListManager.getInstance().loadRecData(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("list")) {//专题内视频列表//IN A LIST
            TagVideoLoader.getInstance().load(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("authlist")) {//达人、创作人视频列表
            BriefVideoLoader.getInstance().load(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("my_collect")) {//我的-我的喜欢-我的收藏
            AccountCollectionLoader.getInstance().load(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("my_like")) {//我的-我的喜欢-我的点赞
            AccountVideoThirdLoader.getInstance().load(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("my_follow")) {//我的-我的喜欢-我的关注
            // "my_follow" shares the same BriefVideoLoader as "authlist".
            BriefVideoLoader.getInstance().load(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("my_history")) {//我的------我的历史---我的观看
            AccountFavoriteLoader.getInstance().load(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("follow_video")) {//关注-----关注视频列表
            AccountOwnVideoLoader.getInstance().load(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("subject") || listType.equals("subject_list")) {//频道
            SubjectVideoLoader.getInstance().load(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("ranking") || listType.equals("WB_search")) {//视频排行榜|| WB_search
            // This is a different BriefVideoLoader class from the imported one used for "authlist"
            // and "my_follow", hence the fully qualified name.
            app.movie.videolist.BriefVideoLoader.getInstance().load(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("my_learned")) {//我的-已专注
            AccountVideoAltLoader.getInstance().load(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("my_interest")) {//我的-感兴趣
            AccountVideoLoader2.getInstance().load(itemData, 0, endIndex, loadListener);
        } else if (listType.equals("my_bore")) {//我的-会无聊
            AccountVideoLoader.getInstance().load(itemData, 0, endIndex, loadListener);
        }
    }

    /**
     * Requests exactly one page, from startIndex to startIndex + mPageSize; for example,
     * startIndex 40 asks for 40..60. The branches mirror loadFirstPage, but results go to
     * moreLoadListener, so an empty page is not reported as a failure.
     */
    public void loadMore(final int startIndex) {
        if (TextUtils.isEmpty(listType)) {
            RecListManager.getInstance().loadRecData(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("list")) {//IN A LIST
            TagVideoLoader.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("authlist")) {
            BriefVideoLoader.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("my_collect")) {//我的-我的喜欢-我的收藏
            AccountCollectionLoader.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("my_like")) {//我的-我的喜欢-我的点赞
            AccountVideoThirdLoader.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("my_follow")) {//我的-我的喜欢-我的关注
            BriefVideoLoader.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("my_history")) {//我的------我的历史---我的观看
            AccountFavoriteLoader.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("follow_video")) {//关注-----关注视频列表
            AccountOwnVideoLoader.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("subject") || listType.equals("subject_list")) {//频道
            SubjectVideoLoader.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("ranking") || listType.equals("WB_search")) {//视频排行榜|| WB_search
            app.movie.videolist.BriefVideoLoader.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("my_learned")) {//我的-已专注
            AccountVideoAltLoader.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("my_interest")) {//我的-感兴趣
            AccountVideoLoader2.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        } else if (listType.equals("my_bore")) {//我的-会无聊
            AccountVideoLoader.getInstance().load(itemData, startIndex, startIndex + mPageSize, moreLoadListener);
        }
    }

    /**
     * The key is the current account id, an underscore, then the video id; for example, account
     * "a1" and video "v9" give "a1_v9". savePlayRecord and clearPlayRecord build the same key, so
     * all three must keep this format.
     */
    public long getRecordedPosition(String pramVideoId) {
        String accountId = AccountManager.getInstance().getCurrentAccount().getAccountId();
        String key = accountId + "_" + pramVideoId;
        long time = RecordManager.getInstance().getPlayRecordDuration(key);
        return time;
    }

    /**
     * Created lazily by formatTime and reused across calls; the formatter writes into timeBuilder.
     */
    public StringBuilder timeBuilder;
    public Formatter timeFormatter;

    /**
     * onPlayDetailLoadedStart fires before the request is sent. On success, the response is copied
     * into a fresh ItemData rather than into the argument, and both the raw response and the copy
     * are handed to onPlayDetailLoaded. On failure, only onPlayDetailLoadFail fires.
     */
    public void loadPlayDetail(ItemData pramItemData) {
        if (listener != null) {
            listener.onPlayDetailLoadedStart(pramItemData);
        }
        MediaHttp.getInstance().loadBriefVideoDetail(pramItemData.getId(), new MediaHttpCallBack<BriefVideoInfo>() {
            @Override
            public void onSuccess(String requestId, BriefVideoInfo rsp) {
                if (listener != null) {
                    ItemData itemData = new ItemData();
                    itemData.setId(rsp.id);
                    itemData.setThird_video_id(rsp.third_video_id);
                    itemData.setTitle(rsp.title);
                    itemData.setPlay_count(rsp.play_count);
                    itemData.setRelease_time(rsp.release_time);
                    // The duration is stored already formatted as text by ViewUtils.formatTime,
                    // not as the raw number.
                    itemData.setDuration(ViewUtils.formatTime(rsp.duration, false));
                    itemData.setAuthor_id(rsp.author_id);
                    itemData.setAuth_name(rsp.author_name);
                    itemData.setAuth_thumb(rsp.author_thumb);
                    itemData.setPraise_points(rsp.praise_points);
                    itemData.setBoring_num(rsp.boring_num);
                    itemData.setInteresting_num(rsp.interesting_num);

                    // Ad info is copied only when ads are enabled; otherwise the new item keeps
                    // whatever ItemData holds by default.
                    if (MyApplication.isAdEnabled()) {
                        itemData.setAd_info(rsp.ad_info);
                    }

                    itemData.setImages(rsp.images);
                    itemData.setPlay_sources(rsp.play_sources);
                    itemData.setCategory_id(rsp.category);
                    itemData.setVideoStatus(rsp.video_status);
                    // Publishes the fresh praise count to the shared CollectSataeUtil before the
                    // listener runs, so code reading it during the callback sees the new value.
                    CollectSataeUtil.getInstance().setLikeCount(itemData.getPraise_points());
                    listener.onPlayDetailLoaded(rsp, itemData);
                }
            }

            @Override
            public void onFailed(String requestId, int errcode, String errdesc) {
                if (listener != null) {
                    listener.onPlayDetailLoadFail();
                }
            }
        });
    }

    /**
     * Receives first-page results from loadFirstPage.
     */
    public AbsMovieDataLoader.DataLoaderListener loadListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onReceiveData(AbsNRequestData requestData, int startIndex, int endIndex, NResultData resultData) {
            if (listener != null) {
                // A null result, a null list or an empty list is reported as onDataLoadFail, the
                // same as a network error, so an empty first page never reaches onDataLoaded.
                if (resultData != null && resultData.getDatas() != null && resultData.getDatas().size() > 0) {
                    Log.v("lgx", "MainModle--onDataLoaded--startIndex-->" + startIndex);
                    Log.v("lgx", "MainModle--onDataLoaded--endIndex-->" + endIndex);
                    listener.onDataLoaded(startIndex, endIndex, resultData);
                } else {
                    listener.onDataLoadFail();
                }
            }
        }

        @Override
        public void onLoadFailed(AbsNRequestData requestData, int startIndex, int endIndex, int errorCode, String errorMsg) {
            if (listener != null) {
                listener.onDataLoadFail();
            }
        }
    };
    /**
     * Receives page results from loadMore.
     */
    public AbsMovieDataLoader.DataLoaderListener moreLoadListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onReceiveData(AbsNRequestData requestData, int startIndex, int endIndex, NResultData resultData) {
            if (listener != null) {
                // Passed through unchecked; resultData or its list may be null or empty here, so
                // onDataMoreLoaded must handle that.
                listener.onDataMoreLoaded(startIndex, endIndex, resultData);
            }
        }

        // Load-more failures are swallowed, so the listener is never told about them.
        @Override
        public void onLoadFailed(AbsNRequestData requestData, int startIndex, int endIndex, int errorCode, String errorMsg) {
        }
    };

    public void savePlayRecord(String pramVideoId, long duration) {
        CheeseLog.info2("lgx", "Record--duration-->" + duration);
        // 按1000取整存储
        duration = duration / 1000 * 1000;
        String accountId = AccountManager.getInstance().getCurrentAccount().getAccountId();
        String key = accountId + "_" + pramVideoId;
        RecordManager.getInstance().saveRecordDuration(key, duration);
    }

    /**
     * Deletes the entry stored under the same account-and-video key that savePlayRecord writes.
     */
    public void clearPlayRecord(String pramVideoId) {
        String accountId = AccountManager.getInstance().getCurrentAccount().getAccountId();
        String key = accountId + "_" + pramVideoId;
        RecordManager.getInstance().deleteRecord(key);
    }

    /**
     * Turns milliseconds into HH:MM:SS using the default locale. Hours do not wrap at 24. For
     * example, 3,725,000 ms is 3725 s, which gives 01:02:05.
     */
    public String formatTime(long positionMs, boolean longFormat) {
        // Sub-second milliseconds are dropped before the split into hours, minutes and seconds.
        int totalSeconds = (int) (positionMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (timeBuilder == null) {
            timeBuilder = new StringBuilder();
        }
        if (timeFormatter == null) {
            timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        }
        // Formatter appends to timeBuilder, so without clearing it each result would contain every
        // earlier result before it.
        timeBuilder.setLength(0);
        return timeFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Does nothing when itemData is null. It maps listType to a loader and cancels by itemData's
     * request id. An empty listType and "normal" both cancel through TagVideoLoader. Any unmatched
     * type cancels nothing.
     */
    public void cancelRequest() {
        if (itemData == null) {
            return;
        }
        if (TextUtils.isEmpty(listType)) {
            TagVideoLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("list")) {
            TagVideoLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("normal")) {
            TagVideoLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("authlist")) {
            BriefVideoLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("my_collect")) {
            AccountCollectionLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("my_like")) {
            AccountVideoThirdLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("my_follow")) {
            BriefVideoLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("my_history")) {
            AccountFavoriteLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("follow_video")) {
            AccountOwnVideoLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("subject") || listType.equals("subject_list")) {
            SubjectVideoLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("my_learned")) {//我的-已专注
            AccountVideoAltLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("my_interest")) {//我的-感兴趣
            AccountVideoLoader2.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("my_bore")) {//我的-会无聊
            AccountVideoLoader.getInstance().cancelRequest(itemData.getRequestId());
        } else if (listType.equals("ranking") || listType.equals("WB_search")) {//视频排行榜|| WB_search
            app.movie.videolist.BriefVideoLoader.getInstance().cancelRequest(itemData.getRequestId());
        }
    }
}
