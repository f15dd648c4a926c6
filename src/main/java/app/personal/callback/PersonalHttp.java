/*
 * Sends the personal-page, follow and movie-status requests of the app and hands each result to a
 * caller's callback. The methods that take an HttpCallback run on BackgroundRunner.runOnIo; most
 * read the body as a String, reject an empty body through checkResult, then parse it with
 * fastjson. The methods that take a MediaHttpCallBack run through TaskExt.callInNewthread and get
 * typed data straight from the service. Requests that change state send a JSON body plus a
 * signature computed over the same parameter map. All calls share one instance reached through
 * getInstance, whose base URL, headers, service interface and timeout come from the overrides
 * below.
 */
package app.personal.callback;

import android.text.TextUtils;
import android.util.Log;

import bolts.Task;
import bolts.TaskExt;

import sign.ApiSigner;
import sign.ParamSigner;

import app.core.main.account.AccountManager;
import app.network.MediaHttp;
import app.personal.util.AuthorUtil;
import app.cheese.base.AppConfig;
import app.cheese.base.CheeseLog;
import home.helper.BackgroundRunner;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.ui.personal.data.AuthorInfo;
import com.obvevo.home.ui.personal.data.UserInfo;
import com.obvevo.home.ui.personal.data.UserSencondPageData;
import com.obvevo.home.ui.personal.http.PersonalHttpService;
import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.home.ui.personal.bririrel.model.BririRelVideoData;
import com.obvevo.home.ui.reference.author.model.MultiAuthorConcernData;
import com.obvevo.home.ui.statusbar.item.follow.StatusFollowManager;
import com.obvevo.movie.data.EvaluateData;
import com.obvevo.movie.data.LikeData;
import com.obvevo.movie.webservice.MediaHttpCallBack;
import com.obvevo.movie.webservice.U14Header;
import com.obvevo.movie.webservice.data.BriefVideoList;
import com.selsarix.app.core.utils.FuncKt;
import com.galbera.http.HomeServer;
import com.galbera.http.HomeServerEntry;
import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.HttpExecption;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;

import kotlin.Unit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the HttpMethod base with its server, headers, service interface and timeout; every
 * request method in the class goes through getService() on top of them, apart from getBriefVideos.
 */
public class PersonalHttp extends HttpMethod<PersonalHttpService> {
    /**
     * Log tag used by the Log.e lines in the catch blocks.
     */
    public static final String TAG = "PersonalHttp";

    /**
     * Returns the single instance from the holder class, so every caller shares the same base
     * configuration.
     */
    public static PersonalHttp getInstance() {
        return PersonalHttp.SingletonHolder.INSTANCE;
    }

    @Override
    public String getBaseUrl() {
        // Looks the server up from HomeServer on each call for the LIFE_STYLE entry, so a change
        // in HomeServer applies to the next request.
        return HomeServer.getServer(HomeServerEntry.LIFE_STYLE);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Delegates to U14Header on each call, so the request headers are rebuilt rather than
        // cached here.
        return U14Header.INSTANCE.getHeaders();
    }

    @Override
    public Class<PersonalHttpService> getServiceClazz() {
        // Service interface type given to the HttpMethod base; the getService() calls in this
        // class invoke PersonalHttpService methods.
        return PersonalHttpService.class;
    }

    /**
     * Asks whether the signed-in user follows authorId; the body is parsed as a Boolean, so a body
     * of "true" reaches callback.callback as Boolean.TRUE.
     */
    public void isFollowAuthor(final HttpCallback<Boolean> callback, final String authorId) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                // checkResult runs outside the try. A request failure, a parse failure or an
                // exception thrown by the callback reaches callback.error. The callback runs on
                // the IO thread.
                HttpResult<String> access_token;
                try {
                    access_token = getService().isFollowAuth(AccountManager.getAccessToken(), authorId);
                } catch (Exception e) {
                    callback.error(e);
                    return;
                }
                Throwable checkResult = checkResult(PersonalHttp.this, access_token);
                if (checkResult != null) {
                    callback.error(checkResult);
                    return;
                }

