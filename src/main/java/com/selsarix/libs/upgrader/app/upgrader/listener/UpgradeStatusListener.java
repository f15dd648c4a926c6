/*
 * Callback set for upgrade outcomes, plus a query asking whether a given key event type should end
 * the upgrade.
 */
package com.selsarix.libs.upgrader.app.upgrader.listener;

public interface UpgradeStatusListener {

    //自定义key处理后，是否退出升级
    boolean isExitUpgradeWhenKeyBackOrHome(int eventType);

    //回调：没有升级
    void callbackNoUpdate();

    //回调：升级失败
    void callbackUpgradeError();

    //用户未选择升级
    void callbackUserNotChooseUpgrade();
}
