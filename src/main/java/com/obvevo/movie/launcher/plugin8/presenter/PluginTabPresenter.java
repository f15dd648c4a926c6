/*
 * Presenter that shows a Block's new-title text in its own PluginTabView and reports a
 * fast_page_clicked event with that same text on click.
 */
package com.obvevo.movie.launcher.plugin8.presenter;

import android.content.Context;
import android.view.View;

import app.storage.report.EventReporter;
import app.storage.report.ReportParams;

import com.obvevo.movie.launcher.plugin8.view.PluginTabView;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.presenter.BlockPresenter;

import java.util.List;

public class PluginTabPresenter extends BlockPresenter {
    public Container container;
    public static final String TYPE = "tab_plugin";
    private PluginTabView tabView;

    public PluginTabPresenter(Context context) {
        super(context);
        tabView = new PluginTabView(context);
    }

    /**
     * Returns the PluginTabView made in the constructor instead of the base class layout.
     */
    @Override
    public View getView() {
        return tabView;
    }

    /**
     * Precondition: contentObject must be a Block whose block_new_title_info.title is set.
     * Otherwise the cast or the field chain throws here, because nothing in this method catches
     * it.
     */
    @Override
    public void setContainer(Container container) {
        super.setContainer(container);
        this.container = container;
        tabView.setTv(((Block) container.contentObject).block_new_title_info.title.text);
    }

    @Override
    public void click(View view, List<Container> parents, List<Integer> positions) {
        super.click(view, parents, positions);
        try {
            ReportParams params = ReportParams.create();
            // The title is read again from the stored container at click time. Any failure is
            // caught, so the click itself still completes.
            params.put("button_name", ((Block) container.contentObject).block_new_title_info.title.text);
            EventReporter.getInstance().report(mContext,"fast_page_clicked",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
