// Stand-in for the TV-system screenshot result (com.elraro.system.data.SkyScreenshotRetData).
package com.elraro.system.data;

import com.elraro.system.define.TCSystemConfigDefs;

public class SkyScreenshotRetData {
    private final String path;
    private final int width;
    private final int height;
    private final TCSystemConfigDefs.ScreenshotEvent event;

    public SkyScreenshotRetData(String path, int width, int height, TCSystemConfigDefs.ScreenshotEvent event) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.event = event;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public TCSystemConfigDefs.ScreenshotEvent getEvent() {
        return event;
    }
}
