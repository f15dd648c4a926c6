package com.galbera.tab;

/**
 * generic callback from plugin to host
 */
public interface IHomeTabPluginCallback {
    /**
     * create ui callback to host
     */
    void onPluginUICreated(IHomeTabPlugin plugin, boolean success);
    /**
     * 开始刷新数据
     * @param plugin 插件自身
     */
    void onStartRefreshHomePlugin(IHomeTabPlugin plugin);
}
