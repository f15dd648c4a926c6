/*
 * Declares Retrofit GET endpoints for a signed-in account's video lists and play history. Each
 * method sends the account token as a query parameter, and the list methods page with page and
 * pageSize. List calls return an HttpResult wrapping AccountVideoList, and delete calls return one
 * wrapping a String. Because every path starts with a slash, Retrofit resolves it against the root
 * of the base URL's host and drops any path that base carries.
 */
package com.obvevo.movie.webservice;

import com.obvevo.movie.webservice.data.AccountVideoList;
import com.galbera.http.core.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AccountHttpInterface {

    @GET("/api/shj/client/like-info/query/my-like-video-list")
    HttpResult<AccountVideoList> getMyLikeList(@Query("token") String token,
                                               @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/api/shj/client/collect-info/query/my-collect-video-list")
    HttpResult<AccountVideoList> getMyCollectList(@Query("token") String token,
                                                  @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/api/shj/client/follow-info/query/follow-video-list")
    HttpResult<AccountVideoList> getMyFollowList(@Query("token") String token,
                                                 @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Takes the same paging as the other lists plus a startTime string, which is sent as given
     * with no format check here.
     */
    @GET("/api/shj/client/play-info/query/my-play-video-list")
    HttpResult<AccountVideoList> getMyHistoryList(@Query("token") String token,
                                                  @Query("page") int page, @Query("pageSize") int pageSize, @Query("startTime") String startTime);

    /**
     * Deletion goes through GET with the token and video id as query parameters, so both appear in
     * the request URL.
     */
    @GET("/api/shj/client/play-info/delete/play-record")
    HttpResult<String> deletePlayRecord(@Query("token") String token,
                                        @Query("videoId") String videoId);

    /**
     * Takes only the token; no video id is sent.
     */
    @GET("/api/shj/client/play-info/deleteAll/play-record")
    HttpResult<String> deleteAllPlayRecord(@Query("token") String token);

    @GET("/api/shj/client/like-info/query/my-interest-video-list")
    HttpResult<AccountVideoList> getMyInterestVideoList(@Query("token") String token,
                                                        @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/api/shj/client/like-info/query/my-bore-video-list")
    HttpResult<AccountVideoList> getMyBoreVideoList(@Query("token") String token,
                                                    @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/api/shj/client/like-info/query/my-evaluate-video-list")
    HttpResult<AccountVideoList> getMyEvaluateVideoList(@Query("token") String token,
                                                        @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/api/shj/client/like-info/query/my-learned-video-list")
    HttpResult<AccountVideoList> getMyLearnedVideoList(@Query("token") String token,
                                                       @Query("page") int page, @Query("pageSize") int pageSize);

}
