/*
 * Turns the navigation tab list into MajorPluginData entries, one per tab, each carrying a freshly
 * created tab plugin. createMajorPlugins walks the list in order and calls createMajorPlugin for
 * each tab. createMajorPlugin fills in the ids and parameters, asks the shared static
 * TabPluginFactory for a plugin, and then configures that plugin with params, headers and context.
 */
package app.home.plugin;

import android.content.Context;

import app.cheese.base.AppConfig;
import app.cheese.base.CheeseLog;
import home.header.HomeHeaderConfig;
import app.home.plugin.data.MajorPluginData;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.IMajorPlugin;
import com.galbera.tab.HomeTabPluginParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MajorPluginLoader {
    /**
     * This field is static, so every caller shares one factory, and replacing it changes which
     * plugins all later tabs get.
     */
    public static TabPluginFactory pluginFactory = new TabPluginFactory();
    private Map<String, String> requestDataParamsMap = new ConcurrentHashMap<>();

    private Map<Integer, List<MajorPluginData>> majorDataMap = new ConcurrentHashMap<>();

    /**
     * 创建首页插件数据对象
     */
    public static List<MajorPluginData> createMajorPlugins(Context context,
                                                           List<TabItemData> datas) {
        int size = datas.size();
        CheeseLog.debug("HomePlugin", "startLoadMajorPlugin , index=" + AppConfig.pollInterval + ", size=" + size);
        List<MajorPluginData> plugins = new ArrayList<>(size);
        // The position in the list, not the tab's own tab_index, becomes layoutId and
        // params.index. Tabs [A, B] get layoutIds 0 and 1 whatever their tab_index values. An
        // empty list gives an empty result.
        for (int index = 0; index < size; index++) {
            MajorPluginData plugin = createMajorPlugin(context, datas.get(index), index);
            plugins.add(plugin);
        }
        return plugins;
    }

    /**
     * 首页Tab plugin
     */
    public static MajorPluginData createMajorPlugin(Context context, TabItemData data, int index) {

        MajorPluginData pluginData = new MajorPluginData();
        pluginData.tagId = data.tab_id;
        pluginData.layoutId = index;
        pluginData.tagIndex = data.tab_index;

        HomeTabPluginParams params = new HomeTabPluginParams();
        pluginData.params = params;
        params.tag_id = data.tab_id;
        params.index = index;

        // The request tag id starts out equal to the tab id.
        params.request_data_tag_id = params.tag_id;
        params.tag_name = data.title;
        params.extra = data.extra;

        pluginData.tabType = data.tab_type;
        pluginData.plugin = pluginFactory.createTabPlugin(context, pluginData);
        pluginData.plugin.setParams(pluginData.params);
        pluginData.plugin.setHeader(HomeHeaderConfig.getHeaders());

        // The host context is passed as both arguments, and only when the plugin did not already
        // supply its own context.
        if (pluginData.plugin.getPluginContext() == null) {
            pluginData.plugin.setContext(context, context);
        }
        if (pluginData.plugin instanceof IMajorPlugin) {
            ((IMajorPlugin) pluginData.plugin).setDefaultData(null);
        }

        return pluginData;
    }

}
