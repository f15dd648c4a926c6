/*
 * Panel presenter that removes the panel's top offset and sets its title height to 70 design
 * pixels, scaled for the screen.
 */
package com.obvevo.movie.launcher.plugin8.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.ScreenAdapter;

import com.rentator.presenter.PanelPresenter;

public class PluginPanelPresenter extends PanelPresenter {
    public static final String PANEL_PLUGIN = "Panel_Plugin";

    public PluginPanelPresenter(Context context) {
        super(context);
        Log.d("PluginPanelPresenter","PluginPanelPresenter");
        mPanelLayout.setTopOffset(0);
    }

    @Override
    public View getView() {
        // The height is set again on every getView call, before the base class returns the view.
        mPanelLayout.setTitleHeight(ScreenAdapter.scaleDesignPx(70));
        return super.getView();
    }
}
