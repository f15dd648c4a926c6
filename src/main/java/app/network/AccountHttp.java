/*
 * Provides one shared client for account requests: the liked, collected, followed, history,
 * interest, learned, bored and evaluated video lists, plus deleting play records. It configures
 * the HttpMethod base class by overriding the base URL, headers, service interface class and
 * timeout, and each request method calls getService() and returns its HttpResult. Caught
 * exceptions are printed and turned into an HttpResult by parseException rather than rethrown.
 * getHistoryList and deleteAllPlayRecord share the "history_time" home preference: clearing all
 * records stores the server's returned data there, and later history requests send it back.
 */
package app.network;

import app.core.main.account.AccountManager;
import app.storage.SharedPrefsUtil;

import com.obvevo.movie.webservice.AccountHttpInterface;
import com.obvevo.movie.webservice.U14Header;
import com.obvevo.movie.webservice.U14Server;
import com.obvevo.movie.webservice.data.AccountVideoList;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;

import java.util.Map;

public class AccountHttp extends HttpMethod<AccountHttpInterface> {
    /**
     * Created once when the class loads; getInstance hands out this field.
     */
    public static AccountHttp instance = new AccountHttp();

    public static AccountHttp getInstance() {
        return instance;
    }

    @Override
    public String getBaseUrl() {
        // The given host is only a default passed to getPassPortServer, and the result then goes
        // through resetHost. The returned base always ends with "/".
        String host = U14Server.INSTANCE.getPassPortServer("https://passport.service.example");
        host = U14Server.INSTANCE.resetHost(host);
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        return host;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers come from the shared U14Header instance, the same source MediaHttp and
        // RecommendHttp use.
        return U14Header.INSTANCE.getHeaders();
    }

    @Override
    public Class<AccountHttpInterface> getServiceClazz() {
        return AccountHttpInterface.class;
    }

    @Override
    public int getTimeOut() {
        // Timeout handed to the HttpMethod base, which decides its unit.
        return 10;
    }

    /**
     * Each list method sends scrollStart plus one and scrollEnd unchanged, so scrollStart 0 and
     * scrollEnd 19 reach the service as 1 and 19; all eight list methods here apply the same
     * shift.
     */
    public HttpResult<AccountVideoList> getLikeList(String videoEnc, int scrollStart, int scrollEnd) {
        try {
            HttpResult<AccountVideoList> result = getService().getMyLikeList(videoEnc, scrollStart + 1, scrollEnd);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // parseException builds the failure HttpResult, so callers get a result object back
            // instead of an exception.
            return parseException(e);
        }
    }

    public HttpResult<AccountVideoList> getCollectList(String videoEnc, int scrollStart, int scrollEnd) {
        try {
            HttpResult<AccountVideoList> result = getService().getMyCollectList(videoEnc, scrollStart + 1, scrollEnd);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return parseException(e);
        }
    }

    public HttpResult<AccountVideoList> getFollowList(String videoEnc, int scrollStart, int scrollEnd) {
        try {
            HttpResult<AccountVideoList> result = getService().getMyFollowList(videoEnc, scrollStart + 1, scrollEnd);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return parseException(e);
        }
    }

    public HttpResult<AccountVideoList> getHistoryList(String videoEnc, int scrollStart, int scrollEnd) {
        try {
            // Sends the value deleteAllPlayRecord saved, or "" when none has been saved yet.
            String history_time = SharedPrefsUtil.getHomeString("history_time","");
            // history_time is the extra fourth argument that only the history request takes.
            HttpResult<AccountVideoList> result = getService().getMyHistoryList(videoEnc, scrollStart + 1, scrollEnd,history_time);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return parseException(e);
        }
    }

    // 最爱
    public HttpResult<AccountVideoList> getInterestVideoList(String videoEnc, int scrollStart, int scrollEnd) {
        try {
            HttpResult<AccountVideoList> result = getService().getMyInterestVideoList(videoEnc, scrollStart + 1, scrollEnd);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return parseException(e);
        }
    }

    //看过的
    public HttpResult<AccountVideoList> getLearnedVideoList(String videoEnc, int scrollStart, int scrollEnd) {
        try {
            HttpResult<AccountVideoList> result = getService().getMyLearnedVideoList(videoEnc, scrollStart + 1, scrollEnd);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return parseException(e);
        }
    }

    public HttpResult<AccountVideoList> getBoreVideoList(String videoEnc, int scrollStart, int scrollEnd) {
        try {
            HttpResult<AccountVideoList> result = getService().getMyBoreVideoList(videoEnc, scrollStart + 1, scrollEnd);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return parseException(e);
        }
    }

    public HttpResult<AccountVideoList> getEvaluateVideoList(String videoEnc, int scrollStart, int scrollEnd) {
        try {
            HttpResult<AccountVideoList> result = getService().getMyEvaluateVideoList(videoEnc, scrollStart + 1, scrollEnd);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return parseException(e);
        }
    }

    /**
     * 删除单个历史播放记录
     *
     * @param videoId
     * @return
     */
    public HttpResult<String> deletePlayRecord(String videoId) {
        try {
            // Sends the access token read from AccountManager at call time, together with videoId.
            return getService().deletePlayRecord(AccountManager.getAccessToken(), videoId);
        } catch (Exception e) {
            e.printStackTrace();
            return parseException(e);
        }
    }


    /**
     * 删除所有历史播放记录
     *
     * @return
     */
    public HttpResult<String> deleteAllPlayRecord() {
        try {
            HttpResult<String> result = getService().deleteAllPlayRecord(AccountManager.getAccessToken());
            // Whatever code the result carries, its data is written under "history_time" before
            // returning, so the next getHistoryList call sends it.
            SharedPrefsUtil.putHomeString("history_time",result.data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return parseException(e);
        }
    }
}
