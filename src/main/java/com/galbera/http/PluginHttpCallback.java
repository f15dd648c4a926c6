/*
 * Adds to HttpCallback a parameterless sameWithCache notification.
 */
package com.galbera.http;

import com.galbera.http.core.HttpCallback;

public interface PluginHttpCallback<T> extends HttpCallback<T> {

    void sameWithCache();
}
