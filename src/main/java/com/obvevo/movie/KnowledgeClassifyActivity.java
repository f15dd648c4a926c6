/*
 * Shows a knowledge category page through a KnowledgePresenter. The page opens at the first and
 * second category ids from the intent and loads with or without follow-heart mode. onCreate must
 * build the presenter, then parse the intent, then load: loadData calls the presenter without a
 * null check and reads whatever ids and flag the last parse stored. A new intent reparses. Only if
 * the flag or an id changed does it release the old presenter and build and load a new one, which
 * also replaces the content view.
 */
package com.obvevo.movie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.BackHomeActivity;
import app.cheese.base.CheeseLog;

import com.obvevo.movie.subpage.knowledge.presenter.KnowledgePresenter;

public class KnowledgeClassifyActivity extends BackHomeActivity {
    public KnowledgePresenter presenter;
    public String firstId;
    public String secondId;
    /**
     * A scratch value from the latest parse; followHeart holds the flag actually in effect.
     */
    public boolean followHeartParsed;
    public boolean followHeart;

    /**
     * This always overwrites both category ids. It returns true only when the follow-heart flag
     * differs from the current one, so a change of ids alone does not make it return true.
     */
    public boolean parseIntent(Intent intent) {
        String free = intent.getStringExtra("getFollowHeart");
        CheeseLog.debug("lh-classify", "KnowledgeClassifyActivity parseIntent free: " + free + " curFollowHeart: " + followHeart);

        followHeartParsed = false;
        firstId = intent.getStringExtra("knowledge_first_id");
        secondId = intent.getStringExtra("knowledge_second_id");

        // Only the exact text "1" turns follow-heart on; null, "0" or "true" all leave it off.
        if (TextUtils.equals(free, "1")) {
            followHeartParsed = true;
        }

        if (followHeartParsed != followHeart) {
            followHeart = followHeartParsed;
            return true;
        } else {
            return false;
        }
    }

    public void initPresenter() {
        presenter = new KnowledgePresenter(this);
        setContentView(presenter.getView());
    }

    public void loadData() {
        presenter.setInitialCategories(firstId, secondId);
        presenter.loadData(followHeart);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPresenter();
        // The return value is ignored here, because the first load always runs.
        parseIntent(getIntent());
        loadData();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        // The field is cleared even when it was already null, so no stale reference outlives the
        // activity.
        presenter = null;

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The old ids must be saved before parseIntent overwrites the fields.
        String oldFirstId = firstId;
        String oldSecondId = secondId;
        boolean parse = parseIntent(intent);
        CheeseLog.debug("lh-classify", "KnowledgeClassifyActivity onNewIntent parse: " + parse);

        // The presenter is rebuilt when the flag or either category id changed.
        boolean idsChanged = !TextUtils.equals(oldFirstId, firstId) || !TextUtils.equals(oldSecondId, secondId);
        // Example: the flag is currently false, and a new intent carries getFollowHeart "1" with
        // the same ids. parse is then true, so the page is rebuilt in follow-heart mode. The same
        // intent with "0" and unchanged ids rebuilds nothing.
        if (parse || idsChanged) {
            if (presenter != null) {
                presenter.release();
                presenter = null;
            }

            initPresenter();
            loadData();
        }
    }
}
