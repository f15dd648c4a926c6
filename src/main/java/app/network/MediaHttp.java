/*
 * Provides one shared client for the movie service: brief video details, video and rank lists,
 * related authors and videos, categories, play verification, search and author evaluation. Like
 * the other clients it configures HttpMethod with a host from U14Server's movie server, the shared
 * headers, the MediaHttpInterface class and a timeout. loadBriefVideoDetail runs on a new thread
 * and reports through a MediaHttpCallBack, while every other method blocks on getService() and
 * returns the HttpResult directly. Failure handling differs by method: some return
 * parseException's result, others print the exception and return null.
 */
package app.network;

import bolts.Task;
import bolts.TaskExt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.obvevo.home.ui.reference.relate.data.AuthorEvaluateData;
import com.obvevo.home.ui.reference.relate.data.RelateAuthorData;
import com.obvevo.home.ui.reference.relate.data.RelateVideoData;
import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData;
import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;
import com.obvevo.movie.subpage.search.bean.SearchResultBean;
import com.obvevo.movie.webservice.MediaHttpCallBack;
import com.obvevo.movie.webservice.MediaHttpInterface;
import com.obvevo.movie.webservice.U14Header;
import com.obvevo.movie.webservice.U14Server;
import com.obvevo.movie.webservice.data.BriefVideoInfo;
import com.obvevo.movie.webservice.data.BriefVideoList;
import com.obvevo.movie.webservice.data.HotSearchRankData;
import com.obvevo.movie.webservice.data.VideoPlayVerify;
import com.rentator.model.OnClickData;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;

