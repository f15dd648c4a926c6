/*
 * Hosts a SortAuthorPresenter for the category id from the "author_cate_id" extra. The activity
 * creates it in onCreate, releases it on back or on destroy, whichever comes first, and asks it to
 * refresh authors on each resume that follows a pause.
 */
package com.obvevo.movie;

import android.os.Bundle;

import app.base.BackHomeActivity;
import app.sort.author.SortAuthorPresenter;

public class AuthorSortActivity extends BackHomeActivity {
    public boolean paused = false;
    public String cateId = null;
    public SortAuthorPresenter presenter;

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.release();
            // Nulling the field after release lets onDestroy's null check skip a second release.
            presenter = null;
        }

        finish();

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id may be null if the extra is absent; it is handed to the presenter unchanged.
        cateId = getIntent().getStringExtra("author_cate_id");
        presenter = new SortAuthorPresenter(this, cateId);
        setContentView(presenter.createView());
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // paused is never reset, so every resume after the first pause refreshes the authors.
        if (paused) {
            if (presenter != null) {
                presenter.refreshAuthor();
            }
        }
    }

}
