// Stand-in for the TV account SDK's user client (com.elraro.user.api.SkyUserApi); the TV account service is a system app that is not here.
package com.elraro.user.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Asks the TV account service about the signed-in TV account. Until that service answers, the
 * user is not logged in, has no token and no info.
 */
public class SkyUserApi {
    private static final String SERVICE = "elraro://com.elraro.user/com.elraro.user.UserService?cmd=";

    public SkyUserApi(Context context) {
        SkyApplication.init(context);
    }

    private byte[] exec(String cmd, byte[] data) {
        try {
            return SkyApplication.execCommand(SkyApplication.getListener(), new SkyCmdURI(SERVICE + cmd), data);
        } catch (SkyCmdURI.SkyCmdPathErrorException | java.net.URISyntaxException e) {
            return null;
        }
    }

    /** The token of the given type ("ACCESS"), or "" when none. */
    public String a(String type) {
        byte[] body = exec("com.elraro.user.account_get_token", type == null ? null : type.getBytes(StandardCharsets.UTF_8));
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    /** Whether the TV account is signed in. */
    public boolean b() {
        byte[] body = exec("com.elraro.user.account_has_login", null);
        return body != null && body.length > 0 && body[0] == 1;
    }

    /** The TV account's info, or null when none. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> a() {
        byte[] body = exec("com.elraro.user.account_get_info", null);
        return body == null ? null : JSON.parseObject(new String(body, StandardCharsets.UTF_8), Map.class);
    }

    /** Signs the TV account out. */
    public void c() {
        exec("com.elraro.user.account_logout", null);
    }
}