import home.helper.HomeUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MediaHttp extends HttpMethod<MediaHttpInterface> {
    /**
     * Created once when the class loads; getInstance returns this field.
     */
    public static MediaHttp instance = new MediaHttp();

    public static MediaHttp getInstance() {
        return instance;
    }

    @Override
    public String getBaseUrl() {
        // getMovieServer receives the hard-coded URL as its fallback, resetHost may rewrite the
        // result, and a host lacking a trailing slash gets one appended.
        String host = U14Server.INSTANCE.getMovieServer("http://movie.tvservice.example");
        host = U14Server.INSTANCE.resetHost(host);
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        return host;
    }

    @Override
    public Map<String, String> getHeaders() {
        return U14Header.INSTANCE.getHeaders();
    }

    @Override
    public Class<MediaHttpInterface> getServiceClazz() {
        return MediaHttpInterface.class;
    }

    @Override
    public int getTimeOut() {
        return 10;
    }

    /**
     * Fetches the detail on a new thread and, when data is present, parses the ad action before
     * handing the data to onSuccess.
     */
    public void loadBriefVideoDetail(final String videoId, final MediaHttpCallBack<BriefVideoInfo> callBack) {
        // The request and both callbacks run inside the task passed to TaskExt.callInNewthread, so
        // callers must not assume the UI thread.
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    HttpResult<BriefVideoInfo> videoInfo = getService().getBriefVideoDetail(videoId, HomeUtil.getSource());
                    // When the result or its data is null, onFailed is called through the catch
                    // block below.
                    if (callBack != null && videoInfo != null && videoInfo.data != null) {
                        try {
                            if (videoInfo.data.ad_info != null) {
                                // ad_action holds a JSON string that fastjson parses into
                                // OnClickData; only JSONException is handled here, and any other
                                // exception from this parse goes to the outer catch and ends in
                                // onFailed.
                                videoInfo.data.ad_info.clickData = JSON.parseObject(videoInfo.data.ad_info.ad_action, OnClickData.class);
                            }
                        } catch (JSONException e) {
                            // Dropping only the ad keeps the video detail usable, and onSuccess
                            // below still runs, just without ad_info.
                            videoInfo.data.ad_info = null;
                            e.printStackTrace();
                        }
                        callBack.onSuccess(videoId, videoInfo.data);
                    } else if (callBack != null) {
                        // Throwing reuses the outer catch, so an empty result reaches onFailed
                        // with the code and message parseException builds; with a null callBack
                        // nothing is thrown and the task simply returns.
                        throw new IllegalStateException("Empty video detail for " + videoId);
                    }
                } catch (Exception e) {
                    HttpResult res = parseException(e);
                    if (callBack != null) {
                        callBack.onFailed(videoId, res.code, res.msg);
                    }
                }
                // Results travel only through callBack; the task itself yields null.
                return null;
            }
        });
    }
  /**
   * Failures return parseException's result instead of null; getBriefRankList,
   * getVideoPlayVerify2, getBriefCategoryList, getAuthorCategoryList and getAuthorVideosByCategory
   * follow the same rule.
   */
  public  HttpResult<BriefVideoList> getBriefVideoList(final String tag, final String categoryId, final int start, final int offset) {
       HttpResult<BriefVideoList> result = null;
        try {
            result = getService().getBriefVideoList(tag, categoryId, start, offset);
        } catch (Exception e) {
            result = parseException(e);
        }
        return result;
    }

    /**
     * Unlike getBriefVideoList, failures here return null, so callers must null-check. The same
     * holds for getBriefVideoRelatedList, getTotalRankList, getAuthorList, searchVideos and
     * getAuthorEvaluationPercent.
     */
    public HttpResult<List<RelateAuthorData>> getAuthorRelatedList(String id){
        HttpResult<List<RelateAuthorData>> result = null;
        try {
            result = getService().getAuthorRelatedList(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<List<RelateVideoData>> getBriefVideoRelatedList(String id){
        HttpResult<List<RelateVideoData>> result = null;
        try {
            result = getService().getBriefVideoRelatedList(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<HotSearchRankData> getTotalRankList(String type, int scrollStart, int scrollEnd) {
        HttpResult<HotSearchRankData> result = null;
        try {
            // scrollStart and scrollEnd pass through unchanged here, unlike the account lists,
            // which add one to the start.
            result = getService().getTotalRankList(type, scrollStart, scrollEnd);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public HttpResult<BriefVideoList> getAuthorList(String id, int start, int end) {
        HttpResult<BriefVideoList> result = null;
        try {
            result = getService().getAuthorList(id, start, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<BriefVideoList> getBriefRankList(String type, int start, int end) {
        HttpResult<BriefVideoList> result = null;
        try {
            result = getService().getBriefRankList(type, start, end);
        } catch (Exception e) {
            result = parseException(e);
        }
        return result;
    }

    public HttpResult<VideoPlayVerify> getVideoPlayVerify2(String videoId, String type, String auth_code,String subSourceId) {
        HttpResult<VideoPlayVerify> result = null;
        try {
            // The fourth service argument is fixed at 1; only videoId, type, auth_code and
            // subSourceId come from the caller.
            result = getService().getVideoPlayVerify(videoId, type, auth_code,1,subSourceId);
        } catch (Exception e) {
            result = parseException(e);
        }
        return result;
    }

    public HttpResult<List<ClassifyClassListItemData>> getBriefCategoryList(int profileId, String mediaType, boolean supportVideo) {
        HttpResult<List<ClassifyClassListItemData>> result = null;
        try {
            // The service takes mediaType first and profileId second, the reverse of this method's
            // parameter order.
            result = getService().getBriefCategoryList(mediaType, profileId, supportVideo);
        } catch (Exception e) {
            e.printStackTrace();
            result = parseException(e);
        }
        return result;
    }

    public HttpResult<List<ClassifyClassListItemData>> getAuthorCategoryList() {
        HttpResult<List<ClassifyClassListItemData>> result = null;
        try {
            result = getService().getAuthorCategoryList();
        } catch (Exception e) {
            e.printStackTrace();
            result = parseException(e);
        }
        return result;
    }

    public HttpResult<AuthorClassifyinfoAndVideosData> getAuthorVideosByCategory(String classify, int start, int end) {
        HttpResult<AuthorClassifyinfoAndVideosData> result = null;
        try {
            // Forwards to getAuthorVideosByAuthorCategory with classify and the start/end range
            // unchanged.
            result = getService().getAuthorVideosByAuthorCategory(classify, start, end);
        } catch (Exception e) {
            e.printStackTrace();
            result = parseException(e);
        }
        return result;
    }

    public HttpResult<SearchResultBean> searchVideos(String keyword, int scrollStart, String category) {
        HttpResult<SearchResultBean> result = null;
        try {
            // Only a scroll start is sent; unlike the other range calls there is no end bound.
            result = getService().search(keyword, scrollStart, category);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<AuthorEvaluateData> getAuthorEvaluationPercent(String id) {
        HttpResult<AuthorEvaluateData> result = null;
        try {
            result = getService().getAuthorVideosEvaluationPercent(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
