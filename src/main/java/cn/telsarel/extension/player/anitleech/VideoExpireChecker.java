/*
 * Decides whether a video play URL needs a fresh signed address, and fetches one from the server.
 * isExpired reads the Expires query parameter as epoch seconds, and isCdnAntiLeechDomain matches a
 * host against a fixed list. refreshSource rejects an empty video id, then runs AntiLeechRequest,
 * which sends the old URL and the id to the new-play-url endpoint up to three times. Only a
 * success result yields the new URL, and the request blocks the calling thread, including a
 * one-second pause after each attempt.
 */
package cn.telsarel.extension.player.anitleech;

import android.net.Uri;
import android.text.TextUtils;

import cn.telsarel.extension.network.ApiUrls;
import cn.telsarel.extension.network.SdkRequestApi;
import cn.telsarel.extension.player.extension.KRVideoExtensionSDK;
import cn.telsarel.extension.sdk.network.IRequestParam;
import cn.telsarel.extension.sdk.network.http.HttpResponse;
import cn.telsarel.extension.sdk.network.exception.RequestException;
import cn.telsarel.extension.sdk.network.impl.RequestParam;
import cn.telsarel.extension.sdk.network.intercept.response.CommonParserInterceptor;
import cn.telsarel.extension.sdk.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频过期检查(防盗链)
 */
public class VideoExpireChecker {

    /**
     * Query parameter names sent to the refresh endpoint.
     */
    public static final String PARAMETER_VIDEO_ID = "video_id";
    public static final String PARAMETER_PLAY_URL = "old_play_url";

    /**
     * Each entry is compared against a whole host name, so subdomains that are not listed do not
     * match.
     */
    public static final String[] VIDEO_DOMAIN_LIST = new String[]{
            "us.sinaimg.cn",
            "locallimit.us.sinaimg.cn",
            "mp.us.sinaimg.cn",
            "s3.us.sinaimg.cn",
            "tc.us.sinaimg.cn",
            "bjintdl.us.sinaimg.cn",
            "video.us.sinaimg.cn",
            "g.us.sinaimg.cn",
            "s.us.sinaimg.cn",
            "v.us.sinaimg.cn",
            "gslb.miaopai.com",
            "multimedia.api.weibo.com",
            "dslb.cdn.videovendor.example",
            "f.us.sinaimg.cn",
            "us.cdn.videovendor.example",
            "fus.cdn.videovendor.example",
            "fuscdn.cp63.ott.braletor.net",
    };

