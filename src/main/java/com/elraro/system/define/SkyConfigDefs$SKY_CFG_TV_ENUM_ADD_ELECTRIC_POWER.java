package com.elraro.system.define;

/**
 * Constants use the SKY_TV_ENUM_ prefix; ON 0, OFF 1, REMEMBER 2.
 */
public enum SkyConfigDefs$SKY_CFG_TV_ENUM_ADD_ELECTRIC_POWER {
    SKY_TV_ENUM_ADD_ELECTRIC_POWER_ON,
    SKY_TV_ENUM_ADD_ELECTRIC_POWER_OFF,
    SKY_TV_ENUM_ADD_ELECTRIC_REMEMBER,
}
