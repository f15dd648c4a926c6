package cn.telsarel.extension.sdk.network.http;

import android.os.Bundle;
import android.text.TextUtils;

/** Names a request in the error logs and gives the log params signed with it. */
public class RequestLogUtil {

    /** The url, with the path appended when one is given. */
    public static String buildLogKey(String url, String path) {
        return TextUtils.isEmpty(path) ? url : url + path;
    }

    /** Log params of an api; no api of this SDK carries any. */
    public static Bundle getLogParams(String api) {
        return null;
    }
}
