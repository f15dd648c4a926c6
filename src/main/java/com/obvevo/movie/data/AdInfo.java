/*
 * Serializable ad payload: in-station guide, QR code, title and subtitle texts; list, full-screen
 * and detail picture addresses; an out-of-app link; integer type and action codes; and click data.
 */
package com.obvevo.movie.data;

import com.rentator.model.OnClickData;

import java.io.Serializable;

public class AdInfo implements Serializable {

    public String guide_instation;
    public String qrcode_instation;       // 二维码图片地址
    public String guide_copy;       // 广告引导文案
    public String title_nstation;       // 应用名称
    public String sub_title_instation;       // 说明
    public String pic_instation;       // 视频列表图片地址
    public String full_screen_pic;       // 全屏广告图片地址
    public String detail_pic;       // 详情页广告图片地址
    public String url_outstation;    // 拉出应用链接
    public int ad_type;    // 广告类型
    public String ad_action;  // 广告行为
    public OnClickData clickData;
}
