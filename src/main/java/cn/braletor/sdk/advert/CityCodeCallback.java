/*
 * Handles the city-code reply by copying the client IP and the country, province and city ids into
 * the AdSdk globals, then signalling onInitSuccess; a parse failure or an HTTP error signals
 * onInitError instead.
 */
package cn.braletor.sdk.advert;

import cn.braletor.sdk.advert.Listener.AdInitCallback;
import cn.braletor.sdk.advert.Listener.HttpCallback2;
import cn.braletor.sdk.advert.helper.AdLogger;
import cn.braletor.sdk.advert.config.AdSdk;
import cn.braletor.sdk.advert.bean.CityCodeBean;

import com.alibaba.fastjson.JSON;

public class CityCodeCallback extends HttpCallback2 {
    public final AdRequester manager;
    public final AdInitCallback callback;

    public CityCodeCallback(AdRequester manager, AdInitCallback callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // Any exception, including the one thrown when an empty body yields no bean, lands in the
        // catch and reports an init error.
        try {
            CityCodeBean cityCode = JSON.parseObject(response, CityCodeBean.class);
            AdSdk.ip = cityCode.getNetIPsrc();
            AdSdk.countryId = cityCode.getCountryid();
            AdSdk.provId = cityCode.getProvid();
            AdSdk.cityId = cityCode.getCityid();
            // Success is signalled only when a callback was given.
            if (callback != null) {
                callback.onInitSuccess();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onInitError();
            AdLogger.logError("initCityCode is exception.");
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        AdLogger.logError("initCityCode onError.");
        callback.onInitError();
    }
}
