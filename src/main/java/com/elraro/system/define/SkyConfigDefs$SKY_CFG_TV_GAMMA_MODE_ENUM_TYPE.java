package com.elraro.system.define;

/**
 * POINT_8 is declared first, so its ordinal is 0 and POINT_0 is 1.
 */
public enum SkyConfigDefs$SKY_CFG_TV_GAMMA_MODE_ENUM_TYPE {
    SKY_CFG_TV_GAMMA_MODE_POINT_8,
    SKY_CFG_TV_GAMMA_MODE_POINT_0,
    SKY_CFG_TV_GAMMA_MODE_POINT_2,
    SKY_CFG_TV_GAMMA_MODE_POINT_4,
    SKY_CFG_TV_GAMMA_MODE_POINT_6,
}
