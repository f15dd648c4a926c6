// Stand-in for the TV system's general properties (com.obbetia.framework.skysdk.properties.SkyGeneralProperties).
package com.obbetia.framework.skysdk.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The TV's general configuration, read once from the vendor's general config file. Without that
 * file (a plain Android device) every key is unset: null, false or 0.
 */
public class SkyGeneralProperties {
    public static final String CONFIG_FILE = "/vendor/etc/general_config.properties";

    public enum GeneralPropKey {
        CUSTOM_MACHINE, BOOT_AD, SUPPORT_POWER_OFF_AD, SUPPORT_SCREENSAVER
    }

    private static Properties properties;

    private static synchronized Properties load() {
        if (properties == null) {
            properties = new Properties();
            File file = new File(CONFIG_FILE);
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    properties.load(in);
                } catch (Exception e) {
                    properties.clear();
                }
            }
        }
        return properties;
    }

    public static String getProperty(String key) {
        return load().getProperty(key);
    }

    public static boolean getBoolProperty(String key) {
        return Boolean.parseBoolean(getProperty(key));
    }

    public static int getIntConfig(String key) {
        try {
            return Integer.parseInt(getProperty(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
