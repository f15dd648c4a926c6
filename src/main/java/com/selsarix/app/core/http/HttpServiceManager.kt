/*
 * Builds an OkHttp client and Retrofit service proxies for one base URL, and runs Retrofit calls
 * while mapping their failures to ERROR codes. The client is built lazily per instance: it adds
 * the HeaderLoader's headers to every request and logs bodies unless a pressure test is running.
 * httpService and httpsService share that client and create the interface returned by
 * getServiceClass. In the companion, callAsync executes a call synchronously on the current thread
 * and reports through exactly one of its two callbacks. call wraps callAsync on a shared cached
 * thread pool and blocks on a latch until the callback fires.
 */
package com.selsarix.app.core.http

import common.app.core.base.executor.BackgroundExecutor
import com.alibaba.fastjson.JSONException
import com.selsarix.app.core.utils.isNetworkConnected
import com.obbetia.framework.skysdk.ccos.CcosProperty
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.fastjson.FastJsonConverterFactory

abstract class HttpServiceManager<T>(val url: String, val headerLoader: HeaderLoader?, val connectTimeout: Int, val readTimeout: Int, val writeTimeout: Int) {

    /**
     * Timeouts are in seconds, so the defaults are 20 s for connecting and 10 s each for reading
     * and writing.
     */
    constructor(url: String, headerLoader: HeaderLoader) : this(url, headerLoader, 20, 10, 10)

    interface HeaderLoader {
        fun getHeader(): Map<String, String>?
        fun updateHeader()
    }

    /**
     * msg is mutable on shared enum constants, so a message written by toError is seen by every
     * later user of that constant, on any thread.
     */
    enum class ERROR(val code: String, var msg: String) {
        UNKNOWN("-8081", "UNKNOWN"),
        SocketException("-1", "SocketException"),
        ConnectException("-2", "ConnectException"),
        SoketTimeoutException("-3", "SoketTimeoutException"),
        ParseException("-4", "ParseException"),
        ServerRetunNullException("-5", "ServerRetunNullException"),
        NetworkNotConnected("-6", "NetworkNotConnected")
    }

    companion object {
        /**
         * The cached pool starts threads on demand and reuses idle ones, creating them through
         * HttpCallThreadFactory.
         */
        private val httpCallThreadPool by lazy { Executors.newCachedThreadPool(HttpCallThreadFactory()) }
        fun getExecutor() = httpCallThreadPool

        // Runs the call on the pool and blocks until it finishes; returns null on any error.
        fun <T> call(caller: Call<T>) :T? {
            var result : T? = null
            // One count is enough because each path through callAsync ends in a single callback,
            // and that callback releases the latch.
            val latch = CountDownLatch(1)
            getExecutor().execute(object : Runnable{
                override fun run() {
                    callAsync(caller, { e ->
                        result = null
                        latch.countDown()
                    }, { data ->
                        result = data
                        latch.countDown()
                    })
                }
            })

            // There is no timeout here, so the wait ends only when a callback counts down; the
            // client's timeouts bound how long the request itself takes.
            latch.await()
            return result
        }

        /**
         * Despite its name, this blocks the calling thread in call.execute. The connectivity check
         * is skipped when BackgroundExecutor has no context.
         */
        fun <T> callAsync(call: Call<T>, doError: (error: ERROR) -> Unit, doSuccess: (response: T) -> Unit) {
            val context = BackgroundExecutor.getContext()
            if (context != null) {
                var connected = context.isNetworkConnected()
                if (!connected) {
                    doError(ERROR.NetworkNotConnected)
                    return
                }
            }

            try {
                val result = call.execute()
                // Retrofit returns a null body for non-2xx responses as well as for empty ones, so
                // HTTP error statuses end up as ServerRetunNullException.
                val data = result.body()
                if (null != data) {
                    doSuccess(data)
                } else {
                    val error = ERROR.ServerRetunNullException
                    doError(error)
                }
            } catch (exception: java.lang.Exception) {
                exception.printStackTrace()
                doError(exception.toError())
            }
        }

        /**
         * Checks run in order and the first matching type wins. JSON parsing failures raised by
         * the fastjson converter map to ParseException.
         */
        fun Throwable.toError(): ERROR {
            printStackTrace()
            if (this is SocketException) {
                return ERROR.SocketException
            } else if (this is ConnectException) {
                return ERROR.ConnectException
            } else if (this is SocketTimeoutException) {
                return ERROR.SoketTimeoutException
            } else if (this is JSONException) {
                return ERROR.ParseException
            } else {
                // Any other exception becomes UNKNOWN, with its message (or its name when it has
                // none) stored on that shared constant.
                val error = ERROR.UNKNOWN
                error.msg = localizedMessage ?: error.name
                return error
            }
        }
    }

    /**
     * Headers are fetched from the loader on every request, so changes made by the loader take
     * effect without rebuilding the client. addHeader appends a value, so a name the request
     * already carries ends up with two values.
     */
    val client by lazy {
        val builder = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val builder = chain.request().newBuilder()
                    headerLoader?.getHeader()?.forEach { entry ->
                        builder.addHeader(entry.key, entry.value)
                    }
                    return chain.proceed(builder.build())
                }
            })

        var interceptor = HttpLoggingInterceptor()

        if (CcosProperty.isPressureTest()) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        } else {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        }

        builder.addInterceptor(interceptor)
            .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)
            .build()
    }

    abstract fun getServiceClass(): Class<T>

    val httpService : T by lazy {
        val url = if (url.startsWith("http://") || url.startsWith("https://"))
            url
        else
            "http://$url"
        Retrofit.Builder()
            .client(client)
            .baseUrl(url)
            .addConverterFactory(FastJsonConverterFactory.create())
            .build()
            .create(getServiceClass())
    }

    val httpsService by lazy {
        val url = if (url.startsWith("http://") || url.startsWith("https://"))
            url
        else
            "https://$url"
        Retrofit.Builder()
            .client(client)
            .baseUrl(url)
            .addConverterFactory(FastJsonConverterFactory.create())
            .build()
            .create(getServiceClass())
    }
}
