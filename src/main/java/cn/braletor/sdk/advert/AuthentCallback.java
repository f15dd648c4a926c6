/*
 * Handles the authentication reply. When the body parses and has data, it stores the returned tid
 * in AdSdk.tid and signals onInitSuccess; otherwise, and on an HTTP error, it signals onInitError.
 */
package cn.braletor.sdk.advert;

import cn.braletor.sdk.advert.Listener.AdInitCallback;
import cn.braletor.sdk.advert.Listener.HttpCallback2;
import cn.braletor.sdk.advert.helper.AdLogger;
import cn.braletor.sdk.advert.config.AdSdk;
import cn.braletor.sdk.advert.bean.AuthentResultBean;

import com.alibaba.fastjson.JSON;

public class AuthentCallback extends HttpCallback2 {
    public final AdRequester manager;
    public final AdInitCallback callback;

    public AuthentCallback(AdRequester manager, AdInitCallback callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {

        // A null body is only logged; parsing then yields no bean, so the flow ends in
        // onInitError.
        if (response == null) {
            AdLogger.logError("authent failed response is null.");
        }

        AuthentResultBean authent = null;

        // Malformed JSON is caught here and also leads to onInitError.
        try {
            authent = JSON.parseObject(response, AuthentResultBean.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(authent != null && authent.getData() != null) {
            // The tid is stored as its string form, so 42 becomes "42".
            AdSdk.tid = authent.getData().getTid() + "";
            callback.onInitSuccess();
        } else{
            callback.onInitError();
            AdLogger.logError("authent failed .");
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        AdLogger.logError("authent onError .");
        callback.onInitError();
    }
}
