/*
 * Forwards home-page lifecycle events to the current theme and to the tab plugins held by a
 * MajorPluginDataInterface. Both collaborators are set from outside through setTheme and
 * setPluginData. Either may be null, and then that part is skipped. Resume, pause and stop reach
 * the theme and only the plugin at the given tab index. Timer reset, time change and destroy walk
 * every plugin in the current list.
 */
package app.home.lifecycle;

import app.home.plugin.data.MajorPluginData;
import app.cheese.base.CheeseLog;

import com.obvevo.home.plugin.data.MajorPluginDataInterface;
import com.galbera.IMajorPlugin;
import com.galbera.theme.IHomePageTheme;

import java.util.List;

/**
 * 首页生命周期的治理类.
 */
public class HomePluginLifecycle {

    public String logTag = "HomePluginLife";

    /**
     * Null until setTheme is called, so every method checks it before use.
     */
    public IHomePageTheme theme;
    public MajorPluginDataInterface pluginData;

    /**
     * 设置首页皮肤
     */
    public void setTheme(IHomePageTheme theme) {
        this.theme = theme;
    }

    /**
     * 更新生命周期，用来执行Resume操作
     *
     * @param index 执行resume的下标位
     */
    public void onResume(int index) {
        CheeseLog.debug(logTag, "onResume : " + index);
        if (theme != null) {
            theme.onResume();
        }

        // The theme is notified for any index, but a plugin only when 0 <= index < list size. With
        // three tabs, onResume(3) resumes the theme and no plugin.
        if (pluginData != null && index >= 0) {
            List<MajorPluginData> datas = pluginData.getCurDataList();
            if (datas != null && datas.size() > index) {
                MajorPluginData plugin = datas.get(index);
                plugin.plugin.onResume();
            }
        }
    }

    /**
     * 更新生命周期，用来执行Stop操作
     *
     * @param index 执行stop的下标位
     */
    public void onStop(int index) {
        if (theme != null) {
            theme.onStop();
        }

        // Same index rule as onResume: a negative or too-large index stops only the theme.
        if (pluginData != null && index >= 0) {
            List<MajorPluginData> datas = pluginData.getCurDataList();
            if (datas != null && datas.size() > index) {
                MajorPluginData plugin = datas.get(index);
                plugin.plugin.onStop();
            }
        }
    }

    public void setPluginData(MajorPluginDataInterface pluginData) {
        this.pluginData = pluginData;
    }

    /**
     * 更新生命周期，用来执行Pause操作
     *
     * @param index 执行pause的下标位
     */
    public void onPause(int index) {
        CheeseLog.debug(logTag, "onPause : " + index);
        if (theme != null) {
            theme.onPause();
        }

        if (pluginData != null && index >= 0) {
            List<MajorPluginData> datas = pluginData.getCurDataList();
            if (datas != null && datas.size() > index) {
                MajorPluginData plugin = datas.get(index);
                plugin.plugin.onPause();
            }
        }
    }

    /**
     * 复位每个tab的轮询计时器
     */
    public void resetCycleTimes() {
        // Only plugins implementing IMajorPlugin have a cycle timer; other tab plugins are
        // skipped.
        if (null == pluginData || null == pluginData.getCurDataList()) {
            return;
        }
        for (MajorPluginData pluginData : pluginData.getCurDataList()) {
            if (pluginData.plugin != null && pluginData.plugin instanceof IMajorPlugin) {
                ((IMajorPlugin) pluginData.plugin).resetCycleTime();
            }
        }
    }

    /**
     * 分发系统时间变化消息
     */
    public void dispatchSystemTimeChanged() {
        if(pluginData != null && pluginData.getCurDataList() != null) {
            for (MajorPluginData pluginData : pluginData.getCurDataList()) {
                if (pluginData.plugin != null && pluginData.plugin instanceof IMajorPlugin) {
                    ((IMajorPlugin) pluginData.plugin).onSystemTimeChanged();
                }
            }
        }
    }

    /**
     * 销毁之前的所有plugin,在生命周期内，只需要销毁一次就可以了
     */
    public void onDestroy() {
        if (theme != null) {
            theme.onDestory();
        }

        if (pluginData != null && pluginData.getCurDataList() != null) {
            for (MajorPluginData tabPluginParams : pluginData.getCurDataList()) {
                if (tabPluginParams.plugin != null) {
                    // The callbacks are cleared before onDestroy, so any callback the plugin fires
                    // during teardown has no host target.
                    tabPluginParams.plugin.setPluginCallback(null);
                    tabPluginParams.plugin.setPluginVideoCallback(null);
                    tabPluginParams.plugin.onDestroy();
                }
            }
        }
    }
}
