package veldatia.sal.setting;

/**
 * Settings configuration returned by ISetting.getSettingConfig; no platform here gives one.
 */
public interface ISettingConfig {
}
