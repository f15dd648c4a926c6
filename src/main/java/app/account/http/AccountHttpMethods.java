/*
 * Wraps the account HTTP service. The overrides give the HttpMethod base its base URL, headers,
 * timeout and service interface, and the request methods call getService() with the result. Most
 * requests put their parameters in a HashMap and add a millisecond time stamp. They then pass the
 * map's own values together with signParams(map), so the signature covers exactly the values sent.
 * buildValidCodeUrl stores validCodeKey and sendPhoneCode later reads it, so the captcha image URL
 * has to be built before the SMS code is requested. getQrCodeLoginInfo blocks the calling thread.
 */
package app.account.http;

import android.util.Log;

import bolts.Task;
import bolts.TaskExt;

import app.ScreenAdapter;
import app.ui.CsLogger;
import sign.ApiSigner;

import com.alibaba.fastjson.JSON;
import com.obvevo.movie.account.http.AccountHttpService;
import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.model.LoginQrCodeData;
import com.obvevo.movie.webservice.U14Header;
import com.obvevo.movie.webservice.U14Server;
import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.HttpExecption;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 用户系统相关http方法的实现
 */
public class AccountHttpMethods extends HttpMethod<AccountHttpService> {

    /**
     * Every request method that takes a callback runs on a new thread via TaskExt.callInNewthread and
     * calls the callback on that thread. A null callback discards the result.
     */
    public static String passportBaseUrl = "https://passport.example/";
    /**
     * Key of the last captcha image built by buildValidCodeUrl. sendPhoneCode reads it on its
     * worker thread and sends it as codeKey, or an empty string while it is still null, so the
     * typed captcha can be matched to that image.
     */
    public String validCodeKey;

    @Override
    public String getBaseUrl() {
        // resetHost is applied to the passport server derived from passportBaseUrl, and then
        // applied again to that result.
        String url = U14Server.INSTANCE.resetHost(U14Server.INSTANCE.getPassPortServer(passportBaseUrl));
        url = U14Server.INSTANCE.resetHost(url);
        // Ensures a trailing slash so relative paths such as client/account/getValidCode can be
        // appended directly; a URL ending in host becomes host/.
        return !url.endsWith("/") ? url + "/" : url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return U14Header.INSTANCE.getHeaders();
    }

    @Override
    public int getTimeOut() {
        // Request timeout handed to the HttpMethod base, which decides its unit.
        return 10;
    }

    @Override
    public Class<AccountHttpService> getServiceClazz() {
        return AccountHttpService.class;
    }

