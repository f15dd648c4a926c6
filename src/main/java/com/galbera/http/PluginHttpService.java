/*
 * Retrofit interface for the home-page endpoints called by PluginHttpMethod, each a GET whose
 * result is wrapped in HttpResult. Tab, eight-tab and video-detail content come back as raw String
 * data that the caller parses with fastjson, while both panel calls return RawPanelData.
 */
package com.galbera.http;

import com.obvevo.home.navigate.v2.RawPanelData;
import com.rentator.model.SeckillData;
import com.galbera.http.core.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PluginHttpService {
    @GET("/home/getTabContent")
    HttpResult<String> getFirst(@Query("tab_id") int tabId, @Query("page") int page, @Query("page_size") int pageSize);

    @GET("/home/getPanelContent")
    HttpResult<RawPanelData> getRecContent(@Query("panel_id") int panel_id, @Query("page") int page, @Query("page_size") int page_size);

    @GET("/home/getChangeAuthorPanelContent")
    HttpResult<RawPanelData> getChangeAuthorPanelContent(@Query("panel_id") int panel_id);

    @GET("/home/getEightTabContent")
    HttpResult<String> getEightTabContent(@Query("type") String type, @Query("page") int page, @Query("page_size") int pageSize);

    @GET
    HttpResult<SeckillData> getSeckillData(@Url String url);

    @GET("/home/getVideoDetailContent")
    HttpResult<String> getVideoDetailContent(@Query("video_id") String videoId,
                                             @Query("author_id") String authorId,
                                             @Query("page") int page,
                                             @Query("page_size") int page_size);
}
