/*
 * Declares one Retrofit POST endpoint that takes a raw body and returns an SNMHttpResult.
 */
package com.obvevo.home.license.http;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SNMHttpInterface {

    @POST("/boss/jgauth")
    SNMHttpResult snmJudgment(@Body RequestBody body);
}
