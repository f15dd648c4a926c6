/*
 * Shows an author's video page through an AuthorPresenter, which this activity creates, passes the
 * author id to, and releases. The id comes from the "author_id" extra, both at creation and on
 * every new intent. The presenter is created in onCreate only if checkNetwork passes; otherwise a
 * later intent creates it. For that reason every callback checks it for null. Returning from a
 * pause refreshes the list, every resume reports a page-show event, and every stop submits the
 * time spent on the page.
 */
package com.obvevo.movie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.NetAwareActivity;
import app.core.main.account.AccountManager;
import author.AuthorPresenter;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import app.personal.callback.PersonalHttp;

public class AuthorMainPageActivity extends NetAwareActivity {
    public String authorId;
    public AuthorPresenter authorPresenter;
    public boolean paused = false;

    @Override
    public void NoNetRefresh() {
        if (authorPresenter != null) {
            // A retry from the no-network state loads the first page and then asks for the next
            // one straight away.
            authorPresenter.loadVideos();
            authorPresenter.loadMoreVideos();
        }
    }

    @Override
    public void onNetReconnected() {
        // On reconnect the videos are reloaded only when the list is still empty, so a list
        // already on screen is kept.
        if (authorPresenter != null && authorPresenter.isListEmpty()) {
            authorPresenter.loadVideos();
            authorPresenter.loadMoreVideos();
        }
    }

    @Override
    public void onBackPressed() {
        if (authorPresenter != null) {
            authorPresenter.release();
            // The field is nulled after release so that onDestroy's check skips a second release.
            authorPresenter = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (checkNetwork()) {
            // TextUtils.isEmpty treats both null and "" as empty, so authorId ends up as "" rather
            // than null whenever the extra is missing.
            authorId = TextUtils.isEmpty(getIntent().getStringExtra("author_id")) ? "" : getIntent().getStringExtra("author_id");

            authorPresenter = new AuthorPresenter(this, authorId);
            setContentView(authorPresenter.createView());
        }
    }

    @Override
    public void onDestroy() {
        if (authorPresenter != null) {
            authorPresenter.release();
            authorPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, in this method and in others, see the new extras.
        setIntent(intent);

        authorId = TextUtils.isEmpty(getIntent().getStringExtra("author_id")) ? "" : getIntent().getStringExtra("author_id");

        // If onCreate skipped the presenter because there was no network, it is built here without
        // another network check; an existing presenter only gets the new id.
        if (authorPresenter == null) {
            authorPresenter = new AuthorPresenter(this, authorId);
            setContentView(authorPresenter.createView());
        } else {
            authorPresenter.setAuthorId(authorId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // paused is set in onPause and never cleared, so the first resume skips the refresh and
        // every resume after a pause refreshes.
        if (paused) {
            if (authorPresenter != null)
                authorPresenter.refresh();
        }

        // This event is sent on every resume, including the first, carrying whatever authorId
        // currently holds.
        EventReporter reporter = EventReporter.getInstance();
        ReportParams params = ReportParams.create();
        params.clear();
        params.put("author_id", authorId);
        reporter.report(this, "myPageGuest_show", params);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The time spent on the page is submitted on every stop, with the current access token and
        // author id.
        PersonalHttp.getInstance().submitQuitAuthorPageTime(AccountManager.getAccessToken(), authorId);
    }
}
