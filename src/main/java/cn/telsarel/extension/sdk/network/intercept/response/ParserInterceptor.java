/*
 * Turns a response body into a typed result by calling the subclass's parse and keeps it in the
 * result field for getResult. An empty body and any JSONException become a RequestException with
 * type "4" and the raw body. Other exceptions from parse propagate unchanged.
 */
package cn.telsarel.extension.sdk.network.intercept.response;

import android.text.TextUtils;

import cn.telsarel.extension.sdk.network.http.HttpResponse;
import cn.telsarel.extension.sdk.network.ResponseInterceptor;
import cn.telsarel.extension.sdk.network.exception.RequestException;

import org.json.JSONException;

/**
 * 解析拦截器
 */

public abstract class ParserInterceptor<T> implements ResponseInterceptor {

    /**
     * Stays null until a doIntercept succeeds; reusing one instance overwrites the result with
     * each response.
     */
    public T result;

    @Override
    public void doIntercept(HttpResponse<String> response) throws RequestException {
        try {
            String json =response.getBody();
            if(TextUtils.isEmpty(json)){
                throw new JSONException("response is null");
            }

            result = parse(response.getBody());

        } catch (JSONException e) {
            // json parse exception
            e.printStackTrace();

            RequestException requestException = new RequestException(e.getMessage());
            // Every parse failure here gets type "4", whether the body was empty or malformed.
            requestException.setExceptionType("4");
            requestException.setResponse(response.getBody());

            throw requestException;
        }
    }

    public T getResult(){
        return this.result;
    }

    public abstract T parse(String json) throws JSONException;
}
