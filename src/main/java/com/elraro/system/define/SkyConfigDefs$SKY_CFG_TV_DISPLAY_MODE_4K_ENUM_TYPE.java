package com.elraro.system.define;

/**
 * valueOf names mix PICTURE_ and DISPLAY_MODE_4K_ prefixes; INVALID is ordinal 2.
 */
public enum SkyConfigDefs$SKY_CFG_TV_DISPLAY_MODE_4K_ENUM_TYPE {
    SKY_CFG_TV_PICTURE_4K_DISPLAY,
    SKY_CFG_TV_PICTURE_HIGH_DISPLAY,
    SKY_CFG_TV_DISPLAY_MODE_4K_INVALID,
}
