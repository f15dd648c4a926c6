/*
 * Unwraps the response envelope: the root JSON must have "code" 100000, otherwise JSONException is
 * thrown. The "data" member is passed as text to the subclass's parseData.
 */
package cn.telsarel.extension.sdk.network.intercept.response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonParserInterceptor<T> extends ParserInterceptor<T> {

    @Override
    public final T parse(String json) throws JSONException {
        JSONObject rootObj = new JSONObject(json);
        // optInt returns 0 when "code" is missing, so such responses fail the check.
        int code = rootObj.optInt("code");

        if (100000 != code) {
            throw new JSONException("code is error");
        }

        // optString gives "" when "data" is missing, and the JSON text when it is an object or
        // array.
        String resultString = rootObj.optString("data");
        return parseData(resultString);
    }

    public abstract T parseData(String resultString) throws JSONException;
}
