package com.selsarix.libs.upgrader.runtime;

import android.content.Context;

import com.selsarix.libs.upgrader.core.IUpgraderManager;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.IUpgraderModelHandlerManager;

import java.util.Map;

/**
 * Lifecycle is init, then destroy. getUpgraderManager and getUpgraderModelManager are unusable
 * while serviceIsBind() is false, so check it first. doUpgradeM and getUpgradeInfoM mirror
 * IUpgraderModelManualSupport and add a Context and an extendInfo map.
 */
public interface IUpgraderRuntime {

    /**
     * 初始化runtime
     * @param context context
     * @param runtimeListener runtime 监听器
     */
    void init(Context context, UpgraderRuntimeListener runtimeListener);

    /**
     * 销毁runtime
     */
    void destroy();

    Context getContext();

    /**
     * service 层是否已经绑定成功
     * @return true 成功
     */
    boolean serviceIsBind();

    /**
     * 获取主要功能 upgraderManager
     * @return upgraderManager，
     *      如果 serviceIsBind() == false ，则不可用
     */
    IUpgraderManager getUpgraderManager();

    /**
     * 获取更新 model 的 handler。
     * @return UpgraderModelManager，
     *      如果 serviceIsBind() == false ，则不可用
     */
    IUpgraderModelHandlerManager getUpgraderModelManager();

    /**
     * 执行更新
     */
    void doUpgradeM(Context context, String source, UpgradeInfo upgradeInfo, Map<String, String> extendInfo, boolean displayProgress);

    /**
     * 获取更新信息
     * @return 更新信息
     */
    UpgradeInfo getUpgradeInfoM(Context context, String source, Map<String, String> extendInfo, boolean silent);

}
