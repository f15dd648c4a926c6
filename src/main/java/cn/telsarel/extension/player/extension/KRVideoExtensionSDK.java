package cn.telsarel.extension.player.extension;

import android.content.Context;
import android.os.AsyncTask;

import cn.telsarel.extension.bean.InitBean;
import cn.telsarel.extension.logsdk.utils.AppInfo;
import cn.telsarel.extension.network.ApiUrls;
import cn.telsarel.extension.network.SdkRequestApi;
import cn.telsarel.extension.sdk.utils.LogUtil;
import cn.telsarel.extension.sdk.utils.SdkIdentity;
import cn.telsarel.extension.sdk.utils.SdkInitializer;
import cn.telsarel.extension.video.logger.KRVideoLogManager;

/**
 * Entry of the KR extension SDK: keeps the context and app key, points the api urls at the
 * configured server, then gets the aid and runs /sdk/init off the main thread.
 */
public class KRVideoExtensionSDK {

    private static Context context;
    private static String appKey;

    public interface InitCallBack {
        /** On the main thread; bean is null when /sdk/init failed. */
        void onInitSuccess(InitBean bean);
    }

    public static void init(KRVideoExtensionSDKConfig config, final InitCallBack callBack) {
        context = config.context;
        appKey = config.appKey;
        ApiUrls.setDebugMode(config.testServer);
        ApiUrls.setBaseUrl(config.baseUrl);
        if (config.showLog) {
            LogUtil.enableLog();
        }
        AppInfo.packageName = context.getPackageName();
        try {
            AppInfo.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.e("app version: " + e);
        }
        KRVideoLogManager.getInstance().init(context);
        new AsyncTask<Object, Object, InitBean>() {
            @Override
            protected InitBean doInBackground(Object... params) {
                SdkInitializer.getInstance().init(context, appKey);
                return SdkRequestApi.getInstance().requestInit(AppInfo.packageName, appKey);
            }

            @Override
            protected void onPostExecute(InitBean bean) {
                if (callBack != null) {
                    callBack.onInitSuccess(bean);
                }
            }
        }.execute();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAid() {
        return SdkIdentity.getAid();
    }

    /** The user id the server gave with the aid. */
    public static String getUid() {
        return SdkIdentity.getSub();
    }
}
