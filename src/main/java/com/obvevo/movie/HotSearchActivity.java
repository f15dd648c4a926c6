/*
 * Shows hot-search pages through a HotSearchPresenter, opening at the page number given as a
 * string in the "index" extra. Every intent, the first and any new one, parses that number. If the
 * network check then passes, the number either goes to a new presenter or is handed to the
 * existing one, which reloads. The presenter is released either in onPause when the activity is
 * finishing or in onDestroy, whichever runs first.
 */
package com.obvevo.movie;

import android.content.Intent;
import android.os.Bundle;

import app.base.NetAwareActivity;

import com.obvevo.movie.subpage.hotsearch.presenter.HotSearchPresenter;

public class HotSearchActivity extends NetAwareActivity {

    public HotSearchPresenter presenter;

    /**
     * The starting page. It stays at 0, or at the last value parsed, whenever parsing fails.
     */
    public int index = 0;

    @Override
    public void NoNetRefresh() {
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onNetReconnected() {
        // On reconnect the data is reloaded only if none was loaded, so pages already shown are
        // left alone.
        if (presenter != null && presenter.isDataEmpty()) {
            presenter.loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric text. For
            // example, "2" sets index to 2, while "abc" or a missing extra leaves it unchanged.
            index = Integer.valueOf(getIntent().getStringExtra("index"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (checkNetwork()) {
            presenter = new HotSearchPresenter(this);
            presenter.setPendingPage(index);
            setContentView(presenter.createView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        try {
            index = Integer.valueOf(getIntent().getStringExtra("index"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // If there is no network on a new intent, the parsed index is kept in the field but the
        // presenter is not told about it.
        if (checkNetwork()) {
            if (presenter == null) {
                presenter = new HotSearchPresenter(this);
                presenter.setPendingPage(index);
                setContentView(presenter.createView());
            } else {
                presenter.setPendingPage(index);
                presenter.reload();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Releasing the presenter early while finishing means onDestroy then finds null and skips
        // it.
        if (isFinishing()) {
            if (presenter != null) {
                presenter.release();
                presenter = null;
            }
        }
    }

}
