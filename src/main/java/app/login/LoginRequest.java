/*
 * Builds a JSON body from device, account and app details, fixed constants and a minute-resolution
 * timestamp, then posts it to the login endpoint from a new thread. The XML reply is parsed into a
 * LoginResult by LoginResultParser and reduced to a code for LoginResultCallBack. The code is
 * "998" when the result is exactly that value, and "000" for every other parsed, empty or
 * unparsable reply. HTTP-level failures go to onError with both code and message. login returns at
 * once, and the outcome arrives only through the callback.
 */
package app.login;

import android.app.Application;
import android.util.Log;

import cn.gd.snm.tvmanager.HttpUtils;
import cn.gd.snm.tvmanager.LoginResultCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {

    /**
     * 请求登录信息校验
     */
    public static void login(final Application application, String source, String productLine,
                                    String channel, String LoginAccount, String account, String Mac,
                                    String ip, String appVersionName, String apkver, String vendorinfo,
                                    String modelno, String boardno, String platformver, String adchid,
                                    String playerver, String u1_romVer, String resolution, String u1_ramSize,
                                    String u1_flashSize, String u1_deviceType, String u1_qua,
                                    String vendorInfoCPU, String modelNoCPU, String androidVer,
                                    final LoginResultCallBack callback) {
        // JSONObject.put with a null value removes that key, so null arguments are simply left out
        // of the body.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("Source", source);
            paramsObject.put("productLine", productLine);
            paramsObject.put("channel", channel);
            paramsObject.put("LoginAccount", LoginAccount);
            paramsObject.put("account", account);
            paramsObject.put("Mac", Mac);
            paramsObject.put("ip", ip);
            paramsObject.put("appVersionName", appVersionName);
            paramsObject.put("apkver", apkver);
            paramsObject.put("vendorinfo", vendorinfo);
            paramsObject.put("modelno", modelno);
            paramsObject.put("boardno", boardno);
            paramsObject.put("platformver", platformver);
            paramsObject.put("adchid", adchid);
            paramsObject.put("playerver", playerver);
            paramsObject.put("sdkver", LoginConstants.SDKVER); // 4.0
            paramsObject.put("u1_romVer", u1_romVer);
            paramsObject.put("resolution", resolution);
            paramsObject.put("u1_ramSize", u1_ramSize);
            paramsObject.put("u1_flashSize", u1_flashSize);
            paramsObject.put("u1_deviceType", u1_deviceType);
            paramsObject.put("u1_qua", u1_qua);
            // These keys are sent as empty strings rather than omitted, so they are always present
            // in the body.
            paramsObject.put("ifver", "");
            paramsObject.put("TimeStamp", currentTimestamp());
            paramsObject.put("SeqNo", LoginConstants.SEQNO);
            paramsObject.put("LoginType", LoginConstants.LOGINTYPE);
            paramsObject.put("TerminalType", "");
            paramsObject.put("TerminalModel", "");
            paramsObject.put("Password", LoginConstants.PASSWORD);
            paramsObject.put("vendorInfoCPU", vendorInfoCPU);
            paramsObject.put("modelNoCPU", modelNoCPU);
            paramsObject.put("androidVer", androidVer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the endpoint together with the whole request body.
        Log.d("DEMOOTT_TVManager", "请求报文:http get url = " + LoginConstants.SDKLOGINCHECK + " info=" + paramsObject.toString());
        // The network call runs off the calling thread, so no callback has fired by the time login
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.postRequest(LoginConstants.SDKLOGINCHECK, paramsObject, new HttpUtils.ResultCallBack() {
                    @Override
                    public void onError(String errorMessage, String errorCode) {
                        // Code and message are joined into one string, because the callback's
                        // onError takes a single argument.
                        callback.onError("errorCode=" + errorCode + " ErrorMessage=" + errorMessage);
                        Log.e("DEMOOTT_TVManager", LoginConstants.errorPrefix + errorCode + "message:" + errorMessage);
                    }

                    @Override
                    public void onSuccess(String content) {
                        // A null or empty body still reports "000"; only the log shows the
                        // empty-response code.
                        if (null == content || content.length() == 0) {
                            callback.onResult("000");// empty response
                            Log.e("DEMOOTT_TVManager", LoginConstants.errorPrefix + LoginConstants.ErrorCodes.codeEmptyResponse);
                            return;
                        }
                        LoginResult loginResult = new LoginResult();
                        try {
                            Log.i("DEMOOTT_TVManager", "认证返回：content length===" + content.length());
                            // Fills loginResult in place. Any exception, including one from
                            // malformed XML, falls to the catch below and reports "000" with the
                            // parse-failed code in the log.
                            LoginResultParser.parseResult(content, loginResult);

                            // A reply with no Result element leaves the field null, which is
                            // handled the same as an empty one.
                            if (loginResult.getResult() == null || loginResult.getResult().length() == 0) {
                                callback.onResult("000");// empty result
                                Log.e("DEMOOTT_TVManager", LoginConstants.errorPrefix + LoginConstants.ErrorCodes.codeEmptyResult);
                                return;
                            } else if ("998".equals(loginResult.getResult())) {
                                callback.onResult("998");
                                Log.e("DEMOOTT_TVManager", LoginConstants.errorPrefix + LoginConstants.ErrorCodes.codeAccountBanned);
                            } else {
                                Log.d("DEMOOTT_TVManager", "login check success, result=" + loginResult.getResult());
                                callback.onResult("000");
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            callback.onResult("000");
                            Log.e("DEMOOTT_TVManager", LoginConstants.errorPrefix + LoginConstants.ErrorCodes.codeParseFailed);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns 12 digits at minute resolution in the default time zone. A new SimpleDateFormat is
     * made on each call because that class is not thread-safe to share.
     */
    public static String currentTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
        Date mDate = new Date(System.currentTimeMillis());
        String date = df.format(mDate);
        return date;
    }
}
