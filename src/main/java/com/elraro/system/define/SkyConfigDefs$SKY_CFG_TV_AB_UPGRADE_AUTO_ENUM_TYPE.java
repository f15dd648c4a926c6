package com.elraro.system.define;

/**
 * Unlike the 4KUI type, OPEN comes first here: OPEN 0, CLOSE 1.
 */
public enum SkyConfigDefs$SKY_CFG_TV_AB_UPGRADE_AUTO_ENUM_TYPE {
    SKY_CFG_TV_AB_UPGRADE_AUTO_OPEN,
    SKY_CFG_TV_AB_UPGRADE_AUTO_CLOSE,
}
