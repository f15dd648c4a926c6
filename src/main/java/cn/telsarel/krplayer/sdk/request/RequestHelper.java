/*
 * Runs an HTTP request through HttpRequestManager off the main thread and hands the parsed result
 * to a BaseObserver. Headers come from ServerConfig2 and a fixed SDK version, and delivery happens
 * on the main thread.
 */
package cn.telsarel.krplayer.sdk.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.telsarel.extension.sdk.network.impl.RequestParam;
import cn.telsarel.extension.sdk.network.intercept.response.ParserInterceptor;
import cn.telsarel.krplayer.request.HttpRequestManager;
import cn.telsarel.krplayer.sdk.base.BaseObserver;
import cn.telsarel.krplayer.sdk.config.ServerConfig2;

public class RequestHelper {

    /**
     * Adds headers to the caller's own builder before running it.
     */
    public static <D> void execute(final RequestParam.Builder builder,
                                   final ParserInterceptor<D> parserInterceptor,
                                   final BaseObserver<D> baseObserver) {
        // The Host header is added only when ServerConfig2.getHost returns a non-empty value,
        // which happens only in debug mode.
        if (!TextUtils.isEmpty(ServerConfig2.getHost())) {
            builder.addHeader("Host", ServerConfig2.getHost());
        }
        builder.addHeader("ShowSdkVersion", "1.0.1");
        // The request runs in doInBackground and the result is delivered in onPostExecute on the
        // main thread. Cancellation is checked only at delivery, so a cancelled request still runs
        // to completion.
        new AsyncTask<Object, Object, D>() {
            @Override
            public D doInBackground(Object... params) {
                return HttpRequestManager.getInstance().request(builder, parserInterceptor);
            }

            @Override
            public void onPostExecute(D d) {
                if (null != baseObserver && !baseObserver.isCancel()) {
                    try {
                        // A null result, for example from a failed request or parse, reaches
                        // onError with a null Throwable, so observers must handle null.
                        if (null != d) {
                            baseObserver.onResult(d);
                        }else {
                            baseObserver.onError(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }.execute(0);
    }
}
