/*
 * Retrofit GET endpoint returning navigation icon data for the themeId and version query
 * parameters.
 */
package com.obvevo.home.navigate.icon;

import com.galbera.http.core.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NavigateIconHttpService {

    @GET("/home/getTSThemeSource?")
    HttpResult<NavigateIconData> getNavigateIconData(@Query("themeId") String themeId, @Query("version") String version);
}
