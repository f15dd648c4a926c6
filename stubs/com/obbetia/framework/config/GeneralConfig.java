// Stand-in for the TV system's general config (com.obbetia.framework.config.GeneralConfig).
package com.obbetia.framework.config;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

/**
 * Reads the same vendor general configuration as SkyGeneralProperties.
 */
public class GeneralConfig {
    public static String getValue(String key) {
        return SkyGeneralProperties.getProperty(key);
    }

    /** The key as a boolean, or def when unset. */
    public static boolean a(String key, boolean def) {
        String value = getValue(key);
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }
}
