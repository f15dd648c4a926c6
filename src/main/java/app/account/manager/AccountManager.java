/*
 * Keeps one shared account record and the steps that fill it. init or initInPlugin load the saved
 * record from AccountDbUtil, then choose one of three paths: take a user supplied from outside,
 * start a device-id login, or refresh the saved session. After a login succeeds,
 * supplementUserInfo fetches profile fields, merges them into accountInfo, writes the record to
 * the database and notifies the observers. Device identity comes from cached preferences, then a
 * system property or a JSON file, and lastly a new UUID. One of the two init methods must run
 * first, because they create observers, accountApi and dbUtil.
 */
package app.account.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.widget.Toast;

import bolts.Task;
import bolts.TaskExt;

import app.account.http.AccountHttpMethods;
import app.account.observer.AccountObserverList;
import app.analytics.EventTracker;
import app.ui.CsLogger;
import app.user.util.UserInfoParser;

import com.ccos.tvlauncher.sdk.IPluginConnector;
import com.obvevo.movie.account.db.AccountDbUtil;
import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.model.LoginQrCodeData;
import com.obvevo.movie.account.observer.AccountObserver;
import com.galbera.http.core.HttpCallback;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.user.api.SkyUserApi;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class AccountManager {
    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    public static AccountManager instance;
    public Context context;
    public AccountObserverList observers;
    public AccountDbUtil dbUtil;

    public String deviceId;
    public String TAG = "Sea-account";
    public static String PREFERENCE_NAME = "account_preference";
    public static String LAST_SEND_TIME_KEY = "lastSendPhoneMsgTime";
    public boolean logoutBySelf = false;

    /**
     * Upper bound for the polling loop in startWxLoginCheck. It is volatile so that
     * resetCheckTimeout, or a success on the polling thread, can end the loop.
     */
    public volatile int checkTimeoutSeconds;
    public volatile int checkIntervalMillis;
    public AccountHttpMethods accountApi;
    /**
     * Replaced from HTTP callbacks and from the polling thread. It is volatile so every thread
     * reads the newest record.
     */
    public volatile BaseAccountInfo accountInfo;
    public volatile String loginToken;
    public SharedPreferences preferences;
    public SkyUserApi skyUserApi;
    public String headUrl;
    /**
     * Lets initInPlugin skip rebuilding its collaborators on later calls.
     */
    public boolean initialized = false;
    /**
     * Makes login drop a second call while a request is in flight. Both login callbacks clear it.
     */
    public boolean loggingIn = false;
    /**
     * Limits the device re-login after a failed profile fetch to the first failure.
     */
    public boolean firstUserInfoFetch = true;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }


    public String getAccessToken() {
        // MobileLoginView shows this as the picture-code image; the access token comes from
        // app.core.main.account.AccountManager.getAccessToken().
        return accountApi.buildValidCodeUrl();
    }

    public final String getActiveId() {
        String activeId = SystemProperties.get("persist.sys.active_id");
        if (activeId != null && !activeId.isEmpty()) {
            return activeId;
        }
        return readDeviceIdFromFile();
    }

    public final String readDeviceIdFromFile() {
        File activeDirectory = new File("/obbetia");
        String activeId = "";
        if (activeDirectory.exists()) {
            File activeFile = new File("/obbetia/device_id.ini");
            if (activeFile.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(activeFile);
                    byte[] b = new byte[fis.available()];
                    fis.read(b);
                    String data = new String(b, "UTF-8");
                    Map<String, String> map = (HashMap<String, String>) JSON.parseObject(data, HashMap.class);
                    if (map != null) {
                        String deviceIdTemp = map.get("KEY_FOR_DEVICE_ID");
                        if (deviceIdTemp != null) {
                            activeId = deviceIdTemp;
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if(fis!=null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return activeId;
    }

    /**
     * Only the success path of logout sets this to true. Resetting it is left to callers of
     * setLogoutBySelf.
     */
    public boolean isLogoutBySelf() {
        CsLogger.info(TAG, "isLogoutBySelf = " + logoutBySelf);
        return logoutBySelf;
    }

    public void setLogoutBySelf(boolean logoutBySelf) {
        CsLogger.info(TAG, "setLogoutBySelf = " + logoutBySelf);
        this.logoutBySelf = logoutBySelf;
    }

    /**
     * Exceptions from the skyUserApi call are logged and swallowed, so logout's callback still
     * goes on to loginByDeviceId.
     */
    public final void logoutSelsarixUser() {
        CsLogger.info(TAG, "logoutSelsarixUser");
        try {
            if (skyUserApi != null) {
                skyUserApi.c();
            }
        } catch (Exception e) {
            CsLogger.info(TAG, "logoutSelsarixUser Exception" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Until init or initInPlugin runs, observers is null and this does nothing; the same holds for
     * addObserver and removeObserver.
     */
    public void clearObservers() {
        if (observers != null) {
            observers.clear();
        }
    }

    public void resetCheckTimeout() {
        checkTimeoutSeconds = 0;
    }

    /**
     * Observers are notified synchronously on the calling thread, which may be an HTTP callback
     * thread.
     */
    public final void saveAccountInfo(BaseAccountInfo userInfo) {
        accountInfo = userInfo;
        observers.notifyUserChange(userInfo);
    }

    /**
     * A null value is ignored. commit writes synchronously to a preferences file separate from
     * PREFERENCE_NAME. Errors are printed and swallowed.
     */
    public final void saveSharedValue(String key, String value) {
        if (value == null) return;
        try {
            SharedPreferences.Editor sp = SkyContext.context.getSharedPreferences("u14_data", Context.MODE_PRIVATE).edit();
            sp.putString(key, value);
            sp.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when the key is missing or the preferences can't be opened, so
     * callers test the result with TextUtils.isEmpty.
     */
    public final String getSharedValue(String key) {
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences("u14_data", Context.MODE_PRIVATE);
            return sp.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Merges an external user map into accountInfo and creates the record if it is absent. It
     * neither persists nor notifies; the callers follow it with supplementUserInfo.
     */
    public void updateUserInfo(Map<String, Object> userInfo, String token) {
        if (userInfo == null) {
            CsLogger.info(TAG, "updateUserInfo userInfo is null !!!!");
            return;
        }
        if (null == accountInfo) {
            accountInfo = new BaseAccountInfo();
        }
        headUrl = UserInfoParser.parseHeadUrl(userInfo);
        accountInfo.setHeadSculpture(headUrl);
        accountInfo.setNickName(UserInfoParser.parseString(userInfo, "nick_name"));
        accountInfo.setAccountId(UserInfoParser.parseString(userInfo, "open_id"));

        // The copy runs only while the record still has client type 1. It must come before
        // setClientType(2) below, or it would never run.
        if (TextUtils.isEmpty(accountInfo.getDevice_token()) && accountInfo.getClientType() == 1) {
            accountInfo.setDevice_token(accountInfo.getAccess_token());
        }

        if (TextUtils.isEmpty(token)) {
            if (skyUserApi == null) {
                skyUserApi = new SkyUserApi(context);
            }
            // An empty token is replaced by skyUserApi.a("ACCESS"). skyUserApi is created here on
            // demand because initInPlugin never sets it.
            accountInfo.setAccess_token(skyUserApi.a("ACCESS"));
        } else {
            accountInfo.setAccess_token(token);
        }
        accountInfo.setClientType(2);

        CsLogger.info(TAG, "updateUserInfo accountInfo : " + accountInfo.toString());
    }

    public void addObserver(AccountObserver observer) {
        if (observers != null) {
            observers.addObserver(observer);
        }
    }

    public void removeObserver(AccountObserver observer) {
        if (observers != null) {
            observers.removeObserver(observer);
        }
    }

    /**
     * Synchronized so callers share one id. The lookup order is the cached field, the "guid"
     * preference, getActiveId, then a random UUID. Only the UUID is saved back, so an id from
     * getActiveId is looked up again after a restart.
     */
    public synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = getSharedValue("guid");
        if (!TextUtils.isEmpty(deviceId)) {
            CsLogger.info(TAG, "getDeviceId getSharedValue guid = " + deviceId);
            return deviceId;
        }
        deviceId = getActiveId();
        if (!TextUtils.isEmpty(deviceId)) {
            CsLogger.info(TAG, "getDeviceId getObbetiaActiveId = " + deviceId);
            return deviceId;
        }
        deviceId = UUID.randomUUID().toString();
        CsLogger.info(TAG, "getDeviceId UUID = " + deviceId);
        saveSharedValue("guid", deviceId);
        return deviceId;
    }

    /**
     * The collaborators are built only on the first call, but the login decision below runs on
     * every call. A plugin user with a token is merged and refreshed; otherwise the method falls
     * through to device login or a session refresh.
     */
    public void initInPlugin(Context context, IPluginConnector.User.UserInfo userInfo) {
        CsLogger.info(TAG, "initInPlugin8 initOk = " + initialized);
        if (!initialized) {
            this.context = context.getApplicationContext();
            observers = new AccountObserverList();
            accountApi = new AccountHttpMethods();
            dbUtil = new AccountDbUtil(this.context);
            accountInfo = dbUtil.getAccount();
            CsLogger.verbose(TAG, "initInPlugin8 accountInfo--->" + accountInfo);
            SkyApplication.init(this.context);
        }
        CsLogger.info(TAG, "initInPlugin8 userInfo = " + (userInfo == null ? null : userInfo.token));
        if (userInfo !=null && !TextUtils.isEmpty(userInfo.token)) {
            updateUserInfo(userInfo.info, userInfo.token);
            supplementUserInfo(accountInfo.getAccess_token(), null, accountInfo.getClientType(), accountInfo.getDeviceId(), accountInfo.getDevice_token());
        } else if (accountInfo == null || (TextUtils.isEmpty(accountInfo.getAccess_token())) || accountInfo.getClientType() != 1) {
            loginByDeviceId(true);
        }else{
            supplementUserInfo(accountInfo.getAccess_token(), null, accountInfo.getClientType(), accountInfo.getDeviceId(), accountInfo.getDevice_token());
        }
        initialized = true;
    }

    /**
     * Unlike initInPlugin, this rebuilds the observers, the API client and the database helper on
     * every call, and it always creates skyUserApi.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        observers = new AccountObserverList();
        accountApi = new AccountHttpMethods();
        dbUtil = new AccountDbUtil(this.context);
        accountInfo = dbUtil.getAccount();
        CsLogger.verbose(TAG, "init accountInfo--->" + accountInfo);
        SkyApplication.init(this.context);
        skyUserApi = new SkyUserApi(this.context);
        CsLogger.debug(TAG, "AccountUtil init hasLogin = " + skyUserApi.b());
        // When skyUserApi.b() is true, the map from skyUserApi.a() is merged with a null token, so
        // updateUserInfo fetches the token itself.
        if (skyUserApi.b()) {
            updateUserInfo(skyUserApi.a(), null);
            supplementUserInfo(accountInfo.getAccess_token(), null, accountInfo.getClientType(), accountInfo.getDeviceId(), accountInfo.getDevice_token());
        } else if (accountInfo == null || (TextUtils.isEmpty(accountInfo.getAccess_token()))
                || accountInfo.getClientType() != 1) {
            loginByDeviceId(true);
        } else {
            supplementUserInfo(accountInfo.getAccess_token(), null, accountInfo.getClientType(), accountInfo.getDeviceId(), accountInfo.getDevice_token());
        }
        initialized = true;
    }

    /**
     * Never returns null. Without an access token, the account is replaced by an empty device-type
     * (1) record; the device id is refreshed from getDeviceId either way.
     */
    public BaseAccountInfo getCurrentAccount() {
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getAccess_token())) {
            CsLogger.info(TAG, "null account info!!!!");
            accountInfo = new BaseAccountInfo();
            accountInfo.setClientType(1);
            accountInfo.setDeviceId(getDeviceId());
        } else {

            accountInfo.setDeviceId(getDeviceId());
        }
        return accountInfo;
    }

    /**
     * Clears the database and the in-memory record before the server call. Because the new record
     * has no access token, the loginByDeviceId in the success callback passes its early-return
     * check.
     */
    public void logout(String access_token) {
        dbUtil.clearAccount();
        accountInfo = new BaseAccountInfo();
        CsLogger.info(TAG, "to logout");
        HttpCallback<String> callback = new HttpCallback<String>() {
            @Override
            public void callback(String info1) {
                setLogoutBySelf(true);
                logoutSelsarixUser();
                loginByDeviceId(true);
            }

            @Override
            public void error(Throwable error) {
            }
        };
        accountApi.logout(callback, access_token);
    }

    /**
     * Returns early when a device-type session with an access token already exists. Otherwise it
     * replaces accountInfo with a fresh type-1 record carrying the device id, then logs in with an
     * empty valid code.
     */
    public void loginByDeviceId(boolean clearSession) {
        CsLogger.info(TAG, "loginByDeviceId needResetDeviceId = " + clearSession);
        if ((accountInfo != null && accountInfo.getClientType() == 1
                && !TextUtils.isEmpty(accountInfo.getAccess_token()))) {
            CsLogger.debug(TAG, "loginByDeviceId is already device login, return");
            return;
        }
        if (clearSession) {
            clearSession();
        }
        accountInfo = new BaseAccountInfo();
        accountInfo.setClientType(1);
        accountInfo.setDeviceId(getDeviceId());
        HttpCallback<String> callback1 = new HttpCallback<String>() {
            @Override
            public void callback(String info1) {
            }

            @Override
            public void error(Throwable error) {
                // TaskExt.callInMainthread shows the Toast on the main thread, whatever thread
                // delivers the error.
                TaskExt.callInMainthread(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        Toast.makeText(SkyContext.getContext(), "帐号注册异常，请检查网络", Toast.LENGTH_LONG).show();
                        return null;
                    }
                });
            }
        };

        // Success is handled inside login, which chains supplementUserInfo, so callback1 only has
        // work to do on errors.
        login(accountInfo.getDeviceId(), accountInfo.getClientType(), "", callback1);

    }

    public final void clearSession() {
    }

    /**
     * The send time is stored before the request is made, so it is recorded even when the request
     * fails; apply writes it asynchronously. accountInfo must not be null here.
     */
    public void sendPhoneMsg(String phone, String capcha, HttpCallback<String> callback) {

        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        CsLogger.info(TAG, "to sendPhoneMsg : mobile = " + phone + " capcha = " + capcha);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LAST_SEND_TIME_KEY, System.currentTimeMillis());
        editor.apply();
        accountApi.sendPhoneCode(callback, phone, accountInfo.getDeviceId(), capcha);
    }

    /**
     * The current token and device id are read before the success callback replaces accountInfo. A
     * call dropped by the loggingIn check never invokes its callback. On success the caller's
     * callback goes on to supplementUserInfo, whose success path doesn't call it, so the caller
     * only hears about errors.
     */
    public void login(String mobileDevice, int clientType, String validCode, HttpCallback<String> callback) {
        CsLogger.debug(TAG, "login isLogining = " + loggingIn);
        if (loggingIn) return;
        loggingIn = true;
        String deviceAccessToken = accountInfo.getAccess_token();
        String deviceCode = accountInfo.getDeviceId();
        CsLogger.info(TAG, "to login : mobileDevice" + mobileDevice + " clientType :" + clientType + " deviceCode = " + deviceCode);
        HttpCallback<BaseAccountInfo> callback1 = new HttpCallback<BaseAccountInfo>() {
            @Override
            public void callback(BaseAccountInfo info) {
                CsLogger.info(TAG, "login callback clientType---" + clientType);
                loggingIn = false;
                // loggingIn is already cleared, so a null result leaves accountInfo unchanged and
                // allows a retry.
                if (info == null) return;
                accountInfo = info;
                // For a device-type login, the access token doubles as the device token passed to
                // later getUserInfo requests.
                if (clientType == 1) {
                    accountInfo.setDevice_token(accountInfo.getAccess_token());
                }
                CsLogger.info(TAG, "login success : " + accountInfo.toString());
                supplementUserInfo(info.getAccess_token(), callback, accountInfo.getClientType(), accountInfo.getDeviceId(), accountInfo.getDevice_token());
            }

            @Override
            public void error(Throwable error) {
                CsLogger.info(TAG, "login Failed : " + error.getMessage());
                loggingIn = false;
                if (callback != null) callback.error(error);
            }
        };

        accountApi.login(callback1, mobileDevice, deviceAccessToken, deviceCode, clientType, validCode);

    }

    /**
     * The merge below writes into the current accountInfo, not the record passed in. The
     * clientType argument picks the tracker label and decides whether the account id is copied.
     */
    public void supplementUserInfo(String access_token, HttpCallback callback, int clientType, String deviceId, String deviceToken) {
        CsLogger.info(TAG, "to supplementUserInfo");
        HttpCallback<BaseAccountInfo> callback1 = new HttpCallback<BaseAccountInfo>() {
            @Override
            public void callback(BaseAccountInfo info) {
                CsLogger.debug(TAG, "supplementUserInfo callback = " + info);
                if (info == null) return;
                try {
                    String type;
                    // Types 1 and 2 get their own labels; every other value falls to the third
                    // label.
                    if (clientType == 1) {
                        type = "deviceId";
                    } else if (clientType == 2) {
                        type = "phone";
                    } else {
                        type = "wechat";
                    }

                    // Tracker exceptions are caught so that the profile merge below still runs.
                    EventTracker.getInstance().loginSuccess(type);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                accountInfo.setHeadSculpture(info.getHeadSculpture());
                accountInfo.setNickName(info.getNickName());
                accountInfo.setBriefIntroduction(info.getBriefIntroduction());
                accountInfo.setRegisterScene(info.getRegisterScene());
                accountInfo.setRegisterTime(info.getRegisterTime());
                accountInfo.setFromFollowCount(info.getFromFollowCount());
                accountInfo.setToFollowCount(info.getToFollowCount());
                // Type 2 keeps the account id that updateUserInfo set from open_id.
                if (clientType != 2) {
                    accountInfo.setAccountId(info.getAccountId());
                }

                // headUrl holds whatever updateUserInfo parsed last, and may be null.
                if (accountInfo != null && TextUtils.isEmpty(accountInfo.getHeadSculpture())) {
                    accountInfo.setHeadSculpture(headUrl);
                }
                CsLogger.info(TAG, "supplementUserInfo success : " + accountInfo.toString());
                try {
                    // If saveAccount throws, saveAccountInfo is skipped, so observers are notified
                    // only after a successful write.
                    dbUtil.saveAccount(accountInfo);
                    saveAccountInfo(accountInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable error) {
                CsLogger.info(TAG, "supplementUserInfo error : " + error.getMessage());
                CsLogger.info(TAG, "supplementUserInfo error isFirstGetUserInfoFail" + firstUserInfoFetch);

                // loginByDeviceId returns at once when the type-1 record already has an access
                // token, so this retry only logs in again when the token is empty.
                if (firstUserInfoFetch && accountInfo != null && accountInfo.getClientType() == 1) {
                    loginByDeviceId(false);
                    firstUserInfoFetch = false;
                }

                if (callback != null) callback.error(error);
            }
        };
        accountApi.getUserInfo(callback1, access_token, String.valueOf(clientType), deviceId, deviceToken);
    }


    /**
     * Polls getQrCodeLoginInfo on a new thread. For example, second = 60 and intervalMillis = 2000
     * give about 30 checks. A second call overwrites the shared token and limits, so any loop
     * already running picks up the new values.
     */
    public void startWxLoginCheck(String code, final int second, int intervalMillis) {
        this.checkTimeoutSeconds = second;
        this.checkIntervalMillis = intervalMillis;
        this.loginToken = code;
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                BaseAccountInfo info;
                long start = System.currentTimeMillis();
                // Integer division compares whole elapsed seconds, so a timeout of 0 runs no check
                // at all.
                while ((System.currentTimeMillis() - start) / 1000 < checkTimeoutSeconds) {
                    CsLogger.info(TAG, "WxLogin check");
                    info = accountApi.getQrCodeLoginInfo(loginToken);
                    if (info != null) {
                        // Setting the limit to 0 ends the loop after the sleep that follows.
                        checkTimeoutSeconds = 0;
                        accountInfo = info;
                        CsLogger.info(TAG, "WxLogin success : " + accountInfo.toString());
                        supplementUserInfo(accountInfo.getAccess_token(), null, accountInfo.getClientType(), accountInfo.getDeviceId(),accountInfo.getDevice_token());
                    }
                    try {
                        Thread.sleep(checkIntervalMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });


    }

    public void fetchWxLoginData(HttpCallback<LoginQrCodeData> callback) {
        CsLogger.info(TAG, "WxLogin getWxLoginData");
        String deviceId = accountInfo.getDeviceId();
        // Falls back to getDeviceId when the current account has no device id; accountInfo itself
        // must not be null.
        if (TextUtils.isEmpty(deviceId)) deviceId = getDeviceId();
        accountApi.getWxLoginQrCode(callback, deviceId, accountInfo.getAccess_token());
    }
}
