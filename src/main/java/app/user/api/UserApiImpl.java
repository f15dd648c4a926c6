/*
 * Implements the user account API by turning each call into a named command for the user service,
 * sent through a UserIpcClient. Actions use send and ignore any reply, while queries use exec and
 * decode the reply bytes.
 */
package app.user.api;

import app.user.ipc.JavaSerializationUtil;
import app.user.ipc.UserIpcClient;
import app.user.util.ByteUtil;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.user.api.user.UserApi;
import com.elraro.user.data.UserCmdDefine;

import java.util.Map;

public class UserApiImpl implements UserApi {
    public UserIpcClient ipc;
    public UserApiImpl(SkyApplication.SkyCmdConnectorListener connectorListener){
        ipc = new UserIpcClient(connectorListener);
    }
    @Override
    public boolean loginByToken(String token) {
        // Token login is not forwarded; it always reports failure.
        return false;
    }

    @Override
    public boolean hasLogin() {
        // A null or empty reply, or any reply other than "true", counts as not logged in.
        return ByteUtil.bytesToBool(ipc.exec("com.elraro.user.account_has_login",null));
    }
    @Override
    public void loginByType(byte[] body) {
        ipc.send(UserCmdDefine.ThirdAccountCmd.THIRD_ACCOUNT_LOGIN.toString(),body);
    }

    @Override
    public void logout() {
        ipc.send("com.elraro.user.account_logout",null);
    }

    @Override
    public void refreshAccountInfo() {
        ipc.send("com.elraro.user.account_refresh_info",null);
    }
    @Override
    public Map<String, Object> getAccoutInfo() {
        byte[] exec = ipc.exec("com.elraro.user.account_get_info",null);
        // The reply holds a Java-serialized Map; a null reply or a failed decode gives null.
        return exec != null?JavaSerializationUtil.fromBytes(exec,Map.class):null;
    }

    @Override
    public boolean isPublicAddress() {
        byte[] body = ipc.exec("com.elraro.user.account_is_public_address", null);
        // Unlike hasLogin, an absent or empty reply defaults to true here.
        if(body == null || body.length <= 0)
            return true;
        return ByteUtil.bytesToBool(body);
    }

    @Override
    public String getSession() {
        byte[] body = ipc.exec("com.elraro.user.get_session", null);
        return body != null?new String(body):null;
    }

    @Override
    public String getToken(String type) {
        // A null type sends no body; a null or empty reply becomes null.
        byte[] exec = ipc.exec("com.elraro.user.account_get_token", type == null ? null : type.getBytes());
        return  ByteUtil.bodyToString(exec);
    }
}
