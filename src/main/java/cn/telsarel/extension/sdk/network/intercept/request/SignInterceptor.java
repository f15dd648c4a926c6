/*
 * Adds common parameters and headers to GET and POST requests and signs them. Base params (appkey,
 * timestamp, sdkVersion, aid) go into the request's own param bundle first, so they are part of
 * the signature. App and device data go into the headers. Then GET params, POST params and log
 * params are merged into a scratch bundle, filtered, URL-encoded and passed to a native signer,
 * whose result becomes the "sign" header.
 */
package cn.telsarel.extension.sdk.network.intercept.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telsarel.extension.logsdk.utils.AppInfo;
import cn.telsarel.extension.network.ApiUrls;
import cn.telsarel.extension.player.extension.KRVideoExtensionSDK;
import cn.telsarel.extension.sdk.network.IRequestParam;
import cn.telsarel.extension.sdk.network.RequestInterceptor;
import cn.telsarel.extension.sdk.network.http.RequestLogUtil;
import cn.telsarel.extension.sdk.network.exception.InterceptException;
import cn.telsarel.extension.sdk.utils.DeviceInfo;
import cn.telsarel.extension.sdk.utils.SdkIdentity;
import cn.telsarel.extension.utils.JNIUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SignInterceptor implements RequestInterceptor {

    @Override
    public boolean preIntercept(IRequestParam requestParam, Bundle response) {
        return true;
    }

    @Override
    public boolean intercept(IRequestParam requestParam, Bundle response) throws InterceptException {
        Bundle paramBundle = null;

        // Only GET and POST pick a bundle; any other type leaves it null and the request passes
        // through unchanged.
        if(requestParam.getRequestType() == IRequestParam.RequestType.GET) {
            paramBundle = requestParam.getGetParams();
        } else if(requestParam.getRequestType() == IRequestParam.RequestType.POST) {
            paramBundle = requestParam.getPostParams();
        }

        if(paramBundle != null) {

            Bundle bundle = requestParam.getHeaders();
            // Must run before collectParams, otherwise appkey, timestamp and aid would be left out
            // of the signature.
            addBaseParams(requestParam.getContext(),paramBundle);
            addAppHeaders(requestParam.getContext(),bundle);
            // Both GET and POST bundles are read here whatever the request type, so parameters of
            // the other kind are signed too.
            collectParams(requestParam.getUrl(),requestParam.getGetParams(),requestParam.getPostParams(),bundle);
        }
        return false;
    }

    private String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Delegates to the native JNIUtils.getSign with a fixed third argument. Any Throwable,
     * including a missing native library, is printed and yields null, and no sign header is then
     * set.
     */
    public static String getSign(String[] keyArray,String[] valueArray) {
        String sigObj = null;
        try {
            sigObj = JNIUtils.getSign(keyArray,valueArray,"cn.telsarel.video.sdk");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sigObj;
    }

    /**
     * "data" and "exclude" are never signed; extra names come from the comma-separated "exclude"
     * value, e.g. "foo,bar" gives {data, exclude, foo, bar}. split does not trim, so " bar" would
     * not match "bar".
     */
    private Set<String> getExcludeKeys(Bundle params){
        Set<String> excludeKeys = new HashSet<>();
        excludeKeys.add("data");
        excludeKeys.add("exclude");
        String excludeStr = params.getString("exclude");
        if(!TextUtils.isEmpty(excludeStr)){
            excludeKeys.addAll(Arrays.asList(excludeStr.split(",")));
        }
        return excludeKeys;
    }

    private void addBaseParams(Context context,Bundle bundle){
        // Overwrites any caller-supplied appkey or timestamp; the timestamp is epoch milliseconds.
        bundle.putString("appkey", KRVideoExtensionSDK.getAppKey());
        bundle.putString("timestamp", this.getTimestamp());
        bundle.putString("sdkVersion","1.2.0");
        String aidStr = SdkIdentity.getAid();
        if(!TextUtils.isEmpty(aidStr)){
            bundle.putString("aid",aidStr);
        }
    }

    private void signParams(Bundle paramBundle,Bundle headerBundle){
        if (paramBundle == null) {
            return;
        }

        if(headerBundle == null){
            return;
        }

        String sign = null;
        // keys and values are filled in the same keySet order, so index i of each array belongs to
        // the same parameter.
        Set<String> paramNames = paramBundle.keySet();
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();

        Set<String> excludeKeys = getExcludeKeys(paramBundle);

        for (String param:paramNames) {
            if(excludeKeys.contains(param)){
                continue;
            }

            try{
                if(TextUtils.isEmpty(param)){
                    continue;
                }

                // A Throwable while reading or encoding one parameter is printed, and only that
                // parameter is skipped.
                Object value = paramBundle.get(param);
                if(value == null){
                    continue;
                }

                // Only String, Integer and Long values are signed, so a Boolean or Double stays
                // null and is dropped, as is an empty string.
                String str = null;
                if(value instanceof String) {
                    str = (String) value;
                }

                if(value instanceof Integer || value instanceof Long){
                    str = String.valueOf(value);
                }

                if(TextUtils.isEmpty(str)){
                    continue;
                }

                // Both sides are URL-encoded in UTF-8, e.g. key "a b" becomes "a+b"; for signed
                // values String.valueOf(value) equals str.
                keys.add(URLEncoder.encode(param,"UTF-8"));
                values.add(URLEncoder.encode(String.valueOf(value),"UTF-8"));

            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        // Runs even when every parameter was filtered out, passing two empty arrays.
        sign = getSign(keys.toArray(new String[0]),values.toArray(new String[0]));
        if (!TextUtils.isEmpty(sign)) {
            headerBundle.putString("sign", sign);
        }
    }

    private void collectParams(String api,Bundle getParamBundle, Bundle postParamBundle, Bundle headerBundle) {

        // A scratch bundle keeps the log params used for signing out of the request's own
        // parameters.
        Bundle paramBundle = new Bundle();

        if (getParamBundle != null) {
            paramBundle.putAll(getParamBundle);
        }

        if (postParamBundle != null) {
            // Later putAll calls win on equal keys: a key in both GET and POST is signed with its
            // POST value, and log data overrides both.
            paramBundle.putAll(postParamBundle);
        }
        Bundle logData = RequestLogUtil.getLogParams(api);
        if(null != logData){
            paramBundle.putAll(logData);
        }

        // Headers are only the destination here; none of the header values set in addAppHeaders
        // are signed.
        signParams(paramBundle,headerBundle);
    }
    
    /**
     * Header values: device info, app version and package, sdkVersion, plus "sub" and "Host" only
     * when non-empty.
     */
    private void addAppHeaders(Context context,Bundle bundle){
        addDeviceInfo(context,bundle);

        bundle.putString("appVersion", AppInfo.appVersion);
        bundle.putString("appPkg", AppInfo.packageName);
        bundle.putString("sdkVersion","1.2.0");
        String subStr = SdkIdentity.getSub();
        if(!TextUtils.isEmpty(subStr)){
            bundle.putString("sub",subStr);
        }

        if(!TextUtils.isEmpty(ApiUrls.getAid())){
            bundle.putString("Host",ApiUrls.getAid());
        }
    }

    /**
     * All six device values are written without checks, whatever the DeviceInfo getters return.
     */
    private void addDeviceInfo(Context context,Bundle bundle){
        String osVersion = DeviceInfo.getOsVersion();
        String imei = DeviceInfo.getAndroidId(context);
        String cpuInfo = DeviceInfo.getCpu();
        String deviceModel = DeviceInfo.getModel();
        String screenSize = DeviceInfo.getResolution(context);
        String deviceBrand = DeviceInfo.getDeviceName();

        bundle.putString("os", osVersion);
        bundle.putString("androidId", imei);
        bundle.putString("cpu", cpuInfo);
        bundle.putString("model", deviceModel);
        bundle.putString("resolution", screenSize);
        bundle.putString("deviceName", deviceBrand);
    }
}
