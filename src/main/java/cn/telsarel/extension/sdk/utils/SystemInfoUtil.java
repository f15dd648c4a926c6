package cn.telsarel.extension.sdk.utils;

import android.content.Context;
import android.os.Build;

/** The system build the SDK reports in its init data. */
public class SystemInfoUtil {
    public static String getSystemId(Context context) {
        return Build.DISPLAY;
    }
}
