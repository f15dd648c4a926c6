/*
 * Full-screen splash dialog that swallows key presses while shown and closes itself after ten
 * seconds unless hideSplash runs first. showSplash shows the dialog and schedules the timeout on
 * the main thread; hideSplash cancels that timeout and dismisses. Each dismissal removes the
 * window background.
 */
package com.obvevo.home.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.cheese.base.CheeseLog;
import app.ScreenAdapter;
import home.helper.MainThreadRunner;

import com.obvevo.home.R;
import com.obvevo.home.ui.components.BaseDialog;

public class HomeSplashDialog extends BaseDialog {
    // Closes the splash if no caller hides it within SPLASH_TIMEOUT ms.
    private static final long SPLASH_TIMEOUT = 10000L;
    private final Runnable timeoutRunnable;

    public HomeSplashDialog(Context context) {
        super(context, R.style.NoneTranslucentDialog);
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                CheeseLog.debug("HomeSplash", "timeout, dismiss splash now.");
                HomeSplashDialog.this.hideSplash();
            }
        };
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        setContentView(new FrameLayout(context),
                new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080)));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CheeseLog.debug("HomeSplash", "onDismiss");
                // Runs on every dismiss, whether from the timeout or from hideSplash.
                getWindow().setBackgroundDrawable(null);
            }
        });
    }

    public void hideSplash() {
        CheeseLog.debug("HomeSplash", "dismissLoading");
        // Removing first stops an old timeout from closing a splash that is shown again later.
        MainThreadRunner.removeCallbacks(timeoutRunnable);
        super.dismiss();
    }

    public void showSplash() {
        CheeseLog.debug("HomeSplash", "showLoading");
        super.show();
        // The ten seconds count from the moment show returns.
        MainThreadRunner.runDelayedOnMain(SPLASH_TIMEOUT, timeoutRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CheeseLog.debug("HomeSplash", "splash block key");
        // Every key, back included, is consumed, so the user cannot close the splash by key.
        return true;
    }
}
