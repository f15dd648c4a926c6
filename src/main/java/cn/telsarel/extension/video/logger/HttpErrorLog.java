/*
 * Exception log for a failed HTTP request, holding the URL, post and header parameters, type and
 * message. The response is stored only when it is non-empty.
 */
package cn.telsarel.extension.video.logger;

import android.text.TextUtils;

public class HttpErrorLog extends ExceptionLog {

    public HttpErrorLog(String url, String postParams, String headerParams, String exceptionType,
                        String exceptionMsg, String response) {
        super(exceptionType);

        put("url", url);
        put("postParams", postParams);
        put("headerParams", headerParams);
        put("exception_msg", exceptionMsg);
        if (!TextUtils.isEmpty(response)) {
            put("response", response);
        }
    }
}
