/*
 * Provides one shared client that fetches recommendation content from the home server and delivers
 * it asynchronously. Its HttpMethod settings follow the same pattern as the account and movie
 * clients, with the host taken from getHomeServer. loadRecContent normalises the token, starts a
 * new-thread task, and passes the channel to both onSuccess and onFailed as the callback key.
 */
package app.network;

import android.text.TextUtils;

import bolts.Task;
import bolts.TaskExt;

import com.obvevo.movie.webservice.MediaHttpCallBack;
import com.obvevo.movie.webservice.RecHttpInterface;
import com.obvevo.movie.webservice.U14Header;
import com.obvevo.movie.webservice.U14Server;
import com.obvevo.movie.webservice.data.RecContent;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 获取推荐列表
 */
public class RecommendHttp extends HttpMethod<RecHttpInterface> {
    public static RecommendHttp instance = new RecommendHttp();

    public static RecommendHttp getInstance() {
        return instance;
    }

    @Override
    public Map<String, String> getHeaders() {
        return U14Header.INSTANCE.getHeaders();
    }

    @Override
    public String getBaseUrl() {
        String host = U14Server.INSTANCE.getHomeServer("http://api.home.tvservice.example/");
        host = U14Server.INSTANCE.resetHost(host);
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        return host;
    }


    @Override
    public Class<RecHttpInterface> getServiceClazz() {
        return RecHttpInterface.class;
    }

    @Override
    public int getTimeOut() {
        return 10;
    }

    public void loadRecContent(final String accessToken, final String videoEnc, final String channel,
                               final String uuid, final int count, final MediaHttpCallBack<RecContent> callBack) {
        // A null or empty token becomes "", so the request is built with a non-null token string;
        // the value is copied into a final local so the anonymous Callable can capture it.
        String token = accessToken;
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        final String finalToken = token;
        // Callbacks are invoked from inside the task passed to TaskExt.callInNewthread.
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                try {
                    HttpResult<RecContent> result = getService().getRecContent(finalToken,videoEnc,channel,uuid,count);
                    if (callBack != null) {
                        // result.data goes to onSuccess without its own null check, so callers
                        // should be ready for null data.
                        callBack.onSuccess(channel, result.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpResult res = parseException(e);
                    if (callBack != null) {
                        callBack.onFailed(channel, res.code, res.msg);
                    }
                }
                return null;
            }
        });
    }
}
