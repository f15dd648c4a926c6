/*
 * Fetches the selection data list over HTTP, caches it in memory, and submits the chosen records
 * along with the current access token. loadMiteZaData answers from cachedData when it holds items
 * and otherwise requests the list through NavigateHttpMethod. Only a non-empty response is cached,
 * so an empty or failed load is requested again on the next call. submitMiteZa turns the HTTP
 * outcome into the callback's success or failed call. A single shared instance holds the cache,
 * and nothing in this code clears it.
 */
package app.miteza.data;

import app.cheese.base.CheeseLog;

import app.core.main.account.AccountManager;
import app.personal.callback.PersonalHttp;
import com.obvevo.home.navigate.old.NavigateHttpMethod;
import com.obvevo.home.ui.miteza.model.MiteZaData;
import com.obvevo.home.ui.miteza.model.MiteZaDataCallback;
import com.obvevo.home.ui.miteza.model.MiteZaSubmitCallback;
import com.galbera.http.core.HttpCallback;

import java.util.List;

public class MiteZaRepository {

    private static final String TAG = "MiteZa";

    public static MiteZaRepository instance = new MiteZaRepository();
    public List<MiteZaData> cachedData;

    public static MiteZaRepository getInstance() {
        return instance;
    }

    /**
     * 加载知识偏好选择数据
     */
    public void loadMiteZaData(final MiteZaDataCallback callback) {
        CheeseLog.debug(TAG, "getMiteZaData");

        // On a cache hit the callback runs on the caller's thread before this method returns,
        // whereas on a miss it runs later from the HTTP callback.
        if (cachedData != null && cachedData.size() > 0) {
            CheeseLog.debug(TAG, "cacheData " + cachedData.size());
            callback.dataLoaded(cachedData);
            return;
        }

        HttpCallback<List<MiteZaData>> httpCallback = new HttpCallback<List<MiteZaData>>() {
            @Override
            public void callback(List<MiteZaData> data) {
                if (data != null && data.size() > 0) {
                    CheeseLog.debug(TAG, "getMiteZaData----> " + data.size());
                    // The caller gets the list before it is stored in cachedData.
                    callback.dataLoaded(data);
                    cachedData = data;
                } else {
                    CheeseLog.error(TAG, "getMiteZaData onError, data is empty");
                    // A null or empty list is reported as an error, using a Throwable with no
                    // message.
                    callback.error(new Throwable());
                }
            }

            @Override
            public void error(Throwable throwable) {
                CheeseLog.error(TAG, "getMiteZaData onError !! " + throwable.toString());
                callback.error(throwable);
            }
        };
        NavigateHttpMethod.getInstance().getMiteZaData(httpCallback);
    }

    /**
     * 提交知识偏好选择
     */
    public void submitMiteZa(List<String> records, final MiteZaSubmitCallback callback) {

        HttpCallback<String> httpCallback = new HttpCallback<String>() {
            @Override
            public void callback(String s) {
                CheeseLog.error(TAG, "MiteZa submit succcess !! ");
                // The response string is ignored, so any successful HTTP reply counts as a submit
                // success.
                callback.success();
            }

            @Override
            public void error(Throwable throwable) {
                CheeseLog.error(TAG, "MiteZa submit onError !! " + throwable.toString());
                callback.failed();
            }
        };

        // The records go to the request unchanged, with no check for an empty list.
        PersonalHttp.getInstance().submitMiteZa(httpCallback, AccountManager.getAccessToken(), records);
    }
}
