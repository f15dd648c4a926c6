package app.user.util;

import java.util.Map;

/**
 * Reads fields of the TV account's user-info map.
 */
public class UserInfoParser {

    public static final String KEY_AVATAR = "avatar";

    /** The value under key as text; "" when the key is absent or null. */
    public static String parseString(Map<String, ?> userInfo, String key) {
        if (userInfo != null && userInfo.containsKey(key)) {
            Object value = userInfo.get(key);
            if (value != null) {
                return value.toString();
            }
        }
        return "";
    }

    /** The avatar URL; "" when the map has none. */
    public static String parseHeadUrl(Map<String, ?> userInfo) {
        return parseString(userInfo, KEY_AVATAR);
    }
}
