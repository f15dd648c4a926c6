/*
 * Adds sameData to HttpCallback for results that match the previous data.
 */
package com.obvevo.home.navigate.loader;

import com.galbera.http.core.HttpCallback;

public interface NavigateHttpCallback<T> extends HttpCallback<T> {
    /**
     * 数据和上一次无更新
     * @param data 当前数据
     */
    public void sameData(T data);
}
