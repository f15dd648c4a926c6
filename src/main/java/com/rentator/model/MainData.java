/*
 * Serializable top-level page data: root container, panel title info, background, refresh settings
 * and an md5 used to compare two instances.
 */
package com.rentator.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/** 三级Model */
public class MainData implements Comparable<MainData>,Serializable{
    public static class RefreshInfo implements Serializable {
        public List<String> refresh_time;
        public int refresh_region;
    }
    public class VipButton implements Serializable {
        public String source_id = "";
        public String source_name = "";
        public String source_sign = "";

        @Override
        public String toString() {
            return "MainData.VipButton @ source_id = " + source_id + ", source_name = " + source_name + ", source_sign = " + source_sign;
        }
    }

    public int cycle_time;
    public String md5 = "";
    public Container content = null;
    public Panel.PanelTitleInfo panel_title = null;
    public String bg;
    public int top_blank_size = 0; // 整体数据的顶部留白
    @Deprecated
    public Object block_title;
    public int count;
    public RefreshInfo refresh_info;

    /**
     * This is not an ordering. It returns 0 only when the other instance has the same non-empty
     * md5, and -1 otherwise, including for null, so two instances with empty md5 never compare as
     * 0.
     */
    @Override
    public int compareTo(MainData o) {
        if (o == null || TextUtils.isEmpty(o.md5) || !o.md5.equals(md5)) {
            return -1;
        }
        return 0;
    }
}
