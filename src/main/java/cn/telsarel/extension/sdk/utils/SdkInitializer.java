package cn.telsarel.extension.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.telsarel.extension.network.ApiUrls;
import cn.telsarel.extension.network.BaseHttpRequest;
import cn.telsarel.extension.sdk.network.IRequestParam;
import cn.telsarel.extension.sdk.network.impl.RequestParam;
import cn.telsarel.extension.sdk.network.intercept.response.CommonParserInterceptor;

/**
 * Gets this device's aid from /sdk/getaid (data {"aid","sub"}); runs on the calling thread, so
 * it may run inside another request.
 */
public class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();
    private volatile boolean initialized;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void init(Context context, String appKey) {
        if (initialized) {
            return;
        }
        RequestParam.Builder builder = new RequestParam.Builder(context);
        builder.setShortUrl(ApiUrls.getAidUrl());
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addGetParam("device_id", DeviceInfo.getDeviceId(context));
        String[] result = new BaseHttpRequest().request(builder, new CommonParserInterceptor<String[]>() {
            @Override
            public String[] parseData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                return new String[]{json.optString("aid"), json.optString("sub")};
            }
        });
        if (result != null && !TextUtils.isEmpty(result[0])) {
            SdkIdentity.set(result[0], result[1]);
            initialized = true;
        } else {
            LogUtil.e("getaid failed");
        }
    }
}
