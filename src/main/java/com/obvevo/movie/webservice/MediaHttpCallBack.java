/*
 * Callback pair for named requests: success carries the typed result, and failure carries a code
 * and message.
 */
package com.obvevo.movie.webservice;

public interface MediaHttpCallBack<T> {

    public void onSuccess(String requestName, T result);

    public void onFailed(String requestName, int code, String msg);
}
