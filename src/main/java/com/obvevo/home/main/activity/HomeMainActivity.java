/*
 * Marks the application initialized, copies tab-focus extras from the launching intent into
 * AppConfig, then wires an item click presenter into the status bar and shows a splash dialog when
 * the start-up checks pass. onCreate drives the whole chain: parseFocusIntent(null), then
 * setupStatusBarPresenter, which ends in showSplashIfNeeded and shouldShowSplash. The home, menu
 * and back key hooks all return false with no other work.
 */
package com.obvevo.home.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;

import app.cheese.base.AppConfig;
import app.cheese.base.CheeseLog;
import app.cheese.base.NavigableActivity;
import app.home.page.click.HomeItemClickPresenter;
import exposure.ExposureReporter;

import com.obvevo.home.HomePageApp;
import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.obvevo.home.ui.HomeSplashDialog;
import com.obvevo.home.ui.statusbar.StatusBarManager;
import com.obvevo.movie.MyApplication;

public class HomeMainActivity extends NavigableActivity {

    public HomeSplashDialog splashDialog;
    public IItemClickPresenter itemClickPresenter;

    @Override
    public boolean onHomeKey() {
        return false;
    }

    @Override
    public boolean onMenuKey() {
        return false;
    }

    @Override
    public boolean onBackKey() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set on every creation of this activity, before the intent is parsed or the
        // splash is considered.
        MyApplication.initialized = true;
        // Passing null keeps the launching intent, because parseFocusIntent replaces the
        // activity's intent only when it is given a non-null one.
        parseFocusIntent(null);
        setupStatusBarPresenter();
    }

    /**
     * Reads the three string extras and parses the tab extras as integers. For example,
     * focus_tab_id "2" sets AppConfig.currentIndex to 2. If the value is "abc", the
     * NumberFormatException is caught below, currentIndex is left as it was, and focus_tab_index
     * is never parsed because that parse comes after.
     */
    public final void parseFocusIntent(Intent intent) {
        if (intent != null) {
            setIntent(intent);
        }
        try {
            if (getIntent() != null) {
                String focus_tab_id = getIntent().getStringExtra("focus_tab_id");
                String focus_tab_index = getIntent().getStringExtra("focus_tab_index");
                String needExit = getIntent().getStringExtra("needExitProcess");
                CheeseLog.i("TestHome", "getFocusDataFromIntent focus_tab_id = " + focus_tab_id);
                CheeseLog.i("TestHome", "getFocusDataFromIntent focus_tab_index = " + focus_tab_index);
                CheeseLog.i("TestHome", "getFocusDataFromIntent needExit = " + needExit);

                // A missing or empty extra leaves the earlier AppConfig value untouched.
                if (!TextUtils.isEmpty(focus_tab_id)) {
                    AppConfig.currentIndex = Integer.parseInt(focus_tab_id);
                }
                if (!TextUtils.isEmpty(focus_tab_index)) {
                    AppConfig.lastIndex = Integer.parseInt(focus_tab_index);
                }
                TextUtils.equals(needExit, "1");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if all three checks pass in order: AppConfig.enabled is set, HomePageApp
     * reports a start on boot, and the boot-video property is anything other than "0". The first
     * check that fails logs its reason and returns false.
     */
    public final boolean shouldShowSplash() {
        if (!AppConfig.enabled) {
            CheeseLog.d("HomeSplash", "not first start homepage, not show splash.");
            return false;
        } else if (!HomePageApp.getInstance().isStartOnBoot()) {
            CheeseLog.d("HomeSplash", "not startOnBoot, not show splash.");
            return false;
        } else if ("0".equals(SystemProperties.get("third.get.bootvideo.end"))) {
            CheeseLog.d("HomeSplash", "bootVideo isShowing, not show splash.");
            return false;
        }
        return true;
    }


    /**
     * Gives the new click presenter to the StatusBarManager instance obtained for this activity.
     * It then runs the splash check, so the splash decision always comes after the status bar is
     * wired.
     */
    public final void setupStatusBarPresenter() {
        itemClickPresenter = new HomeItemClickPresenter();
        new ExposureReporter();
        StatusBarManager.getInstance(this).setClickPresenter(itemClickPresenter);
        showSplashIfNeeded();
    }

    /**
     * 显示启动页面
     */
    public final void showSplashIfNeeded() {
        if (shouldShowSplash()) {
            CheeseLog.d("showSplashNow.");
            // A new dialog is built and kept in splashDialog each time the check passes.
            splashDialog = new HomeSplashDialog(this);
            splashDialog.showSplash();
        }
    }


}
