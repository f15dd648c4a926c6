/*
 * Returns true only when the system property third.get.facSingleKeyEnable equals "true", ignoring
 * case; any other value gives false.
 */
package c.g.b.b.e.log;

import android.os.SystemProperties;

public class FacSingleKeyCheck {

    public static boolean isEnabled() {
        String value = SystemProperties.get("third.get.facSingleKeyEnable");
        return value != null && value.equalsIgnoreCase("true") ? true : false;
    }
}
