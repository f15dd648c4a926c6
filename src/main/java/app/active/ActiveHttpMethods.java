package app.active;

import app.cheese.base.CheeseLog;
import home.helper.BackgroundRunner;

import com.alibaba.fastjson.JSONObject;
import com.obvevo.movie.active.http.ActiveHttpService;
import com.obvevo.movie.webservice.U14Header;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Task ("active") server client; its base URL comes with the task extra.
 */
public class ActiveHttpMethods extends HttpMethod<ActiveHttpService> {
    public static final String TAG = "ActiveHttp";

    public final String serverUrl;

    // The base-URL constructor is used because getBaseUrl runs before this class's fields are set.
    public ActiveHttpMethods(String serverUrl) {
        super(serverUrl);
        this.serverUrl = serverUrl;
    }

    @Override
    public String getBaseUrl() {
        return serverUrl;
    }

    @Override
    public Map<String, String> getHeaders() {
        return U14Header.INSTANCE.getHeaders();
    }

    @Override
    public Class<ActiveHttpService> getServiceClazz() {
        return ActiveHttpService.class;
    }

    @Override
    public int getTimeOut() {
        return 10;
    }

    /**
     * Reports the task as finished, off the calling thread; the answer is only logged.
     */
    public void finishTask(final String actionId, final String taskId) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("actionId", actionId);
                    body.put("taskId", taskId);
                    RequestBody requestBody = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), body.toJSONString());
                    HttpResult<String> result = getService().finishTask(requestBody);
                    CheeseLog.info(TAG, "finishTask code=" + result.code + " data=" + result.data);
                } catch (Exception e) {
                    CheeseLog.error(TAG, "finishTask error: " + e);
                }
            }
        });
    }
}
