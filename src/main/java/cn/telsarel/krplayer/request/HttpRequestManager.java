/*
 * Supplies one lazily created BaseHttpRequest subclass instance. Its two request overloads pass
 * their arguments straight to the superclass and return the parsed result.
 */
package cn.telsarel.krplayer.request;

import cn.telsarel.extension.network.BaseHttpRequest;
import cn.telsarel.extension.network.LogInterceptor;
import cn.telsarel.extension.sdk.network.impl.RequestParam;
import cn.telsarel.extension.sdk.network.intercept.response.ParserInterceptor;

public class HttpRequestManager extends BaseHttpRequest {

    public static HttpRequestManager instance;

    public static HttpRequestManager getInstance() {
        // Both the null check and the creation run while holding the class lock, so every call
        // acquires that lock, even after creation. The nested lock on the same class is reentrant,
        // so it does not block.
        synchronized (HttpRequestManager.class) {
            if (instance == null) {
                synchronized (HttpRequestManager.class) {
                    if (instance == null) {
                        instance = new HttpRequestManager();
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public <T> T request(RequestParam.Builder requestParam, ParserInterceptor<T> parserInitComponent) {
        return super.request(requestParam, parserInitComponent);
    }

    @Override
    public <T> T request(RequestParam.Builder requestParam, ParserInterceptor<T> parserInitComponent, LogInterceptor inter) {
        return super.request(requestParam, parserInitComponent, inter);
    }
}
