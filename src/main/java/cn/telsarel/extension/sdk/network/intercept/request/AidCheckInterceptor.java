/*
 * Makes sure the SDK is initialized before a request goes out. Requests whose URL contains neither
 * "/sdk/getaid" nor "/sdk/init" call SdkInitializer.init with the SDK context and app key when
 * initialization is missing. If the aid is still empty after that, they fail with
 * InterceptException.
 */
package cn.telsarel.extension.sdk.network.intercept.request;

import android.os.Bundle;
import android.text.TextUtils;

import cn.telsarel.extension.player.extension.KRVideoExtensionSDK;
import cn.telsarel.extension.sdk.network.IRequestParam;
import cn.telsarel.extension.sdk.network.RequestInterceptor;
import cn.telsarel.extension.sdk.network.exception.InterceptException;
import cn.telsarel.extension.sdk.utils.SdkInitializer;

public class AidCheckInterceptor implements RequestInterceptor {
    @Override
    public boolean preIntercept(IRequestParam requestParam, Bundle response) {
        return true;
    }

    @Override
    public boolean intercept(IRequestParam requestParam, Bundle response) throws InterceptException {
        // the aid and init requests themselves must not wait for an aid
        boolean isExcept = !requestParam.getUrl().contains("/sdk/getaid") && !requestParam.getUrl().contains("/sdk/init");
        // isExcept is true only for URLs outside the two init paths, so aid and init requests
        // never start init themselves.
        if(!SdkInitializer.getInstance().isInitialized() && isExcept){
            SdkInitializer.getInstance().init(KRVideoExtensionSDK.getContext(), KRVideoExtensionSDK.getAppKey());
            // The aid is checked only right after this init call; an already-initialized SDK is
            // not rechecked.
            if(TextUtils.isEmpty(KRVideoExtensionSDK.getAid())){
                throw new InterceptException("aid get error");
            }
        }

        // Returns false on every path that does not throw.
        return false;
    }
}
