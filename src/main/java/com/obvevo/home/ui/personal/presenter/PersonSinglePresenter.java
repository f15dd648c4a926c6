/*
 * Drives one tappable entry on the personal page, whose label and action code come from a
 * MyOptionReference in the bound container. A tap runs the action chosen by type and then reports
 * the click with the option's text. Type 0 starts an upgrade check: the label switches to a
 * checking message with an animation, and checking blocks repeat taps. One of the upgrade
 * callbacks later restores the label, stops the animation and clears the flag on the main thread.
 * onDestroy detaches the callback from the upgrader.
 */
package com.obvevo.home.ui.personal.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import app.cheese.base.CheeseLog;
import app.core.main.account.AccountManager;
import app.personal.util.MyPageReporter;
import app.setting.server.ServerAddressManager;
import home.helper.AppLauncher;
import home.helper.MainThreadRunner;
import home.helper.SkyToastHelper;

import com.obvevo.home.mainpage.M_Upgrade;
import com.obvevo.home.ui.personal.data.MyOptionReference;
import com.obvevo.home.ui.personal.view.PersonalSingleLayout;
import com.obvevo.home.ui.statusbar.StatusBarLayout;
import com.rentator.model.Container;
import com.rentator.presenter.BlockPresenter;

import java.util.List;

/**
 * 我的页面单个组件的点击
 *
 */

public class PersonSinglePresenter extends BlockPresenter{

    public static final String TYPE = "Local_PersonSingle";

    public PersonalSingleLayout singleLayout;
    public Context context;
    public MyOptionReference option;
    /** 0、更新；1、打开 FEED_URL；2、用户协议；3、隐私政策；4、关于；5、退出登录 */
    public int type;

    public PersonSinglePresenter(Context context) {
        super(context);
        // layout must already hold a PersonalSingleLayout here, the type createLayout builds;
        // otherwise this cast fails.
        singleLayout = (PersonalSingleLayout)layout;
    }

    @Override
    public void click(View v, List<Container> list, List<Integer> path) {
        switch (type){
            case 0:
                //更新
                if (!checking) {
                    // Set before the check starts so a second tap during the check is ignored;
                    // only the upgrade callbacks reset it.
                    checking = true;

                    singleLayout.setText("正在检测中");
                    singleLayout.startAnim();
                    checkUpgrade();
                }
                break;
            case 1:
                AppLauncher.openWebview(StatusBarLayout.FEED_URL, false);
                break;
            case 2:
                //用户协议
                AppLauncher.openWebview(ServerAddressManager.getInstance().replaceYouyangfenUrl("https://webapp.media-cloud.example/movie/youyangfen/service.html"), true);
                break;
            case 3:
                //隐私政策
                AppLauncher.openWebview(ServerAddressManager.getInstance().replaceYouyangfenUrl("https://webapp.media-cloud.example/movie/youyangfen/privacy.html"), true);
                break;
            case 4:
                //关于
                AppLauncher.openAbout(context);
                break;
            case 5:
                //退出登录
                AccountManager.showLogoutDialog(context);
                break;
        }
        // Reported for every type, including values outside 0 to 5 that match no case.
        MyPageReporter.reportButtonClick(true, option.text);
    }

    @Override
    public void setContainer(Container container) {
        super.setContainer(container);
        Object obj = container.contentObject;
        // Any other content object leaves the previous option, type and label unchanged.
        if (obj instanceof MyOptionReference) {
            option = (MyOptionReference) obj;
            String title = option.text;
            type = ((MyOptionReference) obj).type;
            singleLayout.setText(title);
        }
    }

    @Override
    public void createLayout(Context context) {
        this.context = context;
        // Also keeps the context used for the pages, dialog and toast opened by click and the
        // callbacks.
        layout = new PersonalSingleLayout(context);
    }

    /**
     * 是否正在检测升级
     */
    public boolean checking = false;

    public M_Upgrade upgrader;
    /**
     * The upgrader is created once and reused, but the callback is set again on every check; any
     * exception is routed to the error callback so checking is still cleared.
     */
    public final void checkUpgrade() {
        try {
            if (upgrader == null) {
                upgrader = new M_Upgrade(singleLayout.getContext());
            }
            upgrader.setCallback(upgradeCallback);
            upgrader.startUpgradeCheck();
        } catch (Exception e) {
            CheeseLog.error("U14 check upgrade error : " + e.toString());
            e.printStackTrace();
            upgradeCallback.onUpgradeCheckError();
        }
    }
    public M_Upgrade.UpgradeCallback upgradeCallback = new M_Upgrade.UpgradeCallback() {
        @Override
        public void onUpgradeCheckError() {
            CheeseLog.error("onUpgradeCheckError");
            // Each callback waits 200 ms and then runs on the main thread, where it touches the
            // view and the checking flag.
            MainThreadRunner.runDelayedOnMain(200L, new Runnable() {
                @Override
                public void run() {
                    if (option != null) {
                        singleLayout.setText(option.text);
                    }
                    singleLayout.stopAnim();
                    checking = false;
                }
            });
        }

        @Override
        public void onUpgradeNotFound() {
            CheeseLog.error("onUpgradeNotFound");
            MainThreadRunner.runDelayedOnMain(200L, new Runnable() {
                @Override
                public void run() {
                    // Shows the installed version name, which is empty when the package lookup
                    // fails.
                    SkyToastHelper.showShortToast(context, "已是最新版本 " + readVersionName());
                    singleLayout.stopAnim();
                    if (option != null) {
                        singleLayout.setText(option.text);
                    }
                    checking = false;
                }
            });
        }

        @Override
        public void onUpgradeChooseNotUpgrade() {
            CheeseLog.error("onUpgradeChooseNotUpgrade");
            MainThreadRunner.runDelayedOnMain(200L, new Runnable() {
                @Override
                public void run() {
                    if (option != null) {
                        singleLayout.setText(option.text);
                    }
                    singleLayout.stopAnim();
                    checking = false;
                }
            });
        }
    };

    /**
     * @return 版本名称
     */
    public final String readVersionName() {
        try {
            PackageManager pm = context.getPackageManager();
            // Looks up this app's own package; a NameNotFoundException falls through to the
            // empty-string return.
            PackageInfo p = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            String version = p.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        if(upgrader != null) {
            // Detaches the callback so no result arrives after destruction; skipped when no check
            // was ever started.
            upgrader.stopUpgrade(upgradeCallback);
        }
        super.onDestroy();
    }
}
