package com.elraro.system.define;

/**
 * AUTO has ordinal 0 and PCM 1; declaration order sets them.
 */
public enum SkyConfigDefs$SKY_CFG_TV_DIGITAL_AUDIO_OUTPUT_ENUM_TYPE {
    SKY_CFG_TV_DIGITAL_AUDIO_OUTPUT_AUTO,
    SKY_CFG_TV_DIGITAL_AUDIO_OUTPUT_PCM,
}
