/*
 * Attaches a response parser to a request builder, runs the request through RequestExecutor and
 * hands back whatever the parser produced.
 */
package cn.telsarel.extension.network;

import cn.telsarel.extension.sdk.network.exception.RequestException;
import cn.telsarel.extension.sdk.network.impl.RequestParam;
import cn.telsarel.extension.sdk.network.intercept.response.ParserInterceptor;

public class BaseHttpRequest {
    /**
     * This overload always enables error reporting by passing a log interceptor whose isLog
     * returns true.
     */
    public <T> T request(RequestParam.Builder builder, ParserInterceptor<T> interceptor) {
        return request(builder, interceptor, new LogInterceptor() {
            @Override
            public boolean isLog() {
                return true;
            }
        });
    }

    public <T> T request(RequestParam.Builder builder, ParserInterceptor<T> interceptor,
                         LogInterceptor logInterceptor) {
        // Without a parser there is nothing to take a result from, so the request is not sent at
        // all.
        if (interceptor == null) {
            return null;
        }
        builder.addResponseIntercept(interceptor);
        // Request failures are printed and swallowed here. Callers never see the RequestException
        // and only get what getResult reports afterwards.
        try {
            RequestExecutor.getInstance().execute(builder.build(), logInterceptor);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return interceptor.getResult();
    }
}
