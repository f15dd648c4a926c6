/*
 * HTTP client for the licence server, built on HttpMethod. The overrides give the base URL,
 * request headers taken from U14Header, the SNMHttpInterface service type and a timeout of 6.
 * loginByAccount forwards device details to LoginRequest.login on a separate task and reports
 * through the caller's callback. judge posts a JSON body from buildJudgeBody to snmJudgment and
 * maps the return code to onJudgeFailed or onJudgeSuccess.
 */
package home.license.http;

import android.text.TextUtils;

import app.cheese.base.CheeseLog;
import app.login.LoginRequest;

import bolts.Task;
import bolts.TaskExt;

import cn.gd.snm.tvmanager.LoginResultCallBack;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.obvevo.home.license.http.SNMHttpInterface;
import com.obvevo.home.license.http.SNMHttpResult;
import com.obvevo.home.license.http.SnmJudgeCallback;
import com.obvevo.movie.webservice.U14Header;
import com.galbera.http.core.HttpMethod;

import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SnmLicenseService extends HttpMethod<SNMHttpInterface> {

    /**
     * Created eagerly; getInstance returns this same object each time.
     */
    public static SnmLicenseService instance = new SnmLicenseService();

    @Override
    public String getBaseUrl() {
        return "http://playauth.cooperation.example";
    }

    public static SnmLicenseService getInstance() {
        return instance;
    }


    @Override
    public Map<String, String> getHeaders() {
        return U14Header.INSTANCE.getHeaders();
    }

    @Override
    public Class<SNMHttpInterface> getServiceClazz() {
        return SNMHttpInterface.class;
    }

    @Override
    public int getTimeOut() {
        return 6;
    }

    public void loginByAccount(final String loginName,
                               final String channel,
                               final String tvGuid,
                               final String userCode,
                               final String mac,
                               final String ipAddress,
                               final String version,
                               final String userVersion,
                               final String manufacturer,
                               final String tvModelName,
                               final String tvModelNo,
                               final String resolution,
                               final String ram,
                               final String rom,
                               final LoginResultCallBack callBack) {

        // Runs the login as a separate task so the caller is not held up. The returned null
        // carries nothing, and the result arrives only through callBack.
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Arguments go to LoginRequest.login in order, and the first is null. The empty
                // strings fill fields this client does not supply.
                LoginRequest.login(null,
                        "snm_example",
                        loginName,
                        channel,
                        tvGuid,
                        userCode,
                        mac,
                        ipAddress,
                        version,
                        userVersion,
                        manufacturer,
                        tvModelName,
                        tvModelNo,
                        "",
                        "",
                        "",
                        "",
                        resolution,
                        ram,
                        rom,
                        "",
                        "",
                        "",
                        "",
                        "",
                        callBack);
                return null;
            }
        });

    }

    /**
     * snm judge
     *
     * @param loginName    account name
     * @param loginType    account type
     * @param clientId     client ID
     * @param snmAccountId device code
     * @param vid          v id
     */
    public void judge(final String loginName, final String loginType, final String clientId, final String snmAccountId, final String vid, final SnmJudgeCallback judgeCallback) {

        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    SNMHttpResult result = getService().snmJudgment(buildJudgeBody(loginName, loginType, clientId, snmAccountId, vid));
                    if (result != null && CheeseLog.isEnabled()) {
                        CheeseLog.info2("dev", "snmJudgement--returncode-->" + result.returncode);
                        CheeseLog.info2("dev", "snmJudgement--returncode-->" + result.returnmsg);
                    }
                    if (judgeCallback != null) {
                        // Only return code "998" counts as a refusal; every other code goes to
                        // onJudgeSuccess with the server message.
                        if (result != null && TextUtils.equals(result.returncode, "998")) {
                            judgeCallback.onJudgeFailed(result.returncode, result.returnmsg);
                        } else {
                            judgeCallback.onJudgeSuccess(result.returnmsg);
                        }
                    }

                } catch (Exception e) {
                    // A failed request or response still ends in onJudgeSuccess with the exception
                    // text, so an unreachable server never leads to onJudgeFailed.
                    e.printStackTrace();
                    CheeseLog.info2("dev", "snmJudgement--returncode-->" + e.toString());
                    if (judgeCallback != null) {
                        judgeCallback.onJudgeSuccess(e.toString());
                    }
                }

                return null;
            }
        });

    }


    /**
     * Builds the judge JSON. The five arguments fill loginname, logintype, guid, snmaccount and
     * vid, and the other keys carry fixed values. Returns null if fastjson raises JSONException,
     * and snmJudgment then receives a null body.
     */
    public final RequestBody buildJudgeBody(String loginName, String loginType, String clientId, String snmAccountId, String vid) {
        RequestBody body = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginname", loginName);
            jsonObject.put("logintype", loginType);
            jsonObject.put("guid", clientId);
            jsonObject.put("snmaccount", snmAccountId);
            jsonObject.put("vid", vid);
            jsonObject.put("cid", "");
            jsonObject.put("pid", "");
            jsonObject.put("source", "snm_example");
            jsonObject.put("videotype", "1");
            jsonObject.put("feetype", "0");
            jsonObject.put("authresult", "1");
            jsonObject.put("playtype", "0");
            jsonObject.put("qua", "");
            // Sent with the application/json media type.
            body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

}
