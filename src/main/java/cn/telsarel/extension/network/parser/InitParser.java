/*
 * Parses the init response data into an InitBean that carries only the sdk_appid value and ignores
 * every other field.
 */
package cn.telsarel.extension.network.parser;

import cn.telsarel.extension.bean.InitBean;
import cn.telsarel.extension.sdk.network.intercept.response.CommonParserInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化接口地址: ApiUrls#getInitUrl()
 */
public class InitParser extends CommonParserInterceptor<InitBean> {
    @Override
    public InitBean parseData(String data) {
        JSONObject jObject = null;
        try {
            // optString yields an empty string when sdk_appid is absent, so a bean is still
            // returned in that case; data that is not a JSON object gives null.
            jObject = new JSONObject(data);
            String app_id = jObject.optString("sdk_appid");
            InitBean bean = new InitBean();
            bean.setAppId(app_id);
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
