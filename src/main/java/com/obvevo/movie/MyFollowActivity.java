/*
 * Hosts a MyFollowPresenter for the tab type in the "type" extra; the presenter is created only
 * when the network check passes. Every pause clears AccountOwnVideoLoader's cache, and the
 * following resume resets and reloads the presenter. Every stop submits the time the user left,
 * together with the access token. The presenter's onDestroy is called from onPause when finishing,
 * and also from the activity's onDestroy.
 */
package com.obvevo.movie;

import android.os.Bundle;
import android.util.Log;

import app.base.NetAwareActivity;
import app.core.main.account.AccountManager;
import app.movie.dataloader.video.AccountOwnVideoLoader;
import myfollow.presenter.MyFollowPresenter;
import app.personal.callback.PersonalHttp;

public class MyFollowActivity extends NetAwareActivity {
    public MyFollowPresenter presenter;
    public boolean paused;

    @Override
    public void NoNetRefresh() {
        if (presenter != null) {
            // A retry refreshes only the tab currently shown, not every tab.
            presenter.refreshCurrentTab();
        }
    }

    @Override
    public void onNetReconnected() {
        // On reconnect the tab is refreshed only when its list is empty.
        if (presenter != null && presenter.isCurrentListEmpty()) {
            presenter.refreshCurrentTab();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (presenter != null) {
            // onHide runs after super.onBackPressed has handled the back action.
            presenter.onHide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (checkNetwork()) {
            String type = getIntent().getStringExtra("type");

            presenter = new MyFollowPresenter(this, type);
            setContentView(presenter.createView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
        // The cache is cleared on every pause, not only when finishing, and the next resume then
        // calls resetAndReload.
        AccountOwnVideoLoader.getInstance().clearCache();

        if (isFinishing()) {
            if (presenter != null) {
                Log.v("VideoList", " is onPause finish !!!!!");
                presenter.onDestroy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // paused is never reset, so every resume after the first pause does a full reset and
        // reload.
        if (paused) {
            if (presenter != null) {
                presenter.resetAndReload();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // This is sent on every stop, whether or not a presenter exists.
        PersonalHttp.getInstance().submitQuitBririRelTime(AccountManager.getAccessToken());
        if (presenter != null) {
            presenter.onShow();
        }
    }

}
