package com.elraro.system.define;

/**
 * CLOSE comes first, so CLOSE has ordinal 0 and OPEN 1.
 */
public enum SkyConfigDefs$SKY_CFG_TV_4KUI_ENUM_TYPE {
    SKY_CFG_TV_4KUI_CLOSE,
    SKY_CFG_TV_4KUI_OPEN,
}
