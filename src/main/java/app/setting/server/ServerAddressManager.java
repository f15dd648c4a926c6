/*
 * Keeps per-service host addresses in "movie_source" prefs and rewrites URLs by replacing fixed
 * host prefixes. The addresses come from a remote config whose URL AppSettingLoader passes in, and
 * only the first address in each list is kept. Getters read these prefs and return null when
 * nothing is stored. Test mode comes from a system property equal to "1". In test mode most
 * rewrites return the URL unchanged and some getters return null.
 */
package app.setting.server;

import android.os.SystemProperties;
import android.text.TextUtils;

import app.cheese.base.CheeseLog;
import app.storage.SharedPrefsUtil;

import com.obvevo.home.navigate.old.NavigateHttpMethod;
import com.obvevo.movie.conf.server.ServerConfig;
import com.galbera.http.core.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * 服务器地址管理类
 */

public class ServerAddressManager {

    private static final String MODULE_TAG = "UAppSetting";
    public static ServerAddressManager instance;
    /**
     * Created lazily under the class lock.
     */
    public static ServerAddressManager getInstance() {

        synchronized (ServerAddressManager.class) {
            if (instance == null) {
                instance = new ServerAddressManager();
            }
        }
        return instance;
    }

    /**
     * Read once at construction, so later changes to the property are not seen.
     */
    public boolean testMode;

    public ServerAddressManager() {
        String testaddr = SystemProperties.get("third.get.u14.test");
        if("1".equals(testaddr)){
            testMode = true;
        }
    }

    /**
     * This rewrite and the Youyangfen rewrite ignore testMode, unlike the vlog rewrite.
     * String.replace swaps every literal occurrence of the prefix.
     */
    public String replaceFeedbackUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String host = SharedPrefsUtil.getString("movie_source", "webapp.skysrt.com_cheesefeedback", null);
        if (TextUtils.isEmpty(host)) {
            return url;
        }

