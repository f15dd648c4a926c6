package com.elraro.system.define;

/**
 * AUTO has ordinal 0 and RAW 1; reordering swaps them.
 */
public enum SkyConfigDefs$SKY_CFG_TV_HDMI_OUTPUT_ENUM_TYPE {
    SKY_CFG_TV_HDMI_OUTPUT_AUTO,
    SKY_CFG_TV_HDMI_OUTPUT_RAW,
}
