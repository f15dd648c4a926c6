/*
 * Small helpers that turn IPC reply bytes into strings and booleans, treating null or empty input
 * as absent.
 */
package app.user.util;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

public class ByteUtil {

    public static byte[] toBytes(Object o){
        return SkyObjectByteSerialzie.toBytes(o);
    }

    public static String bodyToString(byte[] body){
        if (isEmpty(body)) {
            UserLog.error("ByteUtil", "body is null");
            return null;
        }
        // Decodes with the platform default charset.
        return new String(body);
    }


    public static boolean bytesToBool(final byte[] body){
        // Only the exact bytes of "true" give true; null, empty, "TRUE" or "1" all give false.
        return stringToBool(bodyToString(body));
    }
    public static boolean stringToBool(String str){
        return "true".equals(str);
    }
    public static boolean isEmpty(final byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }
}
