// Stand-in for the TV-system screenshot callback (com.elraro.system.callback.ScreenShotCallback).
package com.elraro.system.callback;

import com.elraro.system.data.SkyScreenshotRetData;

public interface ScreenShotCallback {
    void onScreenShotCallback(SkyScreenshotRetData data);
}
