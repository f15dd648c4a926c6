package cn.telsarel.krplayer.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A screen region to pixelate: its rectangle on a frame of width x height, and the seconds it
 * shows between (both 0 or less: the whole video).
 */
public class MosaicBean {

    public int width;
    public int height;
    @JSONField(name = "start_x")
    public int startX;
    @JSONField(name = "start_y")
    public int startY;
    @JSONField(name = "end_x")
    public int endX;
    @JSONField(name = "end_y")
    public int endY;
    @JSONField(name = "start_time")
    public int startTime;
    @JSONField(name = "end_time")
    public int endTime;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
