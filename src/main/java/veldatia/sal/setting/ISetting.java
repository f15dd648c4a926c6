/*
 * Declares six start calls that return int, two boolean checks and a getter for the module's
 * ISettingConfig.
 */
package veldatia.sal.setting;

import veldatia.sal.IModule;

/**
 * 设置模块
 */
public interface ISetting extends IModule{

    int startSettings();

    int startGeneralSettings();

    int startNetSettings();

    int startRecovery();

    int startDeviceDetail();

    int startSystemUpdate();

    boolean isSystemUpgradeExist();

    boolean connectNetwork();

    ISettingConfig getSettingConfig();
}
