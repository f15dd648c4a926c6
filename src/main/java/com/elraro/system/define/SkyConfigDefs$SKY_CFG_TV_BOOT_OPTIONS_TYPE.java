package com.elraro.system.define;

/**
 * START_HOME_PAGE is ordinal 0 and START_TV is 1.
 */
public enum SkyConfigDefs$SKY_CFG_TV_BOOT_OPTIONS_TYPE {
    SKY_CFG_TV_BOOT_START_HOME_PAGE,
    SKY_CFG_TV_BOOT_START_TV
}
