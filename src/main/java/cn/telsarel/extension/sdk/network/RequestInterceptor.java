package cn.telsarel.extension.sdk.network;

import android.os.Bundle;

import cn.telsarel.extension.sdk.network.exception.InterceptException;

/** Runs on a request before it is sent; it may add params and headers or abort it. */
public interface RequestInterceptor {
    boolean preIntercept(IRequestParam requestParam, Bundle response);

    boolean intercept(IRequestParam requestParam, Bundle response) throws InterceptException;
}
