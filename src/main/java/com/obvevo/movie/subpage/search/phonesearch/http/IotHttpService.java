/*
 * Declares two Retrofit GET endpoints: one returns a QR code token bound to a TV SSE id, the other
 * returns the scan information for a token. Both take app key, time and sign query parameters.
 */
package com.obvevo.movie.subpage.search.phonesearch.http;

import com.obvevo.movie.subpage.search.phonesearch.bean.QrCodeScanBean;
import com.galbera.http.core.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IotHttpService {

    /**
     * 请求获取二维码token
     */
    @GET("v1/cheese/token")
    HttpResult<String> getQrData(@Query("appkey") String appKey, @Query("time") String time, @Query("web_url") String web_url,
                                 @Query("tv_sseid") String tv_sseid, @Query("sign") String sign);


    /**
     * 查询token所代表二维码的扫码信息
     */
    @GET("v1/cheese/token-info")
    HttpResult<QrCodeScanBean> getQrScanData(@Query("appkey") String appKey, @Query("time") String time, @Query("token") String token,
                                             @Query("sign") String sign);

}
