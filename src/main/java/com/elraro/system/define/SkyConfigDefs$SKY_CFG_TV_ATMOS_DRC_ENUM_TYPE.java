package com.elraro.system.define;

/**
 * Declaration order gives ON 0, OFF 1, AUTO 2 as ordinals.
 */
public enum SkyConfigDefs$SKY_CFG_TV_ATMOS_DRC_ENUM_TYPE {
    SKY_CFG_TV_ATMOS_DRC_ON,
    SKY_CFG_TV_ATMOS_DRC_OFF,
    SKY_CFG_TV_ATMOS_DRC_AUTO,
}
