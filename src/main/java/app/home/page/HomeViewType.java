/*
 * Defines integer view-type codes for a home tab page and checks whether a tab plugin fits a code.
 * The error code matches only a HomeTabErrorPlugin, the plugin code matches any non-null plugin,
 * and every other code matches nothing.
 */
package app.home.page;

import app.major.errorplugin.HomeTabErrorPlugin;

import com.galbera.tab.IHomeTabPlugin;

public class HomeViewType {
    public static final String TAG = "UMajorUI";
    /**
     * 无数据
     */
    public static final int VIEW_TYPE_NONE = 0;
    /**
     * 加载中
     */
    public static final int VIEW_TYPE_LOADING_VIEW = 1;
    /**
     * 加载错误
     */
    public static final int VIEW_TYPE_ERROR_VIEW = 2;
    /**
     * 加载成功
     */
    public static final int VIEW_TYPE_PLUGIN_VIEW = 3;

    public static boolean matchesViewType(IHomeTabPlugin plugin, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ERROR_VIEW:
                return plugin instanceof HomeTabErrorPlugin;
            case VIEW_TYPE_PLUGIN_VIEW:
                return plugin instanceof IHomeTabPlugin;
        }
        return false;
    }
}
