// Stand-in for the TV-system config definitions (com.elraro.system.define.TCSystemConfigDefs).
package com.elraro.system.define;

public class TCSystemConfigDefs {
    public enum ScreenshotEvent {
        EVENT_SCREENSHOT_SUCC,
        EVENT_SCREENSHOT_SUCC_BUT_NOT_SUPPORT_CUSTOM_SIZE,
        EVENT_SCREENSHOT_FAILED
    }

    public enum ScreenshotImgFormat {
        JPEG,
        PNG
    }
}
