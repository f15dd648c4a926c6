/*
 * Shows the search screen built by a SearchPresenter. The screen is sized to a 2480x1080
 * design-pixel area that ScreenAdapter scales to the display. The presenter is created in onCreate
 * and released at the first of three points: back, a finishing pause, or destroy. Each release
 * nulls the field, so the later points see null and skip. Each lifecycle step logs the current
 * presenter reference, and every resume reports a page-show event.
 */
package com.obvevo.movie;

import android.os.Bundle;
import android.view.ViewGroup;

import app.base.BackHomeActivity;
import app.analytics.EventTracker;
import app.cheese.base.CheeseLog;
import app.ScreenAdapter;

import com.obvevo.movie.subpage.search.presenter.SearchPresenter;

public class SearchActivity extends BackHomeActivity {

    public SearchPresenter mPresenter;

    @Override
    public void onBackPressed() {

        // finish runs only when a presenter is still held; super.onBackPressed runs either way.
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
            finish();
        }
        CheeseLog.info2("search","onBackPressed--mPresenter-->"+mPresenter);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SearchPresenter(this);
        // The content view gets explicit layout params instead of filling the window: 2480 by 1080
        // design pixels, each scaled through scaleDesignPx.
        setContentView(mPresenter.getView(), new ViewGroup.LayoutParams(ScreenAdapter.scaleDesignPx(2480),
                ScreenAdapter.scaleDesignPx(1080)));
        CheeseLog.info2("search","onCreate--mPresenter-->"+mPresenter);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        CheeseLog.info2("search","onDestroy--mPresenter-->"+mPresenter);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
            if (mPresenter != null) {
                mPresenter.release();
                mPresenter = null;
            }
        }
        CheeseLog.info2("search","onPause--mPresenter-->"+mPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        CheeseLog.info2("search","onResume--mPresenter-->"+mPresenter);
        // The page-show event fires on every resume, including the first.
        EventTracker.getInstance().searchPageShow();
    }
}
