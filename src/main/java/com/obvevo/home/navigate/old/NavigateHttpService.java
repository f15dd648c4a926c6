/*
 * Retrofit interface for the home-screen endpoints, created by NavigateHttpMethod through
 * getServiceClazz. Fixed paths start with "/", which Retrofit resolves from the host root of the
 * base URL.
 */
package com.obvevo.home.navigate.old;

import com.obvevo.home.ui.miteza.model.MiteZaData;
import com.galbera.http.core.HttpResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NavigateHttpService {
    @GET("/home/getAdStatus")
    HttpResult<String> getAdStatus(@Query("type") int type);

    @GET("/home/getHomeTabList")
    HttpResult<String> getNavigateData();

    @GET
    HttpResult<String> getAppSetting(@Url String url);

    @GET
    HttpResult<String> getConfigServer(@Url String url);

    @GET("/home/getPanelContainer?layout_style=8")
    HttpResult<String> getPanelContainerInfo(@Query("pgId") String channelId
            , @Query("panelType") String panelType, @Query("panelIds") String templateName);

    @GET("/home/getBlockContainerContents")
    HttpResult<String> getBlockContainerInfo(@Query("containerId") String containerId);

    @GET("/home/getVIPPluginInfo")
    HttpResult<String> getVideoInfo(@Query("pluginId") String pluginId, @Query("pluginType") String pluginType, @Query("params") String params);

    /**
     * The only method here whose payload Retrofit converts into typed objects; the others return
     * the raw string.
     */
    @GET("/home/getCategoryList")
    HttpResult<List<MiteZaData>> getMiteZaInfo();

}
