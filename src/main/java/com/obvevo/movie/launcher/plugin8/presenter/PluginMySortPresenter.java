/*
 * Presenter for one entry of the sort grid. It shows a MyOptionReference's icon and text in a
 * PluginMySortReferenceView and reports a fast_page_clicked event carrying that text when the
 * entry is clicked.
 */
package com.obvevo.movie.launcher.plugin8.presenter;

import android.content.Context;
import android.view.View;

import app.storage.report.EventReporter;
import app.storage.report.ReportParams;

import com.obvevo.home.ui.personal.data.MyOptionReference;
import com.obvevo.movie.launcher.plugin8.view.PluginMySortReferenceView;
import com.rentator.model.Container;
import com.rentator.presenter.BlockPresenter;

import java.util.List;

public class PluginMySortPresenter extends BlockPresenter {

    public static final String TYPE = "Plugin_My_Sort";

    private PluginMySortReferenceView referenceView;
    private MyOptionReference reference;
    private Context context;

    public PluginMySortPresenter(Context context) {
        super(context);
        this.context = context;
        // layout must already hold a PluginMySortReferenceView here. Otherwise the cast fails or
        // referenceView stays null.
        referenceView = (PluginMySortReferenceView) layout;
    }

    @Override
    public void createLayout(Context context) {
        layout = new PluginMySortReferenceView(context);
    }

    /**
     * The base click handling runs first, then the report. If no MyOptionReference was ever bound,
     * reference is null; the resulting exception is caught and printed, and no event is sent.
     */
    @Override
    public void click(View view, List<Container> parents, List<Integer> positions) {
        super.click(view, parents, positions);
        try {
            ReportParams params = ReportParams.create();
            params.put("button_name", reference.text);
            EventReporter.getInstance().report(context,"fast_page_clicked",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContainer(Container container) {
        super.setContainer(container);
        // Other content types are ignored, so the view and the stored reference keep whatever was
        // bound before.
        if (container.contentObject instanceof MyOptionReference) {
            reference = (MyOptionReference) container.contentObject;
            referenceView.setIcon(reference.uri);
            referenceView.setDesc(reference.text);

        }

    }
}
