/*
 * Response parser that turns the response body text into an instance of the class given at
 * construction, using fastjson.
 */
package cn.telsarel.krplayer.sdk.parser;

import cn.telsarel.extension.sdk.network.intercept.response.CommonParserInterceptor;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;

public class JsonParserInterceptor<T> extends CommonParserInterceptor<T> {
    public Class<T> clazz;

    public JsonParserInterceptor(Class<T> clz) {
        this.clazz = clz;
    }

    /**
     * Maps the JSON onto clazz by fastjson's own binding rules.
     */
    @Override
    public T parseData(String data) throws JSONException {
        return JSON.parseObject(data, clazz);
    }
}
