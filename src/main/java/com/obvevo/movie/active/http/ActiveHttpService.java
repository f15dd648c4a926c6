/*
 * Retrofit interface that declares a POST of a raw request body to the finish-task path, answered
 * with a string HttpResult.
 */
package com.obvevo.movie.active.http;

import com.galbera.http.core.HttpResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ActiveHttpService
{
	@POST("web/task/finish-task")
	HttpResult<String> finishTask(@Body RequestBody requestBody);
}
