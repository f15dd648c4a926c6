/*
 * Runs as an unbound, non-sticky service that listens for the account-changed broadcast and keeps
 * the app's cached account in step. onCreate builds the SkyUserApi first and then registers the
 * receiver, and onDestroy unregisters it, so the receiver is live only while the service is. On
 * each broadcast where userApi.b() is true and userApi.a("ACCESS") differs from the cached access
 * token, the map from userApi.a() replaces the cached user info and the device is bound to that
 * user. When userApi.b() is false, a logout made by the app itself is only acknowledged, and any
 * other change starts a device-id login.
 */
package com.obvevo.movie.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import app.core.main.account.AccountManager;
import app.ui.CsLogger;

import com.elraro.user.api.SkyUserApi;

import java.util.Map;

public class MyCheeseService extends Service {

    public MyCheeseService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        CsLogger.info("MyCheeseService","onCreate");
        userApi = new SkyUserApi(MyCheeseService.this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elraro.user.account_changed");
        registerReceiver(accountReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CsLogger.info("MyCheeseService","onDestroy");

        unregisterReceiver(accountReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CsLogger.info("MyCheeseService","onStartCommand");
        // START_NOT_STICKY keeps the system from recreating the service after it is killed until
        // something starts it again.
        return Service.START_NOT_STICKY;
    }

    public BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.elraro.user.account_changed")) {
                // userApi is assigned in onCreate before registration; this check stops a null api
                // from being dereferenced.
                if (userApi == null){
                    return;
                }

                CsLogger.info("MyCheeseService","mReceiver ACCOUNT_CHANGED hasLogin = " + userApi.b());
                if (userApi.b()) {
                    //如果用户账号变了，需要手动更新账号缓存信息
                    if (TextUtils.equals(userApi.a("ACCESS"), AccountManager.getAccessToken())) {
                        //token没有变化表示用户登录状态未变化
                        CsLogger.info("MyCheeseService","mReceiver User login status is same, return !!!!");
                        return;
                    }
                    Map info = userApi.a();
                    CsLogger.info("MyCheeseService","mReceiver info = " + info);
                    // The user info is updated before the device binding call, which reads its
                    // token and device fields from AccountManager.
                    app.account.manager.AccountManager.getInstance().updateUserInfo(info, null);
                    //新登录的用户需要补充用户信息并与当前设备绑定
                    app.account.manager.AccountManager.getInstance().supplementUserInfo(AccountManager.getAccessToken(), null, AccountManager.getClientType(), AccountManager.getDeviceId(), AccountManager.getDeviceToken());
                }else {
                    // The self-logout flag is consumed once: clearing it here lets the next
                    // logged-out broadcast fall through to loginByDeviceId.
                    if(app.account.manager.AccountManager.getInstance().isLogoutBySelf()){
                        app.account.manager.AccountManager.getInstance().setLogoutBySelf(false);
                    }else {
                        //登录状态已变为未登录状态
                        app.account.manager.AccountManager.getInstance().loginByDeviceId(true);
                    }
                }
            }
        }
    };

    /**
     * Assigned in onCreate and read only by accountReceiver.
     */
    public SkyUserApi userApi;
}
