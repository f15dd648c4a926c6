package app.libs.upgrade.base.impl.api;

import com.selsarix.libs.upgrader.core.http.ServiceConfigManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The upgrade server's two calls, relative to ServiceConfigManager.SERVER_LOADER.loadUpgradeServer()
 * (e.g. "http://host/update/uums/"), each sent with the upgrader's common headers:
 * <ul>
 * <li>GET getUpgradeInfo?appKey=&amp;sign= (sign = md5 of appKey + cModel + cChip + cAppVersion + cPkg
 * headers) answers {"result":1, "data":{apkId, policyId, updateType, verCode, verName, forceClear,
 * fileSize, upgradeLimitTime, updateInfo, package, icon, name, action}} when there is an upgrade,
 * else {"result":0, "msg":...};</li>
 * <li>GET getDownloadInfo?apkId=&amp;policyId= answers {"result":1, "data":{"MD5", "url", "urlEx"}}.</li>
 * </ul>
 * Both answers are read as plain text.
 */
public interface UpgradeApi {

    @GET("getUpgradeInfo")
    Call<String> getUpgradeInfo(@Query("appKey") String appKey, @Query("sign") String sign);

    @GET("getDownloadInfo")
    Call<String> getDownloadInfo(@Query("apkId") String apkId, @Query("policyId") String policyId);

    Companion Companion = new Companion();

    final class Companion {

        public UpgradeApi create(Map<String, String> headers) {
            final Map<String, String> requestHeaders = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                                if (entry.getKey() != null && entry.getValue() != null) {
                                    builder.header(entry.getKey(), entry.getValue());
                                }
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
            String server = ServiceConfigManager.SERVER_LOADER.loadUpgradeServer();
            if (!server.endsWith("/")) {
                server += "/";
            }
            return new Retrofit.Builder()
                    .client(client)
                    .baseUrl(server)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(UpgradeApi.class);
        }
    }
}
