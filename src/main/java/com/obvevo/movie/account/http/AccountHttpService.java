/*
 * Declares the Retrofit GET endpoints for account actions: phone registration and login, logout,
 * the weixin login code and QR polling, user info, and the SMS captcha. Every parameter travels as
 * a query string. Callers supply the time and sign values, and nothing here computes them. Each
 * result comes back wrapped in HttpResult, and most carry a raw String.
 */
package com.obvevo.movie.account.http;

import com.obvevo.movie.account.model.BaseAccountInfo;
import com.galbera.http.core.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 帐号接口
 */
public interface AccountHttpService {

    @GET("/api/shj/client/account/register/mobile")
    HttpResult<BaseAccountInfo> login(@Query("mobileDevice")String mobileDevice,@Query("accessToken")String accessToken,@Query("deviceCode") String deviceCode,
                                      @Query("clientType")String clientType,@Query("captcha")String captcha,@Query("time")String time,@Query("sign")String sign);


    @GET("/api/shj/client/account/logout")
    HttpResult<String> logout(@Query("accessToken")String accessToken);

    @GET("/api/shj/client/weixin/login-code")
    HttpResult<String> getWxLoginData(@Query("accessToken") String accessToken, @Query("deviceCode") String deviceCode,
                                      @Query("clientType") String clientType, @Query("time") String time, @Query("sign") String sign);

    /**
     * Sends the qr_code value and returns the login state as a raw String.
     */
    @GET("/api/shj/client/weixin/refresh_login_qrcode")
    HttpResult<String> getQrCodeLoginState(@Query("qr_code") String qrCode);

    @GET("/api/shj/client/account/user-info")
    HttpResult<String> getUserInfo(@Query("accessToken") String accessToken);

    /**
     * Uses the same path as the one-argument overload and adds client type, device code and device
     * token. The client key here is client_type, while the other methods use clientType.
     */
    @GET("/api/shj/client/account/user-info")
    HttpResult<String> getUserInfo(@Query("accessToken") String accessToken, @Query("client_type") String clientType,
                                   @Query("deviceCode") String deviceCode, @Query("deviceToken") String deviceToken);

    /**
     * 发送短信验证码
     */
    @GET("/api/shj/client/account/captcha")
    HttpResult<String> sendPhoneMsg(@Query("mobile") String mobile, @Query("codeKey") String codeKey, @Query("deviceCode") String deviceCode, @Query("capcha") String capcha, @Query("time") String time, @Query("sign") String sign);

}
