/*
 * Wraps a KnowledgeReferenceView as a presenter. It builds the view up front, passes each
 * container on to it, and frees the poster when the layout hides or is destroyed. Clicks on tiles
 * whose video count is empty or "0" are blocked.
 */
package com.obvevo.home.ui.reference.knowledge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.cheese.base.AppContext;
import home.helper.SkyToastHelper;

import com.rentator.model.Container;
import com.rentator.presenter.Presenter;

import java.util.List;

public class KnowledgeReferencePresenter extends Presenter {
    public static final String TYPE = "category";
    public KnowledgeReferenceView view;

    public KnowledgeReferencePresenter(Context context) {
        super(context);
        view = new KnowledgeReferenceView(context);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setContainer(Container container) {
        // The container is marked focusable before the base presenter and the view receive it.
        container.focusable = 1;
        super.setContainer(container);
        view.setContainer(container);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view.onDestroy();
        }
    }

    @Override
    public void onLayoutHide(boolean duration) {
        super.onLayoutHide(duration);
        if (view != null) {
            view.onLayoutHide();
        }

    }

    @Override
    public void onLayoutShow() {
        super.onLayoutShow();
    }

    @Override
    public void click(View view, List<Container> data, List<Integer> trace) {
        // getVideoCount returns "" before any container is set, so a click at that point also only
        // shows the toast. A count of "5" passes on to the base click.
        if (TextUtils.isEmpty(this.view.getVideoCount()) || "0".equals(this.view.getVideoCount())) {
            SkyToastHelper.showShortToast(AppContext.appContext, "无内容");
        } else {
            super.click(view, data, trace);
        }
    }
}
