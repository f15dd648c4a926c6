/*
 * Bootstraps the home app once per process by having init store the context in AppContext and then
 * run a fixed sequence of subsystem setups, ending by recording in processTime when startup
 * finished. AppContext's static fields are the state these steps share, so the context must be
 * stored before anything that reads it. Failures in the player SDK init are swallowed so the
 * remaining steps still run. A delayed task relaxes StrictMode five seconds later, and
 * isStartOnBoot judges from system uptime whether the process came up shortly after boot.
 */
package com.obvevo.home;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.SystemProperties;

import app.cheese.base.AppConfig;
import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.home.ui.HomePresenterFactory;
import app.home.ui.UiStyleHelper;
import app.ScreenAdapter;
import app.cheese.base.device.DeviceInfo;
import home.header.HomeHeaderManager;
import home.helper.RollbackHelper;
import model.registry.IntentLauncher;
import model.registry.ModelRegistry;
import model.presenter.PresenterFactory;

import cn.telsarel.krplayer.sdk.KrSdk;
import cn.telsarel.krplayer.sdk.KrSdkConfig;
import cn.telsarel.krplayer.sdk.config.ServerConfig2;

import com.obvevo.home.ipc.SelsarixSystem;
import com.obvevo.movie.MyApplication;
import com.selsarix.app.core.utils.FuncKt;
import com.galbera.http.HomeServer;
import com.galbera.http.HomeServerConfig;
import com.galbera.http.PluginHttpMethod;

import kotlin.Unit;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

public class HomePageApp implements Serializable {

    /**
     * Eagerly built shared instance that getInstance hands out.
     */
    public static HomePageApp instance = new HomePageApp();
    /**
     * Uptime in milliseconds at the end of init; stays 0 until init has completed.
     */
    public long processTime = 0;
    public static boolean needChangePriority = true;

    public static HomePageApp getInstance() {
        return instance;
    }

    /**
     * Package versionCode goes into appMode and, as a string, into appType, and versionName goes
     * into appVariant; a failed package lookup leaves those fields untouched. Returns null if the
     * system version query throws.
     */
    private SelsarixSystem.SelsarixVersion initVersionInfo() {
        try {
            PackageInfo info = AppContext.appContext.getPackageManager().getPackageInfo(AppContext.appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            AppContext.appMode = info.versionCode;
            AppContext.appType = String.valueOf(info.versionCode);
            AppContext.appVariant = info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        SelsarixSystem.SelsarixVersion selsarixVersion = null;
        try {
            selsarixVersion = SelsarixSystem.getSelsarixVersion();
            CheeseLog.debug("HomeApp", "selsarixVersion=" + selsarixVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selsarixVersion;
    }

    /**
     * The scale is fixed at 1.0 and written to both the HTTP plugin config and AppConfig so both
     * report the same factor.
     */
    private void initDiv(Context context) {

        ScreenAdapter.init(context);
        float ui_scale =  1.0f;
        CheeseLog.debug("HomeApp", "ui_scale=" + ui_scale);
        PluginHttpMethod.homeConfig.scale = ui_scale;
        AppConfig.scaleFactor = ui_scale;
    }

    private void initHomeReference() {
        ModelRegistry.setContext(AppContext.appContext);
        PresenterFactory.getInstance().register(new HomePresenterFactory());
    }

    private void initNotNeedNetworkAction(){
        IntentLauncher.register("selsarix.intent.action.LOCAL_BROADCAST_SOURCE_LIST");
        IntentLauncher.register(new ComponentName("com.elraro.movieplatform",
                "com.selsarix.homepage.vast.ui.mylocal.mycenter.MyCenterActivity"));
    }


    /**
     * Order matters here: AppContext.appContext is set first because later steps such as
     * initHomeReference read it. The context must be an Application for the SDK cast below; any
     * other type makes the cast throw inside the try, so the player SDK is simply left
     * uninitialised.
     */
    public void init(Context context) {
        AppContext.appContext = context;
        CheeseLog.debug("UApp", "HomePageApp onCreate ####");

        Long start = SystemClock.uptimeMillis();
        HomeHeaderManager.getInstance().generateHeader();
        DeviceInfo.initServerInfo();
        UiStyleHelper.applyTouchMode();
        HomeServer.initHomeServer();
        initHomeReference();
        initDiv(context);

        RollbackHelper.startLaunchCheck();
        initNotNeedNetworkAction();
        // Only the exact value "1" selects the test server; an empty or any other value means the
        // normal server.
        boolean isKrTest = "1".equals(SystemProperties.get("third.get.u14.test"));
        // Throwable is caught so a player SDK failure, including a linkage error, cannot abort the
        // rest of startup.
        try {
            KrSdk.init(new KrSdkConfig.Builder((Application) context, MyApplication.appKey)
                    .setTestServer(isKrTest).setShowLog(false)
                    .setBaseUrl(ServerConfig2.customBaseUrl)
                    .setDecoderPlanId(0)
                    .build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Relax the thread policy once startup has settled
        FuncKt.runDelayed(5000, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
                return Unit.INSTANCE;
            }
        });

        // Server verification config is loaded only when DeviceInfo.isJscnOrOcn returns false.
        if (!DeviceInfo.isJscnOrOcn()) {
            new HomeServerConfig(context).loadServerVerificationConfig();
        }

        processTime = SystemClock.uptimeMillis();
        CheeseLog.debug("UApp","UApp init cost " +(SystemClock.uptimeMillis()-start)+" ms." );
    }


    /**
     * True while uptime is at most 45000 ms, e.g. 30000 ms gives true and 60000 ms gives false.
     */
    public boolean isStartOnBoot() {
        if (SystemClock.uptimeMillis() > 45 * 1000) {
            return false;
        } else {
            return true;
        }
    }
}
