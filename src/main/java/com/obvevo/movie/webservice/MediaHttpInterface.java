/*
 * Declares Retrofit GET endpoints for brief videos: rank lists, categories, filtered lists,
 * search, details, play verification, author categories and videos, related items, total ranks and
 * author evaluation percentages. Each method returns the HttpResult wrapper around its typed
 * payload. Paths without a leading slash, such as app/getBriefRankList, resolve relative to the
 * base URL's path. Paths starting with a slash, such as /app/search, replace that path with the
 * host root. The two forms reach the same place only when the base URL has no path.
 */
package com.obvevo.movie.webservice;

import com.obvevo.home.ui.reference.relate.data.AuthorEvaluateData;
import com.obvevo.home.ui.reference.relate.data.RelateAuthorData;
import com.obvevo.home.ui.reference.relate.data.RelateVideoData;
import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData;
import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;
import com.obvevo.movie.subpage.search.bean.SearchResultBean;
import com.obvevo.movie.webservice.data.BriefVideoInfo;
import com.obvevo.movie.webservice.data.BriefVideoList;
import com.obvevo.movie.webservice.data.HotSearchRankData;
import com.obvevo.movie.webservice.data.VideoPlayVerify;
import com.galbera.http.core.HttpResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MediaHttpInterface {

    @GET("app/getBriefRankList")
    public HttpResult<BriefVideoList> getBriefRankList(@Query("ranking_code") String rankingCode,
                                                       @Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    /**
     * Sends categoryId, an int requestType and a boolean getSuiXinKan, which Retrofit writes into
     * the query as true or false.
     */
    @GET("app/getBriefCategoryList")
    public HttpResult<List<ClassifyClassListItemData>> getBriefCategoryList(@Query("categoryId") String categoryId,
                                                                            @Query("requestType") int requestType, @Query("getSuiXinKan") boolean getSuiXinKan);

    /**
     * filters goes out as one string; any packing of several filters into it is left to the
     * caller.
     */
    @GET("app/getBriefVideoList")
    public HttpResult<BriefVideoList> getBriefVideoList(@Query("id") String id,
                                                        @Query("filters") String filters, @Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @GET("/app/search")
    public HttpResult<SearchResultBean> search(@Query("keyword") String keyword,
                                               @Query("search_type") int searchType,
                                               @Query("category_id") String categoryId);

    @GET("app/getBriefVideoDetail")
    public HttpResult<BriefVideoInfo> getBriefVideoDetail(@Query("id") String id,
                                                          @Query("source") String source);

    /**
     * Maps camelCase Java parameters onto the snake_case query keys the server sees; valid_type is
     * an int and user_id a plain string.
     */
    @GET("app/getVideoPlayVerify")
    public HttpResult<VideoPlayVerify> getVideoPlayVerify(@Query("video_url") String videoUrl,
                                                          @Query("node_type") String nodeType,
                                                          @Query("definition") String definition,
                                                          @Query("valid_type") int validType,
                                                          @Query("user_id") String user_id);

    /********************************** 作者相关 ***********************************/
    @GET("app/getAuthorCategoryList")
    public HttpResult<List<ClassifyClassListItemData>> getAuthorCategoryList();

    /**
     * Paged by page_index and page_size, like the rank and video list calls here, unlike the
     * account interface's page and pageSize.
     */
    @GET("app/getAuthorVideosByAuthorCategory")
    public HttpResult<AuthorClassifyinfoAndVideosData> getAuthorVideosByAuthorCategory(@Query("categoryId") String categoryId,
                                                                                       @Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @GET("/app/getAuthorBriefVideoList")
    public HttpResult<BriefVideoList> getAuthorList(@Query("user_id") String userId,
                                                    @Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    /**
     * Takes a single brief video id under the selsarix_b_v_id key and returns an unpaged list.
     */
    @GET("/app/getBriefVideoRelatedList")
    public HttpResult<List<RelateVideoData>> getBriefVideoRelatedList(@Query("selsarix_b_v_id") String selsarixBVId);

    @GET("/app/getAuthorRelatedList")
    public HttpResult<List<RelateAuthorData>> getAuthorRelatedList(@Query("user_id") String userId);


    /**
     * The payload is HotSearchRankData rather than BriefVideoList, and the ranking is chosen by
     * total_ranking_code.
     */
    @GET("/app/getTotalRankList")
    public HttpResult<HotSearchRankData> getTotalRankList(@Query("total_ranking_code") String total_ranking_code,
                                                          @Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @GET("/app/getAuthorVideosEvaluationPercent")
    public HttpResult<AuthorEvaluateData> getAuthorVideosEvaluationPercent(@Query("user_id") String userId);
}
