/*
 * Base for HTTP service clients. A subclass names a Retrofit service interface, and each
 * constructor builds an OkHttp client with per-request headers, a connect timeout and optional
 * header logging. It then builds a Retrofit instance with fastjson conversion, the custom call
 * adapter and a call factory bound to the default domain, and stores the generated service. One
 * static database cache is shared by all subclasses; the helpers write response data into it, read
 * it back with a fallback default, and map network exceptions to result codes.
 */
package com.galbera.http.core;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galbera.http.HomeServerEntry;
import com.galbera.http.cache.DBCache;
import com.galbera.http.cache.ICache;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.coocaa.CoocaaHttpCallFactory;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public abstract class HttpMethod<T> {
    public static final String MSG_HTTP_ERROR_TIME_OUT = "";
    public static final String MSG_HTTP_ERROR_UNKNOWN_HOST = "";
    public static final String MSG_HTTP_ERROR_OTHER_CODE = "";
    public static final int HTTP_CODE_TIME_OUT = 600;
    public static final int HTTP_CODE_UNKNOWN_HOST = 900;
    public static final int HTTP_CODE_OTHER_CODE = 700;
    /**
     * Generated proxy of the service interface, set by whichever constructor ran.
     */
    public T mService = null;
    /**
     * Shared by every subclass and instance, so clearing or removing a key affects all of them.
     */
    public static ICache mDiskCache;

    public static void clearCache() {
        // With the database cache this only clears the in-memory hashes; stored rows stay
        // readable.
        mDiskCache.clearMemoryCache();
    }

    public static void clearDiskCache() {
        mDiskCache.clearDiskCache();
    }

    public static boolean isCached(String key) {
        return mDiskCache.isCached(key);
    }

    public static void rmCachedByKey(String key){
        mDiskCache.rmCachedByKey(key);
    }

    static {
        // Built when HttpMethod is first initialized, which opens the cache database at that
        // moment.
        mDiskCache = new DBCache();
    }

    /**
     * The abstract getters run here during construction, before a subclass's own field
     * initializers, so their implementations must not rely on subclass instance fields.
     */
    public HttpMethod() {
        OkHttpClient mOkHttpClient = getClient();
        Retrofit retrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(getBaseUrl())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(CustomCallAdapterFactory.create())
                .callFactory(new CoocaaHttpCallFactory(mOkHttpClient, defaultDomainName()))
                .build();
        mService = retrofit.create(getServiceClazz());
    }

    public abstract Class<T> getServiceClazz();

    public abstract String getBaseUrl();

    public abstract Map<String, String> getHeaders();

    public abstract int getTimeOut();

    /**
     * 在getClient默认使用
     *
     * @see #getClient()
     */
    public boolean printLog() {
        return true;
    }

    public String defaultDomainName() {
        return HomeServerEntry.HOMEPAGE_SERVER.toString();
    }

    public HttpMethod(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("baseUrl cannot be empty.");
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        OkHttpClient mOkHttpClient = getClient();
        Retrofit retrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(CustomCallAdapterFactory.create())
                .callFactory(new CoocaaHttpCallFactory(mOkHttpClient, defaultDomainName()))
                .build();
        mService = retrofit.create(getServiceClazz());
    }

    public HttpMethod(final Map<String, String> headers) {
        // Uses the given headers in place of getHeaders(); base URL and timeout still come from
        // the abstract getters.
        OkHttpClient mOkHttpClient = getClient(headers);
        Retrofit retrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(getBaseUrl())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(CustomCallAdapterFactory.create())
                .callFactory(new CoocaaHttpCallFactory(mOkHttpClient, defaultDomainName()))
                .build();
        mService = retrofit.create(getServiceClazz());
    }

    public OkHttpClient getClient() {
        return getClient(getHeaders());
    }

    private OkHttpClient getClient(final Map<String, String> headers) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Adds every configured header to each outgoing request; addHeader appends, so a name
        // already on the request ends up with both values.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request orig = chain.request();
                Request.Builder builder = orig.newBuilder();
                // A failure while adding headers is only printed, and the request still proceeds
                // with the headers added so far.
                try {
                    if (headers != null && headers.size() > 0) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return chain.proceed(builder.build());
            }
        });
        // Only the connect timeout is set, in seconds from getTimeOut; read and write timeouts
        // keep OkHttp defaults.
        builder.connectTimeout(getTimeOut(), TimeUnit.SECONDS);
        if (printLog()) {
            HomeHttpLogger logger = new HomeHttpLogger();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(logger);
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            // Added after the header interceptor, so the logged request already carries the
            // injected headers.
            builder.addInterceptor(logging);
        }
        return builder.build();
    }

    public T getService() {
        return mService;
    }

    /**
     * Unwraps the payload, giving null for a missing result or missing data; mapList does the same
     * for list results.
     */
    public <E> E map(HttpResult<E> e) {
        if (e != null && e.data != null) {
            return e.data;
        }
        return null;
    }

    public <E> List<E> mapList(HttpListResult<E> e) {
        if (e != null && e.data != null) {
            return e.data;
        }
        return null;
    }

    public <E> HttpResult<E> diskCache(Class<E> clazz, String key) {
        return diskCacheByDefault(clazz, key, null);
    }

    public <E> HttpResult<E> diskCacheByDefault(Class<E> clazz,
                                                String key,
                                                Class<? extends IDefaultData> defaultClazz) {
        return diskCacheByDefault(clazz, key, defaultClazz, false);
    }

    /**
     * This T is the method's own type parameter, not the service type; it reads the shared cache
     * without hash bookkeeping or a default.
     */
    public <T> T getCacheData(String key, Class<T> clazz) {
        return mDiskCache.get(key, clazz);
    }

    public <E> HttpResult<E> diskCacheByDefault(Class<E> clazz,
                                                String key,
                                                Class<? extends IDefaultData> defaultClazz,
                                                boolean cacheMd5) {
        // Always returns a new HttpResult whose data is the cached value, else the default, else
        // null; with cacheMd5 the read also records the hash used by cacheCompareCache.
        HttpResult<E> eHttpResult = new HttpResult<>();

        if (cacheMd5) {
            eHttpResult.data = mDiskCache.getWithCacheMd5(key, clazz);
        } else {
            eHttpResult.data = mDiskCache.get(key, clazz);
        }

        if (eHttpResult.data == null && defaultClazz != null) {
            IDefaultData iDefaultData = null;
            try {
                // The default class needs an accessible no-argument constructor; if instantiation
                // fails the error is printed and data stays null.
                iDefaultData = defaultClazz.newInstance();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
            if (iDefaultData != null) {
                String defaultData = iDefaultData.getDefault();
                if (!TextUtils.isEmpty(defaultData)) {
                    // A raw string default is used directly when E accepts a String, e.g. clazz
                    // String with default "[]" gives data "[]"; otherwise the text is parsed as
                    // JSON into clazz.
                    if (clazz.isInstance(defaultData)) {
                        eHttpResult.data = (E) defaultData;
                    } else {
                        eHttpResult.data = JSON.parseObject(defaultData, clazz);
                    }
                }
            }
        }
        return eHttpResult;

    }

    /**
     * Returns false without writing when there is no data; otherwise reports the cache's result.
     */
    public <E> boolean cache(HttpResult<E> e, String key) {
        if (e != null && e.data != null) {
            return mDiskCache.put(key, e.data);
        }
        return false;
    }

    public <E> boolean cache(E data, String key) {
        if (data != null) {
            return mDiskCache.put(key, data);
        }
        return false;
    }

    /**
     * True only when the data's serialized text differs from the last hash remembered for the key
     * and was therefore written.
     */
    public <E> boolean cacheCompareCache(HttpResult<E> e, String key) {
        if (e != null && e.data != null) {
            return mDiskCache.putCompareCache(key, e.data);
        }
        return false;
    }

    /**
     * Timeouts map to code 600 and unknown hosts to 900; every other exception, including other IO
     * failures, gets 700.
     */
    public HttpResult parseException(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return new HttpResult<>(HTTP_CODE_TIME_OUT, MSG_HTTP_ERROR_TIME_OUT);
        } else if (e instanceof UnknownHostException) {
            return new HttpResult<>(HTTP_CODE_UNKNOWN_HOST, MSG_HTTP_ERROR_UNKNOWN_HOST);
        }
        return new HttpResult<>(HTTP_CODE_OTHER_CODE, MSG_HTTP_ERROR_OTHER_CODE);
    }

    /**
     * Sends OkHttp log lines to the Android log at debug level under the tag UHttp.
     */
    public static class HomeHttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Log.println(Log.DEBUG, "UHttp", message);
        }
    }
}
