// Stand-in for the TV-system virtual input client (com.elraro.system.api.VirtualInputApi).
package com.elraro.system.api;

import android.app.Instrumentation;
import android.content.Context;

import app.cheese.base.CheeseLog;

/**
 * Injects a key press into the system (needs the system's inject permission).
 */
public class VirtualInputApi {
    public VirtualInputApi(Context context) {
    }

    /** Presses and releases the key with this key code. */
    public void d(int keyCode) {
        try {
            new Instrumentation().sendKeyDownUpSync(keyCode);
        } catch (Exception e) {
            CheeseLog.error("VirtualInputApi", "inject key failed: " + e);
        }
    }
}
