/*
 * Presenter for a related-videos panel. When a container is assigned, it reads an "id" from the
 * container's extra parameters and asks its RelatePanelModel to load related videos. The model
 * reports back through onDataLoad, which on the main thread replaces the container's children with
 * a single expander holding the loaded videos and reapplies the container through the base class.
 * setContainer must run before results arrive, since onDataLoad drops results when no container
 * has been stored.
 */
package com.obvevo.home.ui.reference.relate.presenter;

import android.content.Context;
import android.util.Log;

import app.ui.CsLogger;
import home.helper.MainThreadRunner;

import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.obvevo.home.ui.reference.relate.model.RelatePanelModel;
import com.rentator.model.Container;
import com.rentator.model.Expander;
import com.rentator.model.Panel;
import com.rentator.presenter.PanelPresenter;

import java.util.List;
import java.util.Map;

public class RelatedVideoPanelPresenter extends PanelPresenter implements RelatePanelModel.RelateEventListener{

    public static final String TYPE = "related_video";
    public RelatePanelModel relateModel;
    public Container container;

    /**
     * Registers itself as the model's listener so that load results come back to onDataLoad.
     */
    public RelatedVideoPanelPresenter(Context context) {
        super(context);

        CsLogger.debug("RelatedVideoPresenter", "RelatedVideoPanelPresenter");
        relateModel = new RelatePanelModel();
        relateModel.setRelateEventListener(this);
    }

    @Override
    public void onDataLoad(final List<Container> containers) {
        CsLogger.debug("RelatedVideoPresenter", "RelatedVideoPanelPresenter onDataLoad containers = " + containers);
        // A null or empty result leaves the existing panel content as it is.
        if (containers == null || containers.size() <= 0) {
            return;
        }
        // Results are ignored unless setContainer has already stored a container whose content
        // object is a Panel.
        if (this.container == null || container == null ||
                !(container.contentObject instanceof Panel)) {
            return;
        }
        // Rebuild the panel with the loaded videos wrapped in an expander, keeping focus if it had it
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Focus is sampled before onDestroy and the rebuild so the delayed task below can
                // hand focus back to the new layout.
                final boolean hasFocus = mPanelLayout.hasFocus();
                RelatedVideoPanelPresenter.this.onDestroy();

                final Container expanderContainer = ContainerUtil.createExpander();
                Expander expander = (Expander)expanderContainer.contentObject;
                expander.orientation = 0;
                expander.space = 37;
                expanderContainer.contents.addAll(containers);

                // The container's previous children are cleared, so it ends up with exactly one
                // child: the expander holding every loaded video container.
                container.contents.clear();
                container.contents.add(expanderContainer);
                // Calls the base implementation directly, because going through this class's
                // setContainer would start another related-video load and come back here again.
                RelatedVideoPanelPresenter.super.setContainer(container);
                // Restoring focus is deferred by 100 ms through the layout's message queue, so it
                // runs after this rebuild pass has returned.
                mPanelLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("RelatedVideoPresenter", "onDataLoad needFocus = " + hasFocus);
                        if (hasFocus) {
                            obtainFocus();
                        }
                    }
                }, 100);
                Log.d("RelatedVideoPresenter", "onDataLoad setContainer end");
            }
        });
    }

    @Override
    public void onDataLoadFail() {

    }

    @Override
    public void setContainer(Container container) {
        // The base class applies the container first, and the load started below reaches
        // onDataLoad later through the listener.
        super.setContainer(container);
        CsLogger.debug("RelatedVideoPresenter", "RelatedVideoPanelPresenter setContainer");
        this.container = container;
        // Any exception from reading the parameters or starting the load is logged and swallowed,
        // leaving the container as the base class set it.
        try {
            // Only containers that carry extra parameters trigger a load, and the map's "id" entry
            // is what gets passed to loadRelateVideos.
            if (container.extraParams != null) {
                Map<String, String> params = (Map<String, String>) container.extraParams;
                relateModel.loadRelateVideos(params.get("id"));
            }
        } catch (Exception e) {
            CsLogger.info("RelatedVideoPresenter", "setContainer Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }
}