    /**
     * 普通登录，在新线程中执行
     *
     * @param accountInfo 账户
     * @param pwd         accessToken
     * @param deviceCode  设备令牌
     * @param clientType  登录类型
     */
    public void login(final HttpCallback<BaseAccountInfo> callback, final String accountInfo, final String pwd, final String deviceCode, final int clientType, final String capcha) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() {
                // Null account, token and device code become empty strings before signing, while
                // captcha is put as given.
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileDevice", accountInfo == null ? "" : accountInfo);
                params.put("accessToken", pwd == null ? "" : pwd);
                params.put("deviceCode", deviceCode == null ? "" : deviceCode);
                params.put("clientType", String.valueOf(clientType));
                params.put("captcha", capcha);
                // The millisecond time stamp is part of the signed map, so each call produces a
                // different signature.
                params.put("time", String.valueOf(System.currentTimeMillis()));

                try {
                    // Each argument is read back from the map, so the service gets exactly the
                    // values that signParams(params) signed.
                    HttpResult result = getService().login(params.get("mobileDevice"), params.get("accessToken"), params.get("deviceCode"), params.get("clientType"), params.get("captcha"), params.get("time"), signParams(params));
                    // result.data is cast to BaseAccountInfo; when data is null the code falls
                    // through to the error below.
                    BaseAccountInfo loginInfo = (BaseAccountInfo) result.data;
                    if (loginInfo != null) {
                        loginInfo.setClientType(clientType);
                        // Client type 1 stores accountInfo as the device id; any other type stores
                        // it as the mobile number.
                        if (clientType == 1) {
                            loginInfo.setDeviceId(accountInfo);
                        } else {
                            loginInfo.setMobile(accountInfo);
                        }
                        if (callback != null) {
                            callback.callback(loginInfo);
                        }
                        // Returning here skips the generic error report below.
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached both on null data and on any caught exception, and both are reported as
                // the same net error.
                if (callback != null)
                    callback.error(new Exception("net error"));
                return null;
            }
        });
    }

    /**
     * 二维码登录，需要在线程中执行
     *
     * @param qrcodeKey qrcodeKey
     */
    public BaseAccountInfo getQrCodeLoginInfo(String qrcodeKey) {
        // map turns the service result into JSON text. A null from map, or from parsing, makes
        // this method return null.
        String jsonStr = map(getService().getQrCodeLoginState(qrcodeKey));
        if (jsonStr != null) {
            BaseAccountInfo accountInfo = JSON.parseObject(jsonStr, BaseAccountInfo.class);
            if (accountInfo != null) {
                // Client type 3 is the same value getWxLoginQrCode sends when it requests the QR
                // code.
                accountInfo.setClientType(3);
                return accountInfo;
            }
        }
        return null;
    }

    /**
     * 登出
     */
    public void logout(final HttpCallback<String> callback, final String accessToken) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() {
                // A null result is reported as an error with code -1.
                HttpResult result = getService().logout(accessToken);
                if (result == null) {
                    if (callback != null) callback.error(new HttpExecption("logout error", -1));
                    return null;
                }
                Log.i("Sea-account", "logout result = msg:" + result.msg + "  code:" + result.code + " data:" + (String) result.data);
                if (callback != null) {
                    // Only data equal to the string true counts as success, and the callback then
                    // receives result.msg. Anything else is an error that carries the server code.
                    if ("true".equals(result.data)) {
                        callback.callback(result.msg);
                    } else {
                        callback.error(new HttpExecption("logout error", result.code));
                    }
                }
                return null;
            }
        });
    }

    /**
     * 生成验证码Url
     */
    public String buildValidCodeUrl() {
        // The key is two millisecond readings concatenated; two 13-digit readings give a 26-digit
        // key. It stays in the field for sendPhoneCode.
        validCodeKey = String.valueOf(System.currentTimeMillis()) + (String.valueOf(System.currentTimeMillis()));
        Map<String, String> params = new HashMap<>();
        params.put("codeKey", validCodeKey == null ? "" : validCodeKey);
        // The image size is 192 by 88 design pixels, scaled to the current screen by
        // ScreenAdapter.
        params.put("width", String.valueOf(ScreenAdapter.scaleDesignPx(192)));
        params.put("height", String.valueOf(ScreenAdapter.scaleDesignPx(88)));
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // The signature covers codeKey, width, height and time, the same four values written into
        // the query string.
        String url = getBaseUrl() + "client/account/getValidCode?codeKey=" + validCodeKey + "&width=" + params.get("width") + "&height=" + params.get("height") + "&time=" + params.get("time") + "&sign=" + signParams(params);
        Log.i("Sea-account", "valid pic url = " + url);
        return url;
    }

    /**
     * 发送短信验证码
     */
    public void sendPhoneCode(final HttpCallback<String> callback, final String phone, final String deviceCode, final String code) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phone);
                // codeKey comes from the last buildValidCodeUrl call. Null fields other than
                // mobile are sent as empty strings.
                params.put("codeKey", validCodeKey == null ? "" : validCodeKey);
                params.put("deviceCode", deviceCode == null ? "" : deviceCode);
                params.put("capcha", code == null ? "" : code);
                params.put("time", String.valueOf(System.currentTimeMillis()));

                HttpResult result = getService().sendPhoneMsg(params.get("mobile"), params.get("codeKey"), params.get("deviceCode"), params.get("capcha"), params.get("time"), signParams(params));
                if (result == null) {
                    if (callback != null) callback.error(new HttpExecption("net error", -1));
                    return null;
                }
                Log.i("Sea-account", "sendPhoneMsg result code = " + result.code + " msg = " + result.msg);
                if (callback == null) return null;
                // The callback receives the server code as a string even when it signals failure,
                // so the caller decides success from that code.
                callback.callback(String.valueOf(result.code));

                return null;
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final HttpCallback<BaseAccountInfo> callback, final String accessToken, final String deviceCode, final String currentTimeMillis, final String sign) {
        TaskExt.callInNewthread(() -> {
            // Unlike the other requests here, the time and sign come from the caller rather than
            // from signParams.
            HttpResult result = getService().getUserInfo(accessToken, deviceCode, currentTimeMillis, sign);
            if (callback == null) return null;
            if (result == null) {
                CsLogger.info("AccountHttpMethods", "getUserInfo result is null!!!");
                callback.error(new HttpExecption("net error", -1));
                return null;
            }

            // A null from map gives an error with the server's msg and code. JSON that parses to
            // null gives a parse error instead.
            String str = (String) map(result);
            if (str == null) {
                callback.error(new HttpExecption(result.msg, result.code));
            } else {
                BaseAccountInfo accountInfo = JSON.parseObject(str, BaseAccountInfo.class);
                if (accountInfo == null) {
                    callback.error(new HttpExecption("parse error", result.code));
                } else {
                    callback.callback(accountInfo);
                }
            }
            return null;
        });
    }

    /**
     * 获取登录二维码数据
     */
    public void getWxLoginQrCode(final HttpCallback<LoginQrCodeData> callback, final String deviceCode, final String accessToken) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() {
                Map<String, String> params = new HashMap<>();
                // The client type is fixed at 3, which is the value getQrCodeLoginInfo sets on the
                // returned account.
                params.put("clientType", "3");
                params.put("accessToken", accessToken);
                params.put("deviceCode", deviceCode == null ? "" : deviceCode);
                params.put("time", String.valueOf(System.currentTimeMillis()));
                HttpResult result = getService().getWxLoginData(params.get("accessToken"), params.get("deviceCode"), params.get("clientType"), params.get("time"), signParams(params));
                if (callback == null) return null;
                if (result == null) {
                    callback.error(new HttpExecption("net error", -1));
                    return null;
                }
                // A null from map is reported as a net error carrying the server code, and a null
                // parse result as a parse error.
                String data = (String) map(result);
                if (data == null) {
                    callback.error(new HttpExecption("net error", result.code));
                } else {
                    LoginQrCodeData loginQrCodeData = JSON.parseObject(data, LoginQrCodeData.class);
                    if (loginQrCodeData == null) {
                        callback.error(new HttpExecption("parse error", result.code));
                    } else {
                        callback.callback(loginQrCodeData);
                    }
                }
                return null;
            }
        });
    }

    public final String signParams(Map<String, String> params) {
        // Signs with the shared ApiSigner secret key. Every request that builds its own parameter
        // map goes through this method.
        return ApiSigner.signParams(params, ApiSigner.secretKey);
    }
}
