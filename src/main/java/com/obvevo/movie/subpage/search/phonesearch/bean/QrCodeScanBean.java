/*
 * Holds the phone and TV SSE ids returned when a QR code token is queried for its scan state.
 */
package com.obvevo.movie.subpage.search.phonesearch.bean;

import com.obvevo.home.ipc.JObject;

public class QrCodeScanBean extends JObject {
    /* 手机端的SseId */
    public String mobile_sseid;
    /* 电视端的SseId */
    public String tv_sseid;
}
