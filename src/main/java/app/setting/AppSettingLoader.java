/*
 * Fetches app settings from a fixed URL, parses them with fastjson into AppSetting, and applies
 * them. Applying stores the license text and logo in "movie_source" prefs, sends a local broadcast
 * and hands the domain config URL to ServerAddressManager. When offline it registers for network
 * changes and loads again on reconnect. Failed loads retry with a doubling delay until the delay
 * passes ten minutes. The static loading and loaded flags stop a second load from starting.
 */
package app.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.setting.server.ServerAddressManager;
import app.storage.SharedPrefsUtil;
import home.helper.BackgroundRunner;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.navigate.old.NavigateHttpMethod;
import com.obvevo.home.system.env.HomeNetHandler;
import com.obvevo.movie.conf.AppSetting;
import com.galbera.http.core.HttpCallback;

/**
 * APP的配置加载器
 */
public class AppSettingLoader implements HomeNetHandler.IHomeNetReceiver {

    private static final String MODULE_TAG = "UAppSetting";
    public static final String APP_SETTING_LOADED = "u14.broadcast.local.app_setting_loaded";

    /**
     * Volatile so that callback threads and callers see each other's changes. loaded is set only
     * after a successful parse.
     */
    public static volatile boolean loaded = false;
    public static volatile boolean loading = false;
    public static String settingUrl = "http://movie-tc.settings.example/v2/getAppSetting";
    public static AppSettingLoader instance = new AppSettingLoader();

    public long retryDelay = 0;
    /**
     * Runs on a background thread, and the result arrives in loadCallback.
     */
    public Runnable loadTask = new Runnable() {

        @Override
        public void run() {
            NavigateHttpMethod.getInstance().getAppSetting(loadCallback, getSettingUrl());
        }
    };

    public HttpCallback<String> loadCallback = new HttpCallback<String>() {
        @Override
        public void callback(String aLong) {

            CheeseLog.debug(MODULE_TAG, "getAppSetting callback");
            CheeseLog.debug(MODULE_TAG, aLong);
            try {
                // Any exception thrown while parsing, applying or broadcasting leads to
                // scheduleRetry, so the broadcast goes out only after onDataLoaded completes.
                AppSetting setting = JSON.parseObject(aLong, AppSetting.class);
                onDataLoaded(setting);
                LocalBroadcastManager.getInstance(AppContext.appContext).sendBroadcast(new Intent(APP_SETTING_LOADED));

            }catch (Exception ex) {
                CheeseLog.warn(MODULE_TAG, "trans to AppSetting data error : " + ex.toString());
                ex.printStackTrace();
                scheduleRetry();
            }
        }

        @Override
        public void error(Throwable throwable) {

            CheeseLog.debug(MODULE_TAG, "getAppSetting error : " + throwable.toString());
            scheduleRetry();
        }
    };

    public static String getSettingUrl() {
        return settingUrl;
    }

    public static AppSettingLoader getInstance() {
        return instance;
    }

    public String license;    // 首页免责申请
    public String licenseLogo;    // 首页免责图标

    /**
     * The values cached by an earlier run are available before any network load.
     */
    public AppSettingLoader(){
        // 读取已缓存的配置
        license = SharedPrefsUtil.getString("movie_source", "license", "");
        licenseLogo = SharedPrefsUtil.getString("movie_source", "license_logo", "");
    }

    public final void loadSetting() {
        // When offline, the loader registers itself and returns, and onNetChanged calls this again
        // once connected.
        if (!HomeNetHandler.getInstance().isConnected()) {
            HomeNetHandler.getInstance().addReceiver(this);
            return;
        }

        // The first attempt runs at once, and retries wait retryDelay milliseconds.
        if (retryDelay <= 0) {
            BackgroundRunner.runOnIo(loadTask);
        }
        else {
            BackgroundRunner.runDelayedInBackground(retryDelay, loadTask);
        }
    }

    public void ensureLoaded() {
        // Does nothing after a successful load, and startLoading also does nothing while a load is
        // in progress.
        if (loaded) return;

        startLoading();
    }

    public final void unregisterReceiver() {
        HomeNetHandler.getInstance().removeReceiver(this);
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isEthernet) {
        CheeseLog.debug(MODULE_TAG, "onNetChanged, isConnect="+isConnected);
        if (!isConnected) return;

        loadSetting();
    }

    public final void scheduleRetry() {
        if (retryDelay <= 0) {
            // The first failure waits 60000 ms, then 120000, 240000 and 480000. The fifth failure
            // reaches 960000, which is over 600000, so the loader stops.
            retryDelay = 1000 * 60 ;
        }
        else {
            retryDelay *= 2;
        }

        // 最长间隔10分钟
        if (retryDelay > 1000 * 60 * 10) {
            // When it gives up, it stops listening for network changes, resets the delay and
            // clears loading so that a later startLoading can begin again.
            unregisterReceiver();
            retryDelay = 0;
            loading = false;
        }
        else {
            loadSetting();
        }
    }

    public final void startLoading() {
        if (loading) return;
        loading = true;

        loadSetting();
    }

    public final void onDataLoaded(AppSetting data) {

        CheeseLog.debug(MODULE_TAG, "onDataLoaded : " + data);

        // 加载免责申请
        if (!TextUtils.isEmpty(data.license)){
            license = data.license;
            CheeseLog.debug(MODULE_TAG, "license=" + license);

            SharedPrefsUtil.putString("movie_source", "license", license);
        }
        // 加载免责申请图标
        if (!TextUtils.isEmpty(data.license_logo)){
            licenseLogo = data.license_logo;
            CheeseLog.debug(MODULE_TAG, "license_logo=" + licenseLogo);

            SharedPrefsUtil.putString("movie_source", "license_logo", licenseLogo);
        }

        // The flags are updated before the domain config request starts.
        loading = false;
        loaded = true;

        // 保存配置服务器地址
        ServerAddressManager.getInstance().downloadServerConfig(data.domain_config);

        unregisterReceiver();
    }

}
