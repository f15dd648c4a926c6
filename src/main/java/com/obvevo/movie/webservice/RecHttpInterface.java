/*
 * Declares one Retrofit GET to /home/getRecContent that fetches recommended content for a
 * category, passing rec_id, type, algo and an item count as query parameters.
 */
package com.obvevo.movie.webservice;

import com.obvevo.movie.webservice.data.RecContent;
import com.galbera.http.core.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecHttpInterface {
    @GET("/home/getRecContent")
    HttpResult<RecContent> getRecContent(@Query("category_id") String category_id,
                                         @Query("rec_id") String rec_id,
                                         @Query("type") String type,
                                         @Query("algo") String algo,
                                         @Query("size") int size);
}
