// Replaces the player framework's event bundle pool (cn.telsarel.playerbase).
package cn.telsarel.playerbase.event;

import android.os.Bundle;

public class EventBundles {
    public static final String INT_ARG1 = "int_arg1";
    public static final String INT_ARG2 = "int_arg2";
    public static final String INT_DATA = "int_data";
    public static final String BOOL_DATA = "bool_data";

    /** A fresh bundle for one event. */
    public static Bundle obtain() {
        return new Bundle();
    }
}
