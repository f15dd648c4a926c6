package com.elraro.system.define;

/**
 * OFF 0, UPMIX 1, NETURAL_X 2; valueOf needs the spelling as written.
 */
public enum SkyConfigDefs$SKY_CFG_TV_DUAL_TRACK_ENUM_TYPE {
    SKY_CFG_TV_DUAL_TRACK_OFF,
    SKY_CFG_TV_DUAL_TRACK_UPMIX,
    SKY_CFG_TV_DUAL_TRACK_NETURAL_X,
}
