/*
 * Static facade over the singleton app.account.manager.AccountManager, which has the same simple
 * name and so is always written fully qualified. Each getter reads the current account and returns
 * a fallback when none is set: an empty string for text, 1 for the client type and false for
 * isThirdPartyLogin. The dialog helpers create and show the login or logout dialog, and the login
 * helper also records an analytics event.
 */
package app.core.main.account;

import android.content.Context;

import com.obvevo.movie.account.observer.AccountObserver;
import com.obvevo.movie.account.ui.LoginDialog;
import com.obvevo.movie.account.ui.LogoutDialog;

import app.analytics.EventTracker;

/**
 * 账户管理类
 */
public class AccountManager {
    /**
     * 添加帐号监听者
     */
    public static void addAccountObserver(AccountObserver observer) {
        app.account.manager.AccountManager.getInstance().addObserver(observer);
    }

    /**
     * 移除帐号监听者
     */
    public static void removeAccountObserver(AccountObserver observer) {
        app.account.manager.AccountManager.getInstance().removeObserver(observer);
    }

    /**
     * 获取设备令牌
     */
    public static String getDeviceToken() {
        if (app.account.manager.AccountManager.getInstance().getCurrentAccount() != null) {
            return app.account.manager.AccountManager.getInstance().getCurrentAccount().getDevice_token();
        }
        return "";
    }

    /**
     * 获取头像
     */
    public static String getHeadPicture() {
        if (app.account.manager.AccountManager.getInstance().getCurrentAccount() != null) {
            return app.account.manager.AccountManager.getInstance().getCurrentAccount().getHeadSculpture();
        }
        return "";
    }

    /**
     * 获取昵称
     */
    public static String getNickName() {
        if (app.account.manager.AccountManager.getInstance().getCurrentAccount() != null) {
            return app.account.manager.AccountManager.getInstance().getCurrentAccount().getNickName();
        }
        return "";
    }

    /**
     * 获取帐户ID
     */
    public static String getAccountId() {
        if (app.account.manager.AccountManager.getInstance().getCurrentAccount() != null) {
            return app.account.manager.AccountManager.getInstance().getCurrentAccount().getAccountId();
        }
        return "";
    }

    /** The open id is the account id (the login's open_id). */
    public static String getOpenId() {
        return getAccountId();
    }

    /**
     * 获取登录Token
     */
    public static String getAccessToken() {
        if (app.account.manager.AccountManager.getInstance().getCurrentAccount() != null) {
            return app.account.manager.AccountManager.getInstance().getCurrentAccount().getAccess_token();
        }
        return "";
    }

    /**
     * 当前账户的登录类型是否不为1
     */
    public static boolean isThirdPartyLogin() {
        // False when no account is set. With an account, any client type other than 1, such as 3
        // from QR login, counts as third party.
        return app.account.manager.AccountManager.getInstance().getCurrentAccount() != null && app.account.manager.AccountManager.getInstance().getCurrentAccount().getClientType() != 1;
    }

    /**
     * 获取登录类型，未登录时为1
     */
    public static int getClientType() {
        if (app.account.manager.AccountManager.getInstance().getCurrentAccount() != null) {
            return app.account.manager.AccountManager.getInstance().getCurrentAccount().getClientType();
        }
        // The fallback 1 is the type isThirdPartyLogin treats as not third party, so a logged-out
        // state and type 1 read the same here.
        return 1;
    }

    /**
     * 获取账户的deviceId
     */
    public static String getDeviceId() {
        if (app.account.manager.AccountManager.getInstance().getCurrentAccount() != null) {
            return app.account.manager.AccountManager.getInstance().getCurrentAccount().getDeviceId();
        }
        return "";
    }

    /**
     * 显示登录窗口
     *
     * @param context 上下文
     */
    public static void showLoginDialog(Context context) {
        new LoginDialog(context).show();

        // Tracking errors are caught so they cannot affect the dialog, which has already been
        // shown.
        try {
            EventTracker.getInstance().loginWindowShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示注销窗口
     *
     * @param context 上下文
     */
    public static void showLogoutDialog(Context context) {
        new LogoutDialog(context).show();
    }
}
