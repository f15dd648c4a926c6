/*
 * Supplies a home tab plugin that shows a load-error placeholder layout in place of real tab
 * content. The constructor only stores the context, layout id, message and reload callback, and
 * the LoadErrorLayout is built lazily on the first getView call. Until then, getTopFirstView,
 * obtainFocus, setLayoutId and setTitle fall back to defaults or only record state. Edge
 * navigation on the layout goes through boundaryListener to mBoundaryListener, with this plugin
 * passed as the source. Most lifecycle hooks do nothing, and the plugin reports no container or
 * presenter and is never shown as recorded.
 */
package app.major.errorplugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvevo.home.ui.major.LoadErrorLayout;
import com.rentator.model.Container;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.OnBoundaryListener;
import com.galbera.IMajorPlugin;
import com.galbera.tab.HomeTabPluginParams;
import com.galbera.tab.IHomeTabPlugin;

/**
 * 该插件为错误占位图，用于显示加载错误的占位布局
 */
public class HomeTabErrorPlugin extends IMajorPlugin {

    /**
     * Stays null until getView runs, and every method that uses it checks for null first.
     */
    public LoadErrorLayout errorLayout = null;
    public HomeTabPluginParams params;
    public Context context = null;
    public String errorMessage = null;
    public LoadErrorLayout.ReloadCallback reloadCallback = null;
    public int layoutId = 0;

    /**
     * @param context           上下文对象
     * @param layoutId          用于占位图的layoutId
     * @param errorMessage      对应的错误信息
     * @param reloadCallback    重新加载的回调函数
     */
    public HomeTabErrorPlugin(Context context, int layoutId, String errorMessage, LoadErrorLayout.ReloadCallback reloadCallback)
    {
        this.layoutId = layoutId;
        this.reloadCallback = reloadCallback;
        this.context = context;
        this.errorMessage = errorMessage;

        params = new HomeTabPluginParams();
        // The params index reuses the layout id, so a plugin built with layout id 3 reports index
        // 3 from getParams.
        params.index = layoutId;
        params.tag_name = "error_plugin";
    }

    @Override
    public IHomeTabPlugin setParams(HomeTabPluginParams homeTabPluginParams) {
        // The supplied params are ignored, and the ones built in the constructor stay in use.
        return this;
    }

    @Override
    public HomeTabPluginParams getParams() {
        return params;
    }

    @Override
    public boolean needRecordShowStatus() {
        return false;
    }

    @Override
    public boolean isShow() {
        return false;
    }

    @Override
    public Container getContainer() {
        return null;
    }

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onLayoutShow() {

    }

    @Override
    public void onLayoutHide(boolean b) {

    }

    @Override
    public boolean onLayoutBack() {
        return false;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void refreshPlugin(Container container, boolean b) {

    }

    @Override
    public View getTopFirstView() {
        if (errorLayout != null) {
            return errorLayout.getTopFirstView();
        }
        return null;
    }

    @Override
    public boolean obtainFocus() {
        if (errorLayout != null) {
            return errorLayout.obtainFocus();
        }
        return false;
    }

    @Override
    public ViewGroup getView() {

        if (null == errorLayout) {
            // Built only once, so repeated getView calls return the same view with the listener
            // already attached; it uses the layout id current at that moment, including any value
            // set earlier through setLayoutId.
            errorLayout = new LoadErrorLayout(context, layoutId, errorMessage, reloadCallback);
            errorLayout.setOnBoundaryListener(boundaryListener);
        }

        return errorLayout;
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    public IMajorPlugin setLayoutId(int layoutId) {
        // Kept in the field so a layout built later uses it, and pushed to the layout if it
        // already exists; params.index keeps its constructor value.
        this.layoutId = layoutId;

        if (errorLayout != null){
            errorLayout.setLayoutId(layoutId);
        }

        return this;
    }

    @Override
    public IMajorPlugin setTitle(String title) {

        // The title is not stored, so a title set before getView has built the layout has no
        // effect on it.
        if (errorLayout != null){
            errorLayout.setTitle(title);
        }

        return this;
    }

    /**
     * Adapts the layout's boundary callbacks by dropping the container and position and passing
     * this plugin as the source; each one returns false when mBoundaryListener is not set, so the
     * event is left unhandled.
     */
    public OnBoundaryListener boundaryListener = new OnBoundaryListener() {
        @Override
        public boolean onDownBoundary(View view, Container container, int position) {
            if (mBoundaryListener != null) {
                return mBoundaryListener.onDownBoundary(HomeTabErrorPlugin.this, view);
            }
            return false;
        }

        @Override
        public boolean onLeftBoundary(View view, Container container, int position) {
            if (mBoundaryListener != null) {
                return mBoundaryListener.onLeftBoundary(HomeTabErrorPlugin.this, view);
            }
            return false;
        }

        @Override
        public boolean onRightBoundary(View view, Container container, int position) {
            if (mBoundaryListener != null) {
                return mBoundaryListener.onRightBoundary(HomeTabErrorPlugin.this, view);
            }
            return false;
        }

        @Override
        public boolean onTopBoundary(View view, Container container, int position) {
            if (mBoundaryListener != null) {
                return mBoundaryListener.onTopBoundary(HomeTabErrorPlugin.this, view);
            }
            return false;
        }

        @Override
        public boolean onTopItemFocus(boolean isTopItem) {
            if (mBoundaryListener != null) {
                return mBoundaryListener.onTopItemFocus(HomeTabErrorPlugin.this, isTopItem);
            }
            return false;
        }
    };
}
