package com.elraro.system.define;

/**
 * LINEOUT has ordinal 0 and HEADPHONE 1; keep the type name's spelling.
 */
public enum SkyConfigDefs$SKY_CFG_TV_ANOLOG_AUDIO_OUTPUT_ENUM_TYPE {
    SKY_CFG_TV_ANOLOG_AUDIO_OUTPUT_LINEOUT,
    SKY_CFG_TV_ANOLOG_AUDIO_OUTPUT_HEADPHONE,
}
