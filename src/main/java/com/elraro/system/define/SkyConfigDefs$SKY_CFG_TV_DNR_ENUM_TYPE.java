package com.elraro.system.define;

/**
 * OFF is 0 through HIGH 3; AUTO is 4, INVALID 5.
 */
public enum SkyConfigDefs$SKY_CFG_TV_DNR_ENUM_TYPE {
    SKY_CFG_TV_DNR_OFF,
    SKY_CFG_TV_DNR_LOW,
    SKY_CFG_TV_DNR_MID,
    SKY_CFG_TV_DNR_HIGH,
    SKY_CFG_TV_DNR_AUTO,
    SKY_CFG_TV_DNR_INVALID,
}
