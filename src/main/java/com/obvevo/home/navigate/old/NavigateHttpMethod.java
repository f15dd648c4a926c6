/*
 * Singleton HTTP client for home-screen navigation data, built on HttpMethod by supplying its
 * timeout, Retrofit service interface, base URL and headers. Each public request method queues its
 * work through BackgroundRunner.runOnIo instead of running it in the caller and reports back
 * through the given callback. Navigation content requests go to a NavigateDataLoader that holds
 * this instance. App settings and the MiteZa list go through the Retrofit service, while
 * getConfigServer builds its own OkHttp client.
 */
package com.obvevo.home.navigate.old;

import android.text.TextUtils;

import app.cheese.base.CheeseLog;
import home.header.HomeHeaderConfig;
import home.helper.BackgroundRunner;

import com.obvevo.home.navigate.loader.NavigateDataLoader;
import com.obvevo.home.navigate.loader.NavigateHttpCallback;
import com.obvevo.home.ui.miteza.model.MiteZaData;
import com.selsarix.app.core.utils.FuncKt;
import com.galbera.http.HomeServer;
import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.HttpExecption;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;

import kotlin.Unit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class NavigateHttpMethod extends HttpMethod<NavigateHttpService> {
    public final String TAG = "HomeNaviHttp";
    /**
     * Built in the constructor with this instance, so the loader and this client form a pair that
     * lives as long as the singleton.
     */
    public NavigateDataLoader navigateDataLoader;
    /**
     * Private so that SingletonHolder.INSTANCE is the only instance.
     */
    private NavigateHttpMethod() {
        navigateDataLoader = new NavigateDataLoader(this);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, once, with class
     * initialisation making that thread-safe.
     */
    public static final class SingletonHolder {
        public static final NavigateHttpMethod INSTANCE = new NavigateHttpMethod();
    }

    public static NavigateHttpMethod getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * getConfigServer reads this value as seconds for its read, write and connect timeouts.
     */
    @Override
    public int getTimeOut(){
        return 10;
    }

    @Override
    public Class<NavigateHttpService> getServiceClazz() {
        return NavigateHttpService.class;
    }

    @Override
    public String getBaseUrl() {
       return HomeServer.getHomepageServer();
    }


    @Override
    public Map<String,String> getHeaders(){
        return HomeHeaderConfig.getHeaders();
    }

    /**
     * 获取应用配置
     * @param subscriber
     */
    public void getAppSetting(final HttpCallback<String> subscriber, String url) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult<String> httpResult = getService().getAppSetting(url);
                    // A code of 0 is the only success; a null result is reported with code -1,
                    // since there is no code to pass on.
                    if (httpResult == null || httpResult.code != 0) {
                        subscriber.error(new HttpExecption("the server error", httpResult != null ? httpResult.code : -1));
                        return;
                    }

                    String data = map(httpResult);
                    // TextUtils.isEmpty covers both null and "", so a missing payload becomes an
                    // error rather than reaching callback.
                    if (TextUtils.isEmpty(data)) {
                        subscriber.error(new HttpExecption("data is empty.", httpResult != null ? httpResult.code : -1));
                        return;
                    }

                    subscriber.callback(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.error(e);
                }
            }
        });
    }

    /**
     * Fetches an absolute URL with a fresh OkHttpClient per call, so the base URL, the Retrofit
     * service and the headers from getHeaders are not used for this request.
     */
    public void getConfigServer(final HttpCallback<String> subscriber, String url) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.readTimeout(getTimeOut(), TimeUnit.SECONDS);
                    builder.writeTimeout(getTimeOut(), TimeUnit.SECONDS);
                    builder.connectTimeout(getTimeOut(), TimeUnit.SECONDS);
                    builder.retryOnConnectionFailure(true);
                    HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
                    // BODY level logs full request and response bodies, headers included.
                    logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    builder.addInterceptor(logInterceptor);
                    // The pool keeps at most one idle connection, for 15 seconds.
                    builder.connectionPool(new ConnectionPool(1, 15, TimeUnit.SECONDS));
                    OkHttpClient client = builder.build();
                    final Request request = new Request.Builder().url(url).build();
                    Response response = client.newCall(request).execute();
                    // isSuccessful means an HTTP status from 200 to 299; such a body is passed on
                    // as a string even when it is empty.
                    if (response.isSuccessful()) {
                        String data = response.body().string();
                        subscriber.callback(data);
                    } else {
                        // Any other status closes the response and is reported with code -1, so
                        // the real HTTP status does not reach the caller.
                        response.close();
                        subscriber.error(new HttpExecption("data is empty.", -1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.error(e);
                }
            }
        });
    }

    /**
     * 获取导航信息
     * @param subscriber
     */
    public void getContents(final NavigateHttpCallback<NavigateData> subscriber) {
        // Only moves the loader call off the caller; caching and result delivery are left to
        // NavigateDataLoader.getContents.
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                navigateDataLoader.getContents(subscriber);
            }
        });
    }

    /**
     * 获取导航信息 没有缓存
     * @param subscriber
     */
    public void getContentsWithoutCache(final NavigateHttpCallback<NavigateData> subscriber) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                navigateDataLoader.getContentsWithoutCache(subscriber);
            }
        });
    }

    /**
     * 获取缓存的导航信息
     * @param subscriber
     */
    public void getCacheNaviData(final NavigateHttpCallback<NavigateData> subscriber) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                navigateDataLoader.getCacheContent(subscriber);
            }
        });
    }

    /**
     * Returns an exception for the first failed check, a non-zero code and then an empty payload,
     * or null when both pass. Example: code 3 yields an HttpExecption with code 3 without looking
     * at data. A null httpResult is not handled here.
     */
    private Throwable checkHttpResultError(HttpResult<String> httpResult) {
        if (httpResult.code != 0) {
            Throwable exception = new HttpExecption("http result code not 0 : ", httpResult.code);
            return exception;
        }

        String data = httpResult.data;
        if (TextUtils.isEmpty(data)) {
            Throwable exception = new HttpExecption("empty http content", httpResult.code);
            return exception;
        }

        return null;
    }

    //获取精选列表
    public void getMiteZaData(final HttpCallback<List<MiteZaData>> subscriber){
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    CheeseLog.debug("MiteZa","getHttpData");
                    HttpResult<List<MiteZaData>> httpResult = getService().getMiteZaInfo();
                    List<MiteZaData> data = map(httpResult);
                    // If map returns null, this toString throws, and the outer catch reports that
                    // as an error.
                    CheeseLog.debug("MiteZa","data: " + data.toString());
                    // Success is delivered on the UI thread, and an exception thrown by callback
                    // is passed to error there too; failures before this point call error from the
                    // background task, so error can arrive on either thread.
                    FuncKt.runOnUiThread(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            try {
                                subscriber.callback(data);
                            }catch (Exception e){
                                e.printStackTrace();
                                subscriber.error(e);
                            }
                            return Unit.INSTANCE;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.error(e);
                }
            }
        });
    }

}
