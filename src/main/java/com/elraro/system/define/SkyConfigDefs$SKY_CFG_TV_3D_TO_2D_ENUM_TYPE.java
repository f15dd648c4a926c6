package com.elraro.system.define;

/**
 * Ordinals follow declaration order: OFF 0, LEFT 1, RIGHT 2, INVALID 3.
 */
public enum SkyConfigDefs$SKY_CFG_TV_3D_TO_2D_ENUM_TYPE {
    SKY_CFG_TV_3D_TO_2D_OFF,
    SKY_CFG_TV_3D_TO_2D_LEFT,
    SKY_CFG_TV_3D_TO_2D_RIGHT,
    SKY_CFG_TV_3D_TO_2D_INVALID,
}
