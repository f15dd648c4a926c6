package app.iot.qrlogin;

import android.text.TextUtils;

import app.cheese.base.AppContext;
import app.setting.server.ServerAddressManager;
import home.helper.BackgroundRunner;

import com.galbera.Android;
import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;
import com.obvevo.movie.subpage.search.phonesearch.bean.QrCodeScanBean;
import com.obvevo.movie.subpage.search.phonesearch.http.IotHttpService;
import com.obvevo.movie.webservice.U14Header;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import sign.ApiSigner;

/**
 * IoT QR client for phone search: a QR token bound to this TV's SSE id, then the token's scan
 * state. Callbacks run on the IO thread.
 */
public class QrLoginHttpMethod extends HttpMethod<IotHttpService> {

    /** This TV's SSE id: sent with the token request and used for the SSE connection. */
    public static String sseId = UUID.randomUUID().toString().replace("-", "");
    /** The app key the SSE library reads from the manifest. */
    public static final String APPKEY_META = "com.evtanix.sselib.APPKEY";

    public static QrLoginHttpMethod instance;
    public String token;

    public static synchronized QrLoginHttpMethod getInstance() {
        if (instance == null) {
            instance = new QrLoginHttpMethod();
        }
        return instance;
    }

    @Override
    public String getBaseUrl() {
        String host = ServerAddressManager.getInstance().getIotApiUrl();
        if (TextUtils.isEmpty(host)) {
            host = "https://api.iotcloud.example/";
        }
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        return host;
    }

    @Override
    public Map<String, String> getHeaders() {
        return U14Header.INSTANCE.getHeaders();
    }

    @Override
    public Class<IotHttpService> getServiceClazz() {
        return IotHttpService.class;
    }

    @Override
    public int getTimeOut() {
        return 10;
    }

    public static String appKey() {
        Object value = Android.getMetaData(AppContext.appContext, AppContext.appContext.getPackageName(), APPKEY_META);
        return value == null ? null : String.valueOf(value);
    }

    /** Fetches a new QR token and keeps it for the scan-state polls. */
    public void fetchQrData(final HttpCallback<String> callback) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("appkey", appKey());
                    params.put("time", String.valueOf(System.currentTimeMillis()));
                    params.put("tv_sseid", sseId);
                    // No phone page is configured in the app, so web_url is left out and the
                    // server's own page is used.
                    HttpResult<String> result = getService().getQrData(params.get("appkey"), params.get("time"),
                            null, sseId, ApiSigner.signParams(params, ApiSigner.secretKey));
                    if (result == null || result.code != 0) {
                        callback.error(new Exception("qr token error: " + (result == null ? "null" : result.code + " " + result.msg)));
                        return;
                    }
                    token = result.data;
                    callback.callback(result.data);
                } catch (Exception e) {
                    callback.error(e);
                }
            }
        });
    }

    /** Asks for the scan state of the last token; the whole envelope goes to the callback. */
    public void fetchQrScanData(final HttpCallback<HttpResult<QrCodeScanBean>> callback) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("appkey", appKey());
                    params.put("time", String.valueOf(System.currentTimeMillis()));
                    params.put("token", token);
                    callback.callback(getService().getQrScanData(params.get("appkey"), params.get("time"), token,
                            ApiSigner.signParams(params, ApiSigner.secretKey)));
                } catch (Exception e) {
                    callback.error(e);
                }
            }
        });
    }
}
