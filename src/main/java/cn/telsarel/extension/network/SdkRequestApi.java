/*
 * Builds the SDK's concrete requests on top of BaseHttpRequest. The init call posts a
 * semicolon-separated description of the app and device, and the video interaction lookup sends
 * comma-joined ids as a GET parameter. Each method fills a RequestParam.Builder with a URL from
 * ApiUrls and a request type, then passes it with a parser to request, which returns the parsed
 * object. One instance is shared through getInstance.
 */
package cn.telsarel.extension.network;

import android.text.TextUtils;

import cn.telsarel.extension.bean.InitBean;
import cn.telsarel.extension.bean.VideoCount;
import cn.telsarel.extension.logsdk.utils.AppInfo;
import cn.telsarel.extension.logsdk.utils.DateFormatUtils;
import cn.telsarel.extension.network.parser.InitParser;
import cn.telsarel.extension.player.extension.KRVideoExtensionSDK;
import cn.telsarel.extension.sdk.network.IRequestParam;
import cn.telsarel.extension.sdk.network.impl.RequestParam;
import cn.telsarel.extension.sdk.network.intercept.response.CommonParserInterceptor;
import cn.telsarel.extension.sdk.utils.DeviceInfo;
import cn.telsarel.extension.sdk.utils.LogUtil;
import cn.telsarel.extension.sdk.utils.SystemInfoUtil;
import cn.telsarel.extension.utils.VideoCountParser;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 所有请求接口总类
 */
public class SdkRequestApi extends BaseHttpRequest {
    public static SdkRequestApi instance;

    /**
     * Creates the shared instance on the first call. Because the method is synchronized,
     * concurrent first calls get the same object.
     */
    public static synchronized SdkRequestApi getInstance() {
        if (instance == null) {
            synchronized (SdkRequestApi.class) {
                if (instance == null) {
                    instance = new SdkRequestApi();
                }
            }
        }
        return instance;
    }

    /**
     * Appends one field followed by its separator. Null or empty data still emits ";" unless it is
     * the last field, so every field keeps its position; for example, "a", "" and a last "c" give
     * "a;;c".
     */
    private void appendField(StringBuilder builder, String data, boolean end) {
        if (!TextUtils.isEmpty(data)) {
            builder.append(data);
        }
        if (!end) {
            builder.append(";");
        }
    }

    /**
     * Always returns null, so the last field of the init data is empty.
     */
    public static String getExtraParam() {
        return null;
    }

    // 以;分隔拼接初始化接口的data参数
    private String buildSignature(String appId, String appKey) {
        String platform = KRVideoExtensionSDK.getAppKey();
        String productCode = AppInfo.mChannelName;
        String cCode = AppInfo.mCcode;
        String deviceId = DeviceInfo.getDeviceId(KRVideoExtensionSDK.getContext());
        String mac = DeviceInfo.getMacAddress();
        String os = DeviceInfo.getOsVersion();
        String deviceModel = DeviceInfo.getModel();
        String netType = DeviceInfo.getNetworkType(KRVideoExtensionSDK.getContext());
        String networkInfo = getExtraParam();
        // The result has fifteen fields in fixed order: time, system id, appId, appKey, the SDK
        // getAppKey value, mChannelName, mCcode, the literal "1.2.0", device id, MAC, OS version,
        // model, network type, an always-empty slot and the extra param. That makes fourteen
        // separators and no trailing one.
        StringBuilder builder = new StringBuilder();
        appendField(builder, DateFormatUtils.format(new Date()), false);
        appendField(builder, SystemInfoUtil.getSystemId(KRVideoExtensionSDK.getContext()), false);
        appendField(builder, appId, false);
        appendField(builder, appKey, false);
        appendField(builder, platform, false);
        appendField(builder, productCode, false);
        appendField(builder, cCode, false);
        appendField(builder, "1.2.0", false);
        appendField(builder, deviceId, false);
        appendField(builder, mac, false);
        appendField(builder, os, false);
        appendField(builder, deviceModel, false);
        appendField(builder, netType, false);
        // This empty slot, followed by the null extra param, makes the string end in "netType;;"
        // after the network type value.
        appendField(builder, null, false);
        appendField(builder, networkInfo, true);
        return builder.toString();
    }

    public InitBean requestInit(String appId, String appKey) {
        RequestParam.Builder builder = new RequestParam.Builder(KRVideoExtensionSDK.getContext());
        String signature = buildSignature(appId, appKey);
        // The whole joined string goes out as one POST field named data, and InitParser turns the
        // reply into an InitBean.
        builder.addPostParam("data", signature);
        builder.setShortUrl(ApiUrls.getInitUrl());
        builder.setRequestType(IRequestParam.RequestType.POST);
        return request(builder, new InitParser());
    }

    public HashMap<String, VideoCount> requestVideoInteract(String... videoIds) {
        // Null or zero ids log an error and return null without sending a request.
        if (videoIds == null || videoIds.length == 0) {
            LogUtil.e("videoIds is null");
            return null;
        }
        // Joins the ids with commas and no trailing comma: "a", "b" and "c" become "a,b,c", and a
        // single id is sent alone.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < videoIds.length; i++) {
            sb.append(videoIds[i]);
            if (i != videoIds.length - 1) {
                sb.append(",");
            }
        }
        RequestParam.Builder builder = new RequestParam.Builder(KRVideoExtensionSDK.getContext());
        builder.addGetParam("video_ids", sb.toString());
        builder.setShortUrl(ApiUrls.getVideoInteractUrl());
        builder.setRequestType(IRequestParam.RequestType.GET);
        // VideoCountParser builds the map from the response data, and the caller receives whatever
        // the interceptor holds as its result.
        return request(builder, new CommonParserInterceptor<HashMap<String, VideoCount>>() {
            @Override
            public HashMap<String, VideoCount> parseData(String data) throws JSONException {
                return VideoCountParser.parseVideoCounts(data);
            }
        });
    }
}
