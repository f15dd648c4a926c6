// Stand-in for the operator (SNM) licence SDK's HTTP helper cn.gd.snm.tvmanager.HttpUtils.
package cn.gd.snm.tvmanager;

import org.json.JSONObject;

/**
 * The operator licence server is not reachable: every login check is answered here, on the
 * calling thread, the way that server answers a refused device (Result 998).
 */
public class HttpUtils {

    public interface ResultCallBack {
        void onError(String errorMessage, String errorCode);

        void onSuccess(String content);
    }

    public static final String RESULT_REFUSED = "998";

    public static void postRequest(String url, JSONObject params, ResultCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (url == null || params == null) {
            callBack.onError("no request", "-1");
            return;
        }
        String account = params.optString("LoginAccount", "");
        String seqNo = params.optString("SeqNo", "");
        StringBuilder xml = new StringBuilder();
        xml.append("<app>");
        xml.append("<SeqNo>").append(escape(seqNo)).append("</SeqNo>");
        xml.append("<Result>").append(RESULT_REFUSED).append("</Result>");
        xml.append("<Message>licence refused for ").append(escape(account)).append("</Message>");
        xml.append("</app>");
        callBack.onSuccess(xml.toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
