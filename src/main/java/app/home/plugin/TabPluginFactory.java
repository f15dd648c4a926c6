/*
 * Chooses the plugin class for a tab from its type and tag id.
 */
package app.home.plugin;

import android.content.Context;

import app.home.plugin.data.MajorPluginData;
import app.plugin.enjoy.EnjoyPlugin;

import com.obvevo.home.mycenter.MyCenterPlugin;
import com.galbera.MajorPlugin;
import com.galbera.tab.IHomeTabPlugin;

public class TabPluginFactory {
    public IHomeTabPlugin createTabPlugin(Context context, MajorPluginData tabInfo) {
        // The type is tested first and case-insensitively, so an "Enjoy" or "RECOMMEND" tab gets
        // EnjoyPlugin even if its tag id is -101. Every other tab gets MajorPlugin unless the id
        // rule below applies.
        if ("enjoy".equalsIgnoreCase(tabInfo.tabType) ||
                "recommend".equalsIgnoreCase(tabInfo.tabType)) {
            return new EnjoyPlugin();
        } else {
            // tab_id 为 -101 时使用个人中心插件
            if (tabInfo != null && tabInfo.tagId == -101) {
                return new MyCenterPlugin(context);
            }
            return new MajorPlugin();
        }

    }
}
