/*
 * Plain Serializable holder for a login QR code. It keeps the code, id and image URL plus two int
 * timings, the expiry and the interval, whose units are not fixed here.
 */
package com.obvevo.movie.account.model;

import java.io.Serializable;

public class LoginQrCodeData implements Serializable{
    public String code;
    public int expireIn; //过期时间
    public int intervalTime; //间隔时间
    public String qrId; //二维码id
    public String url; //二维码Url

    /**
     * The getters and setters only copy fields and add no checks.
     */
    public String getCode() {
        return code;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public String getQrId() {
        return qrId;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setQrId(String qrId) {
        this.qrId = qrId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
