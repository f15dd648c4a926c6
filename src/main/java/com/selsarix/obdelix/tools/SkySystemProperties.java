/*
 * Thin static wrappers over android.os.SystemProperties get and set.
 */
package com.selsarix.obdelix.tools;

import android.os.SystemProperties;

public class SkySystemProperties {

    public enum SystemPropKey {;
    }

    public static String getProperty(String key) {
        return SystemProperties.get(key);
    }

    public static void setProperty(String key, String value) {
        SystemProperties.set(key, value);
    }
}
