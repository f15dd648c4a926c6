/*
 * Receives an OkHttp request's result: the response on success, or the call and its IOException on
 * failure.
 */
package com.selsarix.libs.upgrader.core.utils.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface OKHttpBack {

    void onSuccess(Response response);
    void onFailed(Call call, IOException e);
}