                try {
                    callback.callback(JSON.parseObject(access_token.data, Boolean.class));
                } catch (Exception e) {
                    Log.e(TAG, "isFollowAuthor Exception : " + e.toString());
                    callback.error(e);
                }
            }
        });
    }

    /**
     * Same flow as isFollowAuthor: fetch with the stored access token, reject an empty body, then
     * parse it as UserInfo, all on the IO thread.
     */
    public void getUserInfo(final HttpCallback<UserInfo> callback) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                HttpResult<String> access_token;
                try {
                    access_token = getService().getUserInfo(AccountManager.getAccessToken());
                } catch (Exception e) {
                    callback.error(e);
                    return;
                }
                Throwable throwable = checkResult(PersonalHttp.this, access_token);
                if (throwable != null) {
                    callback.error(throwable);
                    return;
                }
                // If the parse or callback.callback throws, the catch sends that exception to
                // callback.error, so one callback can receive both calls.
                try {
                    callback.callback(JSON.parseObject(access_token.data, UserInfo.class));
                } catch (Exception ex) {
                    callback.error(ex);
                }
            }
        });
    }

    /**
     * Unlike most methods here, the token is taken from the caller rather than AccountManager, and
     * pageIndex is passed on as a String. Success is delivered on the UI thread, failures of the
     * request itself on the IO thread.
     */
    public void getBririRelVideo(final HttpCallback<BririRelVideoData> callback,
                                  final String token, final String userId, final String pageIndex) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult<BririRelVideoData> result = getService().getBririRelVideoInfo(token, userId, pageIndex);
                    // The result goes through the base class's map instead of checkResult, so the
                    // empty-body check used by the String methods does not apply here.
                    final BririRelVideoData data = map(result);
                    // Runs before posting to the UI thread; anything it throws lands in the outer
                    // catch and reaches callback.error on the IO thread.
                    CheeseLog.debug("BririRel", "receive video data: " + data.toString());
                    // The inner try catches exceptions from the caller's own callback and routes
                    // them to callback.error, still on the UI thread.
                    FuncKt.runOnUiThread(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            try {
                                callback.callback(data);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                callback.error(ex);
                            }
                            return Unit.INSTANCE;
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.error(ex);
                }
            }
        });
    }

    /**
     * Sets the follow state toward accountId with a signed request, then updates the local follow
     * count before reporting success.
     */
    public void changeFollowStatus(final HttpCallback<Boolean> callback, final String accountId,
                                    final String followStatus) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                // A TreeMap iterates keys in sorted order, here followStatus, timestamp,
                // toAccountId, token, so the signing input and the JSON body see the parameters in
                // one fixed order.
                Map<String, String> params = new TreeMap<>();
                params.put("token", AccountManager.getAccessToken());
                params.put("toAccountId", accountId);
                params.put("followStatus", followStatus);
                // The millisecond timestamp differs on each call, so two identical follow requests
                // still produce different signatures.
                params.put("timestamp", String.valueOf(System.currentTimeMillis()));
                // The signature is computed over the map before it is serialized, so both come
                // from identical contents.
                String sign = ParamSigner.sign(params, ApiSigner.memberTag);
                String toJSONString = JSON.toJSONString(params);

                HttpResult<String> stringHttpResult;
                try {
                    // The access token travels both as its own argument and inside the signed JSON
                    // body.
                    stringHttpResult = getService().changeFollowStatus(AccountManager.getAccessToken(), toJSONString, sign);
                } catch (Exception e) {
                    callback.error(e);
                    return;
                }
                // Only the response code is checked here, not the body, so an empty body with code
                // 0 still counts as success; any other code gives a generic "error code"
                // exception.
                if (stringHttpResult.code != 0) {
                    callback.error(new Exception("error code"));
                    return;
                }

                try {
                    // The follow count is updated before the callback, with true only when
                    // followStatus equals "1"; any other value, null included, is treated as not
                    // following.
                    AuthorUtil.updateFollowCount(TextUtils.equals("1", followStatus), accountId);
                    callback.callback(true);
                } catch (Exception e) {
                    Log.e(TAG, "changeFollowStatus Exception : " + e.toString());
                    callback.error(e);
                }
            }
        });
    }

    /**
     * The request, the empty-body check, the parse and the callback all share one try, so an
     * exception from callback.callback also reaches callback.error.
     */
    public void getSecondPage(final String userId, final int pageNo, final int pageSize,
                              final HttpCallback<UserSencondPageData> callback) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult<String> secondPageList = getService().getSecondPageList(userId, AccountManager.getAccessToken(), pageNo, pageSize);
                    Throwable checkResult = checkResult(PersonalHttp.this, secondPageList);
                    if (checkResult != null) {
                        callback.error(checkResult);
                        return;
                    }

                    callback.callback(JSON.parseObject(secondPageList.data, UserSencondPageData.class));
                } catch (Exception e) {
                    Log.e(TAG, "getSencondPageList Exception : " + e.toString());
                    e.printStackTrace();
                    callback.error(e);
                }
            }
        });
    }

    /**
     * Goes through MediaHttp's getAuthorList rather than this class's service, and passes
     * pageIndex before pageSize, the reverse of this method's own parameter order.
     */
    public void getBriefVideos(final HttpCallback<BriefVideoList> callback, final String categoryId, final int pageSize, final int pageIndex) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult<BriefVideoList> httpData = MediaHttp.getInstance().getAuthorList(categoryId, pageIndex, pageSize);
                    // The only check on the response is a null data field; a non-null value is
                    // handed over as is, whatever the response code.
                    if (httpData.data != null) {
                        callback.callback(httpData.data);
                    } else {
                        callback.error(new Exception("httpData.data is null"));
                    }
                } catch (Exception e) {
                    callback.error(e);
                    e.printStackTrace();
                }
            }
        });
    }

    public void getPublishVideoList(final HttpCallback<BriefVideoList> callback, final String authorId,
                                    final int page, final int count) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds a full address on MediaHttp's base URL, so the request targets that
                    // server instead of getBaseUrl; the base URL must end with a slash for the
                    // path to join correctly.
                    String url = MediaHttp.getInstance().getBaseUrl() + "app/getAuthorBriefVideoList";
                    HttpResult<String> result = getService().getPublishVideoList(url, authorId, page, count);
                    Throwable checkResult = checkResult(PersonalHttp.this, result);
                    if (checkResult != null) {
                        callback.error(checkResult);
                        return;
                    }
                    // The body is parsed as BriefVideoList only after checkResult has ruled out an
                    // empty body.
                    callback.callback(JSON.parseObject(result.data, BriefVideoList.class));
                } catch (Exception e) {
                    Log.e(TAG, "getPublishVideoList Exception : " + e.toString());
                    callback.error(e);
                }
            }
        });
    }

    // New-video count of the followed authors, shown in the status bar.
    public void getStatusBarNewCount(final HttpCallback<String> callback) {
        // Hands the body to the callback as an unparsed String; an empty body is turned into an
        // error by checkResult first.
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult<String> result = getService().getStatusBarNewCount(AccountManager.getAccessToken());
                    Throwable checkResult = checkResult(PersonalHttp.this, result);
                    if (checkResult != null) {
                        callback.error(checkResult);
                        return;
                    }
                    callback.callback(result.data);
                } catch (Exception e) {
                    callback.error(e);
                }
            }
        });
    }

    /**
     * Reports when the user left the follow list; there is no callback, and failures are only
     * printed.
     */
    public void submitQuitBririRelTime(final String time) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult result = getService().submitQuitBririRelTime(time);
                    // Set only after the request returned without throwing, whatever its code, and
                    // before the status-bar follow count is refreshed; if the request throws,
                    // neither step happens.
                    AppConfig.ready = true;
                    StatusFollowManager.INSTANCE.getStatusFollowCount();
                    // The response code is only logged, never acted on.
                    CheeseLog.debug("BririRel", "receive quit my concern " + result.code);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports the time spent on an author page; the result code is only logged and failures only
     * printed.
     */
    public void submitQuitAuthorPageTime(final String authorId, final String time) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {

                try {
                    HttpResult result = getService().submitQuitAuthorPageTime(authorId, time);
                    CheeseLog.debug("AuthorPage","receive quit AuthorPage " + result.code);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends userId and the category names, then reports a fixed "S" on the UI thread once the call
     * returns without throwing.
     */
    public void submitMiteZa(final HttpCallback<String> callback, final String userId,
                                       final List<String> categoryNameList) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    // The service's return value is not read, so success means only that no
                    // exception was thrown.
                    getService().submitMiteZa(userId, categoryNameList);
                    FuncKt.runOnUiThread(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            try {
                                callback.callback("S");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                callback.error(ex);
                            }
                            return Unit.INSTANCE;
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.error(ex);
                }
            }
        });
    }

    /**
     * Same flow as getBririRelVideo, for author data: the caller's token, the base class's map,
     * success on the UI thread and request failures on the IO thread.
     */
    public void getBririRelAuthor(final HttpCallback<BririRelAuthorData> callback, final String
            token, final String userId, final String pageIndex) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult<BririRelAuthorData> result = getService().getBririRelAuthorInfo(token, userId, pageIndex);
                    final BririRelAuthorData data = map(result);
                    CheeseLog.debug("BririRel","receive author data: " + data.toString());
                    FuncKt.runOnUiThread(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            try {
                                callback.callback(data);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                callback.error(ex);
                            }
                            return Unit.INSTANCE;
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.error(ex);
                }
            }
        });
    }

    /**
     * Same flow as getUserInfo, parsing the body as AuthorInfo for the given authorId.
     */
    public void getAuthorInfo(final HttpCallback<AuthorInfo> callback, final String authorId) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                HttpResult<String> access_token;
                try {
                    access_token = getService().getAuthInfo(AccountManager.getAccessToken(), authorId);
                } catch (Exception e) {
                    callback.error(e);
                    return;
                }
                Throwable throwable = checkResult(PersonalHttp.this, access_token);
                if (throwable != null) {
                    callback.error(throwable);
                    return;
                }

                try {
                    callback.callback(JSON.parseObject(access_token.data, AuthorInfo.class));
                } catch (Exception e) {
                    Log.e(TAG, "getAuthorInfo Exception : " + e.toString());
                    callback.error(e);
                }
            }
        });
    }

    /**
     * Asks the follow state of several authors at once; the service returns typed data, so no
     * empty-body check is made. Success is keyed by accountId, failure by an empty key with the
     * exception text.
     */
    public void getIsFollowMulti(final String accountId, final List<Integer> authorIds, final MediaHttpCallBack<MultiAuthorConcernData> callback) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                MultiAuthorConcernData data = null;
                try {
                    data = getService().getIsFollowMuti(accountId, authorIds);
                    // If onSuccess throws, the catch also calls onFailed, so one callback can
                    // receive both.
                    callback.onSuccess(accountId, data);
                } catch (Exception ex) {
                    callback.onFailed("", 0, ex.toString());
                    ex.printStackTrace();
                }
                // The Callable's result is the data, or null when the call failed.
                return data;
            }
        });
    }

    /**
     * Sets the like state of movieId with a signed JSON body; the int status is sent as its
     * decimal string, so 1 becomes "1". On failure the exception is dropped and onFailed gets
     * movieId, 0 and an empty message.
     */
    public void updateLike(final String token, final String movieId, final int likeStatus,
                           final MediaHttpCallBack<LikeData> callback) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LikeData data = null;
                try {
                    // A HashMap gives no fixed key order; the body and the signature are both
                    // built from this one map.
                    Map<String, String> param = new HashMap<>();
                    param.put("token", token);
                    param.put("movieId", movieId);
                    param.put("likeStatus", "" + likeStatus);
                    param.put("timestamp", "" + System.currentTimeMillis());
                    // The caller's token is used here, not AccountManager's, and the signature
                    // comes from ApiSigner.signParams rather than the ParamSigner used by
                    // changeFollowStatus.
                    data = PersonalHttp.this.getService().getLike(JSON.toJSONString(param),
                            ApiSigner.signParams(param, ApiSigner.memberTag));
                    callback.onSuccess(movieId, data);
                } catch (Exception ex) {
                    callback.onFailed(movieId, 0, "");
                }
                return data;
            }
        });
    }

    /**
     * Same signed flow as updateLike, with boreStatus as the status key and getBore as the
     * endpoint.
     */
    public void updateBore(final String token, final String movieId, final int boreStatus,
                           final MediaHttpCallBack<LikeData> callback) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LikeData data = null;
                try {
                    Map<String, String> param = new HashMap<>();
                    param.put("token", token);
                    param.put("movieId", movieId);
                    param.put("boreStatus", "" + boreStatus);
                    param.put("timestamp", "" + System.currentTimeMillis());
                    data = PersonalHttp.this.getService().getBore(JSON.toJSONString(param),
                            ApiSigner.signParams(param, ApiSigner.memberTag));
                    callback.onSuccess(movieId, data);
                } catch (Exception ex) {
                    callback.onFailed(movieId, 0, "");
                }
                return data;
            }
        });
    }

    /**
     * Same signed flow as updateLike, with collectStatus as the status key and getCollect as the
     * endpoint.
     */
    public void updateCollect(final String token, final String movieId, final int collectStatus,
                              final MediaHttpCallBack<LikeData> callback) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LikeData data = null;
                try {
                    Map<String, String> param = new HashMap<>();
                    param.put("token", token);
                    param.put("movieId", movieId);
                    param.put("collectStatus", "" + collectStatus);
                    param.put("timestamp", "" + System.currentTimeMillis());
                    data = PersonalHttp.this.getService().getCollect(JSON.toJSONString(param),
                            ApiSigner.signParams(param, ApiSigner.memberTag));
                    callback.onSuccess(movieId, data);
                } catch (Exception ex) {
                    callback.onFailed(movieId, 0, "");
                }
                return data;
            }
        });
    }

    /**
     * Same signed flow as updateLike, with interestStatus as the status key and getInterest as the
     * endpoint.
     */
    public void updateInterest(final String token, final String movieId, final int interestStatus,
                               final MediaHttpCallBack<LikeData> callback) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LikeData data = null;
                try {
                    Map<String, String> param = new HashMap<>();
                    param.put("token", token);
                    param.put("movieId", movieId);
                    param.put("interestStatus", "" + interestStatus);
                    param.put("timestamp", "" + System.currentTimeMillis());
                    data = PersonalHttp.this.getService().getInterest(JSON.toJSONString(param),
                            ApiSigner.signParams(param, ApiSigner.memberTag));
                    callback.onSuccess(movieId, data);
                } catch (Exception ex) {
                    callback.onFailed(movieId, 0, "");
                }
                return data;
            }
        });
    }

    /**
     * Same signed flow as updateLike, with playStatus as the status key and the service's play
     * endpoint.
     */
    public void updatePlayStatus(final String token, final String movieId, final int playStatus,
                                 final MediaHttpCallBack<LikeData> callback) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LikeData data = null;
                try {
                    Map<String, String> param = new HashMap<>();
                    param.put("token", token);
                    param.put("movieId", movieId);
                    param.put("playStatus", "" + playStatus);
                    param.put("timestamp", "" + System.currentTimeMillis());
                    data = PersonalHttp.this.getService().play(JSON.toJSONString(param),
                            ApiSigner.signParams(param, ApiSigner.memberTag));
                    callback.onSuccess(movieId, data);
                } catch (Exception ex) {
                    callback.onFailed(movieId, 0, "");
                }
                return data;
            }
        });
    }

    /**
     * Reads the like state; the "" + movieId key turns a null id into the string "null" in both
     * callbacks.
     */
    public void getIsLikeAsync(final String token, final String movieId, final MediaHttpCallBack<LikeData> callback) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LikeData data = null;
                try {
                    data = getService().getIsLike(token, movieId);
                    callback.onSuccess("" + movieId, data);
                } catch (Exception ex) {
                    callback.onFailed("" + movieId, 0, "");
                }
                return data;
            }
        });
    }

    /**
     * Reads the collect state with the same pattern as getIsLikeAsync.
     */
    public void getIsCollectAsync(final String token, final String movieId, final MediaHttpCallBack<LikeData> callback) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LikeData data = null;
                try {
                    data = getService().getIsCollect(token, movieId);
                    callback.onSuccess("" + movieId, data);
                } catch (Exception ex) {
                    callback.onFailed("" + movieId, 0, "");
                }
                return data;
            }
        });
    }

    /**
     * Reads the evaluation state with the same pattern, returning EvaluateData instead of
     * LikeData.
     */
    public void getEvaluateStatusAsync(final String token, final String movieId,
                                       final MediaHttpCallBack<EvaluateData> callback) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                EvaluateData data = null;
                try {
                    data = getService().getEvaluateStatus(token, movieId);
                    callback.onSuccess("" + movieId, data);
                } catch (Exception ex) {
                    callback.onFailed("" + movieId, 0, "");
                }
                return data;
            }
        });
    }

    @Override
    public int getTimeOut() {
        // Timeout value read by the HttpMethod base; its unit is defined there.
        return 10;
    }

    /**
     * Static entry used by the runnables above; the raw HttpResult is passed on to a parameter
     * typed HttpResult<String>, and only the body is inspected, so a non-zero code with a
     * non-empty body still passes.
     */
    public static Throwable checkResult(PersonalHttp personalHttp,
                                        HttpResult secondPageList) {
        return personalHttp.checkHttpResultError(secondPageList);
    }

    public static final class SingletonHolder {
        /**
         * Holder idiom: the instance is created when SingletonHolder is first used, and the JVM
         * runs that class initialization once across threads.
         */
        public static final PersonalHttp INSTANCE = new PersonalHttp();
    }

    // Returns an error when the response body is empty, otherwise null.
    public final Throwable checkHttpResultError(HttpResult<String> httpData) {
        // TextUtils.isEmpty is true for both null and "", so a body of "" with code 0 becomes an
        // HttpExecption carrying code 0.
        if (TextUtils.isEmpty(httpData.data)) {
            return new HttpExecption("empty http content", httpData.code);
        }
        return null;
    }
}