    /**
     * 判断是否需要过滤视频域名源
     *
     * @param domain 视频域名源
     * @return false 不过滤，true 过滤
     */
    public static boolean isCdnAntiLeechDomain(String domain) {
        // The comparison is exact but case-insensitive. An upper-case spelling of a listed host
        // matches, while a host with an extra prefix or a port does not, and a null domain never
        // matches.
        List<String> plist = Arrays.asList(VIDEO_DOMAIN_LIST);
        if (plist.isEmpty()) {
            return false;
        }
        for (String filter : plist) {
            if (!TextUtils.isEmpty(filter) && filter.equalsIgnoreCase(domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查视频链接是否过期
     *
     * @param url 原始视频返回地址
     * @return 是否过期
     */
    public static boolean isExpired(String url) {
        // The default is expired. An empty url, a missing or non-numeric Expires value, or a URL
        // that fails to parse all leave the result true.
        boolean result = true;
        if (!TextUtils.isEmpty(url)) {
            long expiredTime = 0;
            try {
                Uri videoUri = Uri.parse(url);
                videoUri.getAuthority();
                String timeStamp = videoUri.getQueryParameter("Expires");
                if (!TextUtils.isEmpty(timeStamp)) {
                    expiredTime = Long.parseLong(timeStamp);
                }
            } catch (Exception e) {
                LogUtil.e("video url is not valid" + e.toString());
            }
            // Expires is in seconds, so it is scaled to milliseconds. For example, Expires=100
            // means 100000 ms after the epoch, and any later current time counts as expired; a
            // value of 0 is treated as missing.
            result = expiredTime == 0 || System.currentTimeMillis() > expiredTime * 1000;
        }
        return result;
    }

    /**
     * 根据旧的防盗链地址和视频ID获取有效的防盗链地址
     *
     * @param oldPlayUrl 旧的防盗链地址
     * @param videoId    视频ID
     */
    public static AntiLeechResult getAntiLeechUrl(String oldPlayUrl, String videoId) throws RequestException, JSONException {
        // A fresh request object is built per call, so retry state is never shared between
        // refreshes.
        return new AntiLeechRequest(oldPlayUrl, videoId).requestNewUrl();
    }

    /**
     * 向服务端请求刷新URL
     * 最多请求3次，某次请求成功后不再重试
     */
    public static class AntiLeechRequest {
        /**
         * MAX_RETRIES is the attempt limit for the loop in requestNewUrl. TIMEOUT_MS is used as
         * both the request and response timeout, in milliseconds.
         */
        public final int MAX_RETRIES = 3;
        public final int TIMEOUT_MS = 10000;
        public String oldPlayUrl;
        public String videoId;
        /**
         * Cleared by the interceptor's doIntercept, so once that runs for an attempt the loop
         * stops, even when parseData fails and the result is null.
         */
        public boolean shouldRetry;

        public AntiLeechRequest(String oldPlayUrl, String videoId) {
            this.oldPlayUrl = oldPlayUrl;
            this.videoId = videoId;
        }

        public AntiLeechResult requestNewUrl() {
            RequestParam.Builder builder = new RequestParam.Builder(KRVideoExtensionSDK.getContext());
            builder.addGetParam(PARAMETER_VIDEO_ID, videoId);
            // The old URL is optional, while the video id parameter is always added.
            if (!TextUtils.isEmpty(oldPlayUrl)) {
                builder.addGetParam(PARAMETER_PLAY_URL, oldPlayUrl);
            }
            builder.setShortUrl(ApiUrls.getNewPlayUrl());
            builder.setRequestType(IRequestParam.RequestType.GET);
            builder.setRequestTimeout(TIMEOUT_MS);
            builder.setResponseTimeout(TIMEOUT_MS);
            CommonParserInterceptor<AntiLeechResult> interceptor = new CommonParserInterceptor<AntiLeechResult>() {
                @Override
                public void doIntercept(HttpResponse<String> httpResponse) throws RequestException {
                    // The flag is cleared before the parent handling and parsing run, so any
                    // response that reaches this point is treated as final.
                    shouldRetry = false;
                    super.doIntercept(httpResponse);
                }

                @Override
                public AntiLeechResult parseData(String data) throws JSONException {
                    AntiLeechResult result = new AntiLeechResult();
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws when new_play_url is absent, and the explicit check rejects
                    // an empty value. A result object therefore exists only with a usable URL and
                    // success status.
                    String url = jsonObject.getString("new_play_url");
                    if (TextUtils.isEmpty(url)) {
                        throw new JSONException("new play url is null");
                    }
                    result.oldPlayUrl = oldPlayUrl;
                    result.status = AntiLeechResult.STATUS_SUCCESS;
                    result.newPlayUrl = url;
                    return result;
                }
            };
            // The loop stops after three attempts, once doIntercept has run, or once a result
            // exists. For example, two attempts where doIntercept never ran, followed by a
            // success, give three requests, while a first response with no URL ends the loop after
            // one.
            shouldRetry = true;
            int retryCount = 0;
            AntiLeechResult result = null;
            do {
                result = SdkRequestApi.getInstance().request(builder, interceptor);
                retryCount++;
                try {
                    // The pause runs after every attempt, including a successful or final one, so
                    // each call blocks for at least one second. An interruption is printed and
                    // ignored.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (retryCount < MAX_RETRIES && shouldRetry && result == null);
            return result;
        }
    }

    /**
     * Outcome of a refresh. Only the parser sets status to STATUS_SUCCESS, and it sets the new URL
     * at the same time.
     */
    public static class AntiLeechResult {
        //抗盗链状态
        public static final String STATUS_SUCCESS = "success";

        //抗盗链状态
        public String status;
        //原始盗链地址
        public String oldPlayUrl;
        //返回的新防盗链地址
        public String newPlayUrl;
    }

    /**
     * 防盗链更新并获取新地址
     *
     * @param videoId        视频ID
     * @param originVideoUrl 当前视频源
     * @return 返回更新后的新地址。null 更新失败
     */
    public static String refreshSource(String originVideoUrl, String videoId) {
        try {
            // An empty video id returns null before any request is made.
            if (TextUtils.isEmpty(videoId)) {
                throw new RequestException("Video ID cannot be empty");
            }
        } catch (RequestException e) {
            e.printStackTrace();
            return null;
        }
        AntiLeechResult antiLeechResult = null;
        // Both declared exceptions are printed and leave the result null.
        try {
            antiLeechResult = getAntiLeechUrl(originVideoUrl, videoId);
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only a success status returns its new URL. Any other outcome, including a null result
        // after all attempts, gives null.
        if (antiLeechResult != null && TextUtils.equals(antiLeechResult.status, AntiLeechResult.STATUS_SUCCESS)) {
            return antiLeechResult.newPlayUrl;
        }
        return null;
    }
}
