/*
 * Wraps a content presenter, built by the shared presenter factory from a container's type, in a
 * base layout that a launcher plugin can host. initContentView must run first: until it succeeds,
 * presenter, baseLayout and container stay null, so requestFocus returns false and setNeedAnim
 * does nothing. Edge and back-key events from the inner view go to the launcher boundary callback
 * as a direction code. Clicks and panel exposures go to the click and exposure reporters created
 * in the constructor. The callback can be set or replaced at any time, because each listener reads
 * the field only when its event fires.
 */
package app.plugin.content;

import android.content.Context;
import android.support.v7.widget.ExpanderLayout;
import android.view.View;

import app.ScreenAdapter;
import app.home.page.click.HomeItemClickPresenter;
import app.ui.CsLogger;
import exposure.ExposureReporter;

import model.presenter.PresenterFactory;

import com.ccos.tvlauncher.sdk.ITvLauncherPlugin;
import com.ccos.tvlauncher.sdk.TvLauncherPluginBoundaryCallback;
import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.obvevo.home.presenter.exposure.IExposurePresenter;
import com.obvevo.movie.launcher.plugin8.view.PluginBaseLayout;
import com.obvevo.movie.launcher.plugin8.view.PluginVideoReferenceView;
import com.rentator.model.Container;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.OnBoundaryListener;
import com.rentator.presenter.OnItemClickListener;
import com.rentator.presenter.OnPanelExposureListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Boundary directions passed to the launcher: 0 left, 1 top, 2 right, 3 down, 4 back.
public class PluginContentPresenter {

    public Context context;
    public IPresenter presenter;
    /**
     * Set only by a down-boundary event, to the view that reached the edge; it is reset to null in
     * the constructor and on each initContentView.
     */
    public View contentView;
    public Container container;
    public ITvLauncherPlugin tvLauncherPlugin;
    public TvLauncherPluginBoundaryCallback boundaryCallback;
    public IItemClickPresenter itemClickPresenter;
    public IExposurePresenter exposurePresenter;

    /**
     * Outer view that getBaseLayout returns. It is null before initContentView and rebuilt fresh
     * on every successful call.
     */
    public PluginBaseLayout baseLayout;

    public PluginContentPresenter(Context context, ITvLauncherPlugin plugin) {
        this.contentView = null;
        CsLogger.info( "PluginContentPresenter", "PluginContentPresenter context = " + context);
        this.context = context;
        this.tvLauncherPlugin = plugin;
        itemClickPresenter = new HomeItemClickPresenter();
        exposurePresenter = new ExposureReporter();
    }

    public IPresenter getPresenter() {
        return presenter;
    }

    public View getContentView() {
        return contentView;
    }

    public View getBaseLayout() {
        return baseLayout;
    }

    /**
     * Focus goes to the inner presenter; without one, the request is reported as not taken.
     */
    public boolean requestFocus() {
        if (presenter != null) {
            return presenter.obtainFocus();
        }
        return false;
    }

    public void clearContentView() {
        this.contentView = null;
    }

    public void setBoundaryCallback(TvLauncherPluginBoundaryCallback boundaryCallback) {
        this.boundaryCallback = boundaryCallback;
    }

