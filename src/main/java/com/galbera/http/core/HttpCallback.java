/*
 * Delivers a request's parsed result, or the throwable that ended it.
 */
package com.galbera.http.core;

public interface HttpCallback<T> {

    void callback(T result);

    void error(Throwable t);
}
