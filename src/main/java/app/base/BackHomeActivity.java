/*
 * Base activity whose Back press, while MyApplication.initialized is false and backHomeFlag is 1,
 * opens a home tab from the preloaded navigation data before finishing. The needBackHome intent
 * extra replaces the flag in onCreate and onNewIntent. Only the value 1 enables the home jump.
 * onResume reports to the analytics agent and requests a license check unless needApprove is
 * false. onStop releases the shared wake lock.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import android.app.Activity;
import app.cheese.base.CheeseLog;
import app.cheese.base.device.WakeLockManager;
import app.monitor.overlay.FloatMonitorWindow;
import home.helper.AppLauncher;
import home.license.LicenseChecker;

import com.obvevo.home.navigate.loader.PreNaviDataLoader;
import com.obvevo.home.navigate.old.NavigateData;
import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.movie.MyApplication;
import com.galbera.http.HomeServer;
import com.umeng.analytics.MobclickAgent;

public class BackHomeActivity extends Activity {

    public String backHomeFlag = "1";

    /**
     * Scans the preloaded tabs for id 100 on the test server, or 16 otherwise, and returns the
     * first match as a string. It returns null when data or tabs are missing or no tab matches,
     * and onBackPressed then skips the jump.
     */
    public final String getBackHomeTabId() {
        NavigateData navigateData = PreNaviDataLoader.getInstance().getData();
        if (navigateData != null) {
            if (navigateData.tabs != null && navigateData.tabs.size() > 0) {
                for (TabItemData tabItemData : navigateData.tabs) {
                    if (HomeServer.isTestServer) {
                        if (tabItemData.tab_id == 100) {
                            return String.valueOf(tabItemData.tab_id);
                        }
                    } else {
                        if (tabItemData.tab_id == 16) {
                            return String.valueOf(tabItemData.tab_id);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        if (!MyApplication.initialized && TextUtils.equals(backHomeFlag, "1")) {
            String tabId = getBackHomeTabId();
            if (!TextUtils.isEmpty(tabId)) {
                AppLauncher.openHomeTab(tabId);
            }
        }

        // finish runs in every case, whether or not the home tab was opened.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing or empty extra keeps the current flag, so the default 1 stays in place.
        if (!TextUtils.isEmpty(intent.getStringExtra("needBackHome"))) {
            backHomeFlag = intent.getStringExtra("needBackHome");
        }

        // 日志开启时启动悬浮监控窗口
        if (CheeseLog.isEnabled()) {
            FloatMonitorWindow.getInstance().start();
        }

        // Removing the window background drops one layer that would otherwise be drawn behind the
        // content.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(intent.getStringExtra("needBackHome"))) {
            backHomeFlag = intent.getStringExtra("needBackHome");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        Intent intent = getIntent();
        if (intent != null) {
            // needApprove defaults to true, so the license request runs on every resume unless the
            // intent sets it to false.
            boolean needApprove = intent.getBooleanExtra("needApprove", true);
            if (needApprove) {
                final LicenseChecker licenseChecker = LicenseChecker.obtain(this);
                licenseChecker.requestLicense();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the wake lock each time the activity stops.
        WakeLockManager.getInstance().release();
    }
}