    /**
     * Any exception is logged and swallowed, and fields set before the failure keep their new
     * values. Examples are a null container, a null presenter from the factory, or a failed cast.
     * container itself is stored only after every step succeeds.
     */
    public void initContentView(Container container) {
        CsLogger.info("PluginContentPresenter", "initContentView container = " + container);
        try {
            presenter = PresenterFactory.getInstance()
                    .createPresenter(container.type, context);
            presenter.setContainer(container);
            // All three listeners are fields of this object, so they reach the current
            // boundaryCallback and reporters rather than copies.
            presenter.setOnBoundaryListener(boundaryListener);
            presenter.setOnItemClickListener(itemClickListener);
            presenter.setOnPanelExposureListener(exposureListener);
            // Pads 80 design pixels on the left and 120 on the right, scaled to the screen. The
            // casts below require the view to be an ExpanderLayout; otherwise they throw
            // ClassCastException, which the catch handles. Turning off both clip settings lets
            // children draw outside their own bounds and into this padding.
            presenter.getView().setPadding(ScreenAdapter.scaleDesignPx(80), 0, ScreenAdapter.scaleDesignPx(120), 0);
            ((ExpanderLayout)presenter.getView()).setClipToPadding(false);
            ((ExpanderLayout)presenter.getView()).setClipChildren(false);

            // Drops any down-boundary view kept from an earlier container.
            clearContentView();
            baseLayout = new PluginBaseLayout(context);
            baseLayout.setBackEvent(new PluginBaseLayout.OnBackEventCallback() {
                @Override
                public boolean onBackEvent() {
                    if (boundaryCallback != null) {
                        // Back is direction 4. With no callback set, the press is reported as not
                        // consumed.
                        return boundaryCallback.onPluginContentBoundary(tvLauncherPlugin, 4);
                    }
                    return false;
                }
            });
            baseLayout.addView(presenter.getView());
            // Stored last, so setNeedAnim only edits a container whose view was fully built.
            this.container = container;

        } catch (Exception e) {
            CsLogger.info("PluginContentPresenter", "initContentView Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Puts the string "true" or "false" under "needAnim" in container.extraParams, creating a
     * HashMap when there is none. Before a successful initContentView there is no container and
     * nothing changes. Any exception from the put is printed and ignored.
     */
    public void setNeedAnim(boolean needAnim) {
        try{
            if(null != container){
                if(null == container.extraParams){
                    Map map = new HashMap<>();
                    map.put("needAnim", String.valueOf(needAnim));
                    container.extraParams = map;
                }else if(container.extraParams instanceof Map){
                    container.extraParams.put("needAnim", String.valueOf(needAnim));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps edge events to directions 0 left, 1 top, 2 right and 3 down. Each returns the
     * callback's answer, or false when no callback is set.
     */
    public OnBoundaryListener boundaryListener = new OnBoundaryListener() {
        @Override
        public boolean onTopItemFocus(boolean b) {
            // Focus on a top item is never reported as handled.
            return false;
        }

        @Override
        public boolean onLeftBoundary(View view, Container container, int pos) {
            if (boundaryCallback != null) {
                return boundaryCallback.onPluginContentBoundary(tvLauncherPlugin, 0);
            }
            return false;
        }

        @Override
        public boolean onTopBoundary(View view, Container container, int pos) {
            if (boundaryCallback != null) {
                return boundaryCallback.onPluginContentBoundary(tvLauncherPlugin, 1);
            }
            return false;
        }

        @Override
        public boolean onRightBoundary(View view, Container container, int pos) {
            if (boundaryCallback != null) {
                return boundaryCallback.onPluginContentBoundary(tvLauncherPlugin, 2);
            }
            return false;
        }

        @Override
        public boolean onDownBoundary(View view, Container container, int pos) {
            // Only the down edge records its view, which getContentView returns afterwards.
            contentView = view;
            if (boundaryCallback != null) {
                return boundaryCallback.onPluginContentBoundary(tvLauncherPlugin, 3);
            }
            return false;
        }

    };

    public OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void click(View view, List<Container> list, List<Integer> list1) {
            // Reported with fixed page and event labels. A PluginVideoReferenceView then shows its
            // content layout even when no click reporter is set.
            if (itemClickPresenter != null) {
                itemClickPresenter.click(context, view, list, list1, "homepag8.0_plugin_content",
                        "block_clicked");
            }
            if(view != null && view instanceof PluginVideoReferenceView){
                ((PluginVideoReferenceView) view).showContentLayout();
            }
        }
    };

    public OnPanelExposureListener exposureListener = new OnPanelExposureListener() {
        @Override
        public void panelExposureListener(List<Container> list, List<Integer> list1) {
            if (exposurePresenter != null) {
                // Every exposure carries the same fixed page label.
                exposurePresenter.panelExposureListener(context, list, list1,"homepag8.0_plugin");
            }
        }
    };

}
