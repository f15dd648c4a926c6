package com.selsarix.libs.upgrader.core.config;

import com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener;

import java.util.List;
import java.util.Map;

/**
 * Configuration for the server choice, HTTP headers, host activities, silent install behaviour and
 * debugging.
 */
public interface IConfigManager {

    /**
     *  设置是否使用默认服务器
     */
    void setIsUseDefaultServer(boolean value);

    /**
     *  获取是否使用默认服务器
     */
    boolean getIsUseDefaultServer();

    /**
     * 在http请求上加上其它头部信息
     */
    void addHttpHeaders(Map<String, String> map);

    /**
     * 获取所有http头部信息
     */
    Map<String, String> getHttpHeaders();

    /**
     * 加入主界面
     *
     * @param packageName 包名
     * @param activity    Activity类名
     */
    void addAppActivity(String packageName, String activity);

    /**
     * 获取主界面
     *
     * @param packageName 包名
     */
    List<String> getAppActivities(String packageName);

    /**
     * 加入launcher图标主界面
     *
     * @param packageName 包名
     * @param activity    Activity类名
     */
    void addAppIconActivity(String packageName, String activity);

    /**
     * 获取launcher图标主界面
     *
     * @param packageName 包名
     */
    String getAppIconActivity(String packageName);


    /**
     * 设置静默升级时是否直接安装
     */
    void setIsDirectInstallBySilentUpgrade(boolean value);


    /**
     * Debug flag, read back through getDebug().
     */
    void setDebug(boolean value);

    boolean getDebug();


    /**
     * Listener that receives callbacks from the upgrade service.
     */
    void setServiceCallbackListener(IUSUpgradeCallbackListener listener);


}