        return url.replace("https://webapp.media-cloud.example/microproject/cheesefeedback/", host);
    }

    public String replaceVlogUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (testMode){
            return url;
        }

        String host = SharedPrefsUtil.getString("movie_source", "vlog.skysrt.com", null);
        if (TextUtils.isEmpty(host)) {
            return url;
        }

        return url.replace("http://vlog.media-cloud.example", host);
    }

    public String replaceYouyangfenUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String host = SharedPrefsUtil.getString("movie_source", "webapp.skysrt.com_youyangfen", null);
        if (TextUtils.isEmpty(host)) {
            return url;
        }

        return url.replace("https://webapp.media-cloud.example/movie/youyangfen/", host);
    }

    /**
     * Returns null in test mode, or when no address is stored.
     */
    public String getPassportBriefVideoUrl() {
        if (testMode){
            return null;
        }
        return SharedPrefsUtil.getString("movie_source", "passport.selsarix.com_briefVideo", null);
    }

    /**
     * Not affected by testMode.
     */
    public String getSvVdUrl() {
        return SharedPrefsUtil.getString("movie_source", "sv-vd.selsarix.com", null);
    }

    public String getApiAppUrl() {
        if (testMode){
            return null;
        }
        return SharedPrefsUtil.getString("movie_source", "api.app.skysrt.com", null);
    }

    public String getUpVodUrl() {
        return SharedPrefsUtil.getString("movie_source", "up-vod.selsarix.com", null);
    }

    // 从远程服务器获取
    public void downloadServerConfig(String url) {

        CheeseLog.debug(MODULE_TAG, "downloadServerConfig : " + url);

        // An empty URL sends no request, and any stored addresses stay as they were.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        NavigateHttpMethod.getInstance().getConfigServer(configCallback, url);

    }

    public HttpCallback<String> configCallback = new HttpCallback<String>() {

        @Override
        public void callback(String s) {

            CheeseLog.debug(MODULE_TAG, "getConfigServer callback : " + s);

            final ServerConfig data;
            try {

                // A parse that returns null or throws is only logged, and the old addresses are
                // kept.
                data = ServerConfig.parse(s);

                if (data != null) {
                    CheeseLog.debug(MODULE_TAG, "parse success.");
                    saveAddresses(data.address);
                }
                else {
                    CheeseLog.debug(MODULE_TAG, "parse fail.");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void error(Throwable throwable) {
            CheeseLog.debug(MODULE_TAG, "getConfigServer error : " + throwable.toString());
            throwable.printStackTrace();
        }
    };

    public final void saveAddress(String key, List<String> data) {
        // A missing or empty list leaves the old value, and only the first address is saved.
        if (data == null || data.isEmpty()) return;

        CheeseLog.debug(MODULE_TAG, "save address, key=" + key + ", value=" + data.get(0));
        SharedPrefsUtil.putString("movie_source", key, data.get(0));
    }

    /**
     * Only this fixed set of keys is stored, each under its map name, and any other keys are
     * ignored.
     */
    public final void saveAddresses(Map<String, List<String>> addrs) {
        if (addrs == null) return;

        saveAddress("api.home.skysrt.com_briefVideo", addrs.get("api.home.skysrt.com_briefVideo"));
        saveAddress("movie.tc.skysrt.com_briefVideo", addrs.get("movie.tc.skysrt.com_briefVideo"));
        saveAddress("passport.selsarix.com_briefVideo", addrs.get("passport.selsarix.com_briefVideo"));
        saveAddress("api.app.skysrt.com", addrs.get("api.app.skysrt.com"));
        saveAddress("vlog.skysrt.com", addrs.get("vlog.skysrt.com"));
        saveAddress("img.sky.fs.skysrt.com", addrs.get("img.sky.fs.skysrt.com"));
        saveAddress("img-sky-fs.skysrt.com", addrs.get("img-sky-fs.skysrt.com"));
        saveAddress("up-vod.selsarix.com", addrs.get("up-vod.selsarix.com"));
        saveAddress("sv-vd.selsarix.com", addrs.get("sv-vd.selsarix.com"));
        saveAddress("webapp.skysrt.com_cheesefeedback", addrs.get("webapp.skysrt.com_cheesefeedback"));
        saveAddress("webapp.skysrt.com_youyangfen", addrs.get("webapp.skysrt.com_youyangfen"));
        saveAddress("api.evtanix.com", addrs.get("api.evtanix.com"));
    }

    public String getApiHomeBriefVideoUrl() {
        return SharedPrefsUtil.getString("movie_source", "api.home.skysrt.com_briefVideo", null);
    }

    public String getMovieTcBriefVideoUrl() {
        return SharedPrefsUtil.getString("movie_source", "movie.tc.skysrt.com_briefVideo", null);
    }

    /**
     * The caller supplies the replacement host, such as getSvVdUrl(). An empty URL, an empty host
     * or test mode returns the URL unchanged.
     */
    public String replaceSvVdHost(String url, String rightHost) {

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rightHost)) {
            return url;
        }

        String WRONG_HOST = "http://sv-vd.tv-portal.example";

        String url2 = url;

        if (testMode){
            return url2;
        }
        url2 = url.replace(WRONG_HOST, rightHost);

        return url2;
    }

    public String getImageServerUrl() {
        return SharedPrefsUtil.getString("movie_source", "img.sky.fs.skysrt.com", null);
    }

    public String replaceUpVodHost(String url, String rightHost) {

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rightHost)) {
            return url;
        }

        String WRONG_HOST = "http://up-vod.tv-portal.example";

        String url2 = url;
        if (testMode){
            return url2;
        }
        url2 = url.replace(WRONG_HOST, rightHost);

        return url2;
    }

    public String replaceImgHost(String url, String rightHost) {

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rightHost)) {
            return url;
        }

        String WRONG_HOST = "http://img.fs.media-cloud.example";

        String url2 = url;

        if (testMode){
            return url2;
        }
        if(url.contains("img.fs.media-cloud.example")) {
            url2 = url.replace(WRONG_HOST, rightHost);
        }else if(url.contains("img-fs.media-cloud.example")){
            // For this host, rightHost is unused, and the https prefix is swapped for the stored
            // img-sky-fs address when one exists.
            String skyfs_map = SharedPrefsUtil.getString("movie_source", "img-sky-fs.skysrt.com", null);
            if (!TextUtils.isEmpty(skyfs_map)){
                url2 = url.replace("https://img-fs.media-cloud.example", skyfs_map);
            }
        }else {
            // Here the URL lacks the first host, so the replace finds nothing and returns the URL
            // unchanged.
            url2 = url.replace(WRONG_HOST, rightHost);
        }

        return url2;
    }

    public String getIotApiUrl(){
        return SharedPrefsUtil.getString("movie_source", "api.evtanix.com", null);
    }

}
