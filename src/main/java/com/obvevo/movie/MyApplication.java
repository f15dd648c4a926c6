/*
 * Sets up the app process. attachBaseContext stores the base context and calls ZipHelper.install.
 * onCreate then reads the channel from manifest metadata and, in a fixed order, sets up logging, a
 * local server, image loading, stats, screen scaling, accounts and the home page. After that it
 * starts a service, loads settings, opens an IoT channel, starts navigation-data loading on a
 * worker thread and reports a startup event. Static fields share the context and the channel with
 * the rest of the app, and the channel decides whether ads are enabled.
 */
package com.obvevo.movie;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.account.manager.AccountManager;
import app.ui.CsLogger;
import app.setting.AppSettingLoader;
import app.stats.StatsManager;
import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import home.license.LicenseChecker;
import home.helper.NewThreadRunner;
import app.monitor.overlay.FloatMonitorWindow;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;
import support.loader.dex.ZipHelper;

import com.obvevo.home.HomePageApp;
import com.obvevo.home.navigate.loader.PreNaviDataLoader;
import com.obvevo.home.navigate.old.NavigateDataManager;
import com.obvevo.movie.services.MyCheeseService;
import com.obvevo.movie.webservice.U14Server;
import com.galbera.Android;
import com.obbetia.framework.skysdk.ipc.SkyContext;

import veldatia.channel.iot.IOTChannel;
import veldatia.channel.iot.ss.SSChannel;

public class MyApplication extends Application {
    /**
     * Set in attachBaseContext, which Android calls before onCreate, so it is already available
     * when onCreate reads metadata with it.
     */
    public static Context appContext;
    /**
     * This is only a default until onCreate replaces it with the manifest value, so
     * isObbetiaChannel and isAdEnabled give reliable answers only after onCreate.
     */
    public static String channel = "Obbetia";
    public static String appKey = "YOUR_APP_KEY";
    public static boolean initialized = false;

    /**
     * Holds a value only after the IoT channel reports a connection; it stays null until then, and
     * also stays null if opening fails.
     */
    public SSChannel ssChannel = null;

    public static boolean isObbetiaChannel() {
        return TextUtils.equals(channel, "Obbetia");
    }

    /** Ad info is kept on played items only in the Obbetia channel. */
    public static boolean isAdEnabled() {
        return isObbetiaChannel();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        appContext = base;
        ZipHelper.install(this);
    }

    public final void initNaviData() {
        NewThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // Navigation data is loaded only when no preloaded data exists. Both the check and
                // the load run off the main thread, on a thread named "HomeInitNaviData".
                if (PreNaviDataLoader.getInstance().getData() == null) {
                    CsLogger.debug("MyApplication", "not has preload navi data, load new.");
                    NavigateDataManager.getInstance().startLoadNavigateData(SkyContext.context, null, true);
                }
            }
        }, "HomeInitNaviData");
    }

    public final void startCheeseService() {
        try {
            CsLogger.debug("MyApplication", "startCheeseService");
            Intent intent = new Intent(this, MyCheeseService.class);
            // The intent names both the service class and a target package.
            intent.setPackage("com.obvevo.tv.yst");
            startService(intent);
        } catch(Exception e) {
            CsLogger.debug("MyApplication", "startCheeseService Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // This overwrites the default "Obbetia". isObbetiaChannel compares against the value
        // read here.
        channel = (String) Android.getMetaData(appContext, appContext.getPackageName(), "CHANNEL_VALUE");

        // Both global contexts are set from the application context rather than the base context
        // stored in attachBaseContext.
        SkyContext.context = getApplicationContext();
        AppContext.appContext = getApplicationContext();

        // Logging is set up first, before the steps that log.
        CheeseLog.init(this);

        U14Server.INSTANCE.initServer();

        ImageLoaderManager.getImageLoader().init(this);
        StatsManager.getInstance().init(this);

        // ScreenAdapter is enabled here, so the activities' scaleDesignPx and dpToPx calls rely on
        // this having already run.
        ScreenAdapter.init(this);
        ScreenAdapter.setEnabled(true);

        AccountManager.getInstance().init(this);

        HomePageApp.getInstance().init(this);

        startCheeseService();

        AppSettingLoader.getInstance().ensureLoaded();

        openIotChannel();

        initNaviData();

        // The startup event carries the device code as its account and is sent through
        // AppContext.appContext, which is set a few lines above.
        ReportParams params = ReportParams.create();
        params.put("account", LicenseChecker.getDeviceCode());
        EventReporter.getInstance().report(AppContext.appContext, "startup", params);

        // The floating monitor window is created only when CheeseLog reports that logging is
        // enabled.
        if (CheeseLog.isEnabled()) {
            FloatMonitorWindow.getInstance().initialize(this);
        }
    }

    public final void openIotChannel() {
        IOTChannel.mananger.open(this, "veldatia.channel.iot", new IOTChannel.OpenCallback() {
            @Override
            public void onConntected(SSChannel channel) {
                CsLogger.debug("MyApplication", "initIotChannel onConntected success ");
                // The channel is taken from the manager after the connect callback fires; until
                // then, ssChannel stays null.
                ssChannel = IOTChannel.mananger.getSSChannel();
            }

            @Override
            public void onError(String message) {
                CsLogger.debug("MyApplication", "initIotChannel onError: " + message);
            }
        });
    }
}
