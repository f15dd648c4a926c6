/*
 * Shows a list page through a ListPresenter2 keyed by the "id" extra. The presenter exists only if
 * a network check passed in onCreate or on a later intent. When a new intent arrives and a
 * presenter already exists, the activity switches its type and resets its paging instead of
 * rebuilding it. Each resume after a pause reloads the list. The presenter is released in onPause
 * when the activity is finishing, or otherwise in onDestroy.
 */
package com.obvevo.movie;

import android.content.Intent;
import android.os.Bundle;

import app.base.NetAwareActivity;
import listpage.ListPresenter2;

import com.obvevo.movie.subpage.commonlist.view.ListPage;

public class MyCommonListActivity extends NetAwareActivity {

    public ListPresenter2 presenter;
    public String listId = null;

    public boolean paused = false;

    @Override
    public void NoNetRefresh() {
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onNetReconnected() {
        if (presenter != null && presenter.isListEmpty()) {
            // On reconnect the list is reloaded only when it is still empty.
            presenter.loadData();
        }
    }

    @Override
    public void onBackPressed() {
        // mShowMenu is a static field on ListPage, shared by every instance, so it is reset here
        // before the back action runs.
        ListPage.mShowMenu = false;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id may be null when the extra is missing; it is passed on unchanged.
        listId = getIntent().getStringExtra("id");
        if (checkNetwork()) {
            presenter = new ListPresenter2(this, listId);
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

        listId = getIntent().getStringExtra("id");
        if (checkNetwork()) {
            if (presenter == null) {
                presenter = new ListPresenter2(this, listId);
                setContentView(presenter.createView());
            } else {
                presenter.setType(listId);
                presenter.resetPage();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Never cleared, so every resume after the first pause reloads.
        paused = true;

        if (isFinishing()) {
            if (presenter != null) {
                // Nulling the field here makes onDestroy skip a second release.
                presenter.release();
                presenter = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (paused) {
            if (presenter != null)
                presenter.reload();
        }
    }
}
