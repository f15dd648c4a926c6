/*
 * Mutable holder for fields parsed from a login reply. All values stay as raw strings and remain
 * null until LoginResultParser sets them. The token field is reached through getUserToken and
 * setUserToken.
 */
package app.login;

public class LoginResult {
    public String userId;//用户id
    public String expireTime;//到期时间
    public String token;//认证成功的token
    /**
     * LoginRequest compares this with "998" and treats null or empty as an empty result.
     */
    public String result;//结果码
    public String message;//结果码说明
    public String userChannel;// 用户类型

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return token;
    }

    public void setUserToken(String token) {
        this.token = token;
    }

    public String getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(String userChannel) {
        this.userChannel = userChannel;
    }

}
