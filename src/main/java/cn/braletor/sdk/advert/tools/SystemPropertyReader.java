package cn.braletor.sdk.advert.tools;

import java.io.IOException;
import java.lang.reflect.Method;

/** Reads an Android system property. */
public class SystemPropertyReader {
    public String getProperty(String key, String def) throws IOException {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            throw new IOException("system property " + key, e);
        }
    }
}
