/*
 * Retrofit interface listing the personal-area endpoints: user and author info, follow, like,
 * collect, play, interest and bore actions, and paged lists. Most methods return
 * HttpResult<String> and leave parsing of data to the caller, while some declare typed bodies such
 * as LikeData or HttpResult<BririRelAuthorData>. Methods return bodies directly rather than Call,
 * which Retrofit allows only through a registered call adapter. The replace_domain header tags a
 * request as MOVIE or LIFE_STYLE; methods without it send no such tag.
 */
package com.obvevo.home.ui.personal.http;

import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.home.ui.personal.bririrel.model.BririRelVideoData;
import com.obvevo.home.ui.reference.author.model.MultiAuthorConcernData;
import com.obvevo.movie.data.EvaluateData;
import com.obvevo.movie.data.LikeData;
import com.galbera.http.core.HttpResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PersonalHttpService {
    @GET
    @Headers("replace_domain:MOVIE")
    HttpResult<String> getPublishVideoList(
            @Url String url,
            @Query("user_id") String authorId,
            @Query("page_index") int page,
            @Query("page_size") int pageSize);

    /**
     * Same caller-supplied url pattern, but paging uses page and pageSize, and the request carries
     * token instead of a user id.
     */
    @GET
    @Headers({"replace_domain:LIFE_STYLE"})
    HttpResult<String> getSecondPageList(
            @Url String url,
            @Query("token") String token,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    @GET("api/shj/client/personal/query/my-info")
    @Headers({"replace_domain:LIFE_STYLE"})
    HttpResult<String> getUserInfo(@Query("token") String token);

    /**
     * No replace_domain header on this call.
     */
    @GET("api/shj/client/personal/reportLastExitAuthorPageTime")
    HttpResult<String> submitQuitAuthorPageTime(@Query("token") String token, @Query("authorId") String authorId);

    @GET("api/shj/client/account/update/exit-concern-time")
    HttpResult<String> submitQuitBririRelTime(@Query("token") String token);

    /**
     * 查询作者信息
     * @param token token
     */
    @GET("api/shj/client/author/query/info")
    @Headers({"replace_domain:LIFE_STYLE"})
    HttpResult<String> getAuthInfo(@Query("token") String token, @Query("authorAccountId") String authorAccountId);

    @GET("api/shj/client/account/save/interest")
    HttpResult<String> submitMiteZa( @Query("token") String token,@Query("tagIds") List<String> tagIds);
    @GET("api/shj/client/follow-info/query/multi-is-follow")
    MultiAuthorConcernData getIsFollowMuti( @Query("token") String token, @Query("authorAccountIds") List<Integer> ids);
    /**
     * param carries the author ids as one string and travels with sign, alongside token.
     */
    @GET("api/shj/client/follow-info/follow")
    @Headers({"replace_domain:LIFE_STYLE"})
    HttpResult<String> changeFollowStatus(@Query("token") String token,@Query("param") String authorAccountIds,@Query("sign") String sign);

    @GET("api/shj/client/follow-info/query/is-follow")
    @Headers({"replace_domain:LIFE_STYLE"})
    HttpResult<String> isFollowAuth(@Query("token") String token,@Query("authorAccountId") String authorAccountIds);

    @GET("api/shj/client/like-info/query/is-like")
    LikeData getIsLike(@Query("token") String token,@Query("videoId") String videoId);

    @GET("api/shj/client/like-info/query/evaluate-status")
    EvaluateData getEvaluateStatus(@Query("token") String token,@Query("videoId") String videoId);

    /**
     * These action calls send param and sign but no token, unlike the query calls that pass token.
     */
    @GET("api/shj/client/like-info/like")
    LikeData getLike( @Query("param") String videoId,@Query("sign") String sign);

    @GET("api/shj/client/like-info/interest")
    LikeData getInterest( @Query("param") String videoId,@Query("sign") String sign);

    @GET("api/shj/client/like-info/bore")
    LikeData getBore( @Query("param") String videoId,@Query("sign") String sign);

    @GET("api/shj/client/collect-info/collect")
    LikeData getCollect( @Query("param") String videoId,@Query("sign") String sign);

    @GET("api/shj/client/play-info/play")
    LikeData play( @Query("param") String videoId,@Query("sign") String sign);

    @GET("api/shj/client/collect-info/query/is-collect")
    LikeData getIsCollect(@Query("token") String token,@Query("videoId") String videoId);

    /**
     * page and pageSize are strings here, unlike the int paging of getPublishVideoList and
     * getSecondPageList.
     */
    @GET("api/shj/client/follow-info/query/follow-author-list")
    HttpResult<BririRelAuthorData> getBririRelAuthorInfo(@Query("token") String token,@Query("page") String page,@Query("pageSize") String pageSize);

    @GET("api/shj/client/follow-info/query/follow-video-list")
    HttpResult<BririRelVideoData> getBririRelVideoInfo(@Query("token") String token,@Query("page") String page,@Query("pageSize") String pageSize);

    /**
     * Tagged LIFE_STYLE, as is getUserInfo.
     */
    @GET("api/shj/client/follow-info/query/new-video-count")
    @Headers({"replace_domain:LIFE_STYLE"})
    HttpResult<String> getStatusBarNewCount(@Query("token") String token);
}
