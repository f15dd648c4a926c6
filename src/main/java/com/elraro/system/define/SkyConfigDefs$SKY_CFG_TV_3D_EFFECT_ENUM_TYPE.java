package com.elraro.system.define;

/**
 * Deprecated, so compiler warns at each use. Ordinals run LOW 0 to INVALID 3.
 */
@Deprecated
public enum SkyConfigDefs$SKY_CFG_TV_3D_EFFECT_ENUM_TYPE {
    SKY_CFG_TV_3D_EFFECT_LOW,
    SKY_CFG_TV_3D_EFFECT_MID,
    SKY_CFG_TV_3D_EFFECT_HIGH,
    SKY_CFG_TV_3D_EFFECT_INVALID,
}
