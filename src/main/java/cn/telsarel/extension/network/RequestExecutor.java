/*
 * Sends a built request through HttpClientManager and, when the caller's LogInterceptor allows it,
 * reports bad responses and failed requests as HttpErrorLog entries via LogReporter. After a
 * successful send, the body is checked for a JSON object whose code is 100000. A thrown
 * RequestException is classified by its exception type or response code, reported, then rethrown.
 * A null interceptor disables reporting, and failures are not reported while the device has no
 * network connection.
 */
package cn.telsarel.extension.network;

import android.os.Bundle;
import android.text.TextUtils;

import cn.telsarel.extension.logger.BaseLog;
import cn.telsarel.extension.logger.LogReporter;
import cn.telsarel.extension.player.extension.KRVideoExtensionSDK;
import cn.telsarel.extension.sdk.net.NetStateManager;
import cn.telsarel.extension.sdk.network.IRequestParam;
import cn.telsarel.extension.sdk.network.http.HttpResponse;
import cn.telsarel.extension.sdk.network.http.RequestLogUtil;
import cn.telsarel.extension.sdk.network.exception.RequestException;
import cn.telsarel.extension.sdk.network.impl.HttpClientManager;
import cn.telsarel.extension.video.logger.HttpErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestExecutor {

    public static RequestExecutor instance;

    /**
     * Creates the single shared executor lazily on the first call, without any locking.
     */
    public static RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    /**
     * 网络请求执行
     */
    public void execute(IRequestParam param, LogInterceptor logInterceptor) throws RequestException {
        try {
            // The response is used here only for error reporting, since execute returns nothing to
            // its caller.
            HttpResponse<String> mHttpResponse = HttpClientManager.getInstance().send(param);
            if (logInterceptor != null && logInterceptor.isLog()) {
                logResponse(param, mHttpResponse.getBody());
            }
        } catch (RequestException e) {
            if (logInterceptor != null && logInterceptor.isLog()) {
                logException(param, e);
            }
            // Rethrown after reporting so the caller still sees the failure. BaseHttpRequest
            // catches it and prints it.
            throw e;
        }
    }

    /**
     * 上报请求异常
     */
    private void logException(IRequestParam param, RequestException e) {
        if (!NetStateManager.isNetworkConnected(KRVideoExtensionSDK.getContext())) {
            return; // 无网络不打点
        }
        int exceptionCode = e.getResponseCode();
        String exceptionType = e.getExceptionType();
        String logKey = RequestLogUtil.buildLogKey(param.getUrl(), param.getPath());
        Bundle postBundle = param.getPostParams();
        Bundle getBundle = param.getGetParams();
        BaseLog log;
        // The order of the checks matters. A non-empty exception type is reported as-is, with the
        // response attached. Otherwise a code of -1 maps to type "3", and any other code maps to
        // type "2" with the code added as http_code; for example, a 500 gives type "2" and
        // http_code 500.
        if (!TextUtils.isEmpty(exceptionType)) {
            log = new HttpErrorLog(logKey, postBundle.toString(), getBundle.toString(), exceptionType,
                    e.toString(), e.getResponse());
        } else if (exceptionCode == -1) {
            log = new HttpErrorLog(logKey, postBundle.toString(), getBundle.toString(), "3", e.toString(), null);
        } else {
            log = new HttpErrorLog(logKey, postBundle.toString(), getBundle.toString(), "2", e.toString(), null);
            log.addParam("http_code", exceptionCode);
        }
        LogReporter.report(log);
    }

    /**
     * 上报返回数据错误
     */
    private void logResponse(IRequestParam param, String response) {
        // Empty bodies are not checked at all, so an empty successful response is never reported.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        String logKey = RequestLogUtil.buildLogKey(param.getUrl(), param.getPath());
        Bundle postBundle = param.getPostParams();
        Bundle getBundle = param.getGetParams();
        try {
            JSONObject json = new JSONObject(response);
            // A body such as {"code":100000} passes. A missing code or any other value, for
            // example {"code":0}, is reported as type "1".
            if (!json.has("code") || json.optInt("code") != 100000) {
                LogReporter.report(new HttpErrorLog(logKey, postBundle.toString(), getBundle.toString(),
                        "1", "response data error", response));
            }
        } catch (JSONException e) {
            LogReporter.report(new HttpErrorLog(logKey, postBundle.toString(), getBundle.toString(),
                    "1", e.toString(), response));
            e.printStackTrace();
        }
    }
}
