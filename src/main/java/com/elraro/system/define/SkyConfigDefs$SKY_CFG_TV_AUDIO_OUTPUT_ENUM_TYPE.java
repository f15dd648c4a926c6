package com.elraro.system.define;

/**
 * EXTERNAL is ordinal 0, INTERNAL 1, MIX 2; reordering changes these.
 */
public enum SkyConfigDefs$SKY_CFG_TV_AUDIO_OUTPUT_ENUM_TYPE {
    SKY_CFG_TV_AUDIO_OUTPUT_EXTERNAL,
    SKY_CFG_TV_AUDIO_OUTPUT_INTERNAL,
    SKY_CFG_TV_AUDIO_OUTPUT_MIX,
}
